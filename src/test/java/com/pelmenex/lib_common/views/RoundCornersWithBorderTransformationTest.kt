/*
 * Loads a 100×100 opaque red picture through Glide with RoundCornersWithBorderTransformation,
 * using third arguments of 2 and 40. The pixel at (3,3) must stay opaque with 2 and become
 * transparent with 40. The two settings must also give different disk cache keys, so Glide keeps
 * two results instead of reusing the first. Loading runs on its own executor because Glide's
 * submit().get() must not block the main thread.
 */
package com.pelmenex.lib_common.views

import android.graphics.Bitmap
import android.graphics.Color
import com.bumptech.glide.Glide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoundCornersWithBorderTransformationTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The key is the SHA-256 digest of what updateDiskCacheKey writes; toList compares the bytes
     * by content, where arrays would compare by identity.
     */
    private fun diskKey(transformation: RoundCornersWithBorderTransformation) =
        MessageDigest.getInstance("SHA-256").also { transformation.updateDiskCacheKey(it) }.digest().toList()

    @Test
    fun onePictureWithTwoCornerRadiiGivesTwoResults() {
        val picture = File(app.cacheDir, "red.png")
        picture.outputStream().use {
            // eraseColor fills every pixel with fully opaque red, so any alpha below 255 comes
            // from the transformation.
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val loader = Executors.newSingleThreadExecutor()
        fun cornerAlpha(margin: Int) = loader.submit<Int> {
            val bitmap = Glide.with(app).asBitmap().load(picture)
                .transform(RoundCornersWithBorderTransformation(Color.WHITE, 2, margin)).submit(100, 100).get()
            // (3,3) sits near the top-left corner, inside the area a large rounding cuts away.
            Color.alpha(bitmap.getPixel(3, 3))
        }.get()
        assertEquals(255, cornerAlpha(2))
        assertEquals(0, cornerAlpha(40))
        // Equal keys would let Glide's disk cache return the first picture for the second setting.
        assertNotEquals(diskKey(RoundCornersWithBorderTransformation(Color.WHITE, 2, 2)),
            diskKey(RoundCornersWithBorderTransformation(Color.WHITE, 2, 40)))
    }
}
