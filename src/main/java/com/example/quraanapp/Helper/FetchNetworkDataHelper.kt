/*
 * Downloads catalogue data from a paged network endpoint, keeps every page in memory, and then
 * writes all of it into Realm in one asynchronous transaction. addDataToRealm requests page 1 and
 * reads the last page number from its metadata. Each successful page passes control to pageData,
 * which calls itself through its callback until the last page, and that last page triggers
 * saveDataToRealm. Pages only append to seven instance lists, so Realm is not touched until every
 * page has arrived. The FetchDataInfo listener gets progress fractions and then complete or
 * failed, and a successful commit also stores today's date in AppConfig.
 */
package com.example.quraanapp.Helper

import android.util.Log

import com.example.quraanapp.Interfaces.FetchDataInfo
import com.example.quraanapp.Model.Realm.Auther
import com.example.quraanapp.Model.Realm.AutherNameTranslation
import com.example.quraanapp.Model.Realm.Mushaf
import com.example.quraanapp.Model.Realm.MushafNarration
import com.example.quraanapp.Model.Realm.MushafNarrationTranslation
import com.example.quraanapp.Model.Realm.MushafType
import com.example.quraanapp.Model.Realm.MushafTypeNameTranslation
import com.example.quraanapp.Model.Realm.Sura
import com.example.quraanapp.Model.Realm.SuraNameTranslation
import com.example.quraanapp.Model.Realm.Track
import com.example.quraanapp.Model.network.DataNetwork
import com.example.quraanapp.Model.network.MushafNetwork
import com.example.quraanapp.Model.network.MushafTypesNetwork
import com.example.quraanapp.Model.network.NarrationsNetwork
import com.example.quraanapp.Model.network.NetworkResponseContainer
import com.example.quraanapp.Model.network.ReciterTranslationsNetwork
import com.example.quraanapp.Model.network.RecitersNetwork
import com.example.quraanapp.Model.network.SurasNetwork
import com.example.quraanapp.Model.network.TracksNetwork
import com.example.quraanapp.Utils.APIClient
import com.example.quraanapp.Utils.APIInterface
import com.example.quraanapp.Utils.AppConfig

import io.realm.Realm
import io.realm.RealmList

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One instance is meant to drive one run. Its lists are never cleared, so they hold everything
 * received since the instance was constructed.
 */
class FetchNetworkDataHelper(val fetchDataInfo: FetchDataInfo) {

    private val TAG = "FetchNetworkDataHelper"
    /**
     * Formats the stored date as year-month-day. The English locale keeps the digits independent
     * of the device locale.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    /**
     * Read once at construction and passed unchanged with every page request. A date saved by
     * insertNewDate is only seen by a helper created afterwards.
     */
    private var apiDate = AppConfig.getInstance().tracksAddedDate

    /**
     * Per-type buffers that addDataToLocalArrays fills page by page and insertDataToRealm later
     * drains into Realm.
     */
    private val allNetworkReciters = ArrayList<RecitersNetwork>()
    private val allNetworkReciterTranslations = ArrayList<ReciterTranslationsNetwork>()
    private val allNetworkMushafs = ArrayList<MushafNetwork>()
    private val allNetworkNarrations = ArrayList<NarrationsNetwork>()
    private val allNetworkSuras = ArrayList<SurasNetwork>()
    private val allNetworkTypes = ArrayList<MushafTypesNetwork>()
    private val allNetworkTracks = ArrayList<TracksNetwork>()

    private var authTrans: Int = 0
    private var mushafTrans: Int = 0
    private var suraTrans: Int = 0


    /**
     * Starts a run by resetting progress to 0 and requesting page 1. The response metadata decides
     * whether paging continues or the buffered data is saved right away.
     */
    fun addDataToRealm() {
        val apiInterface: APIInterface = APIClient.getClient().create(APIInterface::class.java)
        val page = 1
        Log.d(TAG, "pageData: calling get data: page is  --> $page")

        //initial startup
        fetchDataInfo.downloadProgress(0f)

        // Page 1 is requested with language "all" and 10 items per page. pageData reuses these
        // values for every following page.
        val call: Call<NetworkResponseContainer>? =
            apiInterface.getNetworkData("all", apiDate, page, 10)
        call!!.enqueue(object : Callback<NetworkResponseContainer> {
            override fun onResponse(
                call: Call<NetworkResponseContainer>,
                response: Response<NetworkResponseContainer>
            ) {
                if (response.isSuccessful) {

                    val mResponse = response.body()
                    Log.d(TAG, "pageData: isSuccessful: page = ${mResponse!!.meta.currentPage}")

                    val data = mResponse.data

                    Log.d(TAG, "pageData: Size of received data is ")

                    try {
                        // A page that fails to buffer is only logged. Paging continues, so the run
                        // can still complete without some of that page's items.
                        addDataToLocalArrays(data)
                    } catch (e: Exception) {
                        Log.e(TAG, e.toString())
                    }


                    val last_page = mResponse.meta.lastPage
                    val currentPage = mResponse.meta.currentPage
                    // With lastPage 4 and currentPage 1, progress 1/4 = 0.25 is reported and page
                    // 2 is requested. With lastPage 1 the data is saved at once, and progress is
                    // not raised above 0 here.
                    if (currentPage + 1 <= last_page) {

                        //progress
                        fetchDataInfo.downloadProgress(currentPage.toFloat() / last_page.toFloat())
                        pageData(currentPage + 1, "all", apiDate, 10, last_page)
                    } else {

                        // Once fetch is done put data in realm
                        saveDataToRealm()
                    }
                } else {
                    // An error status ends the run as a failure; the stored date is not moved.
                    fetchDataInfo.failed()
                }
            }

            // A transport error ends the run. Nothing buffered so far is written to Realm.
            override fun onFailure(call: Call<NetworkResponseContainer>, t: Throwable) {
                Log.e(TAG, "pageData: onFailure: " + t.message)
                fetchDataInfo.failed()
                call.cancel()
            }
        })
    }


    /**
     * Fetches one later page and then chains the next from inside its callback, so requests run
     * one after another and never in parallel. last_page is the value read from page 1 and is not
     * re-read from later responses.
     */
    private fun pageData(
        page: Int,
        lang: String,
        apiDate: String,
        per_page: Int,
        last_page: Int
    ) {
        Log.d(TAG, "inside pageData: ")

        val apiInterface: APIInterface = APIClient.getClient().create(APIInterface::class.java)
        Log.d(
            TAG, "pageData: calling get data: page is  --> " + page + ""
                    + ", last page = " + last_page
                    + "" + "authTrans = " + authTrans
                    + ", mushafTrans = " + mushafTrans
                    + ", suraTrans = " + suraTrans
        )


        val call: Call<NetworkResponseContainer>? =
            apiInterface.getNetworkData(lang, apiDate, page, per_page)
        call!!.enqueue(object : Callback<NetworkResponseContainer> {
            override fun onResponse(
                call: Call<NetworkResponseContainer>,
                response: Response<NetworkResponseContainer>
            ) {
                if (response.isSuccessful) {

                    val mResponse = response.body()
                    Log.d(TAG, "pageData: isSuccessful: page = ${mResponse?.meta?.currentPage}")

                    //progress
                    fetchDataInfo.downloadProgress(page.toFloat() / last_page.toFloat())

                    if (mResponse != null) {
                        val data = mResponse.data

                        if (data != null) {
                            try {
                                addDataToLocalArrays(data)
                            } catch (e: Exception) {
                                Log.e(TAG, e.toString())
                            }

                            // When page equals last_page, the data is saved instead of another
                            // page being requested.
                            if (page + 1 <= last_page) {
                                pageData(page + 1, lang, apiDate, per_page, last_page)
                            } else {
                                saveDataToRealm()
                            }
                        }
                    }

                } else {
                    fetchDataInfo.failed()
                }
            }

            override fun onFailure(call: Call<NetworkResponseContainer>, t: Throwable) {
                Log.e(TAG, "pageData: onFailure: " + t.message)
                fetchDataInfo.failed()
                call.cancel()
            }
        })
    }

    // collects each received page into the local lists
    private fun addDataToLocalArrays(data: DataNetwork){
        Log.d(TAG, "addDataToLocalArrays")
        // Lists that are empty on a page are skipped. Items are appended exactly as received, so
        // an id sent on two pages is processed twice at insert time, and the second pass finds the
        // row the first pass created.
        if (!data.suras.isEmpty()){
            allNetworkSuras.addAll(data.suras)
        }
        if (!data.narrations.isEmpty()){
            allNetworkNarrations.addAll(data.narrations)
        }
        if (!data.mushaf_types.isEmpty()){
            allNetworkTypes.addAll(data.mushaf_types)
        }
        if (!data.reciters.isEmpty()){
            allNetworkReciters.addAll(data.reciters)
        }
        if (!data.reciter_translations.isEmpty()){
            allNetworkReciterTranslations.addAll(data.reciter_translations)
        }
        if (!data.mushafs.isEmpty()){
            allNetworkMushafs.addAll(data.mushafs)
        }
        if (!data.tracks.isEmpty()){
            allNetworkTracks.addAll(data.tracks)
        }
    }

    /**
     * The call order matters. addReciterTranslations only updates reciters that already exist, so
     * addReciters runs first. addMushafs links mushafs to reciters already saved. Tracks come last
     * so their mushaf can be found.
     */
    private fun insertDataToRealm(realm: Realm) {
        Log.d(TAG, "insertDataToRealm")
        if (!allNetworkSuras.isEmpty()){
            addSuraTranslations(allNetworkSuras, realm)
        }
        if (!allNetworkNarrations.isEmpty()){
            addNarrationTranslations(allNetworkNarrations , realm)
        }
        if (!allNetworkTypes.isEmpty()){
            addTypesTranslation(allNetworkTypes, realm)
        }
        if (!allNetworkReciters.isEmpty()){
            addReciters(allNetworkReciters, realm)
        }
        if (!allNetworkReciterTranslations.isEmpty()){
            addReciterTranslations(allNetworkReciterTranslations, realm)
        }
        if (!allNetworkMushafs.isEmpty()){
            addMushafs(allNetworkMushafs, realm)
        }
        if (!allNetworkTracks.isEmpty()){
            addTracks(allNetworkTracks, realm)
        }
    }


    /**
     * Adds missing sura names, by locale, to suras already in Realm. It never creates a sura, so
     * an id not found is skipped, and existing names are never changed. There is no try block, so
     * an exception escapes into the transaction, which Realm then cancels and reports through the
     * error callback.
     */
    private fun addSuraTranslations(suras: List<SurasNetwork>, realm: Realm){

        Log.d(TAG, "addSuraTranslations: size = ${suras.size}")
        for (sura in suras){
            Log.d(TAG, "addSuraTranslations: Translations = ${sura.translations.size}")

            //get saved sura with that id
            val realmSura: Sura = realm
                .where(Sura::class.java)
                .equalTo("id", sura.id)
                .findFirst() ?: continue

            //Loop on sura translations
            for (item in sura.translations){

                //check if sura contains translation of this locale
                val contain: Boolean = realmSura.name.any { it.iso == item.locale }
                // A locale already present wins. If the sura holds en and ar and the server sends
                // en and fr, only fr is created.
                if (contain)
                    continue // go to the next item

                //create Translation model to be saved
                val translation: SuraNameTranslation = realm.createObject(SuraNameTranslation::class.java)
                translation.iso = item.locale
                translation.translation = item.name

                //add to old list of translation
                realmSura.name.add(translation)
            }

            realm.insertOrUpdate(realmSura)
        }
    }


    /**
     * Works like the sura version, but a narration missing from Realm is created with the server
     * id as its primary key. The try wraps the whole loop, so one exception skips the remaining
     * narrations while the transaction still commits.
     */
    private fun addNarrationTranslations(narrations: List<NarrationsNetwork>, realm: Realm){

        Log.d(TAG, "addNarrationTranslations: size = ${narrations.size}")
        try {
            for (narration in narrations){
                Log.d(TAG, "addNarrationTranslations: ID = ${narration.id}, sizle = ${narration.translations.size}")

                //get narration with that id, or create it
                val realmNarration: MushafNarration = realm
                    .where(MushafNarration::class.java)
                    .equalTo("id", narration.id)
                    .findFirst() ?: realm.createObject(MushafNarration::class.java , narration.id)



                //Loop on narration translations
                for (item in narration.translations){

                    //check if narration contains translation of this locale
                    val contain: Boolean = realmNarration.name.any { it.iso == item.locale }
                    if (contain)
                        continue // go to the next item

                    //create Translation model to be saved
                    val translation: MushafNarrationTranslation = realm.createObject(MushafNarrationTranslation::class.java)
                    translation.iso = item.locale
                    translation.translation = item.name

                    //add to old list of translation
                    realmNarration.name.add(translation)
                }

                realm.insertOrUpdate(realmNarration)
            }
        }catch (e:Exception){
            Log.e(TAG,e.toString())
        }

    }



    /**
     * Finds or creates each mushaf type by id and adds the names for locales it does not hold yet.
     */
    private fun addTypesTranslation(mushafTypes: List<MushafTypesNetwork>, realm: Realm){

        Log.d(TAG, "addTypesTranslation: size = ${mushafTypes.size}")
        for (typeNetwork in mushafTypes){
            Log.d(TAG, "addTypesTranslation: ID = ${typeNetwork.id}, sizle = ${typeNetwork.translations.size}")
            // The try sits inside the loop, so a failing type is only logged and the remaining
            // types are still processed.
            try {
            //get mushaf type with that id, or create it
            val realmType: MushafType = realm
                    .where(MushafType::class.java)
                    .equalTo("id", typeNetwork.id)
                    .findFirst() ?: realm.createObject(MushafType::class.java, typeNetwork.id.toInt())


            //Loop on type translations
            for (item in typeNetwork.translations){

                //check if type contains translation of this locale
                Log.d(TAG, "addTypesTranslation: ID = ${typeNetwork.id}, ISO = ${item.locale}")
                val contain: Boolean = realmType.name.any { it.iso == item.locale }
                if (contain)
                    continue // go to the next item

                //create Translation model to be saved
                val translation: MushafTypeNameTranslation = realm.createObject(MushafTypeNameTranslation::class.java)
                translation.iso = item.locale
                translation.translation = item.name

                //add to old list of translation
                realmType.name.add(translation)
            }

            realm.insertOrUpdate(realmType)
            } catch (e:Exception){
                Log.e(TAG, e.toString())
            }
        }
    }


    /**
     * Finds or creates each reciter that lists at least one mushaf and links it to those mushafs.
     * Where no Mushaf row exists, an empty one is created by id, and addMushafs fills it later in
     * the same transaction.
     */
    private fun addReciters(reciters: List<RecitersNetwork>, realm: Realm){

        Log.d(TAG, "addReciters: size = ${reciters.size}")
        try {
            for (item in reciters){
                Log.d(TAG, "Reciter ID is = ${item.id}")
                // A reciter with no mushafs is not created here. Unless it already exists,
                // addReciterTranslations then finds no row for it and drops its names.
                if (item.mushafs.isEmpty())
                    continue

                val reciter: Auther = realm
                        .where(Auther::class.java)
                        .equalTo("id", item.id)
                        .findFirst() ?: realm.createObject(Auther::class.java, item.id.toInt())


                //mushafs already linked to the reciter
                val listOfMusahifs: RealmList<Mushaf> = reciter.musahifs



                //check if in mushaf list of saved
                for (mushaf in item.mushafs){
                    // Mushafs already linked are skipped, so repeated runs do not add duplicate
                    // links.
                    val contain: Boolean = listOfMusahifs.any { it.id == mushaf.toInt() }
                    if (contain)
                        continue

                    val realmMushaf: Mushaf = realm
                            .where(Mushaf::class.java)
                            .equalTo("id", mushaf)
                            .findFirst() ?: realm.createObject(Mushaf::class.java, mushaf.toInt())


                    // Appending to the managed list inside the transaction links the mushaf
                    // directly.
                    listOfMusahifs.add(realmMushaf)

                }

                //update reciter with new mushaf list

                reciter.searchName = item.searchName
                // searchName is overwritten on every run, unlike the translated names, which are
                // only ever added.
                reciter.musahifs = listOfMusahifs
                realm.insertOrUpdate(reciter)
            }
        }catch (e: Exception){
            Log.e(TAG, e.toString())
        }

    }


    /**
     * Adds missing names, by locale, to reciters already in Realm, and skips reciter ids with no
     * saved row. There is no try block here, so an exception cancels the whole transaction.
     */
    private fun addReciterTranslations(reciterTranslations: List<ReciterTranslationsNetwork>, realm: Realm){

        Log.d(TAG, "addReciterTranslations: size = ${reciterTranslations.size}")
        for (item in reciterTranslations){
            Log.d(TAG, "addReciterTranslations: ID = ${item.reciter_id}, Translations = ${item.translations.size}")

            //get reciter with that id
            val reciter: Auther = realm
                .where(Auther::class.java)
                .equalTo("id", item.reciter_id)
                .findFirst() ?: continue

            //Loop on reciter translations
            for (trans in item.translations){

                //check if reciter contains translation of this locale
                val contain: Boolean = reciter.name.any { it.iso == trans.locale }
                if (contain)
                    continue // go to the next item

                //create Translation model to be saved
                val translation: AutherNameTranslation = realm.createObject(AutherNameTranslation::class.java)
                translation.iso = trans.locale
                translation.translation = trans.name

                //add to old list of translation
                reciter.name.add(translation)
            }

            realm.insertOrUpdate(reciter)
        }
    }

    /**
     * For each mushaf, finds or creates the row together with its narration and type, replaces its
     * reciter id list, and adds the mushaf to each listed reciter's own mushaf list. The whole
     * loop shares one try, so an exception skips the remaining mushafs.
     */
    private fun addMushafs(mushafs: List<MushafNetwork>, realm: Realm){
        Log.d(TAG, "addMushafs: size = ${mushafs.size}")

        try {
            for (item in mushafs){
                Log.d(TAG, "addMushafs: id = ${item.id}")
                val mushaf: Mushaf = realm
                    .where(Mushaf::class.java)
                    .equalTo("id", item.id)
                    .findFirst() ?: realm.createObject(Mushaf::class.java, item.id)

                val narration: MushafNarration = realm
                    .where(MushafNarration::class.java)
                    .equalTo("id", item.narration_id)
                    .findFirst() ?: realm.createObject(MushafNarration::class.java , item.narration_id)


                //get mushaf type also
                val mType: MushafType = realm
                    .where(MushafType::class.java)
                    .equalTo("id", item.type_id)
                    .findFirst() ?: realm.createObject(MushafType::class.java, item.type_id)

                // set mushaf fields
                val authers = RealmList<Int>()

                authers.addAll(item.reciters_ids)

                // A narration or type that is already set is kept, even when the server sends a
                // different id. In that case the row looked up or created above stays unlinked.
                mushaf.narration = mushaf.narration ?: narration
                mushaf.typeName = mushaf.typeName ?: mType
                // The reciter id list is replaced on every run, not merged with the saved one.
                mushaf.authers = authers

                //add mushaf to author musahif list
                val realmAuthers: RealmList<Auther> = RealmList()
                // Ids with no saved Auther row are skipped, because this method never creates
                // reciters.
                for (eachAuther in authers){
                    val auther: Auther = realm
                        .where(Auther::class.java)
                        .equalTo("id", eachAuther)
                        .findFirst() ?: continue

                    // addReciters may already have linked it
                    if (auther.musahifs.none { it.id == mushaf.id })
                        auther.musahifs.add(mushaf)
                    realmAuthers.add(auther)
                }

                //update all authers
                realm.insertOrUpdate(realmAuthers)
            }
        }catch (e: Exception){
            Log.e(TAG,e.toString())
        }
    }


    /**
     * A track row is always created or updated. In the mushaf's track list it replaces the entry
     * with its id, or is appended when the list does not hold it yet.
     */
    private fun addTracks(tracks: List<TracksNetwork>, realm: Realm){

        Log.d(TAG, "addTracks: size = ${tracks.size}")
        try {
            for (trackNetwork in tracks){
                Log.d(TAG, "addTracks: id = ${trackNetwork.id}")
                // The track row is created or found first, and every field is overwritten with the
                // server values on each run.
                val track: Track = realm
                    .where(Track::class.java)
                    .equalTo("id", trackNetwork.id)
                    .findFirst() ?: realm.createObject(Track::class.java, trackNetwork.id)

                //set track items
                track.mushafId = trackNetwork.mushaf_id
                track.suraId = trackNetwork.sura_id
                track.url = trackNetwork.url
                track.size = trackNetwork.size
                track.quality = trackNetwork.quality
                track.fileType = trackNetwork.file_type
                // dateAdded is the device time of this save, not a server value. It is reset
                // whenever the track is received again.
                track.dateAdded = Date()


                //get mushaf and add track to it
                val mushaf: Mushaf = realm
                    .where(Mushaf::class.java)
                    .equalTo("id", trackNetwork.mushaf_id)
                    .findFirst() ?: continue//track has no mushaf

                //check if saved tracks contains item
                val savedTracks = mushaf.tracks
                // The saved list is searched by id, so a track the mushaf already holds is not
                // appended a second time.
                val index = savedTracks.indexOfFirst { it.id == trackNetwork.id }
                if (index != -1){
                    //replace the saved track with the updated one
                    savedTracks[index] = track
                } else {
                    savedTracks.add(track)
                }
                realm.insertOrUpdate(mushaf)
            }
        }catch (e: Exception){
            Log.e(TAG, e.toString())
        }

    }


    /**
     * Opens Realm and runs insertDataToRealm inside one asynchronous transaction, so the writes
     * from all seven lists are committed together.
     */
    private fun saveDataToRealm() {
        try {
            // Errors raised before the transaction starts, such as while opening Realm, are caught
            // below and reported as failed.
            val realm = Realm.getDefaultInstance()
            // The write runs on Realm's background thread; the date moves and
            // complete() is reported only once it commits, failed() if it fails.
            realm.executeTransactionAsync({ r: Realm? -> insertDataToRealm(r!!) }, {
                // The date is stored before complete() is called, so a listener that reacts to
                // completion already sees the new value in AppConfig.
                insertNewDate()
                fetchDataInfo.complete()
            }, { e: Throwable ->
                Log.e(TAG, e.toString())
                fetchDataInfo.failed()
            })
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            fetchDataInfo.failed()
        }
    }

    /**
     * Stores today's date as text. It is only called after a successful commit, so a failed run
     * leaves the previous date in place.
     */
    private fun insertNewDate() {
        AppConfig.getInstance().tracksAddedDate = sdf.format(Date())
    }

}
