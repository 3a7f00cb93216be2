/*
 * Initializes the map SDK and ActiveAndroid at process start, publishes the application as a
 * static context, and watches activity lifecycles to disconnect Bluetooth after a configurable
 * idle delay. Starting any activity cancels a pending disconnect, and stopping the last started
 * one schedules it on the main looper.
 */
package global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.activeandroid.ActiveAndroid;
import com.baidu.mapapi.SDKInitializer;
import com.jalriren.laser.bluetooth.BluetoothOperator;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so it is null before the application object has been created.
     */
    public static Context mGlobalContext;

    @Override
    public void onCreate() {
        super.onCreate();
        //该语句必须在小组件的使用之前进行初始化，即初始化地图sdk.
        SDKInitializer.initialize(this);
        // 初始化ActiveAndroid.
        ActiveAndroid.initialize(this);
        mGlobalContext = this;

        // 没有界面显示后延时断开蓝牙, 界面再显示则取消. Counts started activities: the next screen
        // starts before the last one stops, so moving between screens never reaches 0.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            private int mStartedCount = 0;
            // Main-looper handler, so the posted disconnect and its cancellation run on the same
            // queue.
            private final Handler mHandler = new Handler(Looper.getMainLooper());
            private final Runnable mDisconnect = new Runnable() {
                @Override
                public void run() {
                    BluetoothOperator.getInstance(MyApplication.this).disconnect();
                }
            };

            @Override
            public void onActivityStarted(Activity activity) {
                mStartedCount++;
                // Removing the pending runnable lets a screen shown within the delay keep the
                // connection.
                mHandler.removeCallbacks(mDisconnect);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--mStartedCount == 0) {
                    // The setting is in minutes: the default 3 gives 3 × 60000 = 180000 ms, and
                    // the long literal keeps the product in long arithmetic.
                    mHandler.postDelayed(mDisconnect, SharedPreferencesParamsForSetting.getInstance().getTimeToDelayForDisconnectBluetooth() * 60000L);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
