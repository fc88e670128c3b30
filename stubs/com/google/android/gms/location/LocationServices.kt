// Stand-in for Google Play services' location API, which needs Google's services app on a device.
// It hands on the platform LocationManager's fixes.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.Status

interface LocationListener {
    fun onLocationChanged(location: Location?)
}

class LocationRequest {
    var interval = 0L
    var fastestInterval = 0L
    var priority = PRIORITY_BALANCED_POWER_ACCURACY

    companion object {
        const val PRIORITY_BALANCED_POWER_ACCURACY = 102
    }
}

class LocationSettingsRequest private constructor(val requests: List<LocationRequest>) {
    class Builder {
        private val requests = mutableListOf<LocationRequest>()

        fun addLocationRequest(request: LocationRequest) = apply { requests.add(request) }

        fun build() = LocationSettingsRequest(requests)
    }
}

class LocationSettingsResult(val status: Status)

object LocationSettingsStatusCodes {
    const val SUCCESS = 0
    const val RESOLUTION_REQUIRED = 6
    const val SETTINGS_CHANGE_UNAVAILABLE = 8502
}

@SuppressLint("MissingPermission")
object LocationServices {
    val API = "LocationServices.API"

    private fun manager(client: GoogleApiClient) =
            client.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    object FusedLocationApi {
        fun getLastLocation(client: GoogleApiClient): Location? = manager(client).let { manager ->
            manager.allProviders.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        }

        fun requestLocationUpdates(client: GoogleApiClient, request: LocationRequest, listener: LocationListener) {
            val manager = manager(client)
            for (provider in manager.getProviders(true)) {
                // Only fastestInterval is passed on as the minimum time between fixes; the
                // request's interval and priority are ignored, unlike the real fused API, which
                // uses them.
                manager.requestLocationUpdates(provider, request.fastestInterval, 0f,
                        { location: Location -> listener.onLocationChanged(location) }, Looper.getMainLooper())
            }
        }
    }

    object SettingsApi {
        fun checkLocationSettings(client: GoogleApiClient, request: LocationSettingsRequest): PendingResult<LocationSettingsResult> {
            // The settings count as met when any provider is enabled, whatever the request asks
            // for, unlike the real API, which checks against the request.
            val code = if (manager(client).getProviders(true).isNotEmpty()) LocationSettingsStatusCodes.SUCCESS
            else LocationSettingsStatusCodes.RESOLUTION_REQUIRED
            return PendingResult(LocationSettingsResult(Status(code)))
        }
    }
}
