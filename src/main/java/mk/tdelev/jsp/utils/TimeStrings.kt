/*
 * Unit words Int.time reads; each must be assigned before use.
 */
package mk.tdelev.jsp.utils

object TimeStrings {
  lateinit var second: String
  lateinit var seconds: String
  lateinit var minute: String
  lateinit var minutes: String
  lateinit var hour: String
  lateinit var hours: String
}
