package com.pelmenex.sport_module.ui.apg.callback

import com.pelmenex.data_link.apg.ApgData

/** The APG model's answers. */
interface ApgCallback {

    interface UploadRawPpgDataCallback {
        fun onUploadResult(result: Boolean)
    }

    interface FetchDayApgDataListCallback {
        fun onFetchResult(result: Boolean)
    }

    interface CheckoutApgDataListCallback {
        fun onCheckoutResult(list: List<ApgData>)
    }
}
