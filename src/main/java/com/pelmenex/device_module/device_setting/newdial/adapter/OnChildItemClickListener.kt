/*
 * basePosition selects the group, and childPosition selects the dial within the tapped
 * childAdapter.
 */
package com.pelmenex.device_module.device_setting.newdial.adapter

/** A tap on a dial in a store group. */
interface OnChildItemClickListener {
    fun onclick(childAdapter: DialStoreChildAdapter, basePosition: Int, childPosition: Int)
}
