/*
 * Shows discovered Bluetooth devices as rows of name and address, reading straight from the
 * caller's BluetoothDeviceBeans list, so changes to that list appear after notifyDataSetChanged.
 */
package com.jalriren.laser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.laser.hawkeye.ble.R;

import java.util.ArrayList;

public class AdapterForSearchBluetooth extends BaseAdapter{

    private Context     mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<BluetoothDeviceBeans> mDataBeans;
    private ViewHolder  mViewHolder;

    public AdapterForSearchBluetooth(ArrayList<BluetoothDeviceBeans> beans, Context context) {
        this.mContext = context;
        this.mDataBeans = beans;
        // Created once here, as the context never changes, instead of on each new row.
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDataBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the device address String, not the bean, so callers must treat the item as that
        // string.
        return mDataBeans.get(position).getAddress();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and its two text views cached; recycled rows reuse the
        // holder stored in their tag, and both texts are reset on every bind.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.search_lv_item,parent,false);
            mViewHolder = new ViewHolder();
            mViewHolder.mBluetoothDeviceName = (TextView)convertView.findViewById(R.id.id_search_bluetooth_name);
            mViewHolder.mBluetoothDeviceAddress = (TextView)convertView.findViewById(R.id.id_search_bluetooth_addr);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mBluetoothDeviceAddress.setText(mDataBeans.get(position).getAddress());
        mViewHolder.mBluetoothDeviceName.setText(mDataBeans.get(position).getName());
        return convertView;
    }

    private class ViewHolder{
        public TextView mBluetoothDeviceName;
        public TextView mBluetoothDeviceAddress;
    }

}
