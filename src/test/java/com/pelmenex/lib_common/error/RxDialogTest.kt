/*
 * Checks that RxDialog.showErrorDialog reports which button was pressed: true for the positive
 * button and false for the negative one. Each round subscribes, lets the dialog show, clicks a
 * button and waits for the single result.
 */
package com.pelmenex.lib_common.error

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.pelmenex.healthy.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RxDialogTest {

    @Test
    fun theAnswerIsDelivered() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for ((button, answer) in listOf(DialogInterface.BUTTON_POSITIVE to true, DialogInterface.BUTTON_NEGATIVE to false)) {
            // test() subscribes, which brings up the dialog; the idle lets it appear before the
            // latest dialog is looked up.
            val result = RxDialog.showErrorDialog(activity, "The upload failed. Try again?").test()
            shadowOf(Looper.getMainLooper()).idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Waits up to 5 s for the answer; assertResult then requires exactly that one value
            // followed by completion.
            result.awaitTerminalEvent(5, TimeUnit.SECONDS)
            result.assertResult(answer)
        }
    }
}
