/*
 * Groups a stop with its StopInfo rows and whether it is marked favorite.
 */
package mk.tdelev.jsp.features.stops

import mk.tdelev.jsp.features.main.stops.Stop

class StopView(
        val stop: Stop,
        val stopInfo: List<StopInfo>,
        val isFavorite: Boolean)
