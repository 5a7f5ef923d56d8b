/*
 * Parcelable bundle of one track's playback data: a url, a title, a subtitle, a mushaf id and a
 * second long id. MusicPlayerManager builds it from the playing track and puts it in the
 * audioRequest intent extra.
 */
package com.example.quraanapp.MediaPlayer;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioRequest implements Parcelable {

    /**
     * Required by Parcelable; each request is rebuilt through the Parcel constructor.
     */
    public static final Creator<AudioRequest> CREATOR = new Creator<AudioRequest>() {
        @Override
        public AudioRequest createFromParcel(Parcel in) {
            return new AudioRequest(in);
        }

        @Override
        public AudioRequest[] newArray(int size) {
            return new AudioRequest[size];
        }
    };
    private String url = null;
    private String title;
    private String subTitle;
    private long moshafId,soraId;

    /**
     * Must read in exactly the order writeToParcel writes, three strings and then two longs; if
     * either side is reordered, values land in the wrong fields.
     */
    protected AudioRequest(Parcel in) {
        url = in.readString();
        title = in.readString();
        subTitle = in.readString();
        moshafId = in.readLong();
        soraId = in.readLong();
   }

    /**
     * The last argument is stored as soraId.
     */
    public AudioRequest(String url, String title, String subTitle, long moshafId, long sura_id) {
        this.url = url;
        this.title = title;
        this.subTitle = subTitle;
        this.moshafId = moshafId;
        soraId = sura_id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public long getMoshafId() {
        return moshafId;
    }

    public long getSoraId() {
        return soraId;
    }


    /**
     * The write order here defines the layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(url);
        parcel.writeString(title);
        parcel.writeString(subTitle);
        parcel.writeLong(moshafId);
        parcel.writeLong(soraId);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
