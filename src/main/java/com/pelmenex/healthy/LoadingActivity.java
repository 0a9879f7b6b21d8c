/*
 * Splash screen that routes the user after launch. A second launch into an existing task closes at
 * once. Otherwise it starts the login-file upload and, one second later, reads the login status.
 * Status 3 opens the main activity, and 0, 1 or 2 open the login, profile or goal setup screens
 * through enter. The destroyed flag stops the delayed step if the activity was closed during that
 * second.
 */
package com.pelmenex.healthy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.pelmenex.data_link.RouteUtils;
import com.pelmenex.data_link.data.GlobalUserDataFetcher;
import com.pelmenex.data_link.utils.AppConfigUtil;
import com.pelmenex.device_module.common.Bluetooth.receiver.iv.bean.CurrData_0x29;
import com.pelmenex.my_module.contract.UserLoginBiz;
import com.pelmenex.my_module.healthy.HealthyLoginActivity;
import com.pelmenex.my_module.settingactivity.GoalSettingActivity;
import com.pelmenex.my_module.useractivity.LoginActivity;
import com.pelmenex.my_module.useractivity.profile.NewProfileGenderActivity;
import com.pelmenex.my_module.utility.StatusbarHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class LoadingActivity extends Activity {
    private static final String TAG = "LoadingActivity";
    private MyHandler handler;
    private View view;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing when this is not the task root keeps the splash and its routing from running
        // again on top of an already running task.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // The handler exists only past the task-root check, so an early finish leaves it null;
        // nothing on that path uses it.
        handler = new MyHandler(this);


        // requestWindowFeature has to run before any content is added; no layout is set at all.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusbarHelper.hideStatusBar(this);

        new UserLoginBiz().beginUploadLoginFile(getApplicationContext());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable fires 1000 ms after posting. If onDestroy has run by then, it
                // returns so that no screen is started from a destroyed activity.
                if (destroyed) return;
                EventBus.getDefault().post(new CurrData_0x29());
                Log.i(TAG, String.format("login status : %d", GlobalUserDataFetcher.getLoginStatus(LoadingActivity.this)));
                {

                    // Status 3 means login, profile and goal are all set. The values 0, 1 and 2
                    // each start a setup screen in enter. Any other value matches no case there,
                    // so no screen opens but the splash still finishes.
                    int status = GlobalUserDataFetcher.getLoginStatus(LoadingActivity.this);
                    // 3: 登录、资料和目标均已完成
                    if (status == 3) {
                        RouteUtils.startAPPMainActivitry();
                        finish();
                    } else {
                        enter(status);
                    }
                }


            }
        }, 1000);

    }

    /**
     * Only a weak reference to the activity is held, and handleMessage adds nothing. The handler
     * serves only to post the delayed routing runnable.
     */
    private static class MyHandler extends Handler {
        WeakReference<LoadingActivity> activityWeakReference;

        public MyHandler(LoadingActivity activity) {
            activityWeakReference = new WeakReference<LoadingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending callbacks are not removed here, so this flag is the only thing that stops the
        // delayed runnable after destruction.
        destroyed = true;
    }

    /**
     * Called only from the delayed runnable, with a status other than 3.
     */
    void enter(int status) {
        switch (status) {
            case 0: {
                if (AppConfigUtil.isHealthy(this)) {
                    startActivity(new Intent(this, HealthyLoginActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            }
            case 1: {
                Intent intent = new Intent(this, NewProfileGenderActivity.class);
                intent.putExtra("profile_view_status", 1);//1:第一次显示该设置页
                startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(this, GoalSettingActivity.class);
                intent.putExtra("GoalSettingViewStatus", 1);
                startActivity(intent);
                break;
            }
        }
        // Pending posts are cleared and the handler is dropped before finishing. A second call to
        // enter would then fail with a NullPointerException on the null handler.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        finish();
    }
}
