package com.pelmenex.device_module.device_setting.mtkdial.viewmodel

import com.pelmenex.device_module.device_setting.mtkdial.model.Data
import com.pelmenex.device_module.device_setting.mtkdial.model.DialJsonBean

import io.reactivex.functions.Function

internal class DialViewModelEffectMerge(private val data: Data) : Function<DialJsonBean, Data> {

    /**
     * Mutates and returns the same Data instance, taking the effect graph and editable from the fetched JSON.
     */
    override fun apply(it: DialJsonBean): Data {
        data.effect_graph = data.effect_graph?.copy(
                it.effect_graph!!.height, it.effect_graph.shape, it.effect_graph.width
        )
        data.editable = it.editable
        return data
    }
}
