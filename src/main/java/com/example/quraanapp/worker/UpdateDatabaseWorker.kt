/*
 * Runs a background job that loads network data into the Realm database through
 * FetchNetworkDataHelper, whose callbacks only log progress, completion and failure. Any exception
 * from the load is logged, and the job still reports success, so WorkManager does not retry it.
 */
package com.example.quraanapp.worker

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.example.quraanapp.Helper.FetchNetworkDataHelper
import com.example.quraanapp.Interfaces.FetchDataInfo

class UpdateDatabaseWorker(val context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    private val TAG = "UpdateDatabaseWorker"

    @SuppressLint("LongLogTag")
    override fun doWork(): Result {

        Log.d(TAG,"Inside update Database Worker")
        var fetchDataHelper: FetchNetworkDataHelper =
            FetchNetworkDataHelper(object : FetchDataInfo {
                override fun downloadProgress(progress: Float) {
                    // Multiplies progress by 100 before logging it as a percentage.
                    Log.d("FetchNetwork: ", "progress = %" + progress * 100)
                }

                override fun complete() {
                    Log.d("FetchNetwork: ", "Complete !")
                }

                override fun failed() {
                    Log.d("FetchNetwork: ", "Failed !")
                }
            })

        try {
            // Runs synchronously, since WorkManager calls doWork on a background thread.
            fetchDataHelper.addDataToRealm()
        } catch (e: Exception) {
            Log.e(TAG,e.toString())
        }

        return Result.success()
    }

}
