package global;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.baidu.mapapi.SDKInitializer;

public class MyApplication extends Application {
    public static Context mGlobalContext;

    @Override
    public void onCreate() {
        // Map SDK must be initialized before any map widget is used, so it comes first.
        super.onCreate();
        //该语句必须在小组件的使用之前进行初始化，即初始化地图sdk.
        SDKInitializer.initialize(this);
        // 初始化ActiveAndroid.
        ActiveAndroid.initialize(this);
        // Set last, so the static context is only published after both libraries are initialized.
        mGlobalContext = this;

    }
}
