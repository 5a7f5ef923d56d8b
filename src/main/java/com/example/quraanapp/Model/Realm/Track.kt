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
     * Ignored fields are neither stored by Realm nor parcelled. Only the init lookup fills them.
     */
    @Ignore
    var mushaf: Mushaf? = null
    @Ignore
    var sura: Sura? = null
    /**
     * Runs on every construction, including createFromParcel, so mushaf and sura are looked up
     * again after unparcelling.
     */
    init {
        this.id = id
        this.mushafId = mushafId
        this.suraId = suraId
        this.url = url
        this.size = size
        this.quality = quality
        this.fileType = fileType
        this.dateAdded = dateAdded
        // Resolve the related mushaf and sura from the default Realm
        mushaf = Realm.getDefaultInstance().where(Mushaf::class.java).equalTo("id", mushafId).findFirst()
        sura = Realm.getDefaultInstance().where(Sura::class.java).equalTo("id", suraId).findFirst()
    }

    fun getAutherName(): String {
        // Returns an empty string when no Mushaf row matches mushafId.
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
     * Fields must be written in the same order createFromParcel reads them. Reordering or adding a
     * field on one side only shifts every later value.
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
