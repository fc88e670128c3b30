/*
 * Exposes the text SearchFilter matches search constraints against.
 */
package mk.tdelev.jsp.shared.model

interface Filterable {
  val text: String
}
