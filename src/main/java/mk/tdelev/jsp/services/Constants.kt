/*
 * Result codes and intent or bundle keys shared by the address lookup service and whoever starts
 * it.
 */
package mk.tdelev.jsp.services

/**
 * Defines app-wide constants
 */
object Constants {

    val SUCCESS_RESULT = 0

    val FAILURE_RESULT = 1

    val PACKAGE_NAME = "mk.tdelev.jsp"

    val RECEIVER = PACKAGE_NAME + ".RECEIVER"

    val RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY"

    val LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA"

    val BROADCAST_ACTION = "mk.tdelev.jsp.sync.BROADCAST"
}
