/*
 * Scans for Bluetooth devices and returns the one the user picks to the calling activity. The find
 * button clears the list and starts a scan through the shared BluetoothOperator. Its scan listener
 * adds each newly seen address to mDataBeans and refreshes the adapter on the UI thread, and the
 * scan-completed callback hides the progress bar and re-enables the button. Tapping a row sets
 * RESULT_OK with a "Device_address" extra and finishes; any other exit leaves the RESULT_CANCELED
 * set in onCreate. Pausing stops a running scan.
 */
package com.jalriren.laser.hawkeye;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.jalriren.laser.adapter.AdapterForSearchBluetooth;
import com.jalriren.laser.adapter.BluetoothDeviceBeans;
import com.jalriren.laser.bluetooth.BluetoothOperator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The Activity is used to find other Bluetooth device.
 */

public class SearchBTActivity extends Activity {
	private final static String TAG = "SearchBTActivity";
	private BluetoothOperator mBluetoothOperator = null;

	private Button mFindBluetoothDeveces_btn;
	private ListView mDevicesList;// 显示扫描到的设备的ListView

	private ProgressBar mProgressbar;

	private ArrayList<BluetoothDeviceBeans> mDataBeans = new ArrayList<>();
	private AdapterForSearchBluetooth mAdapterForListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// set No Title
		setContentView(R.layout.activity_search_bt);
		initStatusbar();
		initActionBar();
		// Set up front, so leaving by back or comeBack reports RESULT_CANCELED unless a row was
		// tapped first.
		setResult(RESULT_CANCELED);
		initBluetooth();
		InitiView();
		InitiEvent();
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
		// Stops a scan that is still running when the screen leaves the foreground; the check
		// avoids asking BluetoothOperator to stop when nothing is scanning.
		if(mBluetoothOperator.isBtScanning())
			mBluetoothOperator.scanLeDevice(false);
	}

	private void initBluetooth()
	{
		mBluetoothOperator = BluetoothOperator.getInstance(this);
		mBluetoothOperator.setOnBluetoothDeviceScanListener(new BluetoothOperator.onBluetoothDeviceScanListener() {
			@Override
			public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
				// 扫描结果来自扫描线程，列表只在UI线程中修改
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						boolean hadDetectedThisDevice = false;
						// The address is the duplicate key: a device already in the list is not
						// added again, so repeated reports of one device give one row. The loop
						// keeps going after a match, but the flag stays true.
						for(BluetoothDeviceBeans dataBeans : mDataBeans)
						{
							if(device.getAddress().equals(dataBeans.getAddress()))
							{
								hadDetectedThisDevice = true;
							}
						}
						if(!hadDetectedThisDevice)
						{
							BluetoothDeviceBeans mDataBean = new BluetoothDeviceBeans();
							// getName can return null for a device with no name; the bean stores
							// whatever it returns.
							mDataBean.setName(device.getName());
							mDataBean.setAddress(device.getAddress());
							mDataBeans.add(mDataBean);
						}
						updateListView();
					}
				});
			}

			@Override
			public void onLeScanCompleted() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Runs when BluetoothOperator reports that the scan finished, undoing the
						// button lock and the progress bar set by the find button and
						// DoDisconvery.
						mProgressbar.setVisibility(View.GONE);
						mFindBluetoothDeveces_btn.setClickable(true);
					}
				});

			}
		});
	}

	private void initActionBar()
	{
		TextView actionbarTitle = (TextView)findViewById(R.id.id_top_title);
		actionbarTitle.setText(R.string.str_search_title);
	}

    private void initStatusbar()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 设置透明状态栏,这样才能让 ContentView 向上
			setTranslucentStatus( true);
			SystemBarTintManager tintManager = new SystemBarTintManager(SearchBTActivity.this);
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

	private void InitiEvent() {
		mDevicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent in = new Intent();
				// The adapter's item at the tapped position, cast to String, becomes the result
				// extra that the caller reads under "Device_address".
				in.putExtra("Device_address",(String)mAdapterForListView.getItem(position));
				setResult(RESULT_OK, in);
				finish();
			}
		});
	}

	public void comeBack(View v)
	{
		finish();
	}

	private void InitiView() {

		mFindBluetoothDeveces_btn = (Button) findViewById(R.id.id_findBtDevices);
		mFindBluetoothDeveces_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBluetoothOperator.IsBtEnable()) {
					//防止点击太快的时候列表里面出现的数目超过1
					mDataBeans.clear();
					mAdapterForListView.notifyDataSetChanged();
					DoDisconvery();
					mFindBluetoothDeveces_btn.setClickable(false);
				}  else if (mBluetoothOperator.IsBtEnable() == false) {// 如果本地蓝牙没有开启，则开启
					Intent mIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivity(mIntent);
				}
			}
		});

		mDevicesList = (ListView) findViewById(R.id.id_search_deviesList);
		mAdapterForListView = new AdapterForSearchBluetooth(mDataBeans,this);
		mDevicesList.setAdapter(mAdapterForListView);

		mProgressbar = (ProgressBar) findViewById(R.id.id_search_progress_search);
	}

	protected void DoDisconvery() {
		// Starts a scan only if one is not already running; the progress bar is shown either way.
		if(!mBluetoothOperator.isBtScanning())
			mBluetoothOperator.scanLeDevice(true);
		mProgressbar.setVisibility(View.VISIBLE);
	}

	private void updateListView() {
		// This is already called from the UI thread in the scan callback, where runOnUiThread runs
		// the notify immediately.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdapterForListView.notifyDataSetChanged();
			}
		});

	}
}
