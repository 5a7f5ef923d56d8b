/*
 * A narration: an Int id paired with its list of translation entries.
 */
package com.example.quraanapp.Model.network

import com.google.gson.annotations.SerializedName

data class NarrationsNetwork(
    @SerializedName("id")
    val id: Int,
    @SerializedName("translations")
    val translations: List<TranslationsNetwork>
)
