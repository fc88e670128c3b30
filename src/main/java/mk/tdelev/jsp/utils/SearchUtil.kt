/*
 * Maps Latin keyboard characters by position onto Macedonian Cyrillic letters, so "abv" becomes
 * "абв".
 */
package mk.tdelev.jsp.utils

object SearchUtil {

  private val ALPHABET = "abvgd]e\\zyijklqmnwoprst'ufhc;x["

  private val MK_ALPHABET = "абвгдѓежзѕијклљмнњопрстќуфхцчџш"

  private val MAP = ALPHABET.indices.map { ALPHABET[it] to MK_ALPHABET[it] }.toMap()

  fun String.toCyrillic(): String {
    // Characters outside the table pass through unchanged.
    return this.map { c -> MAP[c] ?: c }.joinToString("")
  }
}
