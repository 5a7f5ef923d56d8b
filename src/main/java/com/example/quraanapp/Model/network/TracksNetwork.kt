package com.example.quraanapp.Model.network

import com.google.gson.annotations.SerializedName

/**
 * One track entry: the audio file of one sura in one mushaf.
 */
data class TracksNetwork(
    @SerializedName("id")
    val id: Int,
    @SerializedName("mushaf_id")
    val mushaf_id: Int,
    @SerializedName("sura_id")
    val sura_id: Int,
    @SerializedName("url")
    val url: String,
    @SerializedName("size")
    val size: Int,
    @SerializedName("quality")
    val quality: Int,
    @SerializedName("file_type")
    val file_type: String
)
