/*
 * Robolectric tests of the app's plain rules. They cover which JSON fields the parsers require and
 * how stop lines get line numbers and route names. They also cover time spelling, stop-number
 * padding, private-line numbers, Latin-to-Cyrillic keys, and one favourite per stop id.
 */
package mk.tdelev.jsp

import mk.tdelev.jsp.data.DataTransformer
import mk.tdelev.jsp.data.Db
import mk.tdelev.jsp.features.main.lines.Line
import mk.tdelev.jsp.features.main.lines.LineParser
import mk.tdelev.jsp.features.main.stops.Stop
import mk.tdelev.jsp.features.main.stops.StopParser
import mk.tdelev.jsp.features.route.Route
import mk.tdelev.jsp.features.route.RouteParser
import mk.tdelev.jsp.features.stops.StopLine
import mk.tdelev.jsp.features.stops.StopLineParser
import mk.tdelev.jsp.utils.DateUtils.time
import mk.tdelev.jsp.utils.DateUtils.timeShort
import mk.tdelev.jsp.utils.SearchUtil.toCyrillic
import mk.tdelev.jsp.utils.lineIsPrivate
import mk.tdelev.jsp.utils.lineNumber

import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun parsersNeedTheirNumbersAndArraysButNotTheirTexts() {
        // Only id, nightly and routeIds are given, and the text fields come back empty.
        val line = LineParser().parseObject(JSONObject("""{"id": 3, "nightly": true, "routeIds": [31]}"""))
        assertEquals(Line(3, "", "", "", true, listOf(31)), line)
        assertEquals("", line.name)
        // A route without a length field gets 0.
        assertEquals(0, RouteParser().parseObject(JSONObject(
                """{"id": 1, "lineId": 2, "begin": 3, "end": 4, "stopIds": [5], "stopOffsets": [0]}""")).length)
        assertEquals("", StopParser().parseObject(JSONObject("""{"id": 1, "areaId": 1, "lat": 42, "lon": 21.5}""")).note)

        // Leaving out nightly is enough to throw, even though routeIds is present.
        assertThrows(JSONException::class.java) { LineParser().parseObject(JSONObject("""{"id": 3, "routeIds": []}""")) }
        // A stop without areaId throws.
        assertThrows(JSONException::class.java) { StopParser().parseObject(JSONObject("""{"id": 1, "lat": 42, "lon": 21}""")) }
        // A stop line without the list for its fourth field throws.
        assertThrows(JSONException::class.java) { StopLineParser().parseObject(JSONObject("""{"stopId": 1, "lineId": 2, "routeId": 3}""")) }
    }

    @Test
    fun stopLinesTakeTheirLineNumberAndRouteNameOrNothing() {
        val info = DataTransformer.stopLinesToStopInfo(
                listOf(StopLine(1, 2, 3, listOf(60)), StopLine(1, 9, 9, listOf(120))),
                listOf(Line(2, number = "57 П")), listOf(Route(3, name = "Центар")))
        assertEquals(listOf("57 П" to "Центар", "" to ""), info.map { it.lineNumber to it.routeName })
    }

    @Test
    fun timesAreSpelledOutFirstThenShort() {
        // 179 s reads as 2 minutes. From 3600 s on, both hours and minutes are spelled out, so
        // 7260 s is 2 hours 1 minute.
        assertEquals(listOf("1 секунда", "45 секунди", "1 минута", "2 минути", "1 час 0 минути", "2 часа 1 минута"),
                listOf(1, 45, 60, 179, 3600, 7260).map { it.time() })
        // Under a minute the short form keeps the seconds (45 → 0:00:45). Otherwise it is h:mm, so
        // 3690 s, which is 1 h 1 min 30 s, shows as 1:01.
        assertEquals(listOf("0:00:45", "0:05", "1:01"), listOf(45, 300, 3690).map { it.timeShort() })
    }

    @Test
    fun stopNumbersArePaddedToFourDigits() {
        // A number longer than four digits, such as 12345, and an empty number both give an empty
        // string.
        assertEquals(listOf("0007", "0045", "0105", "1024", "", ""),
                listOf("7", "45", "105", "1024", "12345", "").map { Stop(number = it).numberWithZeros() })
    }

    @Test
    fun privateLinesEndInPAndKeepTheNumberBeforeTheSpace() {
        assertTrue("57 П".lineIsPrivate())
        assertFalse("57".lineIsPrivate())
        // 22П is private but has no space, so it stays whole; 5 А is not private and stays as
        // given.
        assertEquals(listOf("57", "22П", "5 А"), listOf("57 П" to true, "22П" to true, "5 А" to false).map { it.first.lineNumber(it.second) })
    }

    @Test
    fun latinKeysMapToCyrillic() {
        assertEquals("ѓжќчџшљњѕ карпош 5", "]\\';x[qwy karpo[ 5".toCyrillic())
    }

    @Test
    fun favouritesHoldEachStopOnce() {
        Db.readList<Stop>(Db.FAVORITES_KEY).forEach { Db.removeFromFavorites(it) }
        Db.addToFavorites(Stop(1, name = "Центар"))
        // A stop with the same id but another name is not added again.
        Db.addToFavorites(Stop(1, name = "Центар 2"))
        Db.addToFavorites(Stop(2))

        assertEquals(listOf(1, 2), Db.readList<Stop>(Db.FAVORITES_KEY).map { it.id })
        // Removal matches on id alone, since this Stop has no name.
        Db.removeFromFavorites(Stop(1))
        assertFalse(Db.isFavorite(1))
        assertTrue(Db.isFavorite(2))
    }
}
