/*
 * Takes the dial list that a send request emits and applies it to SendDialFragment. An empty list
 * ends the screen with a toast. A non-empty one refills the fragment's list, refreshes the adapter
 * and schedules SendDialDelayedRunnable. It reads and writes the fragment's views, so it must run
 * on the main thread.
 */
package com.pelmenex.device_module.device_setting.newdial.view.fragment

import com.blankj.utilcode.util.ToastUtils
import com.pelmenex.device_module.R
import com.pelmenex.device_module.device_setting.newdial.model.SendDialModel

import io.reactivex.functions.Consumer

class SendDialListConsumer(val fragment: SendDialFragment) :
    Consumer<MutableList<SendDialModel>> {

    override fun accept(t: MutableList<SendDialModel>) {
        // An empty result means sending failed. The user is notified, the dialog is closed and the
        // fragment is left.
        if (t.isEmpty()) {
            ToastUtils.showShort(fragment.getString(R.string.dial_ai_send_dial_failed_tips))
            fragment.dismissDialog()
            fragment.finishFragment()
        } else {
            // The list is replaced in place, and the adapter is notified afterward.
            fragment.list.clear()
            fragment.list.addAll(t)
            fragment.adapter.notifyDataSetChanged()
            // short delay before continuing once the list has been refreshed
            fragment.rootView.postDelayed(SendDialDelayedRunnable(this), 100)
        }
    }
}
