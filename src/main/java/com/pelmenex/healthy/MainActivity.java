/*
 * Wires the main screen to MainViewModel. Each update the view model delivers opens a dialog, the
 * dial download starts only when a watch model is known, and the SN upload is asked to run on
 * every creation. The minute-tick receiver is registered in onCreate and unregistered in
 * onDestroy, which keeps the two calls paired for each instance.
 */
package com.pelmenex.healthy;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.pelmenex.data_link.AppUpdateBean;
import com.pelmenex.device_module.device_setting.configure.DeviceUtils;
import com.pelmenex.healthy.viewmodel.MainViewModel;

/** The app's main screen. */
public class MainActivity extends AppCompatActivity {

    private final TimeReceiver timeReceiver = new TimeReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainViewModel viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Because the observer is tied to this activity, it gets values only while the activity is
        // started and is removed when the activity is destroyed.
        viewModel.getDataBeanLiveData().observe(this, this::showUpdate);
        if (DeviceUtils.getDeviceInfo().getModel() != null) {
            viewModel.downloadFile(); // the current watch's dial pack
        }
        registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        UploadSnPresenter.Companion.getInstance().uploadSnCode();
    }

    /** Offers the newer version the update check found. */
    private void showUpdate(AppUpdateBean.DataBean update) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.main_update_title, update.getVersionName()))
                .setMessage(update.getContent())
                .setPositiveButton(R.string.main_update_ok, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(timeReceiver);
        super.onDestroy();
    }
}
