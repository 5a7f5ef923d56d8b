package com.example.quraanapp.Model.network

import com.google.gson.annotations.SerializedName

/**
 * One sura entry with its names by locale.
 */
data class SurasNetwork(
    @SerializedName("id")
    val id: Int,
    @SerializedName("translations")
    val translations: List<TranslationsNetwork>
)
