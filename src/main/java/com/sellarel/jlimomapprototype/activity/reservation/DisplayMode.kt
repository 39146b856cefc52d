package com.sellarel.jlimomapprototype.activity.reservation

/**
 * What the map screen shows: the ride booking map or the shuttle web app.
 */
enum class DisplayMode {
    RIDER,
    SHUTTLE
}
