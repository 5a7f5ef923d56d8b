/*
 * Translations for one reciter, keyed by reciter_id rather than carried inside the reciter entry.
 */
package com.example.quraanapp.Model.network

import com.google.gson.annotations.SerializedName

data class ReciterTranslationsNetwork(
    @SerializedName("reciter_id")
    val reciter_id: Int,
    @SerializedName("translations")
    val translations: List<TranslationsNetwork>
)
