/*
 * Configures BlockCanary monitoring of main-thread stalls for the app. Each report carries a
 * qualifier, the user id and the network type, and reports are written under a folder that
 * providePath creates on demand. Reports are kept on the device only, because upload always throws
 * and onBlock does nothing.
 */
package com.pelmenex.healthy;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.github.moduth.blockcanary.BlockCanaryContext;
import com.github.moduth.blockcanary.internal.BlockInfo;
import com.pelmenex.data_link.user_pre.UserConfig;
import com.pelmenex.data_link.utils.AppConfigUtil;
import com.pelmenex.lib_common.file.FileUtils;

import java.io.File;
import java.util.List;

public class AppBlockCanaryContext extends BlockCanaryContext {

    // Qualifier: app version name plus flavor.
    public String provideQualifier() {
        return AppUtils.getAppVersionName() + "iwownfit";
    }

    // Get user id (to mark who), can be nonsingle id.
    public String provideUid() {
        return "" + UserConfig.getInstance().getNewUID();
    }

    // Network type.
    // 表示发生卡顿时的网络状态
    public String provideNetworkType() {
        return NetworkUtils.getNetworkType().toString();
    }

    // 获得开发者设置的日志以及堆栈信息存储地址 返回相对于sd卡的路径  （一定要以"/"开头
    public String providePath() {
        // The returned path is relative, so only the full path (base SD path plus the same suffix)
        // can be checked and created here. The folder therefore exists before the library first
        // writes to it.
        if (!FileUtils.checkFilePathExists(AppConfigUtil.getBaseSdPath()
                +"//Zeroner/iwownfit/blockcanary/")) { //判断路径是否存在
            //创建路径
            FileUtils.creatSDDir(AppConfigUtil.getBaseSdPath()
                    +"//Zeroner/iwownfit/blockcanary/");
        }

        return "//Zeroner/iwownfit/blockcanary/";
    }

    // 不支持上传 zip 文件
    @Override
    public void upload(File zippedFile) {
        // Any attempt by the library to upload a zipped report fails with
        // UnsupportedOperationException rather than being silently dropped.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> concernPackages() {
        // The list is built from provideWhiteList, not from super.concernPackages, and then gets
        // this app's own package name added.
        List<String> concernPackages = super.provideWhiteList();
        concernPackages.add(AppUtils.getAppPackageName());
        return concernPackages;
    }

    // 卡顿时是否显示通知
    public boolean displayNotification() {
        return true;
    }

    @Override
    public void onBlock(Context context, BlockInfo blockInfo) {
    }

    //配置函数耗时阈值
    public int provideBlockThreshold() {
        // A main-thread message taking longer than 500 ms is treated as a block.
        return 500;
    }

    // 调试时是否停止监控
    public boolean stopWhenDebugging() {
        return true;
    }

    @Override
    public int provideMonitorDuration() {
        return -1;
    }

}
