/*
 * Keeps an in-memory copy of app settings that SharedPreferencesUtil loads and writes through.
 * Every field is static, so the singleton's instance methods and the static map-flag accessors
 * read and write the same shared values. The field initializers are what callers see until
 * SharedPreferencesUtil.getSettingInfo runs; after that, the stored values or that loader's
 * defaults apply.
 */
package global;

/**
 * manage info that should be saved in sf.
 */

public class SharedPreferencesParamsForSetting {
    /**
     * Starts false here, while the loader's default for a missing key is true.
     */
    private static boolean mIsFirstOpenMap = false;
    private static boolean mIsAppFirstRun = true;
    private static boolean mIsAgreePrivacy = false;
    /**
     * Holds the string stored by SharedPreferencesUtil.setSaveDataRecordTag.
     */
    private static String mSavePid;
    private static boolean mIsOpenBaiduVoice = true;
    private static String mBluetoothDeviceAddress;
    private static boolean mIsFirstDataRecordGuid = true;
    private static boolean mIsFirstControlMeasure = true;
    /**
     * Minutes with no started activity before MyApplication disconnects Bluetooth.
     */
    private static int mTimeToDelayForDisconnectBluetooth = 3;

    private static SharedPreferencesParamsForSetting mSettingParams;

    private SharedPreferencesParamsForSetting() {

    }

    /**
     * Creates the instance lazily on the first call; the instance holds no state of its own, since
     * all fields are static.
     */
    public static SharedPreferencesParamsForSetting getInstance() {
        if (mSettingParams == null) {
            mSettingParams = new SharedPreferencesParamsForSetting();
        }

        return mSettingParams;
    }

    public boolean isIsAppFirstRun() {
        return mIsAppFirstRun;
    }

    /**
     * Takes a boxed Boolean, so passing null throws on unboxing into the primitive field.
     */
    public void setIsAppFirstRun(Boolean isAppFirstRun) {
        mIsAppFirstRun = isAppFirstRun;
    }

    public boolean isAgreePrivacy() {
        return mIsAgreePrivacy;
    }

    public void setAgreePrivacy(boolean mIsAgreePrivacy) {
        // Assigning through this still writes the static field shared by every caller.
        this.mIsAgreePrivacy = mIsAgreePrivacy;
    }

    public static boolean isFirstOpenMap() {
        return mIsFirstOpenMap;
    }

    public static void setIsFirstOpenMap(boolean mIsFirstOpenMap) {
        SharedPreferencesParamsForSetting.mIsFirstOpenMap = mIsFirstOpenMap;
    }

    public String getSavePid() {
        return mSavePid;
    }

    public void setSavePid(String mSavePid) {
        this.mSavePid = mSavePid;
    }

    public boolean isOpenBaiduVoice() {
        return mIsOpenBaiduVoice;
    }

    public void setIsOpenBaiduVoice(boolean isOpenBaiduVoice) {
        mIsOpenBaiduVoice = isOpenBaiduVoice;
    }

    public String getBluetoothDeviceAddress() {
        return mBluetoothDeviceAddress;
    }

    public void setBluetoothDeviceAddress(String mBluetoothDeviceAddress) {
        this.mBluetoothDeviceAddress = mBluetoothDeviceAddress;
    }

    public boolean isIsFirstDataRecordGuid() {
        return mIsFirstDataRecordGuid;
    }

    public void setIsFirstDataRecordGuid(boolean mIsFirstDataRecordGuid) {
        this.mIsFirstDataRecordGuid = mIsFirstDataRecordGuid;
    }

    public boolean isFirstControlMeasure() {
        return mIsFirstControlMeasure;
    }

    public void setFirstControlMeasure(boolean mIsFirstControlMeasure) {
        this.mIsFirstControlMeasure = mIsFirstControlMeasure;
    }

    public int getTimeToDelayForDisconnectBluetooth() {
        return mTimeToDelayForDisconnectBluetooth;
    }

    public void setTimeToDelayForDisconnectBluetooth(int mTimeToDelayForDisconnectBluetooth) {
        this.mTimeToDelayForDisconnectBluetooth = mTimeToDelayForDisconnectBluetooth;
    }
}
