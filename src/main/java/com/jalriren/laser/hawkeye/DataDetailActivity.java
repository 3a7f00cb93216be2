/*
 * Shows one saved measurement record read-only and lets the user edit its remark, returning the
 * new remark to the caller. The launching intent's extras supply the values under the key
 * constants; onCreate copies them into fields, then builds the labelled text views from those
 * fields, so loading must happen before the views are filled. Save returns RESULT_OK with the
 * record id and trimmed remark; any other exit leaves the default RESULT_CANCELED. The status bar
 * is tinted on KitKat and later.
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

public class DataDetailActivity extends AppCompatActivity {

    /**
     * Extra keys the caller uses to pass the record in. REMARK is also reused as the key of the
     * returned remark.
     */
    public static final String LINEAR_DISTANCE = "LINEAR_DISTANCE";
    public static final String LEVEL_DISTANCE = "LEVEL_DISTANCE";
    public static final String VERTICAL_HEIGHT = "VERTICAL_HEIGHT";
    public static final String ANGLE_ELEVATION = "ANGLE_ELEVATION";
    public static final String TWO_POINT_HEIGHT = "TWO_POINT_HEIGHT";
    public static final String ANGLE_COMPASS = "ANGLE_COMPASS";
    public static final String ANGLE_HORZONTION = "ANGLE_HORZONTION";
    public static final String POINT_TO_POINT = "POINT_TO_POINT";
    public static final String SPEED = "SPEED";
    public static final String REMARK = "REMARK";
    public static final String DISTANCE_UNIT = "DISTANCE_UNIT";
    public static final String DB_ID = "DB_ID";

    private float mLinearDistance_d;
    private float mLevelDistance_d;
    private float mVerticalHeight_d;
    private float mAngleElevation_d;
    private float mTwoPointHeight_d;
    private float mAngleCompass_d;
    private float mAngleHorzontion_d;
    private float mPointToPoint_d;
    private float mSpeed_d;
    private String mRemark_d;
    /**
     * Unit selector from the DISTANCE_UNIT extra. 1 and 2 pick their own suffix, and every other
     * value, including a missing extra read as 0, falls to the last branch.
     */
    private int mConfigUnit_d;
    /**
     * Suffix with a leading space, appended after each distance value in initView.
     */
    private String mConfigUnintCode_d;
    /**
     * Record id, echoed back under "ID" so the caller knows which record the remark belongs to.
     */
    private long mDid_d;

    private TextView mLinearDistance;
    private TextView mLevelDistance;
    private TextView mVerticalHeight;
    private TextView mAngleElevation;
    private TextView mTwoPointHeight;
    private TextView mAngleCompass;
    private TextView mAngleHorzontion;
    private TextView mPointToPoint;
    private TextView mSpeed;
    private AutoCompleteTextView mRemark;

    private Button mSaveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_detail);
        initStatusbar();
        // Set first, so back, the top-bar button or an empty remark ends the activity as
        // cancelled.
        setResult(Activity.RESULT_CANCELED);
        ((TextView)findViewById(R.id.id_top_title_no_progress)).setText("details");
        // The launching intent must carry extras, because initDataSource reads the bundle without
        // a null check. This call has to precede initView, which formats the fields it fills.
        initDataSource(getIntent().getExtras());
        initView();
        initEvent();
    }

    public void comeBack(View v){
        finish();
    }


    private void initStatusbar() {
        // FLAG_TRANSLUCENT_STATUS and the tint library need API 19, so older devices keep the
        // default bar.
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
        // Only the translucent-status bit changes: OR sets it, AND with its complement clears it,
        // and other window flags are kept.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The window reads the flags only when the changed attributes are handed back here.
        win.setAttributes(winParams);
    }

    private void initEvent() {
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming makes a remark of only spaces count as empty, so it is rejected with a
                // toast and the activity stays open.
                String remark = mRemark.getText().toString().trim();
                if(TextUtils.isEmpty(remark)){
                    GlobalToast.showToast(DataDetailActivity.this, "Please enter the remarks that need to be modified first!", Toast.LENGTH_SHORT);
                }else{
                    Intent intent = new Intent();
                    // The id goes back under "ID", not under DB_ID, which is the key used to pass
                    // it in.
                    intent.putExtra("ID",mDid_d);
                    intent.putExtra(REMARK,remark);
                    // The result must be set before finish(), or the caller would see the
                    // RESULT_CANCELED set in onCreate.
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

    }

    private void initDataSource(Bundle bundle){
        mConfigUnit_d = bundle.getInt(DISTANCE_UNIT);
        // For example, DISTANCE_UNIT 2 gives " y" and 3 gives " f".
        if(mConfigUnit_d == 1){
            mConfigUnintCode_d = " m";
        }else if(mConfigUnit_d == 2){
            mConfigUnintCode_d =" y";
        }else{
            mConfigUnintCode_d =" f";
        }
        // getFloat returns 0.0 for a missing key, so an absent value shows as 0.0 rather than
        // failing.
        mLinearDistance_d = bundle.getFloat(LINEAR_DISTANCE);
        mLevelDistance_d = bundle.getFloat(LEVEL_DISTANCE);
        mVerticalHeight_d = bundle.getFloat(VERTICAL_HEIGHT);
        mAngleElevation_d = bundle.getFloat(ANGLE_ELEVATION);
        mTwoPointHeight_d = bundle.getFloat(TWO_POINT_HEIGHT);
        mAngleCompass_d = bundle.getFloat(ANGLE_COMPASS);
        mAngleHorzontion_d = bundle.getFloat(ANGLE_HORZONTION);
        mPointToPoint_d = bundle.getFloat(POINT_TO_POINT);
        mSpeed_d = bundle.getFloat(SPEED);
        mRemark_d = bundle.getString(REMARK);
        mDid_d = bundle.getLong(DB_ID);
    }

    private void initView() {
        mLinearDistance = (TextView) findViewById(R.id.id_data_record_detail_linear_distance);
        mLevelDistance = (TextView) findViewById(R.id.id_data_record_detail_level_distance);
        mVerticalHeight = (TextView) findViewById(R.id.id_data_record_detail_vertical_height);
        mAngleElevation = (TextView) findViewById(R.id.id_data_record_detail_angle_evalation);
        mTwoPointHeight = (TextView) findViewById(R.id.id_data_record_detail_two_point_height);
        mAngleCompass = (TextView) findViewById(R.id.id_data_record_detail_angle_compass);
        mAngleHorzontion = (TextView) findViewById(R.id.id_data_record_detail_angle_horizontion);
        mPointToPoint = (TextView) findViewById(R.id.id_data_record_detail_point_to_point);
        mSpeed = (TextView) findViewById(R.id.id_data_record_detail_speed);
        mRemark = (AutoCompleteTextView) findViewById(R.id.id_data_record_detail_remark);
        mSaveBtn = (Button) findViewById(R.id.id_data_record_detail_save_btn);
        // Float concatenation uses Java's default float text. For example 12.5 with unit 1 shows
        // "Straight line distance:12.5 m".
        mLinearDistance.setText("Straight line distance:"+mLinearDistance_d+mConfigUnintCode_d);
        mLevelDistance.setText("Horizontal distance:"+mLevelDistance_d+mConfigUnintCode_d);
        mVerticalHeight.setText("vertical height:"+mVerticalHeight_d+mConfigUnintCode_d);
        // Angles always get a degree sign and speed always gets km/h, whatever the distance unit
        // is.
        mAngleElevation.setText("Elevation:"+mAngleElevation_d+" ° ");
        mTwoPointHeight.setText("Two points high:"+mTwoPointHeight_d+mConfigUnintCode_d);
        mAngleCompass.setText("Guide Corner:"+mAngleCompass_d+" °");
        mAngleHorzontion.setText("Horizontal angle:"+mAngleHorzontion_d+" °");
        mPointToPoint.setText("Span:"+mPointToPoint_d+mConfigUnintCode_d);
        mSpeed.setText("speed:"+mSpeed_d+" km/h");
    }

}
