/*
 * Holds the response's data object as seven lists; entries refer to each other by numeric ids
 * rather than by nesting.
 */
package com.example.quraanapp.Model.network

import com.google.gson.annotations.SerializedName

/**
 * Keys "mushaf" and "moshaf_types" fill mushafs and mushaf_types.
 */
data class DataNetwork(
    @SerializedName("mushaf")
    val mushafs: List<MushafNetwork>,
    @SerializedName("narrations")
    val narrations: List<NarrationsNetwork>,
    @SerializedName("moshaf_types")
    val mushaf_types: List<MushafTypesNetwork>,
    @SerializedName("reciters")
    val reciters: List<RecitersNetwork>,
    @SerializedName("reciter_translations")
    val reciter_translations: List<ReciterTranslationsNetwork>,
    @SerializedName("suras")
    val suras: List<SurasNetwork>,
    @SerializedName("tracks")
    val tracks: List<TracksNetwork>
)
