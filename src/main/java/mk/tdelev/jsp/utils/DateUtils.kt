/*
 * Formats times as short text: a Macedonian phrase relative to now, and second counts as long or
 * clock-style strings.
 */
package mk.tdelev.jsp.utils

import java.util.Date

object DateUtils {

  /**
   * Only the largest nonzero unit is written; for example, 90 minutes ahead gives duration
   * 5,400,000 ms, so hours is 1 and the result is "за 1 час".
   */
  fun timeToNow(time: Date): String {
    val now = Date()
    var duration = time.time - now.time
    var pref = "за "
    val b = StringBuilder()
    // Past times take the "пред" prefix, and the duration is made positive so one set of unit
    // checks serves both directions.
    if (duration < 0) {
      pref = "пред "
      duration = -duration
    }
    b.append(pref)
    val min = duration / (60 * 1000)
    val hours = duration / (60 * 60 * 1000)
    val days = duration / (24 * 60 * 60 * 1000)

    if (days > 0) {
      b.append(days).append(" ")
      if (days == 1L) {
        b.append("ден")
      } else {
        b.append("дена")
      }
    } else if (hours > 0) {
      b.append(hours).append(" ").append("час")

      if (hours > 1) {
        b.append("а")
      }
    } else if (min > 0) {
      b.append(min).append(" ")
      if (min == 1L) {
        b.append("минута")
      } else {
        b.append("минути")
      }
    } else {
      // Anything under one minute, including now, yields an empty string.
      return ""
    }
    return b.toString()
  }

  fun Long.toMin(): Long {
    return this / 60
  }

  /**
   * Reads its unit words from TimeStrings, which must be filled first; 3725 gives hours 1, min 2,
   * so "1 hour 2 minutes", and seconds are dropped.
   */
  fun Int.time(): String {
    val hours = this / 3600
    val min = this % 3600 / 60
    val sec = this % 60

    val minuteString = if (min == 1) TimeStrings.minute else TimeStrings.minutes

    return when {
      hours > 0 -> {
        val hoursString = if (hours > 1) TimeStrings.hours else TimeStrings.hour
        "$hours $hoursString $min $minuteString"
      }
      min > 0 -> {
        "$min $minuteString"
      }
      else -> {
        "$sec ${if (sec == 1) TimeStrings.second else TimeStrings.seconds}"
      }
    }
  }


  /**
   * For 3725 min is 2, giving "1:02"; for 45 min is 0, so seconds are shown as "0:00:45".
   */
  fun Int.timeShort(): String {

    val hours = this / 3600
    val min = this % 3600 / 60
    val sec = this % 60
    return if (min > 0) {
      "%d:%02d".format(hours, min)
    } else {
      "%d:%02d:%02d".format(hours, min, sec)
    }
  }
}
