/*
 * Launcher screen that wires the app together on creation. Stored preferences are loaded into the
 * shared settings object first, because the Bluetooth auto-connect and the first-run check both
 * read from it. It then starts the saving service, reconnects to a remembered device and, on a
 * first run, opens the intro. Results come back through onActivityResult: a finished intro clears
 * the first-run flag, and a device picked in the search screen is stored and connected at once.
 * Each of the four buttons opens one screen, and the data-record screen is told through an extra
 * whether to run its guide.
 */
package com.jalriren.laser.hawkeye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalriren.laser.bluetooth.BluetoothOperator;
import com.jalriren.laser.introduce.DefaultIntro;
import com.jalriren.laser.service.DataSaveService;

import global.SharedPreferencesParamsForSetting;
import global.SharedPreferencesUtil;

/**
 * 主界面: loads the stored settings, starts the data service, runs the intro on the first run and
 * opens each function.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell the intro's result from the search screen's.
     */
    private static final int REQUEST_INTRO = 1;
    private static final int REQUEST_SEARCH = 2;

    private SharedPreferencesUtil mSharedPreference;
    private SharedPreferencesParamsForSetting mSettingParams;
    private BluetoothOperator mBluetoothOperator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mSharedPreference = new SharedPreferencesUtil(this);
        // Must run before the settings object is read just below, since the auto-connect address
        // and the first-run flag come from it.
        mSharedPreference.getSettingInfo();
        mSettingParams = SharedPreferencesParamsForSetting.getInstance();
        // 保存每一次测量的数据
        startService(new Intent(this, DataSaveService.class));
        mBluetoothOperator = BluetoothOperator.getInstance(this);
        // Null means no device has been remembered yet, so no connection is attempted.
        if (mSettingParams.getBluetoothDeviceAddress() != null) {
            mBluetoothOperator.connect(mSettingParams.getBluetoothDeviceAddress());
        }
        if (mSettingParams.isIsAppFirstRun()) {
            startActivityForResult(new Intent(this, DefaultIntro.class), REQUEST_INTRO);
        }
        findViewById(R.id.id_main_search).setOnClickListener(this);
        findViewById(R.id.id_main_data_record).setOnClickListener(this);
        findViewById(R.id.id_main_rename).setOnClickListener(this);
        findViewById(R.id.id_main_more).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_main_search:
                startActivityForResult(new Intent(this, SearchBTActivity.class), REQUEST_SEARCH);
                break;
            case R.id.id_main_data_record:
                Intent intent = new Intent(this, DataRecordNewActivity.class);
                intent.putExtra(DataRecordNewActivity.INTENT_EXTRA_RUN_GUID, mSettingParams.isIsFirstDataRecordGuid());
                startActivity(intent);
                // Cleared right after the screen is opened, so later opens pass false for the
                // guide.
                mSharedPreference.setIsFirstRunDataRecordGuid(false);
                break;
            case R.id.id_main_rename:
                startActivity(new Intent(this, RenameActivity.class));
                break;
            case R.id.id_main_more:
                startActivity(new Intent(this, MoreInfoActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Skipping the intro gives RESULT_CANCELED, so the first-run flag stays set and the intro
        // is requested again on the next start.
        if (requestCode == REQUEST_INTRO && resultCode == RESULT_OK) {
            mSharedPreference.setIsAppFirstRun(false);
        } else if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            // 记住所选设备，下次启动时自动连接
            String address = data.getStringExtra("Device_address");
            // Stored before connecting, so the next start's onCreate tries this device even if
            // this attempt fails.
            mSharedPreference.setBluetoothAutoConnectedAddress(address);
            mBluetoothOperator.connect(address);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
