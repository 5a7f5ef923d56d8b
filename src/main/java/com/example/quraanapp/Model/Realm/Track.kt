/*
 * Track is a Realm-stored record of one downloadable audio file (URL, size, quality, file type)
 * for a sura in a mushaf, and it can be passed between Android components as a Parcelable. It
 * stores only the ids of its mushaf and sura and resolves them through Realm queries. The name
 * getters build on those lookups and fall back to an empty string. The writeToParcel and CREATOR
 * pair must read and write fields in the same order.
 */
package com.example.quraanapp.Model.Realm

import android.os.Parcel
import android.os.Parcelable
import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Track(
    @PrimaryKey var id: Int = 0,
    var mushafId: Int = 0,
    var suraId: Int = 0,
    var url: String = "",
    var size: Int = 0,
    var quality: Int = 0,
    var fileType: String = "",
    var dateAdded: Date = Date()
) : RealmObject(), Parcelable {

    @Ignore
    var TAG: String = "TRACK: "
    /**
     * Not stored by Realm nor parcelled: looked up from the default Realm on each read, by the
     * current mushafId and suraId, so Realm-loaded and unparcelled tracks find them alike.
     */
    val mushaf: Mushaf?
        get() = Realm.getDefaultInstance().where(Mushaf::class.java).equalTo("id", mushafId).findFirst()
    /**
     * This uses the same default-Realm lookup as mushaf, keyed by suraId, and yields null when no
     * Sura has that id.
     */
    val sura: Sura?
        get() = Realm.getDefaultInstance().where(Sura::class.java).equalTo("id", suraId).findFirst()

    init {
        this.id = id
        this.mushafId = mushafId
        this.suraId = suraId
        this.url = url
        this.size = size
        this.quality = quality
        this.fileType = fileType
        this.dateAdded = dateAdded
    }

    /**
     * This and every name getter below return "" instead of null when the mushaf or sura lookup
     * finds nothing.
     */
    fun getAutherName(): String {
        return mushaf?.getAutherName() ?: ""
    }

    fun getAutherEnglishName(): String {
        return mushaf?.getAutherNameByLocale("en") ?: ""
    }

    fun getAutherArabicName(): String {
        return mushaf?.getAutherNameByLocale("ar") ?: ""
    }

    fun getMushafName(): String {
        return mushaf?.getName() ?: ""
    }

    fun getEnglishMushafName(): String {
        return mushaf?.getEnglishName() ?: ""
    }

    fun getArabicMushafName(): String {
        return mushaf?.getArabicName() ?: ""
    }

    fun getSuraName(): String {
        return sura?.getStringName() ?: ""
    }

    fun getSuraEnglishName(): String {
        return sura?.getEnglishName() ?: ""
    }

    fun getSuraArabicName(): String {
        return sura?.getArabicName() ?: ""
    }

    override fun describeContents(): Int = 0

    /**
     * Fields go in a fixed order (id, mushafId, suraId, url, size, quality, fileType, dateAdded)
     * that createFromParcel must read back identically.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(mushafId)
        parcel.writeInt(suraId)
        parcel.writeString(url)
        parcel.writeInt(size)
        parcel.writeInt(quality)
        parcel.writeString(fileType)
        parcel.writeSerializable(dateAdded)
    }

    companion object CREATOR : Parcelable.Creator<Track> {
        /**
         * Reads mirror writeToParcel's order, and dateAdded comes back through Serializable and is
         * cast to Date.
         */
        override fun createFromParcel(parcel: Parcel): Track {
            return Track(
                id = parcel.readInt(),
                mushafId = parcel.readInt(),
                suraId = parcel.readInt(),
                url = parcel.readString()!!,
                size = parcel.readInt(),
                quality = parcel.readInt(),
                fileType = parcel.readString()!!,
                dateAdded = parcel.readSerializable() as Date
            )
        }

        override fun newArray(size: Int): Array<Track?> {
            return arrayOfNulls(size)
        }
    }
}
