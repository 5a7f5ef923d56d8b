/*
 * Holds a Realm mushaf that links a narration, a type, tracks and author ids. It builds display
 * strings from these in the app's selected language unless a locale is passed. Authors are kept
 * only as ids and are turned into Auther objects by querying the default Realm each time
 * mushafAuthers is read.
 */
package com.example.quraanapp.Model.Realm

import com.example.quraanapp.Utils.AppConfig
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required

/**
 * Realm needs this annotation because the class implements RealmModel instead of extending
 * RealmObject.
 */
@RealmClass
open class Mushaf (
    @PrimaryKey
    var id : Int = 0,
    var narration: MushafNarration? = null,
    var typeName: MushafType? = null,
    @Required
    var authers : RealmList<Int> = RealmList(),
    var tracks : RealmList<Track> = RealmList()
): RealmModel {
    /**
     * Not persisted. It is looked up from the default Realm on each read, by the current authers
     * ids, so setDefaultConfiguration must have run first.
     */
    val mushafAuthers : RealmList<Auther>
        get() = queryMushafAuthers()

    /**
     * Results come back in the same order as the authers ids.
     */
    private fun queryMushafAuthers() : RealmList<Auther> {
        val mushafAuthersList = RealmList<Auther>()
        val realm = Realm.getDefaultInstance()
        authers.forEach {
            val mushafAuther = realm.where(Auther::class.java).equalTo("id", it)
                    .findFirst()
            mushafAuthersList.add(mushafAuther)
        }
        return mushafAuthersList
    }

    private fun getMushafAutherName(locale: String = AppConfig.getInstance().selectedLanguage) : String {
        var autherName = ""
        // Names are joined with " - ", with no separator after the last one. For example, authors
        // A and B give "A - B", and no authors give "".
        mushafAuthers.forEachIndexed { index, auther ->
            autherName += auther.getNameByLocale(locale)
            autherName += if(index == mushafAuthers.size - 1) "" else " - "
        }
        return autherName
    }

    fun getAutherName() : String {
        return getMushafAutherName()
    }

    fun getAutherNameByLocale(locale: String ) : String {
        return getMushafAutherName(locale)
    }

    private fun getMushafName(locale: String = AppConfig.getInstance().selectedLanguage) : String {
        val narrationName = narration?.getStringName(locale) ?: ""
        val typeName = typeName?.getStringName(locale) ?: ""

        // A missing part leaves its side empty. For example, narration N with no type gives "N -
        // ".
        return "$narrationName - $typeName"
    }

    fun getName() : String {
        return getMushafName()
    }

    fun getEnglishName() : String {
        return getMushafName("en")
    }

    fun getArabicName() : String {
        return getMushafName("ar")
    }

    /**
     * Uses the selected language, because getStringName is called without a locale.
     */
    private fun getMushafTypeName () : String {
        return typeName?.getStringName() ?: ""
    }

    fun getStringTypeName() : String {
        return getMushafTypeName()
    }

    private fun getMushafNarrationName () : String {
        return narration?.getStringName() ?: ""
    }

    fun getNarrationName() : String {
        return getMushafNarrationName()
    }
}
