/*
 * Sends the user to this app's details page in system settings. Uri.fromParts builds a package:
 * URI holding the app's package name, which is the form that page expects.
 */
package com.pelmenex.lib_common.component

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class SystemPermissionBiz {

    /** Opens this app's page in the system settings, where its permissions are switched on. */
    fun goPhoneSystem(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        // The caller passes the application context, which starts activities only in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
