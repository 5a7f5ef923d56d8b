/*
 * Sets the default Realm to a database named Quraan that is copied from the bundled Quran.realm
 * asset. Until the preference flag is set, any existing file is deleted once so that it is
 * recopied. initRealm must run before getRealm.
 */
package com.example.quraanapp.Helper

import android.content.Context
import android.util.Log
import com.example.quraanapp.Utils.PreferenceManager
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmMigration

class RealmHelper {
    private val dbName = "Quraan"
    private val dbAssets = "Quran.realm"
    private val dbVersion: Long = 1


    fun initRealm(context: Context) {
        Realm.init(context)
        val prefs = PreferenceManager(context)
        // Does nothing, so there is no data conversion when the schema version changes.
        val migration = RealmMigration { _, _, _ -> }
        val configuration = RealmConfiguration.Builder().assetFile(dbAssets).name(dbName)
            .schemaVersion(dbVersion).migration(migration).build()

        Realm.setDefaultConfiguration(configuration)
        if (!prefs.isDBChanged) {
            Log.d("RealmHelper:", "Deleting old DB")
            // deleteRealm throws while any instance is open, so the instance opened here is closed
            // first.
            Realm.getDefaultInstance().close()
            Realm.deleteRealm(configuration)
            // Setting both flags keeps later launches from deleting the database again.
            prefs.setDatabaseRecreated(true)
            prefs.setDBChanged(true)
        }
    }

    fun getRealm() : Realm{
        return Realm.getDefaultInstance()
    }
}
