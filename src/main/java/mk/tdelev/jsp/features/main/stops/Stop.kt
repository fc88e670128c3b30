/*
 * Holds one stop as parsed from JSON. Its identity comes from its id alone, and its display title
 * joins the zero-padded number and the name.
 */
package mk.tdelev.jsp.features.main.stops

import java.io.Serializable

import mk.tdelev.jsp.shared.model.Filterable

data class Stop(var id: Int = 0, var areaId: Int = 0, var number: String = "", var name: String = "",
                var latitude: Double = 0.0, var longitude: Double = 0.0,
                var note: String = ""): Serializable, Filterable {

    override fun equals(other: Any?): Boolean {
        val stop = other as Stop

        return id == stop.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    fun title(): String {
        return numberWithZeros() + " " + name
    }

    override val text: String
        get() = title()


    // Pads the stop number with leading zeros to four digits
    fun numberWithZeros(): String {
        // A number of "7" gives "0007" and "123" gives "0123"; an empty number, or one longer than
        // four characters, gives an empty string.
        when (number.length) {
            1 -> return "000" + number
            2 -> return "00" + number
            3 -> return "0" + number
            4 -> return number
            else -> return ""
        }
    }
}
