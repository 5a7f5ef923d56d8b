package com.example.quraanapp.Model.Realm

import com.example.quraanapp.Utils.AppConfig
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Mushaf stores these ids in its authers list instead of links.
 */
open class Auther (
    @PrimaryKey
    var id : Int = 0,
    var searchName : String ?= null,
    var name : RealmList<AutherNameTranslation> = RealmList(),
    var musahifs : RealmList<Mushaf> = RealmList()
) : RealmObject() {

    /**
     * Uses the translation whose iso equals locale, otherwise the Arabic name when RTL and the
     * English name when not; when that one is missing too, the first stored translation.
     */
    private fun getAutherName(locale: String = AppConfig.getInstance().selectedLanguage) : String {
        val isRTL = AppConfig.getInstance().isRTL
        var autherName = name.firstOrNull { it.iso == locale }?.translation

        val fallback = if(isRTL) "ar" else "en"
        autherName = autherName ?: if(locale != fallback) getAutherName(fallback) else name.firstOrNull()?.translation ?: ""
        return autherName
    }

    fun getStringName() : String {
        return getAutherName()
    }

    fun getNameByLocale(locale: String) : String {
        return getAutherName(locale)
    }

    fun getEnglishName() : String {
        return getAutherName("en")
    }

    fun getArabicName() : String {
        return getAutherName("ar")
    }
}
