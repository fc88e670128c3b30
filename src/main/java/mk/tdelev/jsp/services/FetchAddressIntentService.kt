package mk.tdelev.jsp.services

import android.app.IntentService
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import java.io.IOException
import mk.tdelev.jsp.R

/**
 * Asynchronously handles an intent using a worker thread. Receives a ResultReceiver object and a
 * location through an intent. Tries to fetch the address for the location using a Geocoder, and
 * sends the result to the ResultReceiver.
 */
class FetchAddressIntentService : IntentService("fetch-address-service") {
    var resultReceiver: ResultReceiver? = null

    val TAG = "FetchAddress"

    override fun onHandleIntent(intent: Intent?) {
        var errorMessage = ""
        val geocoder = Geocoder(this)

        // Get the Receiver that will receive the result from this task
        resultReceiver = intent?.getParcelableExtra(Constants.RECEIVER)

        // Check if receiver was properly registered
        if (resultReceiver == null) {
            Log.wtf(TAG, "No receiver received. There is nowhere to send the result")
            // The lookup is skipped, since no result could be reported.
            return
        }
        val location = intent?.getParcelableExtra<Location>(Constants.LOCATION_DATA_EXTRA)

        // Stays empty when the lookup throws, so failures reach the empty-list branch.
        var addresses = listOf<Address>()

        try {
            // Asks for at most one address. A missing location extra makes location!! throw
            // NullPointerException, which neither catch handles.
            addresses = geocoder.getFromLocation(location!!.latitude, location.longitude, 1)
        } catch (ioException: IOException) {
            // Network or other I/O problems
            errorMessage = getString(R.string.service_not_available)
            Log.e(TAG, errorMessage, ioException)
        } catch (illegalArgumentException: IllegalArgumentException) {
            errorMessage = getString(R.string.invalid_lat_long_used)

            Log.e(TAG, errorMessage + ". " +
                    "Latitude = " + location?.latitude +
                    ", Longitude = " +
                    location?.longitude + ',' + illegalArgumentException)
        }

        // Handle case where no address was found
        if (addresses.isEmpty()) {

            // An error set by a catch block is kept. Only an empty result without an exception
            // gets the generic message.
            if (errorMessage.isEmpty()) {
                errorMessage = getString(R.string.no_address_found)
                Log.e(TAG, errorMessage)
            }
            deliverResultToReceiver(Constants.FAILURE_RESULT, errorMessage)
        } else {

            val address = addresses.first()

            // maxAddressLineIndex is the last valid index, so it is included
            val strings = (0..address.maxAddressLineIndex).map {
                address.getAddressLine(it)
            }.joinToString(System.getProperty("line.separator") ?: "\n")

            Log.i(TAG, strings)

            deliverResultToReceiver(Constants.SUCCESS_RESULT, strings)
        }
    }

    /**
     * Sends a resultCode and message to the receiver
     */
    private fun deliverResultToReceiver(resultCode: Int, message: String) {
        // Only reached after resultReceiver was checked non-null in onHandleIntent.
        val bundle = Bundle()
        bundle.putString(Constants.RESULT_DATA_KEY, message)
        resultReceiver?.send(resultCode, bundle)
    }
}
