/*
 * Stores a persisted Mushaf narration whose display name is kept as per-language translations and
 * resolved against the app's selected language.
 */
package com.example.quraanapp.Model.Realm

import com.example.quraanapp.Utils.AppConfig
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class MushafNarration(
    @PrimaryKey
    var id: Int = 0,
    var name: RealmList<MushafNarrationTranslation> = RealmList()
): RealmObject(){

    @JvmOverloads
    fun getStringName(locale: String = AppConfig.getInstance().selectedLanguage) : String{
        val defaultLocal = if (AppConfig.getInstance().isRTL) "ar" else "en"
        // Tries the requested locale, then "ar" if the layout is RTL or "en" otherwise; with
        // neither present it returns an empty string.
        return name.find { t -> t.iso == locale }?.translation ?:
                name.find { t -> t.iso == defaultLocal}?.translation ?: ""
    }
}
