/*
 * A mushaf type with a Long id and its translation entries from JSON.
 */
package com.example.quraanapp.Model.network

import com.google.gson.annotations.SerializedName

data class MushafTypesNetwork(
    @SerializedName("id")
    val id: Long,
    @SerializedName("translations")
    val translations: List<TranslationsNetwork>
)
