/*
 * Robolectric tests that drive the real screens starting from the launcher. Helpers click a
 * button, take the started intent and build the next activity from it, following the path a user
 * would take. Readings reach the area screen as broadcasts carrying a level value and a unit code,
 * and the main looper is drained after each one so the screen has updated before anything is
 * checked. Spoken text is read back from the shadow TextToSpeech. Persistence is checked by
 * overwriting the in-memory settings before the settings screen is reopened.
 */
package com.jalriren.laser.hawkeye;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalriren.laser.introduce.DefaultIntro;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.util.List;

import global.SharedPreferencesParamsForSetting;
import global.SharedPreferencesUtil;
import global.StringForGlobal;
import voice.BDVoiceSynthetise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AreaSettingsTest {
    /**
     * Unit codes sent in the UNIT extra; the conversions asserted below, 10 yards to 9.1 m and 10
     * feet to 3 m, tie 2 to yards and 3 to feet.
     */
    private static final int M = 1, YD = 2, FT = 3;
    private Application mApp;
    private Intent mIntro;
    private Activity mArea;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        new SharedPreferencesUtil(mApp).getSettingInfo();
        // the speech singleton would keep the previous test's TextToSpeech
        Field voice = BDVoiceSynthetise.class.getDeclaredField("mInstance");
        voice.setAccessible(true);
        voice.set(null, null);
    }

    /** Area: readings in pairs, rectangle then triangle, m²/mu, the help of the page shown, each reading spoken. */
    @Test
    public void areaFromPairsOfReadings() {
        // Reached through the launcher and the More screen, as a user would reach it.
        mArea = open(more(), R.id.id_more_area, AreaActivity.class);
        send(4, M);
        // The first reading of a pair fills side 1 and leaves side 2 as the dashed placeholder.
        assertText("Side length 1 (relative horizontal distance): 4  m", R.id.id_area_rectangle_width);
        assertText("Side length 2 (relative horizontal distance): - - - - - - -", R.id.id_area_rectangle_height);
        send(2.5f, M);
        assertText("Side length 2 (relative horizontal distance): 2.5  m", R.id.id_area_rectangle_height);
        // The rectangle area is the product of the two sides: 4 × 2.5 = 10 m².
        assertText("area:  10m²", R.id.id_area_rectangle_area);
        assertTrue(help().contains("area of a rectangle"));

        ((ViewPager) mArea.findViewById(R.id.id_area_viewpager)).setCurrentItem(1);
        assertTrue(help().contains("area of a triangle"));
        send(4, M);
        send(2.5f, M);
        // The triangle page halves the same product: 4 × 2.5 / 2 = 5 m².
        assertText("area:  5m²", R.id.id_area_rectangle_area);

        mArea.findViewById(R.id.id_area_float_button_mu).performClick();
        // Switching to mu clears the shown area until a new pair of readings arrives.
        assertText("Area: - - - - - - Mu", R.id.id_area_rectangle_area);
        send(40, M);
        send(50, M);
        // Still on the triangle page, 40 × 50 / 2 = 1000 m², which is 1.5 mu at 666.67 m² per mu,
        // rounded to one decimal.
        assertText("area:  1.5  mu", R.id.id_area_rectangle_area);
        mArea.findViewById(R.id.id_area_float_button_m2).performClick();
        send(40, M);
        send(50, M);
        assertText("area:  1000m²", R.id.id_area_rectangle_area);
        // with another screen in front a reading still counts but is spoken only after the return
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(mArea);
        send(4, M);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(mArea);
        send(2.5f, M);
        // The reading taken while paused became side 1 and the one after the return became side 2:
        // 4 × 2.5 / 2 = 5 m².
        assertText("area:  5m²", R.id.id_area_rectangle_area);

        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        // Index 1 is the second reading, 2.5 m, and shows the exact spoken sentence, with no
        // spaces around the number.
        assertEquals(9, spoken.size());
        assertEquals("The measured relative horizontal distance is2.5Meter", spoken.get(1));
    }

    /** Yards and feet become metres, a third reading starts a new pair, and voice off speaks nothing. */
    @Test
    public void unitsCycleAndVoiceOff() {
        Activity more = more();
        // A single tap turns voice off here, which is why no TextToSpeech appears at the end of
        // this test.
        more.findViewById(R.id.id_more_bdvoice_switch).performClick();
        mArea = open(more, R.id.id_more_area, AreaActivity.class);
        send(10, YD);
        send(10, FT);
        assertText("Side length 1 (relative horizontal distance): 9.1  m", R.id.id_area_rectangle_width);
        assertText("Side length 2 (relative horizontal distance): 3  m", R.id.id_area_rectangle_height);
        // The area uses the unrounded metres: 9.144 × 3.048 ≈ 27.87, shown as 27.9, whereas the
        // shown sides would give 9.1 × 3 = 27.3.
        assertText("area:  27.9m²", R.id.id_area_rectangle_area);
        // A third reading starts a new pair: it becomes side 1 and clears side 2 and the area.
        send(7, M);
        assertText("Side length 1 (relative horizontal distance): 7  m", R.id.id_area_rectangle_width);
        assertText("Side length 2 (relative horizontal distance): - - - - - - -", R.id.id_area_rectangle_height);
        assertText("Area: - - - - - - -", R.id.id_area_rectangle_area);
        // No TextToSpeech was created at all, so nothing could have been spoken.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    /** The voice switch and the delay are stored and shown again when the settings open after a restart. */
    @Test
    public void settingsStoredAndShownAgain() {
        Activity more = more();
        more.findViewById(R.id.id_more_bdvoice_switch).performClick();
        ((Spinner) more.findViewById(R.id.id_disconnect_delay_spinner)).setSelection(3);
        // Draining the looper lets the spinner's selection callback run and store the value.
        shadowOf(Looper.getMainLooper()).idle();
        // a new process starts with the defaults in memory
        SharedPreferencesParamsForSetting settings = SharedPreferencesParamsForSetting.getInstance();
        // These values differ from what the taps stored, so whatever the reopened screen shows
        // must come from preferences rather than memory.
        settings.setIsOpenBaiduVoice(true);
        settings.setTimeToDelayForDisconnectBluetooth(3);

        more = more();
        // The stored delay index 3 is shown again as its label.
        assertEquals("20 minutes", ((Spinner) more.findViewById(R.id.id_disconnect_delay_spinner)).getSelectedItem());
        // shown off, so a tap turns it on
        more.findViewById(R.id.id_more_bdvoice_switch).performClick();
        assertTrue(settings.isOpenBaiduVoice());
    }

    /** About shows the version and both contacts. */
    @Test
    public void aboutShowsVersionAndContacts() {
        // Gathers every piece of text on the About screen by walking its view tree.
        String text = text(open(more(), R.id.id_more_about_us, AboutUsActivity.class).getWindow().getDecorView());
        assertTrue(text.contains("1.5.0"));
        assertTrue(text.contains(StringForGlobal.getUrlForChina()));
        assertTrue(text.contains(StringForGlobal.getUrlForAmazon()));
    }

    /** First run: the launcher opens the intro of four slides; skip cancels, done is OK. */
    @Test
    public void introSkipAndDone() {
        // main keeps the launcher's first started activity; on a first run that is the intro.
        main();
        assertEquals(DefaultIntro.class.getName(), mIntro.getComponent().getClassName());
        DefaultIntro intro = Robolectric.buildActivity(DefaultIntro.class, mIntro).setup().get();
        assertEquals(4, intro.getSlides().size());
        intro.findViewById(R.id.skip).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(intro).getResultCode());
        assertTrue(intro.isFinishing());

        intro = Robolectric.buildActivity(DefaultIntro.class, mIntro).setup().get();
        // Three taps on next reach the fourth and last slide, where the done button is used.
        for (int i = 0; i < 3; i++) {
            intro.findViewById(R.id.next).performClick();
        }
        intro.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        assertTrue(intro.isFinishing());
    }

    private Activity main() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity removes the intent from the queue, so later helpers see only the
        // activities started after it.
        mIntro = shadowOf(main).getNextStartedActivity();
        return main;
    }

    private Activity more() {
        return open(main(), R.id.id_main_more, MoreInfoActivity.class);
    }

    /**
     * Clicks the control, checks that the started intent targets the expected class, and builds
     * that activity through setup, which runs it through create, start and resume.
     */
    private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void send(float lev, int unit) {
        // Sent through the application, so every receiver the open screens registered for this
        // action gets the LEV and UNIT extras.
        mApp.sendBroadcast(new Intent(StringForGlobal.DATA_ACTION_FOR_BROADCAST).putExtra("LEV", lev).putExtra("UNIT", unit));
        // Receivers run on the main looper, so it is drained before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertText(String expected, int id) {
        assertEquals(expected, ((TextView) mArea.findViewById(id)).getText().toString());
    }

    private String help() {
        mArea.findViewById(R.id.id_area_question).performClick();
        // The help opens as a dialog, so its text is read from the latest dialog's views.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Depth-first walk that joins each TextView's text with a newline; buttons count too because
     * they extend TextView, and other leaf views add nothing.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
