package standin.watch

import android.os.Handler
import android.os.Looper
import com.pelmenex.ble_module.BleLink
import com.pelmenex.lib_common.utils.BleType
import org.json.JSONObject
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Stand-in for the health watch, a device that can't be had here. It answers the app's frames over BleLink (the
 * protocol is described there) as the watch does: it tells its model and firmware version, takes a dial's bytes in
 * chunks (over the link on a ProtoBuf watch, over the MediaTek EPO channel on an MTK watch) and reports what it
 * received, shows the dial only when all of it came, keeps the shown dial's index for the custom dial query, keeps
 * the step level and health configuration, and runs the touch panel upgrade with its progress. Its kind decides which
 * transfers it takes. The start and the tests connect it with BluetoothOperation.connect(watch).
 */
class StandInWatch @JvmOverloads constructor(
    val kind: BleType,
    val model: String = if (kind == BleType.MTK) "TW-M1" else "TW-P1",
    val swversion: String = "1.0.0",
    var dialIndex: Int = 0,
    private val mtu: Int = 247,
) : BleLink {

    var stepLevel = -1
    var healthConfig = 0
    private var dialTotal = 0
    private var dialReceived = 0
    private var receiver: BleLink.Receiver? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun getMtu() = mtu

    override fun open(receiver: BleLink.Receiver) {
        this.receiver = receiver
        inRange = this
    }

    override fun write(frame: ByteArray) {
        val payload = ByteBuffer.wrap(frame, 1, frame.size - 1).order(ByteOrder.LITTLE_ENDIAN)
        val mtk = kind == BleType.MTK
        when (frame[0]) {
            BleLink.DEVICE_INFO ->
                answer(frame[0], JSONObject().put("model", model).put("swversion", swversion).toString().toByteArray())
            BleLink.DIAL_QUERY -> answer(frame[0], int(dialIndex))
            BleLink.STEP_LEVEL -> stepLevel = frame[1].toInt()
            BleLink.HEALTH_CONFIG -> healthConfig = payload.int
            BleLink.DIAL_APPLY -> {
                val complete = dialTotal > 0 && dialReceived == dialTotal
                if (complete) dialIndex = payload.int
                answer(frame[0], byteArrayOf(if (complete) 1 else 0))
            }
            BleLink.DIAL_CLEAR -> if (mtk) {
                dialTotal = 0
                answer(frame[0])
            }
            BleLink.DIAL_START -> if (!mtk) {
                dialTotal = payload.int
                dialReceived = 0
                answer(frame[0])
            }
            BleLink.DIAL_DATA -> if (!mtk && dialTotal > 0) {
                dialReceived += frame.size - 1
                answer(frame[0], int(dialReceived))
            }
            BleLink.DIAL_STOP -> dialTotal = 0
            BleLink.TP_UPGRADE -> if (!mtk) upgradeTouchPanel(0)
        }
    }

    /** The MediaTek EPO channel (MTK watches): a dial of [total] bytes follows. */
    fun epoBegin(total: Int): Boolean {
        dialTotal = total
        dialReceived = 0
        return kind == BleType.MTK
    }

    /** The next chunk over the EPO channel; the bytes taken so far. */
    fun epoData(chunk: ByteArray): Int {
        if (kind == BleType.MTK) dialReceived += chunk.size
        return dialReceived
    }

    /** The watch starts (true) or ends (false) syncing its data to the app. */
    fun setSyncing(syncing: Boolean) = answer(BleLink.SYNC, byteArrayOf(if (syncing) 1 else 0))

    /** The watch goes out of range. */
    fun disconnect() {
        handler.removeCallbacksAndMessages(null)
        receiver?.onDisconnected()
        receiver = null
        if (inRange === this) inRange = null
    }

    private fun upgradeTouchPanel(progress: Int) {
        answer(BleLink.TP_UPGRADE, byteArrayOf(progress.toByte()))
        if (progress < 100) handler.postDelayed({ upgradeTouchPanel(progress + 10) }, TP_STEP_MS)
    }

    private fun answer(cmd: Byte, payload: ByteArray = ByteArray(0)) {
        handler.post { receiver?.onReceive(byteArrayOf(cmd) + payload) }
    }

    private fun int(value: Int) = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()

    companion object {
        const val TP_STEP_MS = 500L

        /** The watch the MediaTek SDK's channel reaches: the connected one. */
        @JvmStatic
        var inRange: StandInWatch? = null
    }
}
