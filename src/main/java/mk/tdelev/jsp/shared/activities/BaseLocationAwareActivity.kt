/*
 * Finds the device location through Google Play services, hands each fix to registered fragments,
 * and asks a background service to turn the fix into an address shown in a Snackbar. The client is
 * built in onCreate, connected in onStart and disconnected in onStop. When it connects, the
 * permission is checked or requested. acquireLocation then uses the last known fix if there is
 * one. Otherwise it checks location settings, possibly through a dialog answered in
 * onActivityResult, before periodic updates start. Every fix passes through locationUpdate, which
 * stores it, notifies the fragments and starts the address lookup.
 */
package mk.tdelev.jsp.shared.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics

import mk.tdelev.jsp.R
import mk.tdelev.jsp.services.Constants
import mk.tdelev.jsp.services.FetchAddressIntentService
import mk.tdelev.jsp.shared.fragments.ActivityAwareFragment
import mk.tdelev.jsp.shared.fragments.LocationAwareActivity
import mk.tdelev.jsp.utils.longToast

abstract class BaseLocationAwareActivity : AppCompatActivity(), LocationAwareActivity {

    /**
     * Request code for the permission dialog, matched in onRequestPermissionsResult; it differs
     * from the code 0 used for the settings dialog.
     */
    val REQUEST_LOCATION = 1

    /**
     * Keyed by id, so adding a fragment under an id already present replaces the earlier one.
     */
    val locationAwareFragments: MutableMap<String, ActivityAwareFragment> = mutableMapOf()

    /**
     * Latest fix; null until the first one arrives. It is exposed through currentLocation and sent
     * to the address service.
     */
    var location: Location? = null

    protected lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Entry point of the location flow after connect() in onStart. It runs on each connection, so
     * every restart of the activity re-acquires a location when permission is held.
     */
    val connectionCallbacks = object : GoogleApiClient.ConnectionCallbacks {
        override fun onConnected(bundle: Bundle?) {
            if (hasLocationPermission()) {
                acquireLocation()
            } else {
                // The answer arrives in onRequestPermissionsResult under REQUEST_LOCATION.
                ActivityCompat.requestPermissions(this@BaseLocationAwareActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
            }
        }

        override fun onConnectionSuspended(cause: Int) = Unit
    }

    /**
     * Connection failures are ignored, so no location is obtained in that case.
     */
    val connectionFailed = GoogleApiClient.OnConnectionFailedListener {}

    lateinit var googleApiClient: GoogleApiClient

    /**
     * Assigned only by createLocationRequest. requestLocation reads it, so updates can start only
     * after acquireLocation has taken its no-last-location branch.
     */
    lateinit var locationRequest: LocationRequest


    abstract fun getSnackbarView(): View

    /**
     * Receives the answer to the settings check started in acquireLocation.
     */
    val locationResultCallback = object : ResultCallback<LocationSettingsResult> {
        override fun onResult(locationSettingsResult: LocationSettingsResult) {
            val status = locationSettingsResult.status
            val statusCode = status.statusCode
            when (statusCode) {
                LocationSettingsStatusCodes.SUCCESS ->
                    // All location settings are satisfied. The client can
                    // initialize location requests here.
                    requestLocation()
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                    // Location settings are not satisfied. But could be fixed by showing the user
                    // a dialog.
                    // Show the dialog by calling startResolutionForResult().
                    status.startResolutionForResult(this@BaseLocationAwareActivity, 0)

                // Any other status code matches no branch and does nothing.
                LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE ->
                    // Location settings are not satisfied. However, we have no way to fix the
                    // settings so we won't show the dialog.
                    Log.e("StopsMapFragment", "Can not change settings")
            }
        }
    }

    val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location?) {
            if (location != null) {
                this@BaseLocationAwareActivity.location = location
                locationUpdate(location)
            }
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs the activity, so results are
     * delivered on that thread.
     */
    val resultReceiver = object : ResultReceiver(Handler()) {

        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            super.onReceiveResult(resultCode, resultData)
            val result = resultData?.getString(Constants.RESULT_DATA_KEY)!!
            // A blank address result shows nothing.
            if (result.isNotBlank()) {
                Snackbar.make(getSnackbarView(), result, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        googleApiClient = GoogleApiClient.Builder(this)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailed)
                .addApi(LocationServices.API).build()

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    fun hasLocationPermission(): Boolean =
            ActivityCompat.checkSelfPermission(this@BaseLocationAwareActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    override fun addLocationAwareFragment(id: String, activityAwareFragment: ActivityAwareFragment) {
        locationAwareFragments.put(id, activityAwareFragment)
    }

    override val currentLocation: Location?
        get() = location

    override fun onStart() {
        googleApiClient.connect()
        super.onStart()
    }

    override fun onStop() {
        googleApiClient.disconnect()
        super.onStop()
    }

    fun acquireLocation() {
        try {
            // Returns null when no recent fix is cached, which sends the flow into the settings
            // check and periodic updates.
            val lastLocation = LocationServices.FusedLocationApi
                    .getLastLocation(googleApiClient)

            if (lastLocation != null) {
                locationUpdate(lastLocation)
                location = lastLocation
            } else {
                createLocationRequest()
                val builder = LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest)
                val result = LocationServices.SettingsApi
                        .checkLocationSettings(googleApiClient, builder.build())
                result.setResultCallback(locationResultCallback)
            }
        } catch(e: SecurityException) {
            Log.e("BLAA", e.message)
            longToast(R.string.location_access_denied)
        }
    }

    fun requestLocation() {
        try {
            LocationServices.FusedLocationApi
                    .requestLocationUpdates(googleApiClient, locationRequest, locationListener)
        } catch(e: SecurityException) {
            Log.e("BLAA", e.message)
            longToast(R.string.location_access_denied)
        }
    }

    fun createLocationRequest() {
        locationRequest = LocationRequest()
        // Updates every 10000 ms (10 s), but accepted as often as every 5000 ms (5 s) when
        // available.
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 5000
        locationRequest.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
    }

    fun locationUpdate(location: Location) {
        this.location = location
        // Every registered fragment receives every fix, in the map's iteration order.
        for (fragment in locationAwareFragments.values) {
            fragment.onLocationUpdate(location)
        }
        // Each fix starts a new lookup, so with 10 s updates the service is started about every 10
        // s.
        requestAddress()
    }

    fun requestAddress() {
        // When no geocoder backend is present, a toast is shown on every update instead.
        if (Geocoder.isPresent()) {
            startAddressFetchIntent()
        } else {
            longToast(R.string.no_geocoder_available)
        }
    }

    fun startAddressFetchIntent() {
        var intent = Intent(this, FetchAddressIntentService::class.java)
        intent.putExtra(Constants.RECEIVER, resultReceiver)
        // Sends the fix stored by locationUpdate just before this call.
        intent.putExtra(Constants.LOCATION_DATA_EXTRA, location)
        startService(intent)
    }

    /**
     * The settings dialog from startResolutionForResult answers here. Once accepted, updates are
     * requested.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Declining the dialog leaves no updates requested. locationRequest is already set here,
        // because the dialog only follows createLocationRequest.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            requestLocation()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_LOCATION) {
            // Exactly one permission was requested, so exactly one result is expected. An empty
            // array, as from a cancelled dialog, counts as denial.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                acquireLocation()
            } else {
                longToast(R.string.no_location)
            }
        }
    }
}
