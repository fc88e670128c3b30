/*
 * Supplies the stop card layout to the generic card adapter and wraps each inflated card view in a
 * StopViewHolder.
 */
package mk.tdelev.jsp.features.main.stops

import android.view.View

import mk.tdelev.jsp.R
import mk.tdelev.jsp.shared.adapters.GenericCardsAdapter
import mk.tdelev.jsp.shared.adapters.GenericViewHolder

class StopsAdapter internal constructor() : GenericCardsAdapter<StopDistance>(R.layout.stop_card_view) {

    override fun getViewHolder(view: View): GenericViewHolder<StopDistance> {
        return StopViewHolder(view)
    }

}
