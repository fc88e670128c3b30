/*
 * Converts Android locations to Maps LatLng, measures distance in metres to a point, and formats
 * distances for display.
 */
package mk.tdelev.jsp.utils

import android.location.Location
import com.google.android.gms.maps.model.LatLng

fun Location.toLatLng() = LatLng(latitude, longitude)

fun Location.distanceTo(
  latitude: Double, longitude: Double
): Float {
  val result = FloatArray(3)
  Location.distanceBetween(
    this.latitude, this.longitude, latitude, longitude, result
  )

  return result[0]
}

fun Float.toDistance(): String {
  // 999.6 becomes "999 m" by truncation, and 1500 becomes "1.5 km".
  return if(this < 1000) {
    "${this.toInt()} m"
  } else String.format("%.1f km", this / 1000)
}
