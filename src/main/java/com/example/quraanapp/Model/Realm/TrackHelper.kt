/*
 * Finds where each track's audio file is stored on disk, checks whether it exists and deletes it,
 * reads Track records from the default Realm, and turns a Track into MediaMetadataCompat for
 * playback. It also builds TrackListItemData rows by matching each track with its Sura, its
 * playlist entry and its download state. Playlist and download rows come from DBManager. The list
 * builders open the database, read both tables and close it again before they process anything.
 * The service-based builder also combines live download status from DownloadService with the saved
 * download rows, and may write new rows back.
 */
package com.example.quraanapp.Model.Realm

import android.content.Context
import android.os.Build
import android.os.Environment
import android.support.v4.media.MediaMetadataCompat
import android.util.Log
import com.example.quraanapp.Helper.DBManager
import com.example.quraanapp.Model.local.TrackDownloadLocal
import com.example.quraanapp.Model.local.TrackLocal
import com.example.quraanapp.download.DownloadService
import com.example.quraanapp.viewmodel.TrackListItemData
import com.tonyodev.fetch2.Status.COMPLETED
import com.tonyodev.fetch2.Status.NONE
import io.realm.Realm
import java.io.File
import java.io.IOException

object TrackHelper {

    val TAG = "TrackHelper"

    /**
     * this method used to check if audio file is found locally.
     * so, this will check track of path local path then fetch file
     * if found return true else return false*/
    fun isTrackFileExists(track: Track, context: Context): Boolean {
        var trackPath: String? = null
        // An IOException while working out the path leaves trackPath null, so the method returns
        // false instead of throwing.
        try {
            trackPath = getTrackLocalPath(context, track)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // getTrackLocalPath can return the Arabic-named path without checking that a file is
        // there, so this existence check is what decides the result.
        return trackPath != null && File(trackPath).exists()
    }

    /**
     * this method used to return local path of track where it should be saved.
     * this will generate path based in Track English Name, if no file is found there
     * it will create path with Track Arabic Name, any way path should be create
     * and return valid path, if not will throw [IOException]*/
    @Throws(IOException::class)
    fun getTrackLocalPath(context: Context, track: Track): String {
        // On Android Q and later the root is the app-specific "downloads" external directory,
        // which can be null. On older versions it is the shared external storage root.
        val inFile: File?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) inFile = context.getExternalFilesDir("downloads")
        else inFile = Environment.getExternalStorageDirectory()

        // if can't get Dir, will throw exception
        if (inFile == null) throw IOException("can't get external files Dir")

        // trying to get file path and try to check if exist
        var path: String? = null
        var file =
            File(inFile.path + File.separator + "quran" + File.separator + track.getAutherEnglishName() + File.separator + track.getEnglishMushafName())
        // mkdirs() returns false for a directory that already exists, so isDirectory() lets
        // existing folders pass too. For example, root /r gives
        // /r/quran/<authorEnglish>/<mushafEnglish>/<suraEnglish>.mp3. The English-named folders
        // are created even when the file ends up under the Arabic path.
        if (file.mkdirs() || file.isDirectory) {
            path = inFile.path + File.separator + "quran" + File.separator + track.getAutherEnglishName() + File.separator + track.getEnglishMushafName() + File.separator + track.getSuraEnglishName() + ".mp3"
            Log.d(TAG, "Track download path = $path")
        }

        // check if local file real exist, if found will return it directly.
        if (path != null && File(path).exists()) {
            return path
        }

        // if file doesn't exists new path must be create
        file =
            File(inFile.path + File.separator + "quran" + File.separator + track.getAutherArabicName() + File.separator + track.getArabicMushafName())

        // The Arabic-named path is returned whether or not a file exists there, so callers must
        // check existence themselves. If the folder cannot be made, IOException is thrown.
        if (file.mkdirs() || file.isDirectory) {
            return inFile.path + File.separator + "quran" + File.separator + track.getAutherArabicName() + File.separator + track.getArabicMushafName() + File.separator + track.getSuraArabicName() + ".mp3"
        } else {
            throw IOException("can't get arabic file name")
        }
    }

    fun updateDownload(
        context: Context?,
        dbManager: DBManager,
        track: Track,
        isDownloaded: Boolean
    ) {
        // Download rows are keyed by track.id. True inserts a TrackDownloadLocal row for the track
        // and false deletes it.
        if (isDownloaded) {
            // user save it.
            dbManager.insertTrackDownloadLocal(TrackDownloadLocal(track.id.toLong()))
        } else {
            dbManager.deleteTrackDownloadLocal(track.id)
        }
    }

    fun getTrack(context: Context?, mashafId: Long, suraId: Long): Track? {
        var track: Track? = null
        // Matches on both mushafId and the "id" field, which is compared with the suraId argument.
        // Returns null when no record matches or when the query throws, in which case the message
        // is logged.
        var realm = Realm.getDefaultInstance()
        try {
            Log.d(TAG, "getTrack: $mashafId - $suraId")
            track = realm.where(Track::class.java).equalTo("mushafId", mashafId)
                .and().equalTo("id", suraId)
                .findFirst()
        } catch (e: Exception) {
            Log.e(TAG, "getTrack: ${e.message}")
        }

        return track
    }

    fun getTrackList(context: Context?, mashafId: Long): List<Track>? {
        var tracks: List<Track>? = null
        var realm = Realm.getDefaultInstance()
        try {
            Log.d(TAG, "getTrackList: $mashafId")
            // findAll returns Realm results for every track of the mushaf, handed back as a List.
            // It is null only if the query threw.
            tracks = realm.where(Track::class.java).equalTo("mushafId", mashafId)
                .findAll()
        } catch (e: Exception) {
            Log.e(TAG, "getTrackList: ${e.message}")
        }

        return tracks
    }

    /**
     * The media id is suraId as text and the URI is the track url. The artist is the author and
     * mushaf names joined with " - ", and the duration is fixed at 0.
     */
    fun toMediaMetadata(context: Context?, track: Track): MediaMetadataCompat {
        return MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, track.suraId.toString())
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, track.url)
            .putString(
                MediaMetadataCompat.METADATA_KEY_ARTIST,
                track.getAutherName() + " - " + track.getMushafName()
            )
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.getSuraName())
            .build()
    }

    fun deleteTrack(context: Context, track: Track) {
        Log.d(TAG, "deleteTrack: track = ${track.getAutherName()}")
        // An IOException from path resolution is not caught here, so it reaches the caller.
        val trackPath = getTrackLocalPath(context, track)

        if (trackPath != null) {
            try {
                val file = File(trackPath)
                // The failure message is logged both when the file does not exist and when
                // delete() returns false.
                if (file.exists() && file.delete()) {
                    Log.d(TAG, "DELETE SUCCESS for : \n$trackPath\n\n")
                } else {
                    Log.e(TAG, "DELETE FAILED for : \n$trackPath\n\n")
                }
            } catch (e: Exception) {
                Log.e(TAG, e.toString())
            }
        }
    }

    fun generateTrackItemsByService(
        tracks: List<Track>,
        suras: List<Sura>,
        downloadService: DownloadService,
        dbManager: DBManager,
        items: (List<TrackListItemData>) -> Unit
    ) {

        // The playlist and saved-download rows are read once, before the asynchronous callback.
        // Later inserts inside the callback do not change these lists.
        dbManager.openDatabase()
        val playlist = dbManager.fetchAllTrackLocal()
        val savedDls = dbManager.fetchAllTrackDownloadLocal()
        dbManager.closeDatabase()
        Log.d(TAG, "generateTrackItems: playlist = ${playlist.size}")

        // tracks must not be empty, because first() throws on an empty list. The first track's
        // mushafId is used to ask the service for the status of the whole list.
        downloadService.getDownloadStatusForMushaf(tracks.first().mushafId) { downloads ->
            Log.d(TAG, "generateTrackItemsByService: DLS size = ${downloads.size}")

            // Marge events
            val res = ArrayList<TrackListItemData>()
            tracks.forEach { track ->
                val inList = playlist.find { it.trackId == track.id.toLong() }
                // Tracks with no matching Sura are left out of the result.
                val sura = suras.find { it.id == track.suraId } ?: return@forEach

                // Progress stays -1 and status stays NONE when the service has no download entry
                // for the track.
                var p = -1
                var s = NONE
                val dl = downloads.find { it.identifier == track.id.toLong() }

                if (dl != null) {
                    p = dl.progress
                }

                if (dl != null) {
                    s = dl.status
                }

                // if status not COMPLETED, must check if match any saved in database,
                // it will mark completed
                val fromDB = savedDls.find { it.trackId == track.id.toLong() }
                // This step reconciles the two sources. If the service reports COMPLETED but no
                // saved row exists, a row is inserted. If a saved row exists but the service
                // status is anything else (for example, NONE because the service lost the entry),
                // the item is still shown as COMPLETED.
                if (fromDB == null && s == COMPLETED) {
                    // found connection between service track to local db.
                    dbManager.openDatabase()
                    dbManager.insertTrackDownloadLocal(TrackDownloadLocal(track.id.toLong()))
                    dbManager.closeDatabase()
                } else if (s != COMPLETED && fromDB != null) {
                    s = COMPLETED
                }

                res.add(
                    TrackListItemData(
                        track,
                        sura,
                        inList != null,
                        s,
                        p
                    )
                )
            }
            Log.d(TAG, "generateTrackItemsByService: items = ${res.size}")
            // The callback receives the merged list once, from inside the service's status
            // callback.
            items(res)
        }
    }

    fun generateTrackItems(
        tracks: List<Track>,
        suras: List<Sura>,
        dbManager: DBManager
    ): List<TrackListItemData> {

        dbManager.openDatabase()
        val savedDls = dbManager.fetchAllTrackDownloadLocal()
        val playlist = dbManager.fetchAllTrackLocal()
        dbManager.closeDatabase()
        Log.d(TAG, "generateTrackItems: playlist = ${playlist.size}")

        val res = ArrayList<TrackListItemData>()
        // Here the status comes only from saved download rows: COMPLETED when a row exists,
        // otherwise NONE. No progress value is passed.
        tracks.forEach { track ->
            val dl = savedDls.find { it.trackId == track.id.toLong() }
            val inList = playlist.find { it.trackId == track.id.toLong() }
            val sura = suras.find { it.id == track.suraId } ?: return@forEach

            res.add(
                TrackListItemData(
                    track,
                    sura,
                    inList != null, // if inList is null, must not in playlist,
                    if (dl != null) COMPLETED else NONE
                )
            )
        }
        return res
    }

    fun isAllTracksInPlaylist(tracks: List<Track>, playlist: List<TrackLocal>?): Boolean {
        var hits = 0
        // A null or empty playlist gives false even when tracks is empty. Otherwise hits counts
        // how many tracks have a matching trackId, so 3 tracks with 2 in the playlist gives 2 !=
        // 3, which is false.
        if (playlist.isNullOrEmpty()) return false
        else tracks.forEach {
            if (playlist.any { track -> track.trackId == it.id.toLong() })
                hits++
        }
        return tracks.size == hits
    }

    fun checkAllFilesDownload(
        tracks: List<Track>,
        localTracks: List<TrackDownloadLocal>?
    ): Boolean {
        // This follows the same rule as isAllTracksInPlaylist but uses download rows. It is true
        // only when every track in tracks has a saved download row.
        if (localTracks.isNullOrEmpty()) return false

        var found = 0
        tracks.forEach { track ->
            if (localTracks.any { it.trackId == track.id.toLong() }) {
                found++
            }
        }
        return tracks.size == found
    }
}
