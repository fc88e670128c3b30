/*
 * Gives a line-number label a rounded background, using a separate drawable when the line is
 * private.
 */
package mk.tdelev.jsp.utils

import android.widget.TextView
import mk.tdelev.jsp.R

object Colors {

  fun lineNumberTextView(textView: TextView, isPrivate: Boolean) {
    if (isPrivate) {
      textView.findViewById<TextView>(R.id.tvNumber).setBackgroundResource(R.drawable.rounded_corner_private)
    } else {
      textView.findViewById<TextView>(R.id.tvNumber).setBackgroundResource(R.drawable.rounded_corner)
    }

  }


}
