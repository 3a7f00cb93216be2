/*
 * Checks what the main screen does at start and on its item clicks. Settings are written to the
 * settingInfo preferences before launch() builds the main screen. Afterwards the settings
 * singleton, the service start and the intro are read from Robolectric's queues. Each launch() is
 * a new main screen over the same stored preferences.
 */
package com.jalriren.laser.hawkeye;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jalriren.laser.introduce.DefaultIntro;
import com.jalriren.laser.service.DataSaveService;

import global.SharedPreferencesParamsForSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startLoadsSettingsStartsServiceAndRunsIntroOnce() {
        // commit() writes synchronously, so the values are in place before launch() reads them.
        mApp.getSharedPreferences("settingInfo", Context.MODE_PRIVATE).edit()
                .putString("tag_save_data_item", "garden").putBoolean("tag_is_open_baidu_voice", false)
                .putInt("tag_time_to_delay_for_disconnect_bluetooth", 20).commit();
        MainActivity main = launch();
        SharedPreferencesParamsForSetting settings = SharedPreferencesParamsForSetting.getInstance();
        assertEquals("garden", settings.getSavePid());
        assertFalse(settings.isOpenBaiduVoice());
        assertEquals(20, settings.getTimeToDelayForDisconnectBluetooth());
        // The service start is only recorded here, not run.
        assertEquals(DataSaveService.class.getName(), shadowOf(mApp).getNextStartedService().getComponent().getClassName());

        // The intro is started for a result, which the two receiveResult calls below answer on
        // this first main screen.
        ShadowActivity.IntentForResult intro = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DefaultIntro.class.getName(), intro.intent.getComponent().getClassName());
        // skipping the intro keeps it for the next start; finishing it does not
        shadowOf(main).receiveResult(intro.intent, Activity.RESULT_CANCELED, null);
        // Worked sequence: after a cancelled result a new launch starts the intro again; after an
        // OK result the next launch starts nothing for a result.
        assertEquals(DefaultIntro.class.getName(), shadowOf(launch()).getNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(main).receiveResult(intro.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(launch()).getNextStartedActivityForResult());
    }

    @Test
    public void eachItemOpensItsScreen() {
        // Marks the app as opened before, so no intro is queued ahead and getNextStartedActivity
        // returns the item's own intent.
        mApp.getSharedPreferences("settingInfo", Context.MODE_PRIVATE).edit().putBoolean("app_first_opens", false).commit();
        MainActivity main = launch();
        assertEquals(SearchBTActivity.class.getName(), open(main, R.id.id_main_search).getComponent().getClassName());
        assertEquals(RenameActivity.class.getName(), open(main, R.id.id_main_rename).getComponent().getClassName());
        assertEquals(MoreInfoActivity.class.getName(), open(main, R.id.id_main_more).getComponent().getClassName());
        // the data-record guide runs on the first opening only
        Intent records = open(main, R.id.id_main_data_record);
        assertEquals(DataRecordNewActivity.class.getName(), records.getComponent().getClassName());
        // The defaults given to getBooleanExtra are the opposite of the expected values, so a
        // missing extra fails both checks: the first opening must send true and the second an
        // explicit false.
        assertTrue(records.getBooleanExtra(DataRecordNewActivity.INTENT_EXTRA_RUN_GUID, false));
        assertFalse(open(main, R.id.id_main_data_record).getBooleanExtra(DataRecordNewActivity.INTENT_EXTRA_RUN_GUID, true));
    }

    private Intent open(MainActivity main, int item) {
        // Each click's intent is taken at once, so the queue holds one intent at a time.
        main.findViewById(item).performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
