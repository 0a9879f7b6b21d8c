/*
 * Runs the app update check and downloads the watch-face (dial) files for the main screen. The
 * constructor checks the server for a new version at most once per 24 hours, using a stored
 * timestamp. It publishes a newer version through LiveData. downloadFile fetches the dial zip for
 * the current device model only when it is missing. It unzips the file on an IO thread and copies
 * the aibnd and aidial entries to model-specific paths. On error it deletes the zip, and the
 * stream is tied to this view model's lifetime through AutoDispose.
 */
package com.pelmenex.healthy.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.pelmenex.data_link.AppUpdateBean;
import com.pelmenex.data_link.utils.AppConfigUtil;
import com.pelmenex.device_module.device_setting.configure.DeviceUtils;
import com.pelmenex.lib_common.base.AutoDisposeViewModel;
import com.pelmenex.lib_common.utils.PathUtils;
import com.pelmenex.sport_module.net.NetFactory;
import com.pelmenex.sport_module.net.callback.MyCallback;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MainViewModel extends AutoDisposeViewModel {

    /**
     * Gets a value only when the server reports a version code higher than the installed one;
     * otherwise observers never receive anything.
     */
    private final MutableLiveData<AppUpdateBean.DataBean> dataBeanLiveData = new MutableLiveData<>();
    private final MainModel model = new MainModel();
    //24H 可更新一次
    private final int TIMEOUT = 24 * 1000 * 60 * 60;

    public MainViewModel() {

        long updateTime = SPUtils.getInstance().getLong("APP_UPDATE");
        long elapsed = System.currentTimeMillis() - updateTime;
        // Example: a check stored at 10:00 yesterday gives 25 hours elapsed at 11:00 today, which
        // exceeds TIMEOUT, so a new check runs.
        if (elapsed > TIMEOUT) {  //24H 可更新一次
            // The timestamp is saved before the request is sent. A failed request therefore still
            // waits 24 hours, and creating the view model again the same day sends no new request.
            SPUtils.getInstance().put("APP_UPDATE", System.currentTimeMillis());
            checkVersionUpdate();
        }
    }

    public LiveData<AppUpdateBean.DataBean> getDataBeanLiveData() {
        return dataBeanLiveData;
    }

    private void checkVersionUpdate() {
        NetFactory.getInstance().getClient(new MyCallback<AppUpdateBean>() {
            @Override
            public void onSuccess(AppUpdateBean response) {
                AppUpdateBean.DataBean dataBean = response.getData();
                LogUtils.i(dataBean.toString());
                // Example: a server minor version of 120 against an installed version code of 119
                // posts the bean. postValue allows the callback to run on any thread.
                if (dataBean.getMinorVersion() > AppUtils.getAppVersionCode()) {
                    dataBeanLiveData.postValue(dataBean);
                }
                SPUtils.getInstance().put("APP_UPDATE", System.currentTimeMillis());
            }

            @Override
            public void onFail(Throwable e) {
            }
        }).appUpdate();
    }

    /**
     * 下载表盘文件
     */
    public void downloadFile() {
        File file = new File(PathUtils.Companion.getDialAllZipFileNamePath(DeviceUtils.getDeviceInfo().getModel()));
        // The zip's presence alone counts as done, so an existing zip skips the download and the
        // unzip, even if the extracted files are gone.
        if (!file.exists()) {
            model.downloadFileFromPath
                    (PathUtils.Companion.getDialAllZipFileNamePath(DeviceUtils.getDeviceInfo().getModel()), AppConfigUtil.getBaseUrl() + "ppmm/dial.zip")
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(s -> {
                        ReadWriteLock lock = new ReentrantReadWriteLock();
                        ZipUtils.unzipFile(s,
                                PathUtils.Companion.getDialAllZipFilePath(DeviceUtils.getDeviceInfo().getModel()).getAbsolutePath());
                        List<File> files = FileUtils.listFilesInDir(
                                PathUtils.Companion.getDialAllZipFilePath(DeviceUtils.getDeviceInfo().getModel()));
                        List<File> fileList = new ArrayList<>();
                        // Only the first directory in the extracted folder is used, and its direct
                        // children become the candidates. With no directory, fileList stays empty.
                        for (File f : files) {
                            if (f.isDirectory()) {
                                fileList.clear();
                                fileList.addAll(FileUtils.listFilesInDir(f));
                                break;
                            }
                        }
                        // Matching is on the full absolute path, so a parent folder name
                        // containing aibnd or aidial also matches. The scan stops as soon as both
                        // indexes are set.
                        int aibndIndex = -1, aidialIndex = -1;
                        for (int i = 0; i < fileList.size(); ++i) {
                            if (fileList.get(i).getAbsolutePath().contains("aibnd")) {
                                aibndIndex = i;
                            }
                            if (fileList.get(i).getAbsolutePath().contains("aidial")) {
                                aidialIndex = i;
                            }
                            if (aibndIndex != -1 && aidialIndex != -1)
                                break;
                        }
                        try {
                            lock.writeLock().lock();
                            // If either entry was not found, its index is still -1 and get throws.
                            // The exception leaves map and reaches onError, which deletes the zip.
                            FileUtils.copy(fileList.get(aibndIndex),
                                    PathUtils.Companion.getDialAiGroupPath(DeviceUtils.getDeviceInfo().getModel()));
                            FileUtils.copy(fileList.get(aidialIndex),
                                    PathUtils.Companion.getDialAiMaterialPath(DeviceUtils.getDeviceInfo().getModel()));
                        } finally {
                            lock.writeLock().unlock();
                        }
                        // The returned value is not used; onNext ignores it.
                        return true;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(this))
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object o) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A half-written or unusable zip would stop the next call from
                            // downloading it again.
                            FileUtils.delete(file);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
}
