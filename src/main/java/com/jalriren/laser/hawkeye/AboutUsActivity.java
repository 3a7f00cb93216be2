/*
 * Static information screen: on creation it fills in the title, the version from
 * StringForGlobal.getVersionName and the two contact strings, and it keeps no other state.
 */
package com.jalriren.laser.hawkeye;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import global.StringForGlobal;

/**
 * 关于我们: the app's version and the contacts.
 */
public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.id_top_title_no_progress)).setText("about us");
        ((TextView) findViewById(R.id.id_about_us_version)).setText("Version: " + StringForGlobal.getVersionName(this));
        ((TextView) findViewById(R.id.id_about_us_china)).setText(StringForGlobal.getUrlForChina());
        ((TextView) findViewById(R.id.id_about_us_amazon)).setText(StringForGlobal.getUrlForAmazon());
    }

    /**
     * Has the public void (View) shape that a layout click attribute needs; it only closes this
     * screen.
     */
    public void comeBack(View v) {
        finish();
    }
}
