/*
 * Paging details from a response's "meta" object: the current and last page numbers and the total
 * count.
 */
package com.example.quraanapp.Model.network

import com.google.gson.annotations.SerializedName

data class MetaNetwork(
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("last_page")
    val lastPage: Int,
    @SerializedName("total")
    val total: Int
)
