/*
 * Full-screen walkthrough of the data-record screen. One image view shows the current guide
 * picture and two others act as tap targets that step it through up to three pictures before the
 * activity closes. The first target swaps in the second picture and hands over to the second
 * target, whose flag mIsState2 chooses between showing the third picture and finishing.
 */
package com.jalriren.laser.introduce;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.laser.hawkeye.ble.R;

/**
 * 数据记录引导类
 */
public class DataRecordGuidActivity extends Activity {

    private ImageView mGuid1;
    private ImageView mGuid2;
    private ImageView mGuidShow;
    /**
     * Stays true until the second target is tapped for the first time; that tap shows the third
     * picture and the next one finishes.
     */
    private boolean mIsState2 = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_record_guid);
        initView();
        initEvent();
    }

    private void initView() {
        mGuidShow = (ImageView) findViewById(R.id.id_data_record_guid_show_lv);
        mGuid1 = (ImageView) findViewById(R.id.id_data_record_guid1_iv);
        mGuid2 = (ImageView) findViewById(R.id.id_data_record_guid2_3_iv);
    }

    private void initEvent() {
        mGuid1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGuidShow.setImageResource(R.drawable.ic_data_record_g2);
                mGuid1.setVisibility(View.GONE);
                mGuid2.setVisibility(View.VISIBLE);
            }
        });
        mGuid2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsState2) {
                    mIsState2 = false;
                    mGuidShow.setImageResource(R.drawable.ic_data_record_g3);
                } else {
                    //finish
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the guide can only be left by tapping through to finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
