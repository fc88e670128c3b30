// Stand-in for Google Play services' API client, which needs Google's services app on a device.
// It reports connected as soon as it is asked to connect.
package com.google.android.gms.common.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings

class GoogleApiClient private constructor(val context: Context, private val callbacks: List<ConnectionCallbacks>) {

    interface ConnectionCallbacks {
        fun onConnected(bundle: Bundle?)
        fun onConnectionSuspended(cause: Int)
    }

    fun interface OnConnectionFailedListener {
        fun onConnectionFailed(errorCode: Int)
    }

    fun connect() {
        Handler(Looper.getMainLooper()).post { callbacks.forEach { it.onConnected(null) } }
    }

    fun disconnect() = Unit

    class Builder(private val context: Context) {
        private val callbacks = mutableListOf<ConnectionCallbacks>()

        fun addConnectionCallbacks(callback: ConnectionCallbacks) = apply { callbacks.add(callback) }

        fun addOnConnectionFailedListener(listener: OnConnectionFailedListener) = this

        fun addApi(api: Any) = this

        fun build() = GoogleApiClient(context, callbacks)
    }
}

interface ResultCallback<in R> {
    fun onResult(result: R)
}

class PendingResult<R>(private val result: R) {
    fun setResultCallback(callback: ResultCallback<R>) = callback.onResult(result)
}

class Status(val statusCode: Int) {
    /** Opens the location settings, which answer in the activity's onActivityResult. */
    fun startResolutionForResult(activity: Activity, requestCode: Int) =
            activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode)
}
