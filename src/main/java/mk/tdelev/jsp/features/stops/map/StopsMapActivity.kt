/*
 * Puts the stops map layout on the location-aware base activity and gives the base class the
 * layout's coordinator view as the view that snackbars are shown in.
 */
package mk.tdelev.jsp.features.stops.map

import android.os.Bundle
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import mk.tdelev.jsp.R
import mk.tdelev.jsp.shared.activities.BaseLocationAwareActivity

class StopsMapActivity : BaseLocationAwareActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stops_map)
    }

    override fun getSnackbarView(): View {
        return findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
    }
}
