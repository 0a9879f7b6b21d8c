/*
 * Posted by SendDialListConsumer right after a non-empty list was put in; notifyItemChanged(0)
 * redraws only that first row.
 */
package com.pelmenex.device_module.device_setting.newdial.view.fragment

/** Once the refilled list is laid out: marks its first dial as the chosen one. */
class SendDialDelayedRunnable(private val listener: SendDialListConsumer) : Runnable {
    override fun run() {
        listener.fragment.list[0].selectIndex = 0
        listener.fragment.adapter.notifyItemChanged(0)
    }
}
