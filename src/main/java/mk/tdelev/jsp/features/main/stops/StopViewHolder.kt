/*
 * Binds a StopDistance to a stop card, showing the padded number, the formatted distance and the
 * name.
 */
package mk.tdelev.jsp.features.main.stops

import android.view.View
import android.widget.TextView

import mk.tdelev.jsp.R
import mk.tdelev.jsp.shared.adapters.GenericViewHolder
import mk.tdelev.jsp.utils.FontChanger
import mk.tdelev.jsp.utils.toDistance

internal class StopViewHolder(view: View) : GenericViewHolder<StopDistance>(view) {

    init {
        // Fonts are set once when the holder is built, so a recycled holder only needs its text
        // replaced in setItem.
        itemView.findViewById<TextView>(R.id.tvNumber).typeface = FontChanger.getNumbersBoldFont(context)
        itemView.findViewById<TextView>(R.id.tvDistance).typeface = FontChanger.getNumbersFont(context)
        itemView.findViewById<TextView>(R.id.tvName).typeface = FontChanger.getMedium(context)

    }

    override fun setItem(item: StopDistance) {
        super.setItem(item)

        // A number longer than four characters shows as an empty field.
        itemView.findViewById<TextView>(R.id.tvNumber).text = item.stop.numberWithZeros()
        itemView.findViewById<TextView>(R.id.tvDistance).text = item.distance.toDistance()
        itemView.findViewById<TextView>(R.id.tvName).text = item.stop.name
    }

}
