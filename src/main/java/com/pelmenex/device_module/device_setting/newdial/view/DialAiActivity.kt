/*
 * Hosts the AI dial screen on top of DialAiViewModel and passes its install outcome back to the
 * caller. finish() puts viewModel.isInstallSuccess under the "ai_result" key with
 * DialStoreActivity.RESULT_CODE_AI, which are the code and key that
 * DialStoreActivity.onActivityResult checks. onDestroy then empties the directory that
 * PathUtils.getDialAiPath() returns.
 */
package com.pelmenex.device_module.device_setting.newdial.view

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.FileUtils
import com.pelmenex.device_module.databinding.ActivityDialAiBinding
import com.pelmenex.device_module.device_setting.newdial.viewmodel.DialAiViewModel
import com.pelmenex.lib_common.base.BaseActivity
import com.pelmenex.lib_common.utils.PathUtils

class DialAiActivity : BaseActivity() {
    private lateinit var binding: ActivityDialAiBinding
    private lateinit var viewModel: DialAiViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDialAiBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DialAiViewModel::class.java)
    }

    override fun finish() {
        val intent = Intent() //创建Intent对象。
        intent.putExtra("ai_result", viewModel.isInstallSuccess)//将获取到的信息添加到Bundle中。
        // setResult has to run before super.finish(), because a result set after finishing is not
        // delivered to the calling activity.
        setResult(DialStoreActivity.RESULT_CODE_AI, intent) //调用setResult()方法时，需要给定两个参数，一个是处理结果代码，一个是intent对象。
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        deleteFile();
    }

    /**
     * 删除所有文件
     */
    private fun deleteFile(): Boolean {
        // Only the contents are removed, so the directory itself stays in place for the next visit
        // to this screen.
        return FileUtils.deleteAllInDir(PathUtils.getDialAiPath())
    }
}
