/*
 * Starts the app the way a user or am start would, with every input taken from system properties.
 * start() first writes preferences and LitePal rows, then connects a StandInWatch if the saved
 * settings name a watch kind. It turns Bluetooth on, optionally places a scale in range, then
 * builds the intent. launch() creates each activity and pumps the main looper for the -Dwait time;
 * start() follows up to five screens the app starts, then screenshot() draws the last one,
 * including a showing dialog. typed() and pairs() parse the comma lists used by both -Dextras and
 * -Dprefs.
 */
package com.pelmenex.host

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.pelmenex.ble_module.pelmenex.bluetooth.LFBle
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation
import com.pelmenex.device_module.device_setting.configure.DeviceUtils
import com.pelmenex.device_module.device_setting.newdial.model.DataCustom
import com.pelmenex.device_module.device_setting.newdial.model.net.DialCustomApiModel
import com.pelmenex.lib_common.utils.BleType
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.crud.DataSupport
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.scale.StandInScale
import org.robolectric.shadows.ShadowDialog
import standin.watch.StandInWatch
import java.io.File
import java.time.Duration

/**
 * The host's part of the README's start command (`mvn test -Dtest=AppStart ...`): it opens an activity as the
 * launcher or `am start` would, runs the main looper past the app's delays, follows the screens the app starts,
 * prints where it landed and saves a PNG of that screen.
 *
 * -Dactivity=class name (default: the launcher, LoadingActivity)   -Dextras=key=value,key=int:1,...
 * (key=dial:<name>: the stand-in catalogue's dial of that name, a DataCustom, as the dial store passes it)
 * -Dprefs=file:key=int:3,...  (the app's saved state before the start)   -Dpng=path   -Dwait=ms
 * -Drows=file.json  (the app's saved LitePal rows before the start: {"entity class": [{"field": value, ...}, ...]})
 * The stand-in watch of the saved current watch's kind (ble_device:ble_type=MTK or PROTO_BUF) is in range and
 * connected before the screen opens; with none saved, no watch is. The phone's Bluetooth is on; -Dscale=kg puts a
 * stand-in scale with a person of that weight on it where a search finds it; without it, no scale is there.
 * The stand-in backend runs and the app's base URL setting points at it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val server = StandInServerRule()

    @Test
    fun start() {
        // Saved state is written first because the watch kind checked below is read from the saved
        // settings.
        setPrefs(System.getProperty("prefs", ""))
        saveRows(System.getProperty("rows", ""))
        println("[start] stand-in server at ${server.server.baseUrl()}")
        // When neither kind is saved, kind is null and no watch is connected.
        val kind = if (BluetoothOperation.isMtk()) BleType.MTK else if (BluetoothOperation.isProtoBuf()) BleType.PROTO_BUF else null
        if (kind != null) {
            BluetoothOperation.connect(StandInWatch(kind))
            shadowOf(Looper.getMainLooper()).idle() // it tells its model and firmware
            println("[start] stand-in $kind watch connected")
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        System.getProperty("scale", "").toDoubleOrNull()?.let {
            LFBle.getInstance(app).setScaleInRange(StandInScale(it))
            println("[start] stand-in scale in range, $it kg on it")
        }
        val name = System.getProperty("activity", "")
        val intent = if (name.isEmpty()) {
            // Without -Dactivity the launcher intent is used; !! fails if the package has no
            // launcher activity.
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        } else {
            // A name starting with "." is taken relative to the package: with package "p", ".Main"
            // becomes "p.Main".
            Intent().setClassName(app, if (name.startsWith(".")) app.packageName + name else name)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        putExtras(intent, System.getProperty("extras", ""))

        var activity = launch(intent)
        // At most five starts are followed, so screens that keep starting each other still end.
        // The loop stops when nothing was started or the intent is implicit, since launch() needs
        // a component class to load.
        for (hop in 0 until 5) {
            val next = shadowOf(app).nextStartedActivity ?: break
            if (next.component == null) break
            println("[start] ${activity.javaClass.name} started ${next.component!!.className}")
            activity = launch(next)
        }
        println("[start] landed on: ${activity.javaClass.name}")
        // With no -Dpng the screen goes to target/screen.png under the working directory.
        val png = File(System.getProperty("png", "target/screen.png")).absoluteFile
        // absoluteFile guarantees a parent directory, which mkdirs creates on a fresh path.
        png.parentFile.mkdirs()
        png.outputStream().use { screenshot(activity.window.decorView).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] screen saved to $png")
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        // -Dwait defaults to 3000 ms of real time; a non-numeric value throws
        // NumberFormatException.
        val deadline = System.currentTimeMillis() + System.getProperty("wait", "3000").toLong()
        // Each pass advances the looper clock by 500 ms and sleeps 50 ms so background threads can
        // post results. The do-while runs at least once even with a wait of 0. With the default
        // 3000 ms there are at most about 60 passes, so app delays of up to roughly 30 s of looper
        // time elapse.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(50)
        } while (System.currentTimeMillis() < deadline)
        return activity
    }

    private fun screenshot(root: View): Bitmap {
        val metrics = app.resources.displayMetrics
        // An activity not yet laid out has zero size, and createBitmap rejects a zero width or
        // height, so the view is measured and laid out to the display size first.
        if (root.width == 0 || root.height == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // a dialog the screen shows is a window of its own over it: dimmed behind, centred
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: return bitmap
        // The dim colour covers the whole screen before the dialog is drawn over it.
        canvas.drawColor(0x99000000.toInt())
        // Centring shifts by half the size difference: a 1080-pixel-wide screen and a
        // 900-pixel-wide dialog give an x offset of 90.
        canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
        dialog.draw(canvas)
        return bitmap
    }

    /**
     * The prefix picks the type, and anything unprefixed stays a String. "int:abc" throws
     * NumberFormatException, and "bool:" yields true only for "true" in any case.
     */
    private fun typed(value: String): Any = when {
        value.startsWith("int:") -> value.removePrefix("int:").toInt()
        value.startsWith("long:") -> value.removePrefix("long:").toLong()
        value.startsWith("bool:") -> value.removePrefix("bool:").toBoolean()
        value.startsWith("float:") -> value.removePrefix("float:").toFloat()
        else -> value
    }

    /**
     * Entries without '=' are dropped, so an empty spec gives nothing. Only the first '=' splits,
     * so a value may contain '='. Example: "a=int:3,b=x" gives a→3 and b→"x".
     */
    private fun pairs(spec: String) = spec.split(',').filter { it.contains('=') }
        .map { it.substringBefore('=').trim() to typed(it.substringAfter('=').trim()) }

    private fun putExtras(intent: Intent, spec: String) {
        // The smart cast in each branch selects the matching putExtra overload; a String with the
        // "dial:" prefix is replaced by the named catalogue dial.
        for ((key, value) in pairs(spec)) when (value) {
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            else -> if ((value as String).startsWith("dial:")) intent.putExtra(key, storeDial(value.removePrefix("dial:")))
                else intent.putExtra(key, value)
        }
    }

    /** The stand-in catalogue's dial of that name offered to the connected watch, as the dial store hands it on. */
    private fun storeDial(name: String): DataCustom =
        DialCustomApiModel(DeviceUtils.getDeviceInfo()).getCustomDial().blockingFirst().first { it.name == name }

    private fun setPrefs(spec: String) {
        for ((fileKey, value) in pairs(spec)) {
            // Keys have the form "file:key"; without a colon both substring calls return the whole
            // text, so "x=int:1" writes key x into preferences file x.
            val editor = app.getSharedPreferences(fileKey.substringBefore(':'), Context.MODE_PRIVATE).edit()
            val key = fileKey.substringAfter(':')
            when (value) {
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Float -> editor.putFloat(key, value)
                else -> editor.putString(key, value as String)
            }
            // Each entry is committed synchronously, before the app starts reading.
            editor.commit()
        }
    }

    private fun saveRows(path: String) {
        // An empty -Drows means no rows are saved.
        if (path.isEmpty()) return
        for ((type, rows) in JsonParser.parseString(File(path).readText()).asJsonObject.entrySet()) {
            // Gson builds an instance of the named class from each object; a class that is not a
            // LitePal DataSupport entity fails the cast.
            rows.asJsonArray.forEach { (Gson().fromJson(it, Class.forName(type)) as DataSupport).save() }
        }
    }
}
