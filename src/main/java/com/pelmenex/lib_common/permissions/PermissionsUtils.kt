/*
 * Requests the external storage write permission from an activity and reports the outcome to a
 * handler, telling a one-off denial apart from a permanent one through the rationale check.
 */
package com.pelmenex.lib_common.permissions

import android.Manifest

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

object PermissionsUtils {

    interface DenyPermissionHandler {
        fun onOk(name: String)

        /** shouldShowRequest is false when the system will not ask again (a permanent denial). */
        fun onDeny(name: String, shouldShowRequest: Boolean)
    }

    /** Asks for the storage permission; an already granted one answers at once. */
    @JvmStatic
    fun handStoragePermission(activity: FragmentActivity, handler: DenyPermissionHandler) {
        val name = Manifest.permission.WRITE_EXTERNAL_STORAGE
        lateinit var launcher: ActivityResultLauncher<String>
        // Registered on the registry rather than through registerForActivityResult, so it is tied
        // to no lifecycle and works after the activity has started; the key is the permission
        // name, and the callback unregisters it on the first result.
        launcher = activity.activityResultRegistry.register(name, ActivityResultContracts.RequestPermission()) { granted ->
            launcher.unregister()
            if (granted) {
                handler.onOk(name)
            } else {
                handler.onDeny(name, ActivityCompat.shouldShowRequestPermissionRationale(activity, name))
            }
        }
        launcher.launch(name)
    }
}
