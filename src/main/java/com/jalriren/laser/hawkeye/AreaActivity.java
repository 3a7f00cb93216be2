/*
 * Area screen that turns pairs of distance readings, delivered by broadcast, into a rectangle or
 * triangle area. DataBroadcastReceiver converts each reading to meters and passes it to
 * showDataForRectangle. That method alternates on the state field: the first reading becomes side
 * one, and the second becomes side two and triggers the area calculation. The shape comes from
 * currentItem, which follows the ViewPager page, and the unit comes from isSquare and strAreaUnit,
 * which the two floating buttons set. The receiver lives from onCreate to onDestroy, while
 * mCanSpeak limits voice output to the resumed screen.
 */
package com.jalriren.laser.hawkeye;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import global.GlobalToast;
import global.SharedPreferencesParamsForSetting;
import global.StringForGlobal;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import voice.BDVoiceSynthetise;

public class AreaActivity extends Activity {
    /**********************************
     * view
     **************************************************/
    // 下面具体显示的是矩形界面中，矩形的长宽以及面积的textview
    private TextView tv_rectangleArea;
    private TextView tv_rectangleWidth;
    private TextView tv_rectangleHeight;
    // 两张图片作为viewpager的指示器，用于显示现在是选中的哪个viewpager
    private ImageView mIndicatorRectangle;
    private ImageView mIndicatorTriangle;
    // 提示信息的问号
    private ImageView mQuestion;
    // viewpager主体部分
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdaapter;
    /**
     * Page order fixes the shape index used throughout the screen: 0 is the rectangle page and 1
     * is the triangle page.
     */
    private List<View> mViews = new ArrayList<>();

    // 面积单位切换按键
    private FloatingActionsMenu areaUnitSwitchMenu;
    private FloatingActionButton areaSwitchM2; // 切换为平方米
    private FloatingActionButton areaSwitchMu; // 切换为亩


    // dialog
    private MaterialDialog dialog;

    /********************************************************************************/
    private DataBroadcastReceiver mReceiver; // 数据广播接收类

    /********************************************************************************/
    int currentItem = 0; // 当前viewpager选中的是哪个图形
    /**
     * Cleared in onPause and set again in onResume, so a screen in the background speaks nothing.
     */
    private boolean mCanSpeak = true; // 语音播报变量
    /********************************************************************************/
    // 记录矩形面积计算时的数据
    private int state = 0;  // 0:下一次上传的数据为矩形的宽,1:下一次上传的数据为矩形的高
    /**
     * Values of state: a reading stored while in state_width flips it to state_height, and the
     * next reading flips it back.
     */
    private final int state_width = 0;
    private final int state_height = 1;
    private float rectangleWidth = 0;  // 矩形的宽
    private float rectangleHeight = 0;  // 矩形的高
    /**
     * Holds square meters unless the mu unit is chosen, in which case it is scaled before display.
     */
    private double rectangleArea = 0;   // 面积
    // 记录矩形面积计算时的数据
    private DecimalFormat df = new DecimalFormat("#.#");   // 一位小数位的格式类
    /**
     * df shows at most one decimal and df2 at most two, dropping trailing zeros: 12.0 prints as
     * 12, and 0.06 prints as 0.06 under df2 but 0.1 under df.
     */
    private DecimalFormat df2 = new DecimalFormat("#.##");   // 二位小数位的格式类

    /********************************************************************************/
    // 记录面积单位切换时候的状态
    private String strAreaUnit = "m²";
    /**
     * True means square meters; false makes showDataForRectangle multiply by 0.0015 and use two
     * decimals.
     */
    private boolean isSquare = true;    // 判断是否要切换面积的单位


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Views must exist before initEvent attaches listeners. The receiver is registered last,
        // so no broadcast reaches showDataForRectangle before its TextViews have been found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        initStatusbar();
        initActionbar();
        initViews();
        initEvent();
        // data receiver
        registerDataReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCanSpeak = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCanSpeak = false;
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate, so the receiver is released only when the
        // activity is destroyed.
        super.onDestroy();
        // data receiver
        unregisterDataReceiver();

    }

    /*********************** 广播接收相关 **********************************/
    private void registerDataReceiver() {
        mReceiver = new DataBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringForGlobal.DATA_ACTION_FOR_BROADCAST);   // 只有持有相同的action的接受者才能接收此广播
        // Registered for the whole activity lifetime rather than only while visible, so readings
        // still update the screen when it is paused; only speech is gated.
        registerReceiver(mReceiver, filter);
    }

    private void unregisterDataReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the empty catch keeps onDestroy from failing in that case.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    private class DataBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Assumes the intent carries extras; a missing key reads as 0, so a reading without
            // LEV counts as a zero-length side.
            if (intent.getAction().equals(StringForGlobal.DATA_ACTION_FOR_BROADCAST)) {
                float tmpHorDis = intent.getExtras().getFloat("DIS");
                float tmpVertDis = intent.getExtras().getFloat("LEV");
                // 设备单位 1：米 2：码 3：英尺
                int deviceUnit = intent.getExtras().getInt("UNIT");
                // 下面乘以0.9144和0.3048是为了把码和英尺换算成米
                if (2 == deviceUnit) {
                    // The LEV value is the one converted and displayed; unit 1, or any
                    // unrecognized code, is taken as meters unchanged. For example, 10 yards
                    // becomes 9.144 m and is shown as 9.1.
                    tmpVertDis = tmpVertDis * 0.9144f;
                } else if (3 == deviceUnit) {
                    tmpVertDis = tmpVertDis * 0.3048f;
                }


                // 显示到面积界面上
                showDataForRectangle(tmpVertDis);

                // 语音播报
                if (SharedPreferencesParamsForSetting.getInstance().isOpenBaiduVoice() && mCanSpeak) {
                    // Speaks only when the voice setting is on and the screen is resumed; the
                    // value is already in meters and is formatted to one decimal.
                    BDVoiceSynthetise.getInstance(AreaActivity.this).speak("The measured relative horizontal distance is" + df.format(tmpVertDis) + "Meter");
                }
            }
        }
    }


    private void initViews() {
        // rectangle
        tv_rectangleArea = (TextView) findViewById(R.id.id_area_rectangle_area);
        tv_rectangleWidth = (TextView) findViewById(R.id.id_area_rectangle_width);
        tv_rectangleHeight = (TextView) findViewById(R.id.id_area_rectangle_height);
        // viewpager的指示器
        mIndicatorRectangle = (ImageView) findViewById(R.id.id_area_indecator_rec);
        mIndicatorTriangle = (ImageView) findViewById(R.id.id_area_indecator_tri);
        mQuestion = (ImageView) findViewById(R.id.id_area_question);
        // viewpager主体部分
        mViewPager = (ViewPager) findViewById(R.id.id_area_viewpager);
        LayoutInflater mLi = LayoutInflater.from(this);
        // Inflated with a null parent so the adapter can add them to the pager itself; the same
        // two instances are reused for the activity's whole lifetime.
        View view1 = mLi.inflate(R.layout.area_viewpager_rectangle, null);
        View view2 = mLi.inflate(R.layout.area_viewpager_triangle, null);
        mViews.add(view1);
        mViews.add(view2);
        // Keeps no state of its own. Each page's view is taken from mViews, added when the pager
        // asks for it and removed when the pager drops it. The view also serves as the page key,
        // hence the identity check in isViewFromObject.
        mPagerAdaapter = new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View child = mViews.get(position);
                container.addView(child);
                return child;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mViews.get(position));
            }

            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        mViewPager.setAdapter(mPagerAdaapter);
        // 面积单位切换按键
        areaUnitSwitchMenu = (FloatingActionsMenu) findViewById(R.id.id_area_float_button_menu);
        areaSwitchM2 = (FloatingActionButton) findViewById(R.id.id_area_float_button_m2);
        areaSwitchMu = (FloatingActionButton) findViewById(R.id.id_area_float_button_mu);
    }

    private void initEvent() {

        // viewpager的事件
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 0:rectangle,1:triangle
                currentItem = mViewPager.getCurrentItem();
                // Highlights the indicator for the selected page and sets currentItem to a
                // constant; a page index other than 0 or 1 leaves the value read from the pager.
                switch (currentItem) {
                    case 0:
                        mIndicatorRectangle.setImageResource(R.drawable.ic_area_circle_focus);
                        mIndicatorTriangle.setImageResource(R.drawable.ic_area_circle_unfocus);
                        // 一定要注意，currentItem 这个变量在整个Activity.java里很关键，所以在这里更新一下变量
                        currentItem = 0;
                        break;
                    case 1:
                        mIndicatorRectangle.setImageResource(R.drawable.ic_area_circle_unfocus);
                        mIndicatorTriangle.setImageResource(R.drawable.ic_area_circle_focus);
                        // 一定要注意，currentItem 这个变量在整个Activity.java里很关键，所以在这里更新一下变量
                        currentItem = 1;
                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // 问号的点击监听事件
        mQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap and reused afterwards; only its message
                // changes with currentItem, so the help text matches the visible shape.
                if (dialog == null) {
                    dialog = new MaterialDialog(AreaActivity.this);
                    dialog.setTitle("Area measurement: ");
                    dialog.setPositiveButton("Sure", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                switch (currentItem) {
                    case 0:
                        dialog.setMessage("When measuring the area of a rectangle, please measure the length and width of the rectangle respectively, and the area data can be measured.\n(Hint: The data used in area measurement is relative horizontal distance)");
                        dialog.show();
                        break;
                    case 1:
                        dialog.setMessage("When measuring the area of a triangle, please measure the base degree and its height of the triangle separately, and then the area data can be measured.\n(Hint: The data used in area measurement is relative horizontal distance)");
                        dialog.show();
                        break;
                    default:
                        break;
                }
            }
        });

        // 切换单位为m2
        areaSwitchM2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching unit neither recomputes the shown area nor resets state: the area text
                // is blanked, and the next completed pair is shown in the new unit.
                GlobalToast.showToast(AreaActivity.this, "Set the area unit to square meters", Toast.LENGTH_SHORT);
                // 面积单位设置
                strAreaUnit = "m²";
                isSquare = true;
                // Collapses the menu after a choice; toggling an already closed menu would open
                // it, hence the check.
                if (areaUnitSwitchMenu.isExpanded()) {
                    areaUnitSwitchMenu.toggle();
                }
                tv_rectangleArea.setText("Area: - - - - - - m²");
            }
        }); // 切换单位为m2

        // 切换单位为Mu
        areaSwitchMu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalToast.showToast(AreaActivity.this, "Set the area unit to mu", Toast.LENGTH_SHORT);
                // 面积单位设置
                strAreaUnit = "  mu";
                isSquare = false;
                if (areaUnitSwitchMenu.isExpanded()) {
                    areaUnitSwitchMenu.toggle();
                }
                tv_rectangleArea.setText("Area: - - - - - - Mu");
            }
        });

    }


    /**
     * 设置状态栏透明/使用systembartint，使状态栏颜色与actionbar颜色一致
     */
    private void initStatusbar() {
        // FLAG_TRANSLUCENT_STATUS exists from KitKat on, so older versions keep the default status
        // bar; on newer ones the tint manager draws colorStatusBar behind the transparent bar.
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
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent bit and leaves the other window flags as they
            // were; the params take effect only once written back with setAttributes.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initActionbar() {
    }

    /**
     * Closes the screen; the View argument is not read, and the signature matches what a layout
     * onClick attribute expects.
     */
    public void comeBack(View v) {
        finish();
    }

    /**
     * 处理界面上要显示的内容
     */
    private void showDataForRectangle(float horizontalDistance) {
        // First reading of a pair: store side one, flip state, and blank side two and the area, so
        // an old result is not shown next to the new side.
        if (state == state_width) {
            rectangleWidth = horizontalDistance;
            state = state_height;
            tv_rectangleWidth.setText("Side length 1 (relative horizontal distance): " + df.format(horizontalDistance) + "  m");
            tv_rectangleHeight.setText("Side length 2 (relative horizontal distance): - - - - - - -");
            tv_rectangleArea.setText("Area: - - - - - - -");
        } else if (state == state_height) {
            // The second reading completes the pair and flips state back, so the next reading
            // starts a new pair. The shape is read from currentItem at this moment, so changing
            // page between the two readings changes the formula. For example, sides 10 and 4 give
            // 40 on the rectangle page and 20 on the triangle page.
            rectangleHeight = horizontalDistance;
            state = state_width;
            tv_rectangleHeight.setText("Side length 2 (relative horizontal distance): " + df.format(horizontalDistance) + "  m");
            switch (currentItem) {
                case 0:
                    rectangleArea = rectangleWidth * rectangleHeight;
                    break;
                case 1:
                    rectangleArea = rectangleWidth * rectangleHeight * 0.5;
                    break;
                default:
                    rectangleArea = 0;
            }

            // 平方米换算为亩
            if (!isSquare) {
                // Converts square meters to mu: 40 m² becomes 0.06 mu, which is printed with two
                // decimals because one decimal would round it to 0.1.
                rectangleArea *= 0.0015f;
                tv_rectangleArea.setText("area:  " + df2.format(rectangleArea) + strAreaUnit);
            } else {
                tv_rectangleArea.setText("area:  " + df.format(rectangleArea) + strAreaUnit);
            }

        }
    }

}
