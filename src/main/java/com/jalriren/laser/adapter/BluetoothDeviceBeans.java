/*
 * Plain holder for one scanned device's name and address; both start null and change only through
 * the setters, which do not check the values.
 */
package com.jalriren.laser.adapter;

/**
 * A found Bluetooth device: its name and address.
 */
public class BluetoothDeviceBeans {
    private String mName;
    private String mAddress;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }
}
