/*
 * Checks ShowNoPermissionDialog on MainActivity. After a simulated storage denial, the dialog
 * appears only when the system would no longer show a rationale, and its OK button opens this
 * app's settings page. JUnit builds a fresh test instance for each test, so each gets its own
 * activity and dialog from the field initialisers. askAndDeny requests the permission through the
 * class under test, then answers the recorded request with a denial.
 */
package com.pelmenex.lib_common.dialog

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import com.pelmenex.healthy.MainActivity
import com.pelmenex.healthy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShowNoPermissionDialogTest {

    private val storage = Manifest.permission.WRITE_EXTERNAL_STORAGE
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val noPermission = ShowNoPermissionDialog(activity)

    private fun askAndDeny(askAgain: Boolean) {
        // A rationale answer of true means the user can still be asked; false after a denial is
        // the case the dialog treats as permanent.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(storage, askAgain)
        noPermission.checkStorageAndShowDialog(activity)
        // Replying with the request code of the request actually made routes the result back to
        // the code that asked.
        val request = shadowOf(activity).lastRequestedPermission
        // The single DENIED entry answers a request for one permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPermanentStorageDenialShowsTheDialogWhoseOkOpensTheSettings() {
        askAndDeny(askAgain = true)
        // A denial that can still be asked again must not show the dialog.
        assertFalse(noPermission.dialog.isShowing)

        askAndDeny(askAgain = false)
        assertTrue(noPermission.dialog.isShowing)
        assertEquals(activity.getString(R.string.permission_dialog_msg),
            noPermission.dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // Clicking OK must both dismiss the dialog and start the details-settings screen.
        noPermission.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(noPermission.dialog.isShowing)
        val settings = shadowOf(activity.application).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The data URI's scheme-specific part is the package name, so the settings page opened is
        // this app's.
        assertEquals(activity.packageName, settings.data!!.schemeSpecificPart)
    }

    @Test
    fun aGrantedStorageShowsNothing() {
        // With storage already granted, no request is made and the dialog stays hidden.
        shadowOf(activity.application).grantPermissions(storage)
        noPermission.checkStorageAndShowDialog(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(noPermission.dialog.isShowing)
    }
}
