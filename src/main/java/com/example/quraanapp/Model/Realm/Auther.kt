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
     * English name when not.
     */
    private fun getAutherName(locale: String = AppConfig.getInstance().selectedLanguage) : String {
        val isRTL = AppConfig.getInstance().isRTL
        var autherName = name.firstOrNull { it.iso == locale }?.translation

        autherName = autherName ?: if(isRTL) getArabicName() else getEnglishName()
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
