/*
 * A mutable data holder of one timestamp and one value, both starting at zero.
 */
package com.pelmenex.lib_common.views.chartView

/** One point of a chart: its unix time in seconds and its value. */
class ChartEntity {
    var timestamp: Long = 0
    var value: Float = 0f
}
