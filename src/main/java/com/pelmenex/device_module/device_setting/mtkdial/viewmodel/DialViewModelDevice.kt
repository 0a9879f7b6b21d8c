/*
 * Reads the current device value from the UserConfig singleton on each call.
 */
package com.pelmenex.device_module.device_setting.mtkdial.viewmodel

import com.pelmenex.data_link.user_pre.UserConfig

internal object DialViewModelDevice : () -> String {
    override fun invoke(): String = UserConfig.instance.device
}
