/*
 * A closed set of two constants, MTK and PROTO_BUF, with no data or behaviour.
 */
package com.pelmenex.lib_common.utils

enum class BleType {
    MTK, PROTO_BUF
}
