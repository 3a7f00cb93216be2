/*
 * Shows the settings screen: a voice on/off switch, a spinner that picks the Bluetooth disconnect
 * delay in minutes, and rows that open the about and area screens. onCreate builds the preference
 * helpers first. The switch and spinner read stored values from the
 * SharedPreferencesParamsForSetting singleton and save changes through SharedPreferencesUtil. The
 * delay spinner maps minute values to list positions and back again, so the label list, the
 * selection switch and the listener's string checks must stay in step. Resume and pause are
 * reported to the MobclickAgent analytics agent, and comeBack closes the screen.
 */
package com.jalriren.laser.hawkeye;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.leaking.slideswitch.SlideSwitch;
import com.umeng.analytics.MobclickAgent;

import global.SharedPreferencesParamsForSetting;
import global.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 更多的信息界面
 */
public class MoreInfoActivity extends Activity implements View.OnClickListener{

    private LinearLayout mAboutUsItem;
    private LinearLayout mMeasureArea;

    private SharedPreferencesUtil mSharedPreference;
    private SharedPreferencesParamsForSetting mPreferencesParamsForSetting;

    private Spinner mDelaySpinner;
    /**
     * Spinner labels; their order defines the positions 0 to 5 that the selection switch and the
     * listener rely on.
     */
    private List<String> data_list;
    private ArrayAdapter<String> arr_adapter;

    private Toast mToast;
    private SlideSwitch mVoiceSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_info);
        // Must run before initView and initDelayToDisconnect, because both dereference
        // mSharedPreference and mPreferencesParamsForSetting; reordering these calls gives a
        // NullPointerException.
        initSharedPreference();
        initStatusbar();
        initView();
        initDelayToDisconnect();
        // Runs last, after the layout is inflated, so text already loaded from resources keeps the
        // old locale; only later resource lookups through this Resources object see the change.
        initLanguege();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this );
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initSharedPreference() {
        mSharedPreference = new SharedPreferencesUtil(this);
        mPreferencesParamsForSetting = SharedPreferencesParamsForSetting.getInstance();
    }

    private void initView()
    {
        mAboutUsItem = (LinearLayout) findViewById(R.id.id_more_about_us);
        mMeasureArea = (LinearLayout) findViewById(R.id.id_more_area);
        mAboutUsItem.setOnClickListener(this);
        mMeasureArea.setOnClickListener( this );

        mVoiceSwitch = (SlideSwitch)findViewById(R.id.id_more_bdvoice_switch);
        // The initial state comes from the in-memory singleton, while the toggles below are stored
        // through mSharedPreference.
        mVoiceSwitch.setState(SharedPreferencesParamsForSetting.getInstance().isOpenBaiduVoice());
        mVoiceSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                mSharedPreference.setIsOpenBaiduVoice( true );
            }

            @Override
            public void close() {
                mSharedPreference.setIsOpenBaiduVoice( false );
            }
        });
    }

    /**
     * 切换语言
     */
    private void initLanguege() {
        // 获取当前设置对象
        Configuration config = getResources().getConfiguration();// 获得设置对象
        DisplayMetrics dm = getResources().getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。

        // Forces Simplified Chinese whatever the device locale is; updateConfiguration then
        // applies it to this Resources object along with the current display metrics.
        config.locale = Locale.SIMPLIFIED_CHINESE;

        getResources().updateConfiguration(config, dm);
    }

    private void initDelayToDisconnect() {
        mDelaySpinner = (Spinner) findViewById(R.id.id_disconnect_delay_spinner);
        data_list = new ArrayList<>();
        data_list.add("3 minutes");
        data_list.add("5 minutes");
        data_list.add("10 minutes");
        data_list.add("20 minutes");
        data_list.add("30 minutes");
        data_list.add("60 minutes");

        //适配器
        arr_adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, data_list);

        //设置样式
        arr_adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //加载适配器
        mDelaySpinner.setAdapter(arr_adapter);

        // The stored value is in minutes, and the switch turns it into a list position: 20 selects
        // position 3, "20 minutes". Any value other than 3, 5, 10, 20, 30 or 60 falls to position
        // 0, the 3 minute label.
        int storeTimeToDisconnectBluetooth = mPreferencesParamsForSetting.getTimeToDelayForDisconnectBluetooth();
        switch (storeTimeToDisconnectBluetooth)
        {
            case 3:
                mDelaySpinner.setSelection(0);
                break;
            case 5:
                mDelaySpinner.setSelection(1);
                break;
            case 10:
                mDelaySpinner.setSelection(2);
                break;
            case 20:
                mDelaySpinner.setSelection(3);
                break;
            case 30:
                mDelaySpinner.setSelection(4);
                break;
            case 60:
                mDelaySpinner.setSelection(5);
                break;
            default:
                mDelaySpinner.setSelection(0);
                break;
        }
        /** 选择设置事件*/
        mDelaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label at the chosen position is compared against literal strings, so a label
                // edited in data_list without a matching edit here leaves that choice unsaved.
                String timeToDelay = arr_adapter.getItem(position);
                if("3 minutes".equals(timeToDelay))
                {
                    // Each branch updates both the in-memory singleton, which
                    // initDelayToDisconnect reads the next time this screen opens, and the
                    // persisted value, so the two stay equal.
                    mPreferencesParamsForSetting.setTimeToDelayForDisconnectBluetooth(3);
                    mSharedPreference.setTimeToDisconnectBluetooth(3);

                }else if("5 minutes".equals(timeToDelay))
                {
                    mPreferencesParamsForSetting.setTimeToDelayForDisconnectBluetooth(5);
                    mSharedPreference.setTimeToDisconnectBluetooth(5);

                }else if("10 minutes".equals(timeToDelay))
                {
                    mPreferencesParamsForSetting.setTimeToDelayForDisconnectBluetooth(10);
                    mSharedPreference.setTimeToDisconnectBluetooth(10);

                }else if("20 minutes".equals(timeToDelay))
                {
                    mPreferencesParamsForSetting.setTimeToDelayForDisconnectBluetooth(20);
                    mSharedPreference.setTimeToDisconnectBluetooth(20);

                }
                else if("30 minutes".equals(timeToDelay))
                {
                    mPreferencesParamsForSetting.setTimeToDelayForDisconnectBluetooth(30);
                    mSharedPreference.setTimeToDisconnectBluetooth(30);

                }else if("60 minutes".equals(timeToDelay))
                {
                    mPreferencesParamsForSetting.setTimeToDelayForDisconnectBluetooth(60);
                    mSharedPreference.setTimeToDisconnectBluetooth(60);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Public, with a single View parameter, which is the form a layout's onClick attribute needs,
     * so a back control can close the screen.
     */
    public void comeBack(View v)
    {
        finish();
    }

    /** 初始化状态栏
     */
    private void initStatusbar()
    {

        // The translucent status flag and the tint need API 19; on older versions the default
        // status bar stays as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 设置透明状态栏,这样才能让 ContentView 向上
            setTranslucentStatus( true);
            SystemBarTintManager tintManager = new SystemBarTintManager(MoreInfoActivity.this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            // 设置颜色
            tintManager.setStatusBarTintResource(R.color.colorStatusBar);
        }
    }


    /**
     * 设置透明的状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {

        // 设置透明状态栏,这样才能让 ContentView 向上
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR-ing sets only the translucent-status bit and AND-NOT clears only that bit,
            // leaving every other window flag as it was; setAttributes then applies the changed
            // parameters.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // The about screen opens with the default transition; the area screen below also gets
            // a slide animation, which has to be requested right after startActivity to take
            // effect.
            case R.id.id_more_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.id_more_area:
                startActivity(new Intent(this, AreaActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            default:
                break;
        }
    }
}
