package com.pelmenex.sport_module.Fragment.data.mvp

import android.Manifest
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelmenex.data_link.user_pre.UserConfig
import com.pelmenex.data_link.utils.AppConfigUtil
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation
import com.pelmenex.device_module.common.network.data.resp.HealthConfigBean
import com.pelmenex.host.StandInServerRule
import com.pelmenex.host.waitUntil
import com.pelmenex.lib_common.utils.BleType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import standin.watch.StandInWatch
import java.io.File
import java.util.Locale

/** The domestic build of the app. */
@Implements(AppConfigUtil::class)
class DomesticBuild {
    companion object {
        @JvmStatic
        @Implementation
        fun isHealthy() = true
    }
}

/** The platform's geocoding service, placing every location in Berlin. */
@Implements(Geocoder::class)
class BerlinGeocoder {
    /**
     * The coordinates and maxResults are ignored.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.GERMANY).apply { countryCode = "DE"; locality = "Berlin" })
}

@RunWith(RobolectricTestRunner::class)
class HealthConfigSettingTest {

    @get:Rule
    val server = StandInServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private var answered = false
    private var config: HealthConfigBean? = null
    /**
     * The callback sets both fields on every answer, so a null config after the wait means a null
     * answer rather than no answer.
     */
    private val setting = HealthConfigSetting { answered = true; config = it }

    private fun ask(model: String) {
        // The flag is reset first so that the wait returns on this call's answer, not on a
        // previous one.
        answered = false
        setting.getHealthConfig(app, model)
        waitUntil("the configuration") { answered }
    }

    /** The configuration the stand-in backend keeps for the model. */
    private fun served(model: String) = JsonParser.parseString(File("stubs/data/device/health_config.json").readText())
        .asJsonArray.single { it.asJsonObject["deviceModel"].asString == model }

    /**
     * Round-trips the bean through Gson so that it can be compared with the stub's JSON as a tree.
     */
    private fun answer() = JsonParser.parseString(Gson().toJson(config)).asJsonObject

    /**
     * single() fails the test unless data holds exactly one entry.
     */
    private fun onlyEntry(answer: JsonObject) = answer["data"].asJsonArray.single()

    /**
     * Robolectric applies shadows only to instrumented classes, so AppConfigUtil's package must be
     * listed.
     */
    @Test
    @Config(shadows = [DomesticBuild::class], instrumentedPackages = ["com.pelmenex.data_link.utils"])
    fun domesticConfigOfTheModel() {
        ask("TW-P1")
        assertEquals(0, answer()["retCode"].asInt)
        assertEquals(served("TW-P1"), onlyEntry(answer()))
    }

    @Test
    @Config(shadows = [BerlinGeocoder::class])
    fun overseasCountryFromTheLocationThenStored() {
        // Coarse permission, an enabled network provider and a last known location let the setting
        // find the phone's place, which BerlinGeocoder turns into DE.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 52.52; longitude = 13.40 })

        ask("TW-M1")
        // The country is kept in UserConfig, so the next ask runs with it already stored.
        assertEquals("DE", UserConfig.getInstance().country)
        assertEquals(served("TW-M1"), onlyEntry(answer()))

        ask("TW-X9")
        assertNull("a model the backend has no configuration for", config)
    }

    @Test
    @Config(shadows = [DomesticBuild::class], instrumentedPackages = ["com.pelmenex.data_link.utils"])
    fun domesticFailureGivesNullAndTurnsEveryFunctionOnInTheWatch() {
        app.getSharedPreferences(BluetoothOperation.PREFS, Context.MODE_PRIVATE).edit()
            .putString(BluetoothOperation.KEY_TYPE, BleType.PROTO_BUF.name).commit()
        val watch = StandInWatch(BleType.PROTO_BUF).also { BluetoothOperation.connect(it) }
        server.server.stop()
        ask("TW-P1")
        assertNull(config)
        // The watch receives its configuration asynchronously, so it is polled rather than checked
        // right after the answer.
        waitUntil("the watch configured") { watch.healthConfig == 1023 }
        // Closes the connection this test opened.
        watch.disconnect()
    }
}
