package standin.scale

import android.os.Handler
import android.os.Looper
import com.pelmenex.ble_module.BleLink
import com.pelmenex.ble_module.LFLink
import kotlin.math.roundToInt

/**
 * Stand-in for the body-fat scale, a device that can't be had here. It speaks to the app over LFLink (the frames are
 * described there): once a search connects it, it sends the weight of the person on it as it settles, a few live
 * weights climbing to [weight], then the settled reading. The start and the tests put it where a search finds it with
 * LFBle.getInstance(context).setScaleInRange(scale); with none there, the search ends without a scale.
 */
class StandInScale @JvmOverloads constructor(
    val weight: Double,
    private val mac: String = "02:00:00:00:5C:01",
) : LFLink {

    private var receiver: BleLink.Receiver? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun getMac() = mac

    override fun open(receiver: BleLink.Receiver) {
        this.receiver = receiver
        for (step in 1..LIVE_STEPS) {
            handler.postDelayed({ send(LFLink.LIVE_WEIGHT, weight * step / LIVE_STEPS) }, step * STEP_MS)
        }
        handler.postDelayed({ send(LFLink.LOCKED_WEIGHT, weight) }, (LIVE_STEPS + 1) * STEP_MS)
    }

    override fun close() {
        handler.removeCallbacksAndMessages(null)
        receiver = null
    }

    private fun send(kind: Byte, kg: Double) {
        val steps = (kg * 100).roundToInt()
        receiver?.onReceive(byteArrayOf(kind, steps.toByte(), (steps shr 8).toByte()))
    }

    companion object {
        const val LIVE_STEPS = 4
        const val STEP_MS = 500L
    }
}
