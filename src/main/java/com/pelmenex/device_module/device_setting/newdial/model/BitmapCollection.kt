package com.pelmenex.device_module.device_setting.newdial.model

import android.graphics.Bitmap

/**
 *Description: screen Bitmap collection
 */
data class BitmapCollection(val wordBitmap: Bitmap,
                            val watchBitmap: Bitmap? = null,
                            val bitmapType: BitmapType = BitmapType.POINTER,
                            val path:MutableList<String>,
                            var sendDialElementList: MutableList<Bitmap>)
