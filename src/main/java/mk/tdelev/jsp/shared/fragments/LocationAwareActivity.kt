package mk.tdelev.jsp.shared.fragments

import android.location.Location

interface LocationAwareActivity {
    /**
     * Fragments register by id. currentLocation may be null, so callers must handle that.
     */
    fun addLocationAwareFragment(id: String, activityAwareFragment: ActivityAwareFragment)
    val currentLocation: Location?
}
