package com.example.quraanapp.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.quraanapp.Activities.MainApplication
import com.example.quraanapp.Fragments.Readers.TrackListItem
import com.example.quraanapp.Helper.DBManager
import com.example.quraanapp.Model.Realm.Mushaf
import com.example.quraanapp.Model.Realm.Sura
import com.example.quraanapp.Model.Realm.Track
import com.example.quraanapp.Model.local.TrackDownloadLocal
import com.example.quraanapp.Model.local.TrackLocal
import com.example.quraanapp.Utils.AppConfig
import com.example.quraanapp.Utils.PreferenceManager
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import io.realm.Realm
import io.realm.Sort
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
class TracksViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Application context passed to the music player manager in startPlay when a list item starts
     * playback.
     */
    private val app = application

    /**
     * A Realm instance is confined to the thread that opened it. All queries on this field must
     * run on that thread. It is closed when the view model is cleared.
     */
    private val realm = Realm.getDefaultInstance()

    /**
     * Closes the Realm opened when this view model was built. The Realm objects handed out through
     * suras, tracks and mushaf come from that instance, so observers should not read them after
     * the view model is cleared.
     */
    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

    /**
     * Each read or write through this manager opens the database, does one call and closes it
     * again, as getDownloadedTracks and refreshPlaylist show.
     */
    private val dbManager = DBManager(application)

    private val preferenceManager = PreferenceManager(application)

    /**
     * Holds a per-mushaf "active download" flag that updateDownloadIconStatus reads, and clears
     * once every track of the mushaf is downloaded.
     */
    private val appConfig = AppConfig.getInstance()


    // Mushaf configuration
    private val _mushafId = MutableLiveData<Int>()
    /**
     * Drives tracks, mushaf, isPlaylistAddedAll and the download icon status; until setMushafId is
     * called, all of them stay without a value.
     */
    val mushafId: LiveData<Int> get() = _mushafId

    /**
     * The Long is narrowed with toInt(), which keeps only the low 32 bits, so 4294967297 becomes
     * 1. Like every setValue call in this class, it must run on the main thread.
     */
    fun setMushafId(id: Long) {
        _mushafId.value = id.toInt()
    }

    // Tracks
    val tracks: LiveData<List<Track>> = Transformations.switchMap(mushafId) {
        queryTracks(it)
    }

    // Suras
    private val _suras = MutableLiveData<List<Sura>>()
    /**
     * Filled once in init with every Sura record, and never changed afterwards.
     */
    val suras: LiveData<List<Sura>> get() = _suras

    // Track Search Keyword
    private val _search = MutableLiveData<String?>()
    /**
     * Null until setSearch is called; generateTrackItems treats null or blank text as "no filter".
     */
    val search: LiveData<String?> get() = _search

    fun setSearch(search: String) {
        _search.value = search
    }

    // Fetch downloads
    private val _downloads = MutableLiveData<List<Download>?>()
    /**
     * The Fetch download list pushed in by setDownloads.
     * syncLocalDownloadedFilesWithFetchDownloads can also prune it and push it again.
     */
    val downloads: LiveData<List<Download>?> get() = _downloads

    // Trigger Pulling Playlist Tracks from Local DB.
    private val _triggerPlaylistUpdated = MutableLiveData<Boolean>()
    /**
     * Sets true every time. setValue dispatches even when the value is unchanged, so each call
     * makes playlist read the local database again.
     */
    fun triggerPlaylistUpdate() {
        _triggerPlaylistUpdated.value = true
    }

    /**
     * Each trigger calls refreshPlaylist synchronously on the caller's thread. A null result from
     * the database becomes a null playlist value.
     */
    val playlist: LiveData<List<TrackLocal>> = Transformations.switchMap(_triggerPlaylistUpdated) {
        MutableLiveData(refreshPlaylist())
    }

    // DownloadTracks
    private val _triggerDownloadAll = MutableLiveData<Boolean>(false)
    /**
     * The flag is only a source of the download icon mediator, so calling this just recomputes
     * that icon.
     */
    fun triggerDownloadAll() {
        _triggerDownloadAll.value = true
    }

    // Triigger Load Local Downloads
    private val _triggerLocalDownloadsUpdated = MutableLiveData<Boolean>()
    /**
     * Re-reads downloadedTracks and also, as a direct source of _trackitems, rebuilds the track
     * list items.
     */
    fun refreshLocalDownloads() {
        _triggerLocalDownloadsUpdated.value = true
    }

    /**
     * Each recomputation reads the local downloads table and then prunes completed Fetch downloads
     * that have no matching local record.
     */
    val downloadedTracks: LiveData<MutableList<TrackDownloadLocal>> =
        Transformations.switchMap(_triggerLocalDownloadsUpdated) {
            MutableLiveData(getDownloadedTracks())
        }

    // Trigger Start Download
    private val _triggerStartDowloand = MutableLiveData<Track?>()
    /**
     * Carries the track to download to whoever observes it. LiveData redelivers the last value to
     * a new observer, so a newly attached observer receives the last requested track again.
     */
    val triggerStartDowloand: LiveData<Track?> get() = _triggerStartDowloand

    // Start Download
    fun triggerDownload(track: Track) {
        _triggerStartDowloand.value = track
    }

    // Trigger Start Dowload Playing Track in Medium Player
    fun triggerDownloadPlayingTrack() {
        // Does nothing when no track is playing.
        _playingTrack.value?.let { _triggerStartDowloand.value = it }

    }

    // Trigger Canceling a Download Medium Player Roll
    fun triggerCancelDownloadingPlayingTrack() {

        // Continues only when the download in progress belongs to the playing track. When both are
        // null, the check passes, but the let below skips because there is nothing downloading.
        if (_currentDownloadingTrack.value != _playingTrack.value?.id)
            return

        // After the cancel request and the list update, the progress is reset to -1 and the
        // current download is cleared. The cleared value moves mediumPlayerDownloadIconStatus off
        // DOWNLOADING, because it observes _currentDownloadingTrack.
        _currentDownloadingTrack.value?.let {

            // Cancel track download
            triggerCancel(it)

            // Change download status for track on list
            setGroupieItemStatusChanged(it, Status.CANCELLED)

            // Reset the medium player download progress
            _mediumPlayerDownloadProgress.value = -1
            _currentDownloadingTrack.value = null
        }
    }

    // Triger Download progress for Current Playing Track.
    private val _mediumPlayerDownloadProgress = MutableLiveData<Int>()
    val mediumPlayerDownloadProgress: LiveData<Int> get() = _mediumPlayerDownloadProgress
    /**
     * Forwards progress only for the playing track. For example, while track 7 plays, progress for
     * track 9 is dropped.
     */
    private fun setMediumPlayerDownloadProgress(trackId: Int, progress: Int) {

        // This will avoid updating the downlaod progress to old playingTrack.
        _playingTrack.value?.let {
            // This return sits inside a let lambda, so it leaves setMediumPlayerDownloadProgress
            // itself; the ?: return below handles the case where nothing is playing.
            if (it.id != trackId) return
        } ?: return

        _mediumPlayerDownloadProgress.value = progress
    }


    // Trigger Cancel Downlaods Per Track List Rol
    private val _triggerCancelDownload = MutableLiveData<Int>()
    /**
     * Carries a track id, not a Fetch download id. Compare triggerRemoveDownloadFromFetch, which
     * carries the Fetch download id.
     */
    val triggerCancelDownload: LiveData<Int> get() = _triggerCancelDownload

    // Cancel Download
    fun triggerCancel(trackId: Int) {
        _triggerCancelDownload.value = trackId
    }

    // Trigger Download List
    private val _triggerDownloadList = MutableLiveData<List<Track>?>()
    val triggerDownloadList: LiveData<List<Track>?> get() = _triggerDownloadList

    // Trigger Download List
    fun triggerDownloadList() {
        // Sends a snapshot of the current mushaf's tracks. When tracks has no value yet, an empty
        // list is still emitted.
        _triggerDownloadList.value = tracks.value ?: emptyList()
    }


    // Trigger Cancel Download ALl
    private val _triggerCancelDownloadAll = MutableLiveData<Int>()
    val triggerCancelDownloadAll: LiveData<Int> get() = _triggerCancelDownloadAll

    // Cancel ALl
    fun triggerCancelAll() {
        // With no mushaf id set, no cancel event is emitted, but the list items below are still
        // reset.
        mushafId.value?.let {
            _triggerCancelDownloadAll.value = it
        }

        // Cancel All Downloads in GroupieItem List First
        cancellGroupieItemsDownloads()
    }

    // Whether every track of the current mushaf is in the playlist
    val isPlaylistAddedAll: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        fun filterItems() {
            value = isAllTracksInPlaylist()
        }

        addSource(playlist) { filterItems() }
        addSource(mushafId) { filterItems() }

        // Runs once during construction. At that point neither tracks nor playlist has a value, so
        // this starts as false.
        filterItems()
    }

    // Mushaf
    val mushaf: LiveData<Mushaf> = Transformations.switchMap(mushafId) { queryMushaf(it) }

    // Trigger Progress
    private val _triggerProgress = MutableLiveData<Pair<Int, Int>?>()
    val triggerProgress: LiveData<Pair<Int, Int>?> get() = _triggerProgress
    /**
     * Order matters for the observers: first the raw (track id, percent) pair, then the list item
     * switches to DOWNLOADING with that percent, then the medium player gets the percent only if
     * the track is playing.
     */
    fun setProgress(id: Int, progress: Int) {
        _triggerProgress.value = Pair(id, progress)

        // Change download status for track on list
        setGroupieItemStatusChanged(id, Status.DOWNLOADING, progress)

        // Set Progress for Medium Player fragment.
        setMediumPlayerDownloadProgress(id, progress)

    }

    /**
     * Seeded from the music player manager when the view model is built.
     */
    private val _playingTrack = MutableLiveData<Track?>(
        MainApplication.getMusicPlayerManager().getPlayingTrack()
    )
    val playingTrack: LiveData<Track?> get() = _playingTrack
    /**
     * Updates both the LiveData and the highlighted row in groupieItems.
     */
    fun setPlayingTrack(track: Track?) {
        _playingTrack.value = track
        setGroupieItemPlayingTrack(track)
    }

    /**
     * Re-reads the track from the music player manager without touching the highlighted row; use
     * setPlayingTrack(track) when the list must follow.
     */
    fun setPlayingTrack() {
        _playingTrack.value = MainApplication.getMusicPlayerManager().getPlayingTrack()
    }

    /**
     * Id of the track treated as downloading now. It is set by the DOWNLOADING and QUEUED updates,
     * and cleared when that same track finishes or when the playing track's download is cancelled.
     */
    private val _currentDownloadingTrack = MutableLiveData<Int?>()
    val currentDownloadingTrack: LiveData<Int?> get() = _currentDownloadingTrack
    fun setCurrentDownloadingTrack(trackId: Int?) {
        _currentDownloadingTrack.value = trackId
    }


    private val _triggerAddTrackToPlaylist = MutableLiveData<Track?>()
    /**
     * Set by a list item's add-to-playlist click in toTrackItemList.
     */
    val triggerAddTrackToPlaylist: LiveData<Track?> get() = _triggerAddTrackToPlaylist
    fun requestedTrackAddedToPlaylist() {
        // Set this here in order to set it as null after it firss run and avoid result rerun.
        _triggerAddTrackToPlaylist.value = null
    }

    private val _triggerDownloadStatusChange = MutableLiveData<Boolean>(false)
    fun triggerDownloadStatusChange() {
        _triggerDownloadStatusChange.value = true
    }

    private fun queryMushaf(mushafId: Int): LiveData<Mushaf> {
        // findFirst gives null when no mushaf has the id.
        return MutableLiveData(
            realm
                .where(Mushaf::class.java)
                .equalTo("id", mushafId)
                .findFirst()
        )
    }

    private fun queryTracks(mushafId: Int): LiveData<List<Track>> {
        // The matched Track objects are managed by this view model's Realm. sortedBy copies them
        // into a plain Kotlin list, so the list does not grow or shrink with later Realm changes.
        val tracks = realm
            .where(Track::class.java)
            .equalTo("mushafId", mushafId)
            .sort("suraId", Sort.ASCENDING)
            .findAll()
        return MutableLiveData(tracks.sortedBy { it.suraId })
    }

    private fun getDownloadedTracks(): MutableList<TrackDownloadLocal> {
        dbManager.openDatabase()
        // The database is closed before syncing, and the sync only reads the fetched list. The
        // returned list is the same one passed to the sync.
        return dbManager.fetchAllTrackDownloadLocal().also {
            dbManager.closeDatabase()

            // Removes completed fetch downloads that have no matching record in the local downloads db.
            syncLocalDownloadedFilesWithFetchDownloads(it)
        }
    }

    /**
     * Public, so callers can read the playlist directly. Unlike the playlist LiveData, calling
     * this emits nothing.
     */
    fun refreshPlaylist(): MutableList<TrackLocal>? {
        dbManager.openDatabase()
        return dbManager.fetchAllTrackLocal().also {
            dbManager.closeDatabase()
        }
    }

    /**
     * Maps one Fetch status event onto the view model. The finishing states COMPLETED, CANCELLED,
     * REMOVED and FAILED reload downloadedTracks, and clear the current download only if it is
     * this track.
     */
    fun updateStatus(trackId: Int, status: Status) {

        Log.d(TAG, "updateStatus: $trackId -> $status")


        // Update current download status ...
        triggerDownloadStatusChange()

        when (status) {
            // NONE changes nothing beyond the trigger above.
            Status.NONE -> {

            }

            Status.COMPLETED -> {
                refreshLocalDownloads()
                // The finished flag clears _currentDownloadingTrack only when it equals trackId,
                // so a later download that is already current is left alone.
                updateCurrentDownloadStatus(trackId, true)

                // Change download status for track on list
                setGroupieItemStatusChanged(trackId, Status.COMPLETED)
            }

            Status.QUEUED -> {
                // Without the finished flag, a queued track becomes the current download unless it
                // already is. For example, with track 5 current, queuing 9 makes 9 current.
                updateCurrentDownloadStatus(trackId)

                // Change download status for track on list
                setGroupieItemStatusChanged(trackId, Status.QUEUED)
            }

            Status.DOWNLOADING -> {
                setCurrentDownloadingTrack(trackId)


                // Change download status for track on list
                setGroupieItemStatusChanged(trackId, Status.DOWNLOADING)
            }

            Status.CANCELLED -> {

                refreshLocalDownloads()
                updateCurrentDownloadStatus(trackId, true)

                // Change download status for track on list
                setGroupieItemStatusChanged(trackId, Status.CANCELLED)
            }
            Status.REMOVED -> {
                // A removed download is shown in the list as CANCELLED.
                refreshLocalDownloads()
                updateCurrentDownloadStatus(trackId, true)

                // Change download status for track on list
                setGroupieItemStatusChanged(trackId, Status.CANCELLED)
            }
            Status.FAILED -> {
                refreshLocalDownloads()
                updateCurrentDownloadStatus(trackId, true)

                // Change download status for track on list
                setGroupieItemStatusChanged(trackId, Status.FAILED)
            }

            else -> {}
        }

    }

    /**
     * Traced cases: with 5 current, finishing 5 gives null; finishing 9 leaves 5; a non-finished
     * update for 9 makes 9 current; a non-finished update for 5 changes nothing.
     */
    private fun updateCurrentDownloadStatus(trackId: Int, isFinished: Boolean = false) {
        _currentDownloadingTrack.value?.let {
            if (it == trackId) {
                if (isFinished)
                    setCurrentDownloadingTrack(null)
                return
            }
        }

        if (!isFinished)
            setCurrentDownloadingTrack(trackId)
    }

    fun setDownloads(downloads: List<Download>) {
        // Pushes the Fetch list to the track list and medium player mediators, which both observe
        // downloads.
        _downloads.value = downloads
    }

    fun getMushafID(): Int? {
        return _mushafId.value
    }

    /**
     * Builds one row per track whose suraId matches a loaded sura; tracks without a sura are
     * dropped. Every lookup is a linear find, so the cost grows with tracks times the size of each
     * list.
     */
    private fun generateTrackItems(
        suras: List<Sura>,
        tracks: List<Track>,
        dlTracks: List<TrackDownloadLocal>?,
        playlist: List<TrackLocal>?,
        dls: List<Download>?,
        search: String? = null,
    ): List<TrackListItemData> {
        Log.d(TAG, "generateTrackItems: CALLED")
        val items = mutableListOf<TrackListItemData>()
        tracks.forEach { track ->
            suras.find {
                it.id == track.suraId
            }?.let { sura ->

                val download = dls?.find { track.id.toLong() == it.identifier }

                Log.d(TAG, "generateTrackItems: Downloads = ${dls?.size}")

                // The status starts from Fetch, and a record in the local downloads table then
                // overrides it to COMPLETED below.
                var status = download?.status ?: Status.NONE

                val isInPlaylist = playlist?.find { track.id.toLong() == it.trackId }

                val offlineTrack = dlTracks?.find { track.id.toLong() == it.trackId }

                // A track recorded in the local downloads db counts as completed.
                if (offlineTrack != null) {
                    status = Status.COMPLETED
                }

                // The search is a case-insensitive substring match on the sura name. A blank query
                // such as "  " keeps every track.
                if (search != null && search.isNotBlank() && !sura.getStringName().contains(
                        search,
                        true
                    )
                ) {
                    // do nothing if searched query exluded this sura...
                } else {
                    // The progress falls back to -1 when Fetch has no download for the track.
                    items.add(
                        TrackListItemData(
                            track,
                            sura,
                            isInPlaylist != null,
                            status,
                            download?.progress ?: -1
                        )
                    )
                }
            }
        }

        // sortedBy is stable, so tracks sharing a sura keep their relative order.
        return items.sortedBy {
            it.sura.id
        }
    }

    /**
     * False when either list is empty. For example, with 3 tracks of which 2 are in the playlist,
     * the count is 2 and the result is false.
     */
    private fun isAllTracksInPlaylist(): Boolean {
        val tracks = tracks.value
        val playlist = playlist.value

        if (tracks.isNullOrEmpty() || playlist.isNullOrEmpty())
            return false

        var count = 0;

        tracks.forEach {
            if (playlist.find { pl ->
                    pl.trackId == it.id.toLong()
                } != null)
                count++;
        }

        return tracks.size == count
    }

    fun isTrackInPlaylist(track: Track?): Boolean {
        // False whenever playlist has no value, which is the case until it has been observed and
        // triggered.
        return playlist.value?.find { it.trackId == track?.id?.toLong() } != null
    }

    fun isTrackInPlaylist(trackId: Int): Boolean {
        return playlist.value?.find { it.trackId == trackId.toLong() } != null
    }

    /**
     * Recomputed on each source emission; there is no initial computation, so it has no value
     * until a source emits while observed.
     */
    private val _trackDownloadIconStatusLiveData =
        MediatorLiveData<TrackDownloadIconStatus>().apply {
            addSource(mushafId) { updateDownloadIconStatus(this) }
            addSource(tracks) { updateDownloadIconStatus(this) }
            addSource(downloadedTracks) { updateDownloadIconStatus(this) }
            addSource(_triggerDownloadAll) { updateDownloadIconStatus(this) }
        }
    val trackDownloadIconStatusLiveData: LiveData<TrackDownloadIconStatus> = _trackDownloadIconStatusLiveData
    private fun updateDownloadIconStatus(data: MediatorLiveData<TrackDownloadIconStatus>) {

        // Without a mushaf id the previous icon status is kept.
        val mushafId = mushafId.value ?: return

        // Precedence: fully downloaded wins and clears the active flag, then the active flag gives
        // DOWNLOADING, and everything else is INACTIVE.
        when {
            // All tracks downloaded: complete download state

            checkAllFilesDownload() -> {
                data.value = TrackDownloadIconStatus.DOWNLOADED
                appConfig.setActiveMushafDownload(mushafId, false)
            }

            // for downloading
            appConfig.isActiveMushafDownload(mushafId) -> {
                data.value = TrackDownloadIconStatus.DOWNLOADING
            }

            else -> // return inactive status.
                data.value = TrackDownloadIconStatus.INACTIVE
        }

    }

    /**
     * Rebuilds the full row list whenever any input changes. playlist is both a source and read
     * directly inside updateTrackItems.
     */
    private val _trackitems = MediatorLiveData<List<TrackListItemData>>().apply {
        addSource(downloads) { updateTrackItems(this) }
        addSource(downloadedTracks) { updateTrackItems(this) }
        addSource(tracks) { updateTrackItems(this) }
        addSource(suras) { updateTrackItems(this) }
        addSource(search) { updateTrackItems(this) }
        addSource(playlist) { updateTrackItems(this) }
        addSource(_triggerLocalDownloadsUpdated) { updateTrackItems(this) }
    }
    val trackitems: LiveData<List<TrackListItemData>> get() = _trackitems
    private fun updateTrackItems(data: MediatorLiveData<List<TrackListItemData>>) {
        // Both tracks and suras must have values; otherwise the previous rows stay.
        val tracksValue = tracks.value ?: return
        val surasValue = suras.value ?: return
        val downloadedTracksValue = downloadedTracks.value
        val downloadsValue = downloads.value
        val searchValue = search.value

        data.value = generateTrackItems(
            surasValue,
            tracksValue,
            downloadedTracksValue,
            playlist.value,
            downloadsValue,
            searchValue
        )

    }

    // A Data Transform Listener that Maps TrackListItem to Groupie TrackListItemData
    val groupieItems: LiveData<List<TrackListItem>> = Transformations.distinctUntilChanged(
        Transformations.map(trackitems) { list -> list.map { track -> track.toTrackItemList() } }
    )


    /**
     * The click callbacks capture this row's track: download, cancel (which also marks the row
     * CANCELLED at once), add to playlist, and play.
     */
    private fun TrackListItemData.toTrackItemList(): TrackListItem {
        return TrackListItem(
            this,
            onDownloadClicked = {
                Log.d(TAG, "toTrackItemList: ")
                triggerDownload(track)
            },
            onCancelDownloadClicked = {
                Log.d(TAG, "toTrackItemList: ")
                triggerCancel(track.id)

                // Change download status for track on list
                setGroupieItemStatusChanged(track.id, Status.CANCELLED)
            },
            onAddToPlaylistClicked = {
                Log.d(TAG, "toTrackItemList: ")
                _triggerAddTrackToPlaylist.value = track
            },
            onPlayTrackClicked = {
                Log.d(TAG, "toTrackItemList: ")
                startPlay(this)
            }
        )
    }

    /**
     * Set from outside with the medium player's queue; an empty list is ignored by
     * updateMediumPlayerTrackItems.
     */
    private val _mediumPlayerTracks = MutableLiveData<List<Track>?>()
    val mediumPlayerTracks: LiveData<List<Track>?> get() = _mediumPlayerTracks

    fun setMediumPlayerTracks(list: List<Track>) {
        _mediumPlayerTracks.value = list
    }

    /**
     * Finds the row for trackId in the current groupieItems and edits it in place. Progress
     * becomes -1 for any status other than DOWNLOADING; for example (7, DOWNLOADING, 40) gives 40,
     * and (7, DOWNLOADING, null) gives 0. With no matching row, or with groupieItems unobserved,
     * nothing changes.
     */
    private fun setGroupieItemStatusChanged(trackId: Int, status: Status, downloadProgress: Int? = null) {
        viewModelScope.launch {
            groupieItems.value?.find {
                it.item.track.id == trackId
            }?.let {
                it.item.downloadStatus = status
                it.item.progress = if (status != Status.DOWNLOADING) -1 else downloadProgress ?: 0
                it.notifyChanged(it.item)
            }
        }
    }

    // Used by triggerCancelAll()
    private fun cancellGroupieItemsDownloads() {
        viewModelScope.launch {
            groupieItems.value?.forEach {
                if (it.item.downloadStatus == Status.DOWNLOADING || it.item.downloadStatus == Status.QUEUED) {
                    it.item.downloadStatus = Status.NONE
                    it.notifyChanged(it.item)
                }
            }
        }
    }

    private fun downloadAllGroupieItems() {
        viewModelScope.launch {
            groupieItems.value?.forEach {

                if (it.item.downloadStatus != Status.DOWNLOADING || it.item.downloadStatus != Status.QUEUED || it.item.downloadStatus != Status.COMPLETED) {
                    it.item.downloadStatus = Status.QUEUED
                    it.notifyChanged(it.item)
                }

            }
        }
    }

    /**
     * First clears the old highlight, if it belongs to a different track, then highlights t. With
     * a null t, the old highlight is cleared and no new row is marked.
     */
    private fun setGroupieItemPlayingTrack(t: Track?) {
        Log.d(TAG, "setGroupieItemPlayingTrack: ")
        viewModelScope.launch {

            // Undo previous item playing status.
            groupieItems.value?.firstOrNull {
                it.item.isCurrentlyPlaying
            }?.also {
                if (it.item.track.id != t?.id) {
                    it.item.isCurrentlyPlaying = false
                    it.notifyChanged()
                }
            }

            // Set current track status as playing.
            groupieItems.value?.firstOrNull {
                it.item.track.id == t?.id
            }?.also {
                it.item.isCurrentlyPlaying = true
                it.notifyChanged()
            }
        }
    }


    /**
     * Worked example: if data's track is not in tracks, pos falls back to 0, so playback starts at
     * the first entry.
     */
    private fun startPlay(data: TrackListItemData) {
        Log.d(TAG, "startPlay: ")
        // Nothing plays when tracks has no value. The whole mushaf list is handed over along with
        // the tapped track's id and index.
        tracks.value?.run {
            val trackId = data.track.id.toLong()
            val pos = indexOfFirst { it.id == data.track.id }.let { idx ->
                if (idx == -1 || idx == null) 0 else idx
            }
            MainApplication.getMusicPlayerManager().playPlaylist(
                app,
                this,
                2, // playing perspective
                trackId,
                pos
            )
        }
    }

    /**
     * This method syncs downloaded tracks from the database (trackDownloadLocals)
     * with the files in the Fetch downloads list. It ensures that the downloads in Fetch
     * match the records stored in the local database.
     *
     * If a completed download exists in the Fetch downloads list but not in the local database, it will be removed.
     * Additionally, the corresponding item in the GroupieItems list will be notified that the file has been removed.
     *
     * @param localTracks A list of TrackDownloadLocal objects from the database.
     */
    private fun syncLocalDownloadedFilesWithFetchDownloads(localTracks: List<TrackDownloadLocal>) {
        Log.d(TAG, "syncLocalDownloadedFilesWithFetchDownloads: CALLED")

        viewModelScope.launch {

            // Matching below compares the Fetch identifier with the local trackId.
            val list = downloads.value as MutableList<Download>?

            list?.filter {
                it.status == Status.COMPLETED
            }?.forEach { fetchDownload ->

                if (localTracks.find { it.trackId == fetchDownload.identifier } == null) {
                    triggerRemoveDownloadFromFetchList(fetchDownload.id)

                    // Remove the corrupted
                    // completed download from the list.
                    list.remove(fetchDownload)

                    // Change status upon groupieItem on List
                    groupieItems.value?.firstOrNull {
                        it.item.track.id.toLong() == fetchDownload.identifier
                    }?.also {
                        it.item.downloadStatus = Status.NONE
                        it.notifyChanged(it.item)
                    }
                }

            }

            // The same list, now pruned, is set again. setValue dispatches anyway, so the list and
            // medium player mediators rebuild without the removed downloads.
            list?.let { _downloads.value = it }
        }
    }

    private val _triggerRemoveDownloadFromFetch = MutableLiveData<Int>()
    val triggerRemoveDownloadFromFetch: LiveData<Int> get() = _triggerRemoveDownloadFromFetch
    /**
     * Carries the Fetch download id, not the track id.
     */
    private fun triggerRemoveDownloadFromFetchList(dowloadId: Int) {
        _triggerRemoveDownloadFromFetch.value = dowloadId
    }

    enum class TrackDownloadIconStatus {
        QUEUED, DOWNLOADING, INACTIVE, DOWNLOADED
    }

    // A live data that distribute tracks for medium player fragment
    // Set as mediator so it is recomputed when any of its sources change.
    private val _mediumPlayerTrackListData = MediatorLiveData<List<TrackListItemData>>().apply {
        // There is no initial computation; rows appear once suras and a non-empty
        // mediumPlayerTracks are both present.
        addSource(suras) {
            updateMediumPlayerTrackItems(this)
        }

        addSource(mediumPlayerTracks) {
            updateMediumPlayerTrackItems(this)
        }

        addSource(playingTrack) {
            updateMediumPlayerTrackItems(this)
        }

        addSource(downloads) {
            updateMediumPlayerTrackItems(this)
        }

        addSource(downloadedTracks) {
            updateMediumPlayerTrackItems(this)
        }
    }

    val mediumPlayerTrackListData: LiveData<List<TrackListItemData>> =
        _mediumPlayerTrackListData

    /**
     * Recomputed when the playing track, the local downloads or the current download changes.
     */
    private val _mediumPlayerDownloadIconStatus = MediatorLiveData<TrackDownloadIconStatus>().apply {
        addSource(_playingTrack) {
            updateMediumPlayerDownloadIconStatus(this)
        }
        addSource(downloadedTracks) {
            updateMediumPlayerDownloadIconStatus(this)
        }
        addSource(_currentDownloadingTrack) {
            updateMediumPlayerDownloadIconStatus(this)
        }

        // At construction, _currentDownloadingTrack and downloadedTracks have no value, so this
        // always starts as INACTIVE.
        updateMediumPlayerDownloadIconStatus(this)
    }

    val mediumPlayerDownloadIconStatus: LiveData<TrackDownloadIconStatus> =
        _mediumPlayerDownloadIconStatus

    init {
        // Loads every Sura record synchronously on the constructing thread, then fires the
        // playlist and local-downloads triggers. The switchMap readers only run once something
        // observes them.
        realm.where(Sura::class.java).findAll()?.let { suras -> _suras.value = suras }

        triggerPlaylistUpdate()
        refreshLocalDownloads()
    }

    /**
     * Precedence: no playing track gives INACTIVE, the playing track being the current download
     * gives DOWNLOADING, a local record gives DOWNLOADED, and anything else gives INACTIVE.
     */
    private fun updateMediumPlayerDownloadIconStatus(data: MediatorLiveData<TrackDownloadIconStatus>) {

        val track = _playingTrack.value
        val downloadedTracks = downloadedTracks.value

        if (track == null) {
            data.value = TrackDownloadIconStatus.INACTIVE
            return
        }

        // The playing track is the one currently downloading.
        _currentDownloadingTrack.value?.let {
            if (track.id == it) {
                data.value = TrackDownloadIconStatus.DOWNLOADING
                return
            }
        }

        if (downloadedTracks?.find { it.trackId == track.id.toLong() } != null) {
            data.value = TrackDownloadIconStatus.DOWNLOADED
        } else {
            data.value = TrackDownloadIconStatus.INACTIVE
        }

    }

    private fun updateMediumPlayerTrackItems(data: MediatorLiveData<List<TrackListItemData>>) {
        // Unlike the main list, no search filter is applied to these rows.
        val surasValue = _suras.value ?: return
        val tracksValue = _mediumPlayerTracks.value?.takeIf { it.isNotEmpty() } ?: return
        val downloadedTracksValue = downloadedTracks.value
        val downloadsValue = downloads.value

        data.value = generateTrackItems(
            surasValue,
            tracksValue,
            downloadedTracksValue,
            playlist.value,
            downloadsValue
        )
    }

    /**
     * True only when every track of the current mushaf has a local download record. For example, 3
     * tracks with 2 records counts 2 and returns false; either list being empty also returns
     * false.
     */
    private fun checkAllFilesDownload(): Boolean {
        val tracks = tracks.value
        val dlTracks = downloadedTracks.value

        if (tracks.isNullOrEmpty()) {
            return false
        }

        if (dlTracks.isNullOrEmpty()) {
            return false
        }

        var count = 0
        tracks.forEach { track ->
            dlTracks.find {
                it.trackId == track.id.toLong()
            }?.let {
                count++
            }
        }

        Log.d(TAG, "checkAllFilesDownload: All Downloaded ? -> ${tracks.size == count}")
        return tracks.size == count
    }

    private fun insertDownloadedTrackToDB(id: Int) {
        dbManager.openDatabase()
        dbManager.insertTrackDownloadLocal(TrackDownloadLocal(id.toLong()))
        dbManager.closeDatabase()
    }

    fun isTrackAvailableOffline(track: Track): Boolean {
        // False while downloadedTracks has no value, which is the case until it has been observed.
        return downloadedTracks.value?.find {
            it.trackId == track.id.toLong()
        } != null
    }

    companion object {
        const val TAG = "TracksViewModel"
    }

    class Factory(val app: Application) : ViewModelProvider.Factory {
        /**
         * The unchecked cast holds because the isAssignableFrom check guards it; any other class
         * throws IllegalArgumentException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return if (modelClass.isAssignableFrom(TracksViewModel::class.java)) {
                TracksViewModel(app) as T
            } else {
                throw IllegalArgumentException("Unable to construct viewmodel")
            }
        }

    }
}
