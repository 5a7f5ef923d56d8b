/*
 * Defines the SQLite schema for the app's local data and opens the database by name and version
 * through SQLiteOpenHelper. A fresh install runs onCreate, which builds seven tables; an existing
 * file at a lower version runs onUpgrade, which drops and recreates only the mushaf table when the
 * old version is 4 or below. deletLocalTracks reads the downloaded track ids from SQLite and
 * deletes the Realm tracks with matching ids through TrackHelper.
 */
package com.example.quraanapp.Helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.quraanapp.Model.Realm.Track;
import com.example.quraanapp.Model.Realm.TrackHelper;
import com.example.quraanapp.Model.local.TrackDownloadLocal;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "db_quranic_recitation";
    private Context context;

    /**
     *  Update DB_VERSION on table structure change
     */
    static final int DB_VERSION = 5;

    private String TAG = "DatabaseHelper: ";
    private TrackHelper trackHelper;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // trackHelper and context are kept for deletLocalTracks, which passes the context to
        // deleteTrack.
        trackHelper = TrackHelper.INSTANCE;
        this.context = context;
        Log.d(TAG, "DatabaseHelper()");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate()");
        // recitation_date gets CURRENT_TIMESTAMP when an insert leaves that column out.
        String track_progress_table = "create table tbl_track_progress(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, trackId LONG NOT NULL," +
                " progress INT, isDownloading INT, isDownloadComplete INT, trackPosition INT);";
        String author_local_table = "CREATE TABLE tbl_author_local(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, authorId LONG NOT NULL, name_en TEXT, name_ar TEXT, photo TEXT);";
        String mushaf_local_table = "CREATE TABLE tbl_mushaf_local(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, mushafId LONG NOT NULL, name_en TEXT, name_ar TEXT, favourite INT);";
        // The foreign key names tbl_playlist_local before that table is created; SQLite accepts
        // this because the parent table is looked up only when the constraint is checked.
        String track_local_table = "CREATE TABLE tbl_track_local(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, trackId LONG NOT NULL," +
                " playlistId INTEGER NOT NULL, FOREIGN KEY (playlistId) REFERENCES tbl_playlist_local(playlistId) );";
        String playlist_local_table = "CREATE TABLE tbl_playlist_local(" +
                "playlistId INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);";
        String track_recitation_local_table = "CREATE TABLE tbl_track_recitation_local(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, trackId LONG NOT NULL," +
                " recitation_date DATETIME DEFAULT CURRENT_TIMESTAMP);";
        String track_download_local_table = "CREATE TABLE tbl_track_download_local(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, trackId LONG NOT NULL);";

        db.execSQL(track_progress_table);
        db.execSQL(author_local_table);
        db.execSQL(mushaf_local_table);
        db.execSQL(track_local_table);
        db.execSQL(playlist_local_table);
        db.execSQL(track_recitation_local_table);
        db.execSQL(track_download_local_table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade()");
        // Upgrading from version 4 or lower loses only the mushaf rows; the other tables keep
        // their data.
        if(oldVersion <= 4)
            recreateLocalMushaf(db);
    }

    /**
     * Looks up each downloaded trackId as a Realm Track with the same id and deletes it through
     * TrackHelper, skipping ids with no Realm track; the Realm instance opened here is closed
     * before returning.
     */
    public void deletLocalTracks(SQLiteDatabase db) {
        Log.d(TAG, "deletLocalTracks()");
        String[] columns = new String[] { "trackId" };
        Cursor cursor = db.query("tbl_track_download_local", columns, null,
                null, null, null, null);

        List<TrackDownloadLocal> trackDownloadLocals = new ArrayList<>();
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            do {
                TrackDownloadLocal trackDownloadLocal = new TrackDownloadLocal(
                        cursor.getLong(cursor.getColumnIndex("trackId")));
                trackDownloadLocals.add(trackDownloadLocal);
            } while (cursor.moveToNext());
        }

        cursor.close();

        Log.d(TAG, "deletLocalTracks: Size of local tracks = " + trackDownloadLocals.size());
        Realm realm = Realm.getDefaultInstance();
        for(TrackDownloadLocal tdl: trackDownloadLocals) {
            Track track = realm.where(Track.class).equalTo("id", tdl.getTrackId()).findFirst();
            if(track != null) {
                trackHelper.deleteTrack(context, track);
            }
        }
        realm.close();
    }

    /**
     * Dropping first lets this run whether or not the table exists, and the new definition matches
     * onCreate's, so upgraded and fresh databases end with the same mushaf schema.
     */
    private void recreateLocalMushaf(SQLiteDatabase db) {
        String mushaf_local_table_drop = "DROP TABLE IF EXISTS tbl_mushaf_local";
        String mushaf_local_table = "CREATE TABLE tbl_mushaf_local(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, mushafId LONG NOT NULL, name_en TEXT, name_ar TEXT, favourite INT);";

        db.execSQL(mushaf_local_table_drop);
        db.execSQL(mushaf_local_table);
    }
}
