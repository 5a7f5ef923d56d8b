/*
 * One mushaf entry mapped by Gson: view and track counts, a file type and id links.
 */
package com.example.quraanapp.Model.network

import com.google.gson.annotations.SerializedName

/**
 * narration_id, type_id and reciters_ids hold plain ids, not nested objects.
 */
data class MushafNetwork(
    @SerializedName("id")
    val id: Int,
    @SerializedName("nb_views")
    val nb_views: Int,
    @SerializedName("nb_tracks")
    val nb_tracks: Int,
    @SerializedName("file_type")
    val file_type: String,
    @SerializedName("narration_id")
    val narration_id: Int,
    @SerializedName("type_id")
    val type_id: Int,
    @SerializedName("reciters_ids")
    val reciters_ids: List<Int>
)
