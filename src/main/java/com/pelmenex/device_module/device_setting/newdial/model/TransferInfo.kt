package com.pelmenex.device_module.device_setting.newdial.model

import android.graphics.Bitmap

/** One layer of an AI background group, to be tinted with a colour of the photo. */
class TransferInfo(val bitmap: Bitmap)
