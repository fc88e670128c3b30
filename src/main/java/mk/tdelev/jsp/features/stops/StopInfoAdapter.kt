/*
 * Binds StopInfo items into cards inflated from the stop info card layout, handing each view to a
 * new StopInfoViewHolder.
 */
package mk.tdelev.jsp.features.stops

import android.view.View

import mk.tdelev.jsp.R
import mk.tdelev.jsp.shared.adapters.GenericCardsAdapter
import mk.tdelev.jsp.shared.adapters.GenericViewHolder

class StopInfoAdapter : GenericCardsAdapter<StopInfo>(R.layout.stop_info_card_view) {

    override fun getViewHolder(view: View): GenericViewHolder<StopInfo> {
        return StopInfoViewHolder(view)
    }
}
