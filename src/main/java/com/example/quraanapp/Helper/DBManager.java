/*
 * Stores the app's local data (authors, mushafs, playlist tracks, playlists, downloaded tracks,
 * recitation history and track progress) in SQLite and maps each row to a model object by column
 * name. Every method outside the track-progress group opens the database through a new
 * DatabaseHelper, runs one query or write, and closes it before returning, so these calls stand
 * alone. The track-progress methods use the database field as the last openDatabase call left it,
 * so the caller has to bracket them with openDatabase and closeDatabase. Single-row fetches return
 * null when nothing matches, and list fetches return an empty list.
 */
package com.example.quraanapp.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.quraanapp.Model.local.AuthorLocal;
import com.example.quraanapp.Model.local.MushafLocal;
import com.example.quraanapp.Model.local.PlaylistLocal;
import com.example.quraanapp.Model.local.TrackDownloadLocal;
import com.example.quraanapp.Model.local.TrackLocal;
import com.example.quraanapp.Model.local.TrackProgress;
import com.example.quraanapp.Model.local.TrackRecitationsLocal;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

    /**
     * Shared object returned by getInstance; because the constructor is public, other instances
     * can also exist, each with its own helper and database fields.
     */
    private static DBManager instance;
    /**
     * Used to build a new DatabaseHelper on every openDatabase call.
     */
    private Context context;

    private static final String TAG = "DBManager";

    /**
     * Both fields are replaced on each openDatabase call; database is null until openDatabase has
     * run at least once.
     */
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on the first call only; later calls ignore their context argument and
     * return the same object.
     */
    public static DBManager getInstance(Context context) {
        if(instance == null) {
            instance = new DBManager(context);
        }
        return instance;
    }

    /**
     * A new helper is built each time, so opening creates the tables or upgrades them when the
     * file is missing or older than DB_VERSION; returns this so calls can chain.
     */
    public DBManager openDatabase() throws SQLException
    {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper and with it the database it opened; dbHelper must already be set by
     * openDatabase.
     */
    public void closeDatabase()
    {
        dbHelper.close();
    }

    /**
     * AUTHOR TABLE CRUD
     */
    public void insertAuthorLocal(AuthorLocal authorLocal) {
        // The database is opened here and closed before returning, so each call is self-contained.
        this.openDatabase();
        ContentValues contentValues = new ContentValues();
        // The three model values map one-to-one onto columns; the photo column in the schema is
        // left NULL.
        contentValues.put("authorId", authorLocal.getAuthorId());
        contentValues.put("name_en", authorLocal.getNameEnglish());
        contentValues.put("name_ar", authorLocal.getNameArabic());

        database.insert("tbl_author_local", null, contentValues);
        this.closeDatabase();
    }

    public List<AuthorLocal> fetchAllAuthorLocal() {
        this.openDatabase();
        // _id is selected but never read into the model.
        String[] columns = new String[] { "_id", "authorId", "name_en", "name_ar" };
        Cursor cursor = database.query("tbl_author_local", columns, null,
                null, null, null, null);
        List<AuthorLocal> authorLocals = new ArrayList<>();
        // moveToFirst returns false on an empty result, so an empty table yields an empty list
        // rather than null.
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            do {
                AuthorLocal authorLocal = new AuthorLocal(
                        cursor.getLong(cursor.getColumnIndex("authorId")),
                        cursor.getString(cursor.getColumnIndex("name_en")),
                        cursor.getString(cursor.getColumnIndex("name_ar")));
                authorLocals.add(authorLocal);
            } while (cursor.moveToNext());
        }

        cursor.close();
        this.closeDatabase();

        return authorLocals;
    }

    public AuthorLocal fetchAuthorLocal(long id) {
        this.openDatabase();
        String[] columns = new String[] { "_id", "authorId", "name_en", "name_ar" };
        // The numeric id is joined into the clause, e.g. id 7 gives authorId = 7; authorId is not
        // unique in the schema, so only the first matching row is returned.
        String where = "authorId = " + id;
        Cursor cursor = database.query("tbl_author_local", columns, where,
                null, null, null, null);

        AuthorLocal authorLocal = null;
        // authorLocal stays null when no row matches.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            authorLocal = new AuthorLocal(
                    cursor.getLong(cursor.getColumnIndex("authorId")),
                    cursor.getString(cursor.getColumnIndex("name_en")),
                    cursor.getString(cursor.getColumnIndex("name_ar")));
        }

        cursor.close();
        this.closeDatabase();

        return authorLocal;
    }

    public void deleteAuthorLocal(long authorId) {
        this.openDatabase();
        // Removes every row with that authorId, not only the first.
        database.delete("tbl_author_local", "authorId=" + authorId, null);
        this.closeDatabase();
    }


    /**
     * MUSHAF TABLE CRUD
     */
    public void insertMushafLocal(MushafLocal mushafLocal) {
        this.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("mushafId", mushafLocal.getMushafId());
        contentValues.put("name_en", mushafLocal.getNameEnglish());
        contentValues.put("name_ar", mushafLocal.getNameArabic());
        // updateMushafLocal writes favourite as 1 or 0, and fetchFavoriteMushafLocal filters on
        // that value.
        contentValues.put("favourite", mushafLocal.isFavourite());

        database.insert("tbl_mushaf_local", null, contentValues);
        this.closeDatabase();
    }

    public List<MushafLocal> fetchAllMushafLocal() {
        this.openDatabase();
        String[] columns = new String[] { "_id", "mushafId", "name_en", "name_ar", "favourite" };
        Cursor cursor = database.query("tbl_mushaf_local", columns, null,
                null, null, null, null);
        List<MushafLocal> mushafLocals = new ArrayList<>();
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            do {
                MushafLocal mushafLocal = new MushafLocal(
                        cursor.getLong(cursor.getColumnIndex("mushafId")),
                        cursor.getString(cursor.getColumnIndex("name_en")),
                        cursor.getString(cursor.getColumnIndex("name_ar")),
                        cursor.getInt(cursor.getColumnIndex("favourite")));
                mushafLocals.add(mushafLocal);
            } while (cursor.moveToNext());
        }

        cursor.close();
        this.closeDatabase();

        return mushafLocals;
    }

    public List<MushafLocal> fetchFavoriteMushafLocal() {
        this.openDatabase();
        String[] columns = new String[] { "_id", "mushafId", "name_en", "name_ar", "favourite" };
        // Only rows whose favourite is exactly 1 are returned.
        String where = "favourite = 1";
        Cursor cursor = database.query("tbl_mushaf_local", columns, where,
                null, null, null, null);
        List<MushafLocal> mushafLocals = new ArrayList<>();
        Log.d(TAG, "fetchFavoriteMushafLocal: cursor.getCount() " + cursor.getCount());
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            do {
                MushafLocal mushafLocal = new MushafLocal(
                        cursor.getLong(cursor.getColumnIndex("mushafId")),
                        cursor.getString(cursor.getColumnIndex("name_en")),
                        cursor.getString(cursor.getColumnIndex("name_ar")),
                        cursor.getInt(cursor.getColumnIndex("favourite")));
                mushafLocals.add(mushafLocal);
            } while (cursor.moveToNext());
        }

        cursor.close();
        this.closeDatabase();

        return mushafLocals;
    }

    public MushafLocal fetchMushafLocal(int id) {
        this.openDatabase();
        String[] columns = new String[] { "_id", "mushafId", "name_en", "name_ar", "favourite" };
        // Takes an int id although mushafId is a long elsewhere; returns the first match, or null
        // if there is none.
        String where = "mushafId = " + id;
        Cursor cursor = database.query("tbl_mushaf_local", columns, where,
                null, null, null, null);

        MushafLocal mushafLocal = null;
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            mushafLocal = new MushafLocal(
                    cursor.getLong(cursor.getColumnIndex("mushafId")),
                    cursor.getString(cursor.getColumnIndex("name_en")),
                    cursor.getString(cursor.getColumnIndex("name_ar")),
                    cursor.getInt(cursor.getColumnIndex("favourite")));
        }

        cursor.close();
        this.closeDatabase();

        return mushafLocal;
    }

    /**
     * Writes only the favourite column, so names and ids stay as stored; the return value is the
     * number of rows whose mushafId matched, and 0 means the mushaf has no row and nothing was
     * written.
     */
    public int updateMushafLocal(MushafLocal mushafLocal) {
        this.openDatabase();
        Log.d(TAG, "updateMushafLocal: " + mushafLocal.isFavourite());
        ContentValues contentValues = new ContentValues();
        // Converted to 1 or 0 so that the favourite = 1 filter matches it.
        contentValues.put("favourite", mushafLocal.isFavourite() ? 1 : 0);

        int result = database.update(
                "tbl_mushaf_local", contentValues,"mushafId = " + mushafLocal.getMushafId(),  null);
        this.closeDatabase();
        Log.d(TAG, "updateMushafLocal: result " + result);
        return result;
    }

    public void deleteMushafLocal(long mushafId) {
        this.openDatabase();
        database.delete("tbl_mushaf_local", "mushafId=" + mushafId, null);
        this.closeDatabase();
    }


    /**
     * TRACK TABLE CRUD
     */
    public void insertTrackLocal(TrackLocal trackLocal) {
        this.openDatabase();
        ContentValues contentValues = new ContentValues();
        // Each row links a trackId to one playlist; nothing in the schema makes trackId unique, so
        // one track can have a row in several playlists.
        contentValues.put("trackId", trackLocal.getTrackId());
        contentValues.put("playlistId", trackLocal.getPlaylistId());

        database.insert("tbl_track_local", null, contentValues);
        this.closeDatabase();
    }

    public List<TrackLocal> fetchAllTrackLocal() {
        this.openDatabase();
        String[] columns = new String[] { "_id", "trackId", "playlistId" };
        Cursor cursor = database.query("tbl_track_local", columns, null,
                null, null, null, null);
        List<TrackLocal> trackLocals = new ArrayList<>();
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            do {
                TrackLocal trackLocal = new TrackLocal(
                        cursor.getLong(cursor.getColumnIndex("trackId")),
                        cursor.getInt(cursor.getColumnIndex("playlistId")));
                trackLocals.add(trackLocal);
            } while (cursor.moveToNext());
        }

        cursor.close();
        this.closeDatabase();

        return trackLocals;
    }

    /**
     * Searches across all playlists and returns the first row for the track, or null.
     */
    public TrackLocal fetchTrackLocal(long trackId) {
        this.openDatabase();
        String[] columns = new String[] { "_id", "trackId", "playlistId" };
        String where = "trackId = " + trackId;
        Cursor cursor = database.query("tbl_track_local", columns, where,
                null, null, null, null);

        TrackLocal trackLocal = null;
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            trackLocal = new TrackLocal(
                    cursor.getLong(cursor.getColumnIndex("trackId")),
                    cursor.getInt(cursor.getColumnIndex("playlistId")));
        }

        cursor.close();
        this.closeDatabase();

        return trackLocal;
    }

    /**
     * Returns an empty list when the playlist has no tracks or does not exist.
     */
    public List<TrackLocal> fetchTrackLocalByPlaylist(long playlistId) {
        this.openDatabase();
        String[] columns = new String[]{"_id", "trackId", "playlistId"};
        String where = "playlistId = " + playlistId;
        Cursor cursor = database.query("tbl_track_local", columns, where,
                null, null, null, null);
        List<TrackLocal> tracks = new ArrayList<>();
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            do {
                TrackLocal trackLocal = new TrackLocal(
                        cursor.getLong(cursor.getColumnIndex("trackId")),
                        cursor.getInt(cursor.getColumnIndex("playlistId")));
                tracks.add(trackLocal);
            } while (cursor.moveToNext());

        }

        cursor.close();
        this.closeDatabase();

        return tracks;
    }

    /**
     * Matches on trackId, so every row of that track is moved to the playlist in trackLocal;
     * returns the number of rows changed.
     */
    public int updateTrackLocal(TrackLocal trackLocal) {
        this.openDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("playlistId", trackLocal.getPlaylistId());

        int result = database.update(
                "tbl_track_local", contentValues,"trackId = " + trackLocal.getTrackId(),  null);
        this.closeDatabase();

        return result;
    }

    public void deleteTrackLocal(long trackId) {
        this.openDatabase();
        // Removes the track from every playlist that holds it.
        database.delete("tbl_track_local", "trackId=" + trackId, null);
        this.closeDatabase();
    }


    /**
     * PLAYLIST TABLE CRUD
     */
    public void insertPlaylistLocal(PlaylistLocal playlistLocal) {
        this.openDatabase();
        ContentValues contentValues = new ContentValues();
        // Only the name is supplied; playlistId is assigned by AUTOINCREMENT and is the row id
        // that insert returns and the log shows.
        contentValues.put("name", playlistLocal.getPlaylistName());

        long id = database.insert("tbl_playlist_local", null, contentValues);
        Log.d(TAG, "insertPlaylistLocal: rowId - " + id);
        this.closeDatabase();
    }

    public List<PlaylistLocal> fetchAllPlaylistLocal() {
        this.openDatabase();
        // playlistId is this table's primary key, so there is no _id column to select.
        String[] columns = new String[] { "playlistId", "name" };
        Cursor cursor = database.query("tbl_playlist_local", columns, null,
                null, null, null, null);
        List<PlaylistLocal> playlistLocals = new ArrayList<>();
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            do {
                PlaylistLocal playlistLocal = new PlaylistLocal(
                        cursor.getInt(cursor.getColumnIndex("playlistId")),
                        cursor.getString(cursor.getColumnIndex("name")));
                playlistLocals.add(playlistLocal);
            } while (cursor.moveToNext());
        }

        cursor.close();
        this.closeDatabase();

        return playlistLocals;
    }

    /**
     * The query has no ORDER BY, so moveToLast takes the last row in whatever order SQLite
     * returns; the result is null on an empty table.
     */
    public PlaylistLocal fetchLastPlaylistLocal() {
        this.openDatabase();
        String[] columns = new String[] { "playlistId", "name" };
        Cursor cursor = database.query("tbl_playlist_local", columns, null,
                null, null, null, null);
        PlaylistLocal playlistLocal = null;

        if (cursor.moveToLast() && cursor.getCount() > 0) {
            playlistLocal = new PlaylistLocal(
                    cursor.getInt(cursor.getColumnIndex("playlistId")),
                    cursor.getString(cursor.getColumnIndex("name")));
        }

        cursor.close();
        this.closeDatabase();

        return playlistLocal;
    }

    public PlaylistLocal fetchPlaylistLocal(long playlistId) {
        this.openDatabase();
        String[] columns = new String[] { "playlistId", "name" };
        String where = "playlistId = " + playlistId;
        Cursor cursor = database.query("tbl_playlist_local", columns, where,
                null, null, null, null);

        PlaylistLocal playlistLocal = null;
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            playlistLocal = new PlaylistLocal(
                    cursor.getInt(cursor.getColumnIndex("playlistId")),
                    cursor.getString(cursor.getColumnIndex("name")));
        }

        cursor.close();
        this.closeDatabase();

        return playlistLocal;
    }

    /**
     * Renames by primary key, so the result is 1 when the playlist exists and 0 otherwise.
     */
    public int updatePlaylistLocal(int playlistId, String playlistName) {
        this.openDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("name", playlistName);

        int result = database.update(
                "tbl_playlist_local", contentValues,"playlistId = " + playlistId,  null);
        this.closeDatabase();

        return result;
    }

    public void deletePlaylistLocal(int playlistId) {
        this.openDatabase();
        // Deletes only the playlist row; its rows in tbl_track_local are not touched here.
        database.delete("tbl_playlist_local", "playlistId=" + playlistId, null);
        this.closeDatabase();
    }


    /**
     * TRACK DOWNLOAD TABLE CRUD
     */
    public void insertTrackDownloadLocal(TrackDownloadLocal trackDownloadLocal) {
        this.openDatabase();
        ContentValues contentValues = new ContentValues();
        // Only trackId is stored; _id is assigned automatically.
        contentValues.put("trackId", trackDownloadLocal.getTrackId());

        long id = database.insert("tbl_track_download_local", null, contentValues);
        Log.d(TAG, "insertTrackDownloadLocal: rowId - " + id);
        this.closeDatabase();
    }

    public List<TrackDownloadLocal> fetchAllTrackDownloadLocal() {
        this.openDatabase();
        // trackId is the only value TrackDownloadLocal is built from.
        String[] columns = new String[] { "trackId" };
        Cursor cursor = database.query("tbl_track_download_local", columns, null,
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
        this.closeDatabase();

        return trackDownloadLocals;
    }

    public TrackDownloadLocal fetchTrackDownloadLocal(long trackId) {
        this.openDatabase();
        String[] columns = new String[] { "trackId" };
        String where = "trackId = " + trackId;
        Cursor cursor = database.query("tbl_track_download_local", columns, where,
                null, null, null, null);

        TrackDownloadLocal trackDownloadLocal = null;
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            trackDownloadLocal = new TrackDownloadLocal(
                    cursor.getLong(cursor.getColumnIndex("trackId")));
        }

        cursor.close();
        this.closeDatabase();

        return trackDownloadLocal;
    }

    public int updateTrackDownloadLocal(TrackDownloadLocal trackDownloadLocal) {
        this.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("trackId", trackDownloadLocal.getTrackId());

        // Returns the number of rows whose trackId matched.
        int result = database.update(
                "tbl_track_download_local", contentValues,"trackId = " + trackDownloadLocal.getTrackId(),  null);
        this.closeDatabase();

        return result;
    }

    public void deleteTrackDownloadLocal(int trackId) {
        this.openDatabase();
        database.delete("tbl_track_download_local", "trackId=" + trackId, null);
        this.closeDatabase();
    }


    /**
     * TRACK RECITATIONS TABLE CRUD
     */
    public void insertTrackRecitationLocal(TrackRecitationsLocal trackRecitationsLocal) {
        this.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("trackId", trackRecitationsLocal.getTrackId());
        // The column default CURRENT_TIMESTAMP applies only when the key is left out; a null put
        // here stores NULL.
        contentValues.put("recitation_date", trackRecitationsLocal.getRecitationDate());

        database.insert("tbl_track_recitation_local", null, contentValues);
        this.closeDatabase();
    }

    public List<TrackRecitationsLocal> fetchAllTrackRecitationsLocals() {
        this.openDatabase();
        String[] columns = new String[] { "trackId", "recitation_date" };
        Cursor cursor = database.query("tbl_track_recitation_local", columns, null,
                null, null, null, null);

        List<TrackRecitationsLocal> trackRecitationsLocals = new ArrayList<>();
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            do {
                TrackRecitationsLocal trackRecitationLocal = new TrackRecitationsLocal(
                        cursor.getLong(cursor.getColumnIndex("trackId")),
                        cursor.getString(cursor.getColumnIndex("recitation_date")));
                trackRecitationsLocals.add(trackRecitationLocal);
            } while (cursor.moveToNext());
        }

        cursor.close();
        this.closeDatabase();

        return trackRecitationsLocals;
    }

    /**
     * limit is used as the SQL LIMIT text, e.g. "10" returns the ten rows with the greatest
     * recitation_date, and null means no limit; ordering compares text, which is chronological for
     * the YYYY-MM-DD HH:MM:SS form that CURRENT_TIMESTAMP produces.
     */
    public List<TrackRecitationsLocal> fetchLimitedNumberOfTrackRecitationsLocals(String limit) {
        this.openDatabase();
        String[] columns = new String[] { "trackId", "recitation_date" };

        Cursor cursor = database.query(
                "tbl_track_recitation_local", columns, null, null, null, null, "recitation_date DESC", limit);

        List<TrackRecitationsLocal> trackRecitationsLocals = new ArrayList<>();
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            do {
                TrackRecitationsLocal trackRecitationLocal = new TrackRecitationsLocal(
                        cursor.getLong(cursor.getColumnIndex("trackId")),
                        cursor.getString(cursor.getColumnIndex("recitation_date")));
                trackRecitationsLocals.add(trackRecitationLocal);
            } while (cursor.moveToNext());
        }

        cursor.close();
        this.closeDatabase();

        return trackRecitationsLocals;
    }

    /**
     * Returns the first recitation row for the track in table order, not necessarily the latest;
     * returns null if there is none.
     */
    public TrackRecitationsLocal fetchTrackRecitationsLocal(long trackId) {
        this.openDatabase();
        String[] columns = new String[] { "trackId", "recitation_date" };
        String where = "trackId = " + trackId;
        Cursor cursor = database.query("tbl_track_recitation_local", columns, where,
                null, null, null, null);

        TrackRecitationsLocal trackRecitationLocal = null;
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            trackRecitationLocal = new TrackRecitationsLocal(
                    cursor.getLong(cursor.getColumnIndex("trackId")),
                    cursor.getString(cursor.getColumnIndex("recitation_date")));
        }

        cursor.close();
        this.closeDatabase();

        return trackRecitationLocal;
    }

    /**
     * Sets the same recitation_date on every row of that track.
     */
    public int updateTrackRecitationLocal(TrackRecitationsLocal trackRecitationsLocal) {
        this.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("recitation_date", trackRecitationsLocal.getRecitationDate());

        int result = database.update(
                "tbl_track_recitation_local", contentValues,"trackId = " + trackRecitationsLocal.getTrackId(),  null);
        this.closeDatabase();

        return result;
    }

    /**
     * Clears the whole recitation history of that track.
     */
    public void deleteTrackRecitationsLocal(int trackId) {
        this.openDatabase();
        database.delete("tbl_track_recitation_local", "trackId=" + trackId, null);
        this.closeDatabase();
    }

    /**
     * TRACK PROGRESS TABLE CRUD
     */

    public void insertTrackProgress(TrackProgress trackProgress) {
        // The progress methods neither open nor close the database; the caller calls openDatabase
        // first and closeDatabase when done. No other method of this class may run in between,
        // because each of those replaces database and then closes it.
        ContentValues contentValues = new ContentValues();
        contentValues.put("trackId", trackProgress.getTrackId());
        contentValues.put("progress", trackProgress.getProgress());
        contentValues.put("isDownloading", trackProgress.isDownloading());
        contentValues.put("isDownloadComplete", trackProgress.getIsDownloadComplete());
        contentValues.put("trackPosition", trackProgress.getTrackPosition());

        database.insert("tbl_track_progress", null, contentValues);
    }

    /**
     * Expects at least one row: the first row is read without checking what moveToFirst returns.
     * When there are several rows, only the first comes back, and its _id is what
     * deleteTrackProgress takes.
     */
    public TrackProgress fetchTrackProgress() {
        String[] columns = new String[] { "_id", "trackId", "progress", "isDownloading", "isDownloadComplete", "trackPosition" };
        Cursor cursor = database.query(
                "tbl_track_progress", columns, null, null, null,null, null
        );
        if(cursor != null) {
            cursor.moveToFirst();
        }
        TrackProgress trackProgress = new TrackProgress(
                cursor.getInt(cursor.getColumnIndex("_id")),
                cursor.getLong(cursor.getColumnIndex("trackId")),
                cursor.getInt(cursor.getColumnIndex("progress")),
                cursor.getInt(cursor.getColumnIndex("isDownloading")),
                cursor.getInt(cursor.getColumnIndex("isDownloadComplete")),
                cursor.getInt(cursor.getColumnIndex("trackPosition"))
        );

        cursor.close();
        return trackProgress;
    }


    /**
     * Matches on trackId rather than _id, so every progress row of that track gets the same values
     * and trackId itself is not rewritten; returns the number of rows changed, which is 0 when the
     * track has no progress row.
     */
    public int updateTrackProgress(TrackProgress trackProgress) {
        Log.d(TAG, "progress: " + trackProgress.getProgress());
        int result;

        ContentValues contentValues = new ContentValues();
        contentValues.put("progress", trackProgress.getProgress());
        contentValues.put("isDownloading", trackProgress.isDownloading());
        contentValues.put("isDownloadComplete", trackProgress.getIsDownloadComplete());
        contentValues.put("trackPosition", trackProgress.getTrackPosition());

        result = database.update(
                "tbl_track_progress", contentValues, "trackId = " + trackProgress.getTrackId(),null);
        Log.d(TAG, "update: " + result);

        return result;
    }

    /**
     * Deletes by the _id row key, as read by fetchTrackProgress, not by trackId.
     */
    public void deleteTrackProgress(long id) {
        database.delete("tbl_track_progress", "_id=" + id, null);
    }
}
