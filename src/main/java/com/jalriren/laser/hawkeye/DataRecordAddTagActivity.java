/*
 * Asks the user for a tag name and returns it to the caller. The result starts as RESULT_CANCELED,
 * so backing out or tapping the top-bar button returns nothing. Only a non-empty trimmed name sets
 * RESULT_OK with the name under "TAG_NAME" and closes the screen.
 */
package com.jalriren.laser.hawkeye;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import global.GlobalToast;

public class DataRecordAddTagActivity extends AppCompatActivity {

    private AutoCompleteTextView mInputEdit;
    private Button mAddBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_record_add_tag);
        // The caller sees a cancel unless the add button later replaces this with RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        ((TextView) findViewById(R.id.id_top_title_no_progress)).setText("add tag");
        initStatusbar();
        initView();
    }

    private void initStatusbar() {
        // The translucent flag and status bar tint run only on API 19 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorStatusBar);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Flips only the translucent-status bit and keeps every other window flag.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void comeBack(View v) {
        finish();
    }

    private void initView() {
        mInputEdit = (AutoCompleteTextView) findViewById(R.id.id_data_record_add_tag_edt);
        mAddBtn = (Button) findViewById(R.id.id_dta_record_add_btn);
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name of only whitespace trims to empty, shows a toast and keeps the screen
                // open.
                String name = mInputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    GlobalToast.showToast(DataRecordAddTagActivity.this, "Please enter the name of the note first!", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent();
                    // The caller must read the name back under this key.
                    intent.putExtra("TAG_NAME", name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
