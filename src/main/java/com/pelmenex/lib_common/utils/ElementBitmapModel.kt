package com.pelmenex.lib_common.utils

import android.graphics.Bitmap

/** One layer of a composed dial picture (drawn centred over the ones before). */
class ElementBitmapModel(val bitmap: Bitmap)
