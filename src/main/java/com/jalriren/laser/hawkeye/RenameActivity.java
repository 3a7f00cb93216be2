/*
 * Lets the user rename the connected laser ranging device over Bluetooth. A click on submit reads
 * the text field and passes it to tryToSendMessage. That method strips spaces and checks that the
 * name is not empty and that BluetoothOperator reports a connection. It then builds one framed
 * packet and hands it to BluetoothOperator.send. The toast only reports whether the send call
 * succeeded, not whether the device applied the new name.
 */
package com.jalriren.laser.hawkeye;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.jalriren.laser.bluetooth.BluetoothOperator;
import com.umeng.analytics.MobclickAgent;

import global.GlobalToast;

/**
 * 设备更名Activity
 */
public class RenameActivity extends Activity implements View.OnClickListener{

    private BluetoothOperator mBluetoothOperator;
    private EditText mNewNameEdt;
    private Button mSubmitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename);
        initActionbar();
        initStatusbar();
        initView();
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

    public void comeBack(View v)
    {
        finish();
    }

    private void initActionbar()
    {
        TextView actionbarTitle = (TextView)findViewById(R.id.id_top_title_no_progress);
        actionbarTitle.setText(R.string.str_rename_title);
    }

    private void initStatusbar()
    {
        // 初始化状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 设置透明状态栏,这样才能让 ContentView 向上
            setTranslucentStatus( true);
            SystemBarTintManager tintManager = new SystemBarTintManager(RenameActivity.this);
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
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView()
    {
        // Shared BluetoothOperator instance from getInstance; tryToSendMessage uses it both for
        // the connection check and for sending.
        mBluetoothOperator = BluetoothOperator.getInstance(this);

        mNewNameEdt = (EditText)findViewById(R.id.id_rename_input_edt);
        mSubmitBtn  = (Button)findViewById(R.id.id_rename_submit);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.id_rename_submit){
            String newNameString = mNewNameEdt.getText().toString();
            tryToSendMessage(newNameString);
        }
    }

    /**
     * 发送信息
     * @param newNameString 要改的设备名字
     */
    private void tryToSendMessage(String newNameString)
    {
        // trim and replace remove every space, so "Laser 01" becomes "Laser01"; a name made only
        // of spaces becomes empty and is rejected below.
        newNameString = newNameString.trim().replace(" ", "");
        if(TextUtils.isEmpty(newNameString))
        {
            GlobalToast.showToast(this, "Please enter a new device name", Toast.LENGTH_SHORT);
            return;
        }
        if(false == mBluetoothOperator.isDeviceConnected())
        {
            GlobalToast.showToast(this, "Please connect the laser ranging device first", Toast.LENGTH_SHORT);
            return;
        }

        // getBytes uses the platform default charset, so the payload length is counted in bytes,
        // not characters.
        byte[] newDeviceName = newNameString.getBytes();
        // Eight bytes of framing surround the name: two head bytes, two length bytes, one type
        // byte, one checksum byte and two tail bytes.
        int dataLength = newDeviceName.length + 8;
        byte[] bytes_send = new byte[dataLength];
        try {
            /** 操作状态的数据包格式：
             * |帧头帧头|数据长度|数据帧类型|有效数据|校验和|帧尾帧尾|
             * | 2B   |  2B   |   1B   |   N  |  1B |  2B  |
             */
            bytes_send[0] = (byte)0xAE;
            bytes_send[1] = (byte)0xA7;
            // The length counts everything after the four head and length bytes; only its low 8
            // bits are stored here, and the byte after it is zero.
            bytes_send[2] = (byte)(dataLength - 4);//数据长度,为总数据包中除去 ***帧头帧头|数据长度***  位的长度
            bytes_send[3] = (byte)0x00;
            bytes_send[4] = (byte)0x09;//数据帧类型

            for(int i = 5; i < newDeviceName.length + 5; ++i)//传递所有的有效数据内容
            {
                bytes_send[i] = newDeviceName[i-5];
            }
            byte sum = 0;
            // The checksum adds the length, type and name bytes (indices 2 to dataLength-4) in a
            // byte that wraps around. For the name "AB", dataLength is 10: 6+0+9+65+66 = 146,
            // stored as 0x92 at index 7, with the tail bytes at indices 8 and 9.
            for(int i=2;i < dataLength-3;i++)
            {
                sum += bytes_send[i];
            }
            bytes_send[dataLength-3] = sum;//校验和
            bytes_send[dataLength-2] = (byte)0xBC;//帧尾帧尾
            bytes_send[dataLength-1] = (byte)0xB7;
        }
        catch (Exception e)
        {

        }
        // Only the boolean returned by send decides which toast appears; no reply from the device
        // is awaited here.
        if(mBluetoothOperator.send(bytes_send))
        {
            GlobalToast.showToast(this, "The rename request has been sent, please check the results later!", Toast.LENGTH_SHORT);
        }else{
            GlobalToast.showToast(this, "fail to edit", Toast.LENGTH_SHORT);
        }
    }
}
