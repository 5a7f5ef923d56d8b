/*
 * Builds the grouped reciter list for a reader screen. Authors are loaded from Realm at
 * construction, then filtered by search text, by the complete-recitation flag and by narration and
 * type filters, sorted, and turned into header and child list items. Filter, sort and search state
 * live in LiveData that is mirrored into AppConstants lists or PreferenceManager, and a change to
 * any of them, to favorites or to the playing track re-runs the whole pipeline through one
 * MediatorLiveData. Favorites are read and written through DBManager, which is opened and closed
 * around each access. Child items carry click callbacks that post the chosen Mushaf to trigger
 * LiveData for the screen to observe.
 */
package com.example.quraanapp.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.example.quraanapp.Activities.MainApplication
import com.example.quraanapp.Fragments.Readers.FilterDataType
import com.example.quraanapp.Fragments.Readers.ReaderChildItem
import com.example.quraanapp.Fragments.Readers.ReaderItem
import com.example.quraanapp.Fragments.Readers.ReaderParentItem
import com.example.quraanapp.Fragments.Readers.SortType
import com.example.quraanapp.Helper.DBManager
import com.example.quraanapp.Model.Readers.MyAuther
import com.example.quraanapp.Model.Realm.Auther
import com.example.quraanapp.Model.Realm.Mushaf
import com.example.quraanapp.Model.Realm.MushafNarration
import com.example.quraanapp.Model.Realm.MushafType
import com.example.quraanapp.Model.Realm.Track
import com.example.quraanapp.Model.local.MushafLocal
import com.example.quraanapp.Utils.AppConfig
import com.example.quraanapp.Utils.AppConstants
import com.example.quraanapp.Utils.PreferenceManager

import io.realm.Realm

/**
 * Keeps one default Realm instance for the lifetime of the view model, closed in onCleared. All
 * LiveData writes here use setValue, so every setter must be called on the main thread.
 */
class ReaderViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Realm queries in init read from this instance, and the Auther objects published in authers
     * stay tied to it while it is open.
     */
    private val realm = Realm.getDefaultInstance()

    override fun onCleared() {
        realm.close()
        super.onCleared()
    }

    private val dbManager = DBManager(application)
    private val preferenceManager = PreferenceManager(application)
    private val appConfig = AppConfig.getInstance()

    private val _oldPlayedTracks = MutableLiveData<List<Track>>()
    val oldPlayedTracks: LiveData<List<Track>> = _oldPlayedTracks

    /**
     * These four lists are filled once in init and never refreshed, so narration or type rows
     * added to Realm later do not appear until a new view model is created.
     */
    private val allNarrations = ArrayList<MushafNarration>()
    private val allTypes = ArrayList<MushafType>()
    private val allNarrationsString = ArrayList<String>()
    private val allTypesString = ArrayList<String>()

    var isTypeNameChecked = false
    var isNarrationChecked: Boolean = true


    /**
     * The saved preference is used as a SortType ordinal, so the stored number must lie within
     * SortType.values().
     */
    private val _sortType = MutableLiveData(SortType.values()[preferenceManager.authorsSortBy])
    val sortType: LiveData<SortType> = _sortType

    /**
     * Starts from the shared AppConstants list so that filter choices carry over between view
     * model instances.
     */
    private val _narrFilters = MutableLiveData<List<String>>(AppConstants.checkedNarrationsInFilter)
    val narrFilters: LiveData<List<String>> = _narrFilters

    private val _typeFilters = MutableLiveData<List<String>>(AppConstants.checkedTypeNamesInFilter)
    val typeFilters: LiveData<List<String>> = _typeFilters

    /**
     * Initial value comes from the saved preference, and setIsCompleteMushafs writes both places.
     */
    private val _isCompleteMushafs = MutableLiveData(preferenceManager.isCompleteRecitations)
    val isCompleteMushafs: LiveData<Boolean> = _isCompleteMushafs

    private val _search = MutableLiveData<String>()
    val search: LiveData<String> = _search

    private val _authers = MutableLiveData<List<Auther>>()
    val authers: LiveData<List<Auther>> = _authers

    private val _favorites = MutableLiveData<List<MushafLocal>>()
    val favorites: LiveData<List<MushafLocal>> = _favorites

    private val _favoriteEnable = MutableLiveData<Boolean>(false)
    val favoriteEnable: LiveData<Boolean> = _favoriteEnable

    /**
     * Plain Boolean wrapper over favoriteEnable, reading false while the LiveData has no value.
     */
    var isFavoriteEnabled: Boolean
        get() = favoriteEnable.value ?: false
        set(enabled) {
            _favoriteEnable.value = enabled
        }

    //Player
    private val _playingTrack = MutableLiveData<Track>(MainApplication.getMusicPlayerManager().playingTrack)
    /**
     * Starts from whatever the music player manager reports at construction; resetPlayingTrack
     * re-reads it later.
     */
    val playingTrack:LiveData<Track> = _playingTrack


    private var isUpdateAdapter = false

    //Scroll
    private var itemPosition: Int = 0
    /**
     * Carries the list item to scroll to rather than an index, so the observer must find that
     * item's position itself.
     */
    private val _triggerScroll = MutableLiveData<ReaderItem>()
    val triggerScroll: LiveData<ReaderItem> = _triggerScroll

    //Play
    private val _triggerPlay = MutableLiveData<Mushaf?>()
    /**
     * Set by a child item's play callback; the value stays in place, so a new observer receives
     * the last mushaf again.
     */
    val triggerPlay: LiveData<Mushaf?> = _triggerPlay

    //GoToMushaf
    private val _triggerGoToMushaf = MutableLiveData<Mushaf?>()
    /**
     * Set by a child item's click callback, with the same replay-on-observe behaviour as
     * triggerPlay.
     */
    val triggerGoToMushaf: LiveData<Mushaf?> = _triggerGoToMushaf

    /**
     * Returns the internal list itself, so a caller that changes it also changes this view model's
     * copy.
     */
    val allNarrationStrings: ArrayList<String>
        get() = allNarrationsString

    val allTypeStrings: ArrayList<String>
        get() = allTypesString


    /**
     * Falls back to the shared AppConstants list when the LiveData has not been set yet.
     */
    fun getNarrationFilters() : List<String> {
        return narrFilters.value ?: AppConstants.checkedNarrationsInFilter
    }
    /**
     * The LiveData keeps the list it was given while AppConstants gets a fresh copy, so later
     * in-place edits to the AppConstants list do not change the posted value.
     */
    fun setNarrFilters(narrs: List<String>) {
        _narrFilters.value = narrs
        AppConstants.checkedNarrationsInFilter = ArrayList(narrs)
    }
    fun getTypeFilterList(): List<String> {
        return typeFilters.value ?: AppConstants.checkedTypeNamesInFilter
    }
    /**
     * Mirrors setNarrFilters for type names: LiveData first, then a copied list stored in
     * AppConstants.
     */
    fun setTypeFilters(types: List<String>) {
        _typeFilters.value = types
        AppConstants.checkedTypeNamesInFilter = ArrayList(types)
    }
    /**
     * Posting the new value makes the filteredList mediator rebuild the list, and the preference
     * keeps the choice for the next launch.
     */
    fun setIsCompleteMushafs(isComplete: Boolean) {
        _isCompleteMushafs.value = isComplete
        preferenceManager.isCompleteRecitations = isComplete
    }
    /**
     * Re-reads the player's current track so child items can recompute isPlayingTrack on the next
     * rebuild.
     */
    fun resetPlayingTrack() {
        _playingTrack.value = MainApplication.getMusicPlayerManager().playingTrack
    }
    fun setPlayingTrack(track: Track?) {
        _playingTrack.value = track
    }

    /**
     * Falls back to the stored preference when the LiveData holds no value.
     */
    fun getIsCompleteMushaf(): Boolean {
        return isCompleteMushafs.value ?: preferenceManager.isCompleteRecitations
    }

    /**
     * Kotlin runs initializers in declaration order, so this block runs after the LiveData fields
     * above exist and before the filteredList mediator is built, leaving authers and favorites
     * already set when the mediator first computes.
     */
    init {

        Log.d(TAG, "ViewModel INIT: ")

        // Narration objects and their display strings are appended in the same order, so index i
        // in allNarrations matches index i in allNarrationsString.
        val narrationsFromDB = realm.where(MushafNarration::class.java).findAll()
        if (narrationsFromDB != null) {
            allNarrations.addAll(narrationsFromDB)
            allNarrationsString.addAll(narrationsFromDB.map { it.getStringName() })
        }
        val typesFromDB = realm.where(MushafType::class.java).findAll()
        if (typesFromDB != null) {
            allTypes.addAll(typesFromDB)
            allTypesString.addAll(typesFromDB.map { it.getStringName() })
        }

        // Every Auther row is published; filtering happens later in generateListByFilters rather
        // than in the query.
        val autherList = realm.where(Auther::class.java).findAll()
        if (autherList != null) {
            _authers.value = autherList
        }
        // Loads favorites from the local database so isFavorite has data for the first list build.
        refreshFavorites()
    }

    /**
     * The index is stored as a preference and mapped to a SortType. An index outside SortType is
     * caught and logged, and sortType keeps its old value.
     */
    fun setSortType(sort: Int) {
        try {
            preferenceManager.authorsSortBy = sort
            _sortType.value = SortType.values()[sort]
        } catch (ex: ArrayIndexOutOfBoundsException) {
            Log.e(TAG, "setSortType: index out of bound: $sort", ex)
        } catch (ex: Exception) {
            Log.e(TAG, "setSortType: Error", ex)
        }
    }

    /**
     * Reads the ordinal of the current sort, or the stored preference when the LiveData is empty.
     */
    fun getSortTypeInt() = _sortType.value?.ordinal ?: preferenceManager.authorsSortBy

    fun setSearch(srch: String) {
        _search.value = srch
    }

    /**
     * Runs the stages in a fixed order: search, complete filter, narration and type filter, then
     * sort. It returns an empty list when no authors are loaded.
     */
    private fun generateListByFilters(
        sort: SortType? = null,
        narrFilters: List<String>? = null,
        typeFilters: List<String>? = null,
        isCompleteMushaf: Boolean? = null,
        search: String? = null
    ): List<MyAuther> {
        Log.d(TAG, "generateListByFilters: CALLED")
        val dbAuthers = authers.value

        if (dbAuthers == null || dbAuthers.isEmpty())
            return emptyList()

        Log.d(TAG, "generateListByFilters: dbAuthers = ${dbAuthers.size}")

        // With a null or blank search, every loaded author passes this stage unchanged.
        var searchFilter: List<Auther> = dbAuthers

        // The name is lower-cased and then compared ignoring case, so searching "AB" matches the
        // name "Abdul".
        search?.let {
            if (!it.isNullOrBlank()) {
                searchFilter = dbAuthers.filter {
                    it.getStringName().toLowerCase().contains(search, true)
                }
            }
        }
        Log.d(TAG, "generateListByFilters: searchFilter = ${searchFilter.size}")
        // When isCompleteMushaf is true, an author is kept only if at least one mushaf has exactly
        // 114 tracks. When it is false or null, every author passes.
        var completeFilter: List<MyAuther> = searchFilter.filter { auther: Auther ->
            if (isCompleteMushaf == true && auther.musahifs.any { it.tracks.size == 114}) {
                true
            } else if (isCompleteMushaf == true && auther.musahifs.none { it.tracks.size == 114}) {
                false
            } else {
                true
            }
        }.map { MyAuther(it) }
        // Used only for its side effect: each MyAuther wrapper has its musahifs reassigned so that
        // only mushafs with 114 tracks remain.
        completeFilter.map { auther ->
            if (isCompleteMushaf == true) {
                auther.musahifs = auther.musahifs.filter {
                    it.tracks.size == 114
                }
            }
        }
        Log.d(TAG, "generateListByFilters: isComplete: ${isCompleteMushaf == true}, filtered = ${completeFilter.size}")
        // Keeps an author if any one mushaf matches both the narration and the type filter, where
        // an empty or null filter matches everything. The author's mushafs are not trimmed by
        // these filters. Example: with narrations ["X"] and types ["B"], an author whose mushafs
        // are X/A and Y/B is dropped, because neither mushaf matches both.
        val filteredList: List<MyAuther> = completeFilter.filter { auther: MyAuther ->
            auther.musahifs.map { mushaf ->
                (narrFilters == null || narrFilters.isNullOrEmpty() || narrFilters.contains(mushaf.getNarrationName()))
                        && (typeFilters == null || typeFilters.isNullOrEmpty() || typeFilters.contains(mushaf.getStringTypeName()))
            }.any { it == true }
        }
        Log.d(TAG, "generateListByFilters: filteredList = ${filteredList.size}")

        Log.d(TAG, "generateListByFilters: SORT --> $sort")
        // ALPHABET sorts by name ascending, and NARRATIONS puts the authors with the most mushafs
        // first. For a null or other sort, the else branch gives an empty list.
        val result = when (sort) {
            SortType.ALPHABET -> filteredList.sortedBy { it.name }
            SortType.NARRATIONS -> filteredList.sortedByDescending { it.musahifs.size }
            else -> emptyList()
        }
        // An empty sort result, either from the else branch or from an empty input, falls back to
        // the unsorted filtered list.
        return result.ifEmpty {
            filteredList
        }
    }

    /**
     * Builds the favorites view from the full author list, ignoring search, sort and filter state.
     */
    private fun generateFavoriteItems(): List<MyAuther> {
        val dbFavs = favorites.value ?: return emptyList()
        val dbAuthers = authers.value ?: return emptyList()

        if (dbFavs.isEmpty()) return emptyList()
        // An author is included if any of its mushafs has an id, widened to Long, that equals a
        // favorite's mushafId.
        val favAuthers = dbAuthers.filter { auther: Auther ->
            auther.musahifs.any { mushaf: Mushaf ->
                dbFavs.any { fav ->
                    mushaf.id.toLong() == fav.mushafId
                }
            }
        }.map { MyAuther(it) }

        // Trims each wrapper to its favorited mushafs only, so an author with three mushafs and
        // one favorite shows one child.
        favAuthers.map { auther ->
            auther.musahifs = auther.musahifs.filter {
                dbFavs.any { fav -> fav.mushafId == it.id.toLong() }
            }
        }
        Log.d(TAG, "generateFavoriteItems: FAV list = ${favAuthers.size}")
        return favAuthers
    }


    /**
     * Every source recomputes the list from the current value of all five filter inputs, whichever
     * source fired, so the order in which sources update does not matter.
     */
    private val filteredList = MediatorLiveData<List<MyAuther>>().apply {
        addSource(sortType) {
            value =  generateListByFilters(
                sort = sortType.value,
                narrFilters = narrFilters.value,
                typeFilters = typeFilters.value,
                isCompleteMushaf = isCompleteMushafs.value,
                search = search.value,
            )
        }
        addSource(narrFilters) {
            value =  generateListByFilters(
                sort = sortType.value,
                narrFilters = narrFilters.value,
                typeFilters = typeFilters.value,
                isCompleteMushaf = isCompleteMushafs.value,
                search = search.value,
            )
        }
        addSource(typeFilters) {
            value =  generateListByFilters(
                sort = sortType.value,
                narrFilters = narrFilters.value,
                typeFilters = typeFilters.value,
                isCompleteMushaf = isCompleteMushafs.value,
                search = search.value,
            )
        }
        addSource(isCompleteMushafs) {
            value =  generateListByFilters(
                sort = sortType.value,
                narrFilters = narrFilters.value,
                typeFilters = typeFilters.value,
                isCompleteMushaf = isCompleteMushafs.value,
                search = search.value,
            )
        }
        addSource(search) {
            value =  generateListByFilters(
                sort = sortType.value,
                narrFilters = narrFilters.value,
                typeFilters = typeFilters.value,
                isCompleteMushaf = isCompleteMushafs.value,
                search = search.value,
            )
        }
        // favorites and playingTrack are not inputs to generateListByFilters, but a rebuild makes
        // each child item re-read isFavorite and isPlayTrack.
        addSource(favorites) {
            value =  generateListByFilters(
                sort = sortType.value,
                narrFilters = narrFilters.value,
                typeFilters = typeFilters.value,
                isCompleteMushaf = isCompleteMushafs.value,
                search = search.value,
            )
        }
        addSource(playingTrack) {
            value =  generateListByFilters(
                sort = sortType.value,
                narrFilters = narrFilters.value,
                typeFilters = typeFilters.value,
                isCompleteMushaf = isCompleteMushafs.value,
                search = search.value,
            )
        }
    }

    /**
     * Each author becomes one ReaderItem with its header and its remaining mushafs as children.
     * distinctUntilChanged drops an emission equal to the previous one.
     */
    val groupieItems: LiveData<List<ReaderItem>> = Transformations.distinctUntilChanged(
        Transformations.map(filteredList) {
            it.map { auther ->
                ReaderItem(
                    header = toReaderParentItem(auther),
                    children = toReaderChildItem(auther.musahifs)
                )
            }
        }
    )

    /**
     * Rebuilt only when favorites changes, independently of the filtered reader list.
     */
    private val favoriteItems = MediatorLiveData<List<MyAuther>>().apply {
        addSource(favorites) {
            this.value = generateFavoriteItems()
        }
    }
    val favoriteGroupieItems: LiveData<List<ReaderItem>> = Transformations.distinctUntilChanged(
        Transformations.map(favoriteItems) {
            it.map { auther: MyAuther ->
                ReaderItem(
                    header = toReaderParentItem(auther),
                    children = toReaderChildItem(auther.musahifs)
                )
            }
        }
    )


    /**
     * Collects the first character of each filtered author name, removes duplicates and sorts
     * them. For names "Ali", "Amr" and "Badr" it gives ["A", "B"].
     */
    fun getFirstLetterArray(): ArrayList<String> {
        val list = filteredList.value
        if (list.isNullOrEmpty())
            return ArrayList()
        val result = ArrayList<String>()
        result.addAll(list.map { "${it.name[0]}" }.distinct().sortedBy {
            it
        })
        Log.d(TAG, "getFirstLetterArray: Size = ${result.size}")
        return result
    }
    /**
     * Picks the first item whose author name starts with the given letter, ignoring case. If no
     * item matches, it returns without posting.
     */
    fun triggerScrollToPosition(letter: String) {
        val item = groupieItems.value?.firstOrNull {
            it.header.auther.name[0].toString().contains(letter, true)
        } ?: return
        _triggerScroll.value = item
    }
    /**
     * Posts the first item of the current list, or does nothing if the list is empty or unset.
     */
    fun triggerScrollToFirstPosition() {
        val item = groupieItems.value?.firstOrNull() ?: return
        _triggerScroll.value = item
    }

    /**
     * Finds the child item for this mushaf in the current list and flips its favorite state. The
     * local database, the item's view state and the favorites LiveData are updated in that order.
     */
    fun setFavToItem(mushaf: Mushaf) {
        val items = groupieItems.value ?: return
        val item = items.firstOrNull { parent -> parent.children.any { child -> child.mushaf.id == mushaf.id } }
        val child = item?.children?.firstOrNull {
            it.mushaf.id == mushaf.id
        }
        Log.d(TAG, "setFavToItem: adapter: ${items.size}, child: ${child?.id}")
        // child.isFavorite is read before any update, so both calls receive the same toggled
        // value.
        child?.let {
            updateFavorite(mushaf, !child.isFavorite)
            child.notifyChanged(!child.isFavorite)
            refreshFavorites()
        }
    }
    /**
     * The database is closed before the LiveData is set. Setting favorites triggers both
     * mediators, so the reader list and the favorites list are rebuilt.
     */
    private fun refreshFavorites() {
        dbManager.openDatabase()
        val list = dbManager.fetchFavoriteMushafLocal()
        dbManager.closeDatabase()
        _favorites.value = list ?: emptyList()
    }
    /**
     * Stored state per mushaf: an existing row is deleted on unfavorite or updated on favorite,
     * and a missing row is inserted only on favorite. Unfavoriting a mushaf with no row does
     * nothing.
     */
    private fun updateFavorite(mushaf: Mushaf, isFavorite: Boolean) {
        dbManager.openDatabase()
        val mLocal = dbManager.fetchMushafLocal(mushaf.id)
        // The early return after the delete closes the database itself, because it skips the
        // closeDatabase call at the end.
        if (mLocal != null) {
            if (!isFavorite) {
                dbManager.deleteMushafLocal(mushaf.id.toLong())
                dbManager.closeDatabase()
                return
            }
            mLocal.setFavourite(isFavorite)
            dbManager.updateMushafLocal(mLocal)
        } else if (isFavorite) {
            val newMLocal = MushafLocal(
                mushaf.id.toLong(),
                mushaf.getEnglishName(),
                mushaf.getArabicName(),
                isFavorite
            )
            dbManager.insertMushafLocal(newMLocal)
        }
        dbManager.closeDatabase()


    }

    /**
     * Adds or removes the name in the shared AppConstants list for the chosen filter kind, then
     * posts that list through the matching setter.
     */
    fun selectionForFilter(isChecked: Boolean, mushafName: String?, position: Int, dataType: FilterDataType) {
        isUpdateAdapter = false
        itemPosition = position

        if (dataType == FilterDataType.NARRATIONS) {
            if (isChecked) {
                AppConstants.checkedNarrationsInFilter.add(mushafName)
            } else {
                AppConstants.checkedNarrationsInFilter.remove(mushafName)
            }
            setNarrFilters(AppConstants.checkedNarrationsInFilter)
        } else {
            if (isChecked) {
                AppConstants.checkedTypeNamesInFilter.add(mushafName)
            } else {
                AppConstants.checkedTypeNamesInFilter.remove(mushafName)
            }

            setTypeFilters(AppConstants.checkedTypeNamesInFilter)
        }
        // The authors-filtered preference is true only when both the narration list and the type
        // list are non-empty.
        preferenceManager.setAuthorsFiltered(
            AppConstants.checkedNarrationsInFilter.size > 0 && AppConstants.checkedTypeNamesInFilter.size > 0)
    }

    /**
     * Compares the mushaf id of the current playing track with this mushaf's id. With no playing
     * track, nothing is marked as playing.
     */
    private fun isPlayTrack(mushaf: Mushaf): Boolean {
        val track = _playingTrack.value ?: return false
        return track.mushaf?.id == mushaf.id
    }
    fun getIsDarkMode(): Boolean = appConfig.isDarkModeOn



    /**
     * Builds only ReaderViewModel and throws IllegalArgumentException for any other requested
     * class.
     */
    class Factory(val app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ReaderViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return ReaderViewModel(app) as T
            }
            throw IllegalArgumentException("Unable to construct viewmodel")
        }
    }

    companion object {
        const val TAG = "MainViewModel"
    }

    private fun toReaderParentItem(auther: MyAuther) = ReaderParentItem(
        auther = auther,
        isDarkMode = getIsDarkMode()
    )

    /**
     * The three callbacks capture this mushaf. Clicking the item or its play button posts the
     * mushaf to a trigger LiveData, and the favorite button toggles the stored state through
     * setFavToItem.
     */
    private fun toReaderChildItem(mushaf: Mushaf): ReaderChildItem {
        return ReaderChildItem(
            mushaf = mushaf,
            isDarkMode = getIsDarkMode(),
            isFavorite = isFavorite(mushaf.id),
            isPlayingTrack = isPlayTrack(mushaf),
            onClicked = {
                Log.d(TAG, "toReaderChildItem: onClicked: ID = ${mushaf.id}")
                _triggerGoToMushaf.value = mushaf
            },
            onPlayClicked = {
                Log.d(TAG, "toReaderChildItem: play: ID = ${mushaf.id}")
                _triggerPlay.value = mushaf
            },
            onFavClicked = {
                Log.d(TAG, "toReaderChildItem: onFav: ID = ${mushaf.id}, $it")
                setFavToItem(mushaf)

            }
        )
    }

    /**
     * The Int id is widened to Long because MushafLocal stores mushafId as a Long.
     */
    private fun isFavorite(mId: Int): Boolean {
        val list = favorites.value ?: return false
        return list.any { it.mushafId == mId.toLong() }
    }

    /**
     * Keeps the mushafs in list order, one child item for each.
     */
    private fun toReaderChildItem(list: List<Mushaf>) = list.map {
        toReaderChildItem(it)
    }
}
