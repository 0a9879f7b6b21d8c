package com.pelmenex.sport_module.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.pelmenex.sport_module.R

/**
 * Asks for the band's step count to compare with the recorded [mStep], where that count comes from and in which
 * scene it was walked; confirm hands the three on.
 */
class StepSelectDialog(context: Context, mStep: Int, fromList: List<String?>, scenesList: List<String?>) : Dialog(context) {

    interface OnConfirmListener {
        fun OnConfirm(handStep: Int, from: String, scenes: String)
    }

    private var onConfirmListener: OnConfirmListener? = null
    private val titleText: TextView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.sport_module_step_select_dialog)
        titleText = findViewById(R.id.step_select_title)
        findViewById<TextView>(R.id.step_select_system_step).text = context.getString(R.string.step_feedback_dialog_system_step, mStep)
        val handStep = findViewById<EditText>(R.id.step_select_hand_step)
        val from = findViewById<Spinner>(R.id.step_select_from)
        from.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, fromList)
        val scenes = findViewById<Spinner>(R.id.step_select_scenes)
        scenes.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, scenesList)
        findViewById<View>(R.id.step_select_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.step_select_ok).setOnClickListener {
            val step = handStep.text.toString().toIntOrNull() ?: return@setOnClickListener
            dismiss()
            onConfirmListener?.OnConfirm(step, from.selectedItem.toString(), scenes.selectedItem.toString())
        }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        onConfirmListener = listener
    }

    fun setTitleMsg(title: String) {
        titleText.text = title
    }
}
