/*
 * Wraps one non-cancelable AlertDialog, built in init, that tells the user a permission is
 * missing; its positive button dismisses it and calls SystemPermissionBiz().goPhoneSystem. The
 * show methods only replace its message and show it if it is not already visible. Because the
 * dialog is shared, the last message set stays on it for later calls.
 */
package com.pelmenex.lib_common.dialog

import android.Manifest
import android.content.Context

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import com.pelmenex.lib_common.R
import com.pelmenex.lib_common.component.SystemPermissionBiz
import com.pelmenex.lib_common.permissions.PermissionsUtils

class ShowNoPermissionDialog(context: Context) {

    var dialog: AlertDialog
    /**
     * Used only for the string lookups in the message-swapping methods.
     */
    private val mContext: Context = context.applicationContext

    init {
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.sport_module_cancel) { di, _ ->
            di.dismiss()
        }
        builder.setPositiveButton(R.string.permission_dialog_ok) { di, _ ->
            di.dismiss()
            SystemPermissionBiz().goPhoneSystem(context.applicationContext)
        }
        dialog = builder.create()
        dialog.setCancelable(false)
        dialog.setMessage(context.getString(R.string.permission_dialog_msg))
        dialog.setCanceledOnTouchOutside(false)
    }

    fun checkStorageAndShowDialog(activity: FragmentActivity) {
        PermissionsUtils.handStoragePermission(activity, object : PermissionsUtils.DenyPermissionHandler {
            override fun onOk(name: String) {
            }

            override fun onDeny(name: String, shouldShowRequest: Boolean) {
                // Only a denial of WRITE_EXTERNAL_STORAGE with shouldShowRequest false opens the
                // dialog, and it shows whatever message was last set, which is
                // permission_dialog_msg until another show method replaces it.
                if (!shouldShowRequest && name == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    if (!dialog.isShowing) {
                        showDialog()
                    }
                }
            }
        })

    }

    fun showDialog() {
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun showNoLocationDialog() {
        // Overwrites the shared message, so a later showDialog() call shows location text too.
        dialog.setMessage(mContext.getString(R.string.device_module_location_permission_desc))
        showDialog()
    }

    fun showNoStorageDialog() {
        dialog.setMessage(mContext.getString(R.string.no_storage_dialog_msg))
        showDialog()
    }
}
