/*
 * Converts each JSON array element, in index order, into a list using an ObjectParser.
 */
package mk.tdelev.jsp.json

import org.json.JSONArray

object ArrayParser {
    fun <T> parse(array: JSONArray, parser: ObjectParser<T>): List<T> {
        return (0 until array.length()).map { parser.parseObject(array.getJSONObject(it)) }
    }
}
