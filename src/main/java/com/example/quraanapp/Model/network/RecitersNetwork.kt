/*
 * One reciter with a Long id, a searchName string and a list of Long values under mushafs.
 */
package com.example.quraanapp.Model.network

import com.google.gson.annotations.SerializedName

data class RecitersNetwork(
    @SerializedName("id")
    val id: Long, @SerializedName("searchName")
    val searchName: String,
    @SerializedName("mushafs")
    val mushafs: List<Long>
)
