/*
 * Holds app-wide string constants for logging and broadcast actions, the support contact and store
 * link strings, and helpers that read this package's version name and code from PackageManager.
 */
package global;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 一些全局使用到的字符串.
 */

public class StringForGlobal {
    //历史数据保存成功的TAG.
    public static final String TAG_FOR_LOG = "TAG_FOR_LOG";
    //用于通过广播发送状态回去
    //连接状态广播
    public static final String DEVICE_CONNECTED_ACTION_BROADCAST = "device_connected_action_broadcast";
    //返回距离数据的广播
    public static final String DATA_ACTION_FOR_BROADCAST = "com.laser.hawkeye.broadcast.data";


    //在SettingActivity中的各种信息，将它们统一收集在一起，在下面返回相应的值即可
    //用于在Setting页面处获取邮箱地址
    private static String urlForChina = "support@rangefinder.example";
    private static String urlForAmazon = "http://www.amazon.com/Golf-Rangefinder-Electronic-Measurement-Engineering/dp/B018QZZKGY/ref=sr_1_3?ie=UTF8&qid=1452840854&sr=8-3&keywords=rangefinder";

    public static String getUrlForChina() {
        return urlForChina;
    }

    public static String getUrlForAmazon() {
        return urlForAmazon;
    }

    /**
     * 获取本App的版本名称，例如：1.0.1
     *
     * @param context Activity上下文
     * @return versinoname:A string name for this package.
     */
    public static String getVersionName(Context context) {
        // Returned unchanged when the package lookup throws NameNotFoundException.
        String versionName = "no data";
        PackageManager mPackageManager = null;//包管理器
        PackageInfo mPackageInfo = null;//信息

        try {
            mPackageManager = context.getPackageManager();
            // Flags 0 request no optional data; only basic fields such as versionName are needed.
            mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0);
            // versionName can itself be null if the manifest sets none, so callers may receive
            // null rather than the fallback.
            versionName = mPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 获取应用的版本代码，依次升高。
     *
     * @param context
     * @return versionCode:The version number of this package，如果为0，则表明本app出错.
     */
    public static int getVersionCode(Context context) {
        // 0 is returned on lookup failure; real version codes are positive integers that rise with
        // each release.
        int versionCode = 0;
        PackageManager mPackageManager = null;//包管理器
        PackageInfo mPackageInfo = null;//信息

        try {
            mPackageManager = context.getPackageManager();
            mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0);
            // versionCode is the int field, deprecated in newer API levels in favor of
            // getLongVersionCode.
            versionCode = mPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }
}
