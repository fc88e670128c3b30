package mk.tdelev.jsp.shared.fragments

import android.location.Location

interface LocationAwareActivity {
    /**
     * Fragments register by id. getCurrentLocation may return null, so callers must handle that.
     */
    fun addLocationAwareFragment(id: String, activityAwareFragment: ActivityAwareFragment)
    fun getCurrentLocation(): Location?
}
