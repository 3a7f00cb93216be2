/*
 * Wraps the default Bluetooth adapter for the whole app: one shared instance runs a timed LE scan,
 * keeps at most one GATT link and writes byte arrays over it. Scan results go straight from the
 * adapter's callback to the single registered listener. connect closes any earlier link and then
 * opens a new one. The GATT callback sets the connected flag and, once connected, starts service
 * discovery, which picks the characteristic that send writes to. So send can only succeed after
 * both the connection callback and the discovery callback have run.
 */
package com.jalriren.laser.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 蓝牙操作类: LE scan, GATT connection to the rangefinder and writes to it. One instance for the app.
 */
public class BluetoothOperator {
    // 扫描时长
    private static final long SCAN_PERIOD = 10000;

    /**
     * Created on the first getInstance call; later calls return the same object and do not use
     * their context.
     */
    private static BluetoothOperator mInstance;

    private Context mContext;
    /**
     * Bound to the main looper, so the stop-scan timer runs on the UI thread whichever thread
     * started the scan.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private onBluetoothDeviceScanListener mScanListener;
    /**
     * Guards scanLeDevice against starting a scan twice or stopping one that is not running.
     */
    private boolean mScanning = false;

    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * Written from the GATT callback and read by callers on other threads; volatile so a read sees
     * the latest write.
     */
    private volatile boolean mConnected = false;

    public interface onBluetoothDeviceScanListener {
        void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);

        void onLeScanCompleted();
    }

    private BluetoothOperator(Context context) {
        // Keeping the application context means the long-lived singleton does not hold on to the
        // activity that created it.
        mContext = context.getApplicationContext();
    }

    public static synchronized BluetoothOperator getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BluetoothOperator(context);
        }
        return mInstance;
    }

    public boolean IsBtEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean isBtScanning() {
        return mScanning;
    }

    public void setOnBluetoothDeviceScanListener(onBluetoothDeviceScanListener listener) {
        mScanListener = listener;
    }

    /**
     * Starts or stops an LE scan; a started scan stops by itself after SCAN_PERIOD. Either way the
     * end of a scan is reported by onLeScanCompleted.
     */
    public void scanLeDevice(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A request that matches the current state does nothing, so a second stop does not report
        // completion again.
        if (adapter == null || enable == mScanning) {
            return;
        }
        if (enable) {
            // Stopping early removes this timer, so a timer left over from an old scan cannot end
            // a later one.
            mHandler.postDelayed(mStopScanRunnable, SCAN_PERIOD);
            mScanning = true;
            adapter.startLeScan(mLeScanCallback);
        } else {
            mHandler.removeCallbacks(mStopScanRunnable);
            mScanning = false;
            adapter.stopLeScan(mLeScanCallback);
            if (mScanListener != null) {
                mScanListener.onLeScanCompleted();
            }
        }
    }

    private final Runnable mStopScanRunnable = new Runnable() {
        @Override
        public void run() {
            scanLeDevice(false);
        }
    };

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (mScanListener != null) {
                mScanListener.onLeScan(device, rssi, scanRecord);
            }
        }
    };

    /**
     * Connects to the device with that address; a link already open is closed first.
     */
    public void connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        // Keeps at most one link open; it also clears the write characteristic and the connected
        // flag until the new link reports back.
        disconnect();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // autoConnect is false, so this is a direct attempt; the outcome arrives later in
        // mGattCallback, not as a return value here.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
    }

    public boolean isDeviceConnected() {
        return mConnected;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            // close releases the GATT client, so the reference is dropped and the next connect
            // creates a fresh one.
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mWriteCharacteristic = null;
        mConnected = false;
    }

    /**
     * Writes the bytes to the device's writable characteristic; false when that can't be done.
     */
    public boolean send(byte[] data) {
        // All three checks are needed, because a link can be connected before discovery has found
        // a writable characteristic.
        if (!mConnected || mBluetoothGatt == null || mWriteCharacteristic == null) {
            return false;
        }
        mWriteCharacteristic.setValue(data);
        // The result says whether the write was started, not whether the device received it.
        return mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Any state other than connected, a drop included, clears the flag.
            mConnected = newState == BluetoothProfile.STATE_CONNECTED;
            if (mConnected) {
                // Discovery must finish before send can work, since only discovery fills
                // mWriteCharacteristic.
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // 取第一个可写的特征值
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    // Either write property qualifies. For example, a characteristic with only
                    // PROPERTY_READ is skipped, and if nothing qualifies mWriteCharacteristic
                    // stays null and send returns false.
                    if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        mWriteCharacteristic = characteristic;
                        return;
                    }
                }
            }
        }
    };
}
