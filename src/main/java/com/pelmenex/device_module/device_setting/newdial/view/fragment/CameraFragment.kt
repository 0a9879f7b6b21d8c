/*
 * Offers two sources for the photo: a camera preview bitmap, written as a quality-100 JPEG, or a
 * picked image whose bytes are copied unchanged. Both go through save, which writes a new file and
 * then navigates to the colour step with that file's absolute path. The launchers are property
 * initialisers because activity-result registration must happen before the fragment starts.
 */
package com.pelmenex.device_module.device_setting.newdial.view.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController

import com.pelmenex.device_module.R
import com.pelmenex.lib_common.base.BaseActivity
import com.pelmenex.lib_common.base.BaseFragment
import com.pelmenex.lib_common.utils.PathUtils

import java.io.File
import java.io.OutputStream

/**
 * The AI dial's first step: a photo from the system camera or picker, saved under the AI dial folder
 * and handed on to the colour step as imageUrl.
 */
class CameraFragment : BaseFragment() {

    /**
     * A null bitmap means the capture was cancelled, so nothing is saved and the screen stays.
     */
    private val takePhoto = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let { save { out -> it.compress(Bitmap.CompressFormat.JPEG, 100, out) } }
    }

    /**
     * If the resolver gives no stream, the file is still created empty and navigation still
     * happens.
     */
    private val choosePhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { save { out -> mContext.contentResolver.openInputStream(it)?.use { input -> input.copyTo(out) } } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_camera, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (mContext as BaseActivity).apply {
            isNotNeedToolBar = false
            statusColor = R.color.color_186EDC
            setToolBarColor(R.color.color_186EDC)
            toolBarTitle = getString(R.string.dial_store_my_style)
            isNeedBack = true
            isNeedRightView = false
            setLeftClick { finish() }
        }
        view.findViewById<View>(R.id.take_photo).setOnClickListener { takePhoto.launch(null) }
        view.findViewById<View>(R.id.choose_photo).setOnClickListener { choosePhoto.launch("image/*") }
    }

    private fun save(write: (OutputStream) -> Unit) {
        // A new name each time, so an earlier photo cached under its path is not shown again.
        val photo = File(PathUtils.getDialAiPath(), "photo_${System.currentTimeMillis()}")
        // use closes the stream before navigating, so the next step reads a finished file.
        photo.outputStream().use(write)
        findNavController().navigate(
            R.id.device_module_action_device_module_camerafragment_to_device_module_choosecolorfragment,
            CameraFragmentArgs.Builder(photo.absolutePath).build().toBundle()
        )
    }
}
