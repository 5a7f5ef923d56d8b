/*
 * Stores a persisted Mushaf type with per-language names, resolved the same way as narration
 * names.
 */
package com.example.quraanapp.Model.Realm

import com.example.quraanapp.Utils.AppConfig
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class MushafType(
    @PrimaryKey
    var id: Int = 0,
    var name: RealmList<MushafTypeNameTranslation> = RealmList()
): RealmObject(){
    @JvmOverloads
    fun getStringName(locale: String = AppConfig.getInstance().selectedLanguage) : String{
        val defaultLocal = if (AppConfig.getInstance().isRTL) "ar" else "en"
        // Example: locale "fr" with no "fr" entry and RTL off falls back to the "en" entry, else
        // returns an empty string.
        return name.find { t -> t.iso == locale }?.translation ?:
                name.find { t -> t.iso == defaultLocal}?.translation ?: ""
    }
}
