/*
 * Persists a sura with names in several languages; public getters wrap one private lookup that
 * falls back to English.
 */
package com.example.quraanapp.Model.Realm

import com.example.quraanapp.Utils.AppConfig
import io.realm.RealmList
import io.realm.RealmObject

open class Sura(
    var id: Int = 0,
    var name: RealmList<SuraNameTranslation> = RealmList()
) : RealmObject() {

    // Falls back to the English name when the locale has no translation
    private fun getSuraName(locale: String = AppConfig.getInstance().selectedLanguage) : String? {
        // The "en" check stops the fallback, so a missing English name yields null instead of
        // recursing forever.
        return name.find { t -> t.iso == locale }?.translation
            ?: if (locale == "en") null else getEnglishName()
    }

    fun getStringName() : String {
        // Turns a null from both lookups into an empty string.
        return this.getSuraName() ?: ""
    }

    fun getEnglishName() : String? {
        return getSuraName("en")
    }

    fun getArabicName() : String? {
        return getSuraName("ar")
    }
}
