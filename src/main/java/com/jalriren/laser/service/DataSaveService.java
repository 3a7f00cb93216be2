/*
 * Background service that stores each measurement broadcast in the database. onCreate registers a
 * receiver for DATA_ACTION_FOR_BROADCAST and creates a DataManager. Each matching broadcast is
 * unpacked into nine float readings plus a unit code, stamped with the current time and inserted
 * with a fixed remark and the save id from the settings singleton. onDestroy unregisters the
 * receiver and drops the DataManager.
 */
package com.jalriren.laser.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.jalriren.laser.db.DataManager;

import global.SharedPreferencesParamsForSetting;
import global.StringForGlobal;

import java.util.Date;

public class DataSaveService extends Service {
    private static final String TAG = "DataSaveService";
    private DataManager mDataManager = null;
    private DataBroadcastReceiver mDataReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        initDataBroadcastReceiver();
        initDataBaseManager();
    }

    private void initDataBaseManager() {
        if (mDataManager == null) {
            mDataManager = new DataManager();
        }
    }

    private void initDataBroadcastReceiver() {
        mDataReceiver = new DataBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringForGlobal.DATA_ACTION_FOR_BROADCAST);
        registerReceiver(mDataReceiver, filter);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    private class DataBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(StringForGlobal.DATA_ACTION_FOR_BROADCAST)) {
                // The record's timestamp is the moment the broadcast is received.
                Date date = new Date();
                //1、拿到数据
                float ANG = intent.getExtras().getFloat("ANG");
                // Bundle.getFloat returns 0.0f for a missing key, so an absent reading is stored
                // as zero rather than rejected.
                float DIS = intent.getExtras().getFloat("DIS");
                float HIG = intent.getExtras().getFloat("HIG");
                float LEV = intent.getExtras().getFloat("LEV");
                float towPointHigh = intent.getExtras().getFloat("TWO_POINT_HEIGHT");
                float nor = intent.getExtras().getFloat("NOR");
                float horAngle = intent.getExtras().getFloat("HORIZONTAL_ANGLE");
                float distance2P = intent.getExtras().getFloat("P2PDIS");
                float speed = intent.getExtras().getFloat("SPEED");
                int unit=intent.getExtras().getInt("UNIT");
                //2、保存数据
                try {
                    // Any failure in the insert is caught and logged, so that broadcast is dropped
                    // without a retry and the receiver keeps handling later ones.
                    mDataManager.insert(ANG, DIS, HIG, LEV, towPointHigh, nor, horAngle, distance2P, speed, unit, date, "No remarks found", SharedPreferencesParamsForSetting.getInstance().getSavePid());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("dataSaveError", e.getMessage()+"88888"+e.toString());
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the service is gone.
        unregisterReceiver(mDataReceiver);
        mDataManager = null;
    }
}
