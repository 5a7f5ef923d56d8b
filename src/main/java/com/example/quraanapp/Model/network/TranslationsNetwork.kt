package com.example.quraanapp.Model.network

import com.google.gson.annotations.SerializedName

/**
 * A name in one locale, shared by suras, narrations, mushaf types and reciters.
 */
data class TranslationsNetwork(
    @SerializedName("locale")
    val locale: String,
    @SerializedName("name")
    val name: String
)
