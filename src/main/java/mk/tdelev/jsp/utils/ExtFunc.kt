/*
 * Flags labels ending in П as private and trims them at the first space.
 */
package mk.tdelev.jsp.utils

fun String.lineIsPrivate(): Boolean = this.endsWith("П")

fun String.lineNumber(isPrivate: Boolean): String =
  if (isPrivate) this.substringBefore(" ") else this
