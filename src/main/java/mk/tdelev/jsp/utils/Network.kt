/*
 * Reports whether an active network exists and is connected; with no active network the answer is
 * false.
 */
package mk.tdelev.jsp.utils

import android.content.Context
import android.net.ConnectivityManager

object Network {

  fun isNetworkConnected(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
  }
}
