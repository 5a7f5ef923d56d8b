/*
 * Top-level response body: the data lists plus paging info from "meta".
 */
package com.example.quraanapp.Model.network

import com.google.gson.annotations.SerializedName

data class NetworkResponseContainer(
    @SerializedName("data")
    val data: DataNetwork,
    @SerializedName("meta")
    val meta: MetaNetwork
)
