/*
 * Four-slide introduction built on the AppIntro library that reports to its caller through the
 * activity result: OK at start and on Done, CANCELED on Skip. Each page change recolours the
 * status bar tint with a per-page colour resource. The Back key is swallowed, so only Skip or Done
 * closes the screen.
 */
package com.jalriren.laser.introduce;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.AppIntro;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.laser.hawkeye.ble.R;

/**
 * 引导页程序
 */

public class DefaultIntro extends AppIntro {
    /**
     * Last tint resource applied; because it starts at 0, the first call with a real resource id
     * always goes through.
     */
    private int currentColor = 0x00000000;

    private void initStatusbar(int color) {
        // Repeating the colour already shown returns early instead of building another
        // SystemBarTintManager.
        if (currentColor == color) {
            return;
        }
        currentColor = color;
        int currentVersion = Build.VERSION.SDK_INT;
        // Translucent status and tinting need API 19 (KitKat); on older devices only currentColor
        // changes and the bar keeps its default look.
        if (currentVersion >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // RESULT_OK is set up front, so any exit other than Skip reports success.
        setResult(RESULT_OK);
        SampleSlide first = SampleSlide.newInstance(R.layout.intro);
        SampleSlide second = SampleSlide.newInstance(R.layout.intro2);
        SampleSlide fourth = SampleSlide.newInstance(R.layout.intro4);
        SampleSlide third = SampleSlide.newInstance(R.layout.intro3);
        // Slides are added as intro, intro2, intro4, intro3, so pager index 2 shows the intro4
        // layout and index 3 shows intro3.
        addSlide(first);
        addSlide(second);
        addSlide(fourth);
        addSlide(third);
        initStatusbar(R.color.colorThemeBlue);
        setSkipText("jump over");
        setDoneText("Finish");
    }

    @Override
    public void onNextPressed() {
        super.onNextPressed();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void getStarted(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSlideChanged() {
        super.onSlideChanged();
        // Indices 0 to 3 follow the order in which the slides were added; any other index leaves
        // the tint unchanged.
        switch (pager.getCurrentItem()){
            case 0:
                initStatusbar(R.color.colorThemeBlue);
                break;
            case 1:
                initStatusbar(R.color.colorStatusIntroSecond);
                break;
            case 2:
                initStatusbar(R.color.colorStatusIntroThird);
                break;
            case 3:
                initStatusbar(R.color.colorStatusIntroFourth);
                break;
        }
    }

    @Override
    public void onSkipPressed() {
        super.onSkipPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onDonePressed() {
        super.onDonePressed();
        setResult(RESULT_OK);
        finish();
    }
}
