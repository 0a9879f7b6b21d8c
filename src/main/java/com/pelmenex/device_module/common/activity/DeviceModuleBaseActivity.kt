/*
 * Wraps every screen's content in a shared title-bar layout. Both the bar's back button and the
 * system back go to back(), so a subclass changes the back behaviour in one place.
 */
package com.pelmenex.device_module.common.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelmenex.device_module.R
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/** The device module's screens: a title bar (back, title, right text) above the screen's own content. */
open class DeviceModuleBaseActivity : AppCompatActivity() {

    interface ActionOnclickListener {
        fun onclick()
    }

    /**
     * Created on first use and tied to this activity's lifecycle, for disposing subscriptions
     * through AutoDispose.
     */
    val scopeProvider: AndroidLifecycleScopeProvider by lazy { AndroidLifecycleScopeProvider.from(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature is requested before super.onCreate, ahead of any content being set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    override fun setContentView(view: View) {
        // Only this View overload wraps the content; the screen's view fills the content container
        // below the bar.
        val base = layoutInflater.inflate(R.layout.lib_common_base_activity, null)
        base.findViewById<ViewGroup>(R.id.lib_common_content)
            .addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        base.findViewById<View>(R.id.lib_common_tool_bar_back).setOnClickListener { back() }
        super.setContentView(base)
    }

    fun setLeftBackTo() {
        findViewById<View>(R.id.lib_common_tool_bar_back).visibility = View.VISIBLE
    }

    fun setTitleText(title: String) {
        findViewById<TextView>(R.id.lib_common_tool_bar_title).text = title
    }

    /**
     * Like the other title-bar setters, this works only after setContentView has installed the
     * bar.
     */
    fun setRightText(text: String, listener: ActionOnclickListener) {
        val rightText = findViewById<TextView>(R.id.lib_common_tool_bar_right_text)
        rightText.text = text
        rightText.visibility = View.VISIBLE
        rightText.setOnClickListener { listener.onclick() }
    }

    /** The title bar's back and the system back. */
    open fun back() {
        finish()
    }

    override fun onBackPressed() {
        back()
    }
}
