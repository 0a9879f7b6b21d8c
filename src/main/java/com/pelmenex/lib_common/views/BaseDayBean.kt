package com.pelmenex.lib_common.views

/** A calendar day (month 1 to 12); equal when year, month and day are. */
data class BaseDayBean(val year: Int, val month: Int, val day: Int)
