package com.velvotia.serveturelibrary.model

/**
 * A US state with its outline, drawn as a polygon for state-wide work areas.
 */
data class State(
    val name: String,
    val point: List<Point>
) {
    /**
     * One vertex of the outline.
     */
    data class Point(val latitude: Double, val longitude: Double)
}
