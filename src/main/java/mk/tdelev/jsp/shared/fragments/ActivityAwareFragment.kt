/*
 * Callbacks a host uses to tell fragments about sync progress and location.
 */
package mk.tdelev.jsp.shared.fragments

import android.location.Location

interface ActivityAwareFragment {
    fun onSyncStart()
    fun onSyncFinished()
    fun onLocationUpdate(location: Location)
}
