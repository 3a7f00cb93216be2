/*
 * Persists app settings in the private SharedPreferences file "settingInfo" and mirrors them into
 * the static SharedPreferencesParamsForSetting cache. getSettingInfo copies every stored key into
 * the cache, substituting defaults for missing keys, and needs to run before code reads the cache.
 * Each setter commits one key synchronously, and all except setIsFirstOpenMap then update the
 * matching cached value, so readers of the cache see the change without reloading.
 */
package global;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private Context mContext;
    /**
     * File name and mode are shared by the constructor and every setter, so all keys land in one
     * file.
     */
    private final String NAME = "settingInfo";
    private final int MODE = Context.MODE_PRIVATE;

    //标记是否应该第一次运行app
    private static final String TAG_IS_APP_FIRST_OPEN_MAP = "first_open_map";
    /**
     * Key strings are the persisted identity of each setting; renaming one orphans the saved
     * value, and the setting reverts to its default on the next load.
     */
    private static final String TAG_IS_APP_FIRST_OPEN = "app_first_opens";
    private static final String TAG_IS_AGREE_PRIVACY = "agree_privacy";
    private final String TAG_IS_OPEN_BAIDU_VOICE = "tag_is_open_baidu_voice";
    private final String TAG_SAVE_DATA_ITEM = "tag_save_data_item";
    private final String TAG_BLUETOOTH_DEVICE_ADDRESS = "tag_bluetooth_device_address";
    private final String TAG_IS_FIRST_RUN_DATA_RECORD_GUID = "tag_is_first_run_data_record_guid";
    private final String TAG_IS_FIRST_CONTROL_MEASURE = "tag_is_first_control_measure";
    private final String TAG_TIME_TO_DELAY_FOR_DISCONNECT_BLUETOOTH = "tag_time_to_delay_for_disconnect_bluetooth";
    private SharedPreferences mSharePreferences;
    private SharedPreferencesParamsForSetting mSettingParams;

    public SharedPreferencesUtil(Context context) {
        mContext = context;
        mSettingParams = SharedPreferencesParamsForSetting.getInstance();
        // Cached handle used only by getSettingInfo; the setters fetch the same file again by
        // name.
        mSharePreferences = mContext.getSharedPreferences(NAME, MODE);
    }

    //将sf中的内容赋值给ParamsForSetting类.
    public void getSettingInfo() {
        // Defaults for missing keys: booleans true except privacy agreement (false), strings null,
        // and a delay of 3 minutes.
        SharedPreferencesParamsForSetting.setIsFirstOpenMap(mSharePreferences.getBoolean(TAG_IS_APP_FIRST_OPEN_MAP, true));
        mSettingParams.setIsOpenBaiduVoice(mSharePreferences.getBoolean(TAG_IS_OPEN_BAIDU_VOICE, true));
        mSettingParams.setIsAppFirstRun(mSharePreferences.getBoolean(TAG_IS_APP_FIRST_OPEN, true));
        mSettingParams.setAgreePrivacy(mSharePreferences.getBoolean(TAG_IS_AGREE_PRIVACY, false));
        mSettingParams.setSavePid(mSharePreferences.getString(TAG_SAVE_DATA_ITEM, null));
        mSettingParams.setBluetoothDeviceAddress(mSharePreferences.getString(TAG_BLUETOOTH_DEVICE_ADDRESS, null));
        mSettingParams.setIsFirstDataRecordGuid(mSharePreferences.getBoolean(TAG_IS_FIRST_RUN_DATA_RECORD_GUID, true));
        mSettingParams.setFirstControlMeasure(mSharePreferences.getBoolean(TAG_IS_FIRST_CONTROL_MEASURE, true));
        // The 3 here matches the field initializer, so the delay is 3 minutes whether or not the
        // loader has run.
        mSettingParams.setTimeToDelayForDisconnectBluetooth(mSharePreferences.getInt(TAG_TIME_TO_DELAY_FOR_DISCONNECT_BLUETOOTH, 3));
    }

    public void setIsFirstOpenMap(boolean isFirstOpenMap) {
        SharedPreferences preferences = mContext.getSharedPreferences(NAME, MODE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TAG_IS_APP_FIRST_OPEN_MAP, isFirstOpenMap);
        // Only the stored value changes here; the cached flag is updated at the next
        // getSettingInfo or through SharedPreferencesParamsForSetting.setIsFirstOpenMap directly.
        editor.commit();
    }

    public void setIsOpenBaiduVoice(boolean isOpenBaiduVoice) {
        SharedPreferences preferences = mContext.getSharedPreferences(NAME, MODE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TAG_IS_OPEN_BAIDU_VOICE, isOpenBaiduVoice);
        // commit writes synchronously on the calling thread and its boolean result is ignored, so
        // the cache is updated even if the write fails.
        editor.commit();
        mSettingParams.setIsOpenBaiduVoice(isOpenBaiduVoice);
    }

    public void setSaveDataRecordTag(String tag) {
        SharedPreferences preferences = mContext.getSharedPreferences(NAME, MODE);
        SharedPreferences.Editor editor = preferences.edit();
        // The tag is stored under the data-item key and cached as the save pid; a null tag removes
        // the key, which reads back as null.
        editor.putString(TAG_SAVE_DATA_ITEM, tag);
        editor.commit();
        mSettingParams.setSavePid(tag);
    }


    public void setIsAppFirstRun(boolean isAppFirstOpen) {
        SharedPreferences preferences = mContext.getSharedPreferences(NAME, MODE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TAG_IS_APP_FIRST_OPEN, isAppFirstOpen);
        editor.commit();
        mSettingParams.setIsAppFirstRun(isAppFirstOpen);
    }


    public void setTagIsAgreePrivacy(boolean isAgreePrivacy) {
        SharedPreferences preferences = mContext.getSharedPreferences(NAME, MODE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TAG_IS_AGREE_PRIVACY, isAgreePrivacy);
        editor.commit();
        mSettingParams.setAgreePrivacy(isAgreePrivacy);
    }


    public void setBluetoothAutoConnectedAddress(String address) {
        SharedPreferences preferences = mContext.getSharedPreferences(NAME, MODE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TAG_BLUETOOTH_DEVICE_ADDRESS, address);
        editor.commit();
        mSettingParams.setBluetoothDeviceAddress(address);
    }


    public void setIsFirstRunDataRecordGuid(boolean isFirst) {
        SharedPreferences preferences = mContext.getSharedPreferences(NAME, MODE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TAG_IS_FIRST_RUN_DATA_RECORD_GUID, isFirst);
        editor.commit();
        mSettingParams.setIsFirstDataRecordGuid(isFirst);
    }


    public void setIsFirstControlMeasure(boolean isFirst) {
        SharedPreferences preferences = mContext.getSharedPreferences(NAME, MODE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TAG_IS_FIRST_CONTROL_MEASURE, isFirst);
        editor.commit();
        mSettingParams.setFirstControlMeasure(isFirst);
    }

    public void setTimeToDisconnectBluetooth(int time) {
        SharedPreferences preferences = mContext.getSharedPreferences(NAME, MODE);
        SharedPreferences.Editor editor = preferences.edit();
        // Time is in minutes and is read by MyApplication when the last started activity stops, so
        // a change applies to the next scheduled disconnect, not to one already pending.
        editor.putInt(TAG_TIME_TO_DELAY_FOR_DISCONNECT_BLUETOOTH, time);
        editor.commit();
        mSettingParams.setTimeToDelayForDisconnectBluetooth(time);
    }
}
