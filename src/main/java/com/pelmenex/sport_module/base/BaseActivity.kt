/*
 * Base screen that installs a shared frame layout, wires its back button to finish, and lets
 * subclasses inflate their own layout into the frame's content area.
 */
package com.pelmenex.sport_module.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.pelmenex.sport_module.R

/** The sport module's screens: a title bar (back, title) above the screen's own layout. */
open class BaseActivity : AppCompatActivity() {

    lateinit var titleBar: View
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // Calling super skips any override, so the frame is always installed; subclasses then call
        // setContentLayout, not setContentView, after this onCreate has run.
        super.setContentView(R.layout.lib_common_base_activity)
        titleBar = findViewById(R.id.lib_common_tool_bar)
        findViewById<View>(R.id.lib_common_tool_bar_back).setOnClickListener { finish() }
    }

    /** The screen's own layout goes below the title bar. */
    fun setContentLayout(@LayoutRes layoutId: Int) {
        layoutInflater.inflate(layoutId, findViewById<ViewGroup>(R.id.lib_common_content), true)
    }

    fun setTitleText(title: String) {
        findViewById<TextView>(R.id.lib_common_tool_bar_title).text = title
    }

    fun setLeftBackTo() {
        findViewById<View>(R.id.lib_common_tool_bar_back).visibility = View.VISIBLE
    }
}
