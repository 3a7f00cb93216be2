/*
 * Drives the data-record screens end to end under Robolectric. Each test starts the main screen
 * and feeds measurements in as broadcasts through measure(). It opens the record list through the
 * main screen's item, then checks rows, tags, filters, selection, detail and guide by the exact
 * texts that adapters and windows show. Screens the app starts are not run by themselves, so
 * started() takes each intent from the application's queue and the test builds that activity with
 * it. Results are passed back by hand with receiveResult.
 */
package com.jalriren.laser.hawkeye;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalriren.laser.db.DataBean;
import com.jalriren.laser.db.DataManager;
import com.jalriren.laser.introduce.DataRecordGuidActivity;
import com.jalriren.laser.service.DataSaveService;

import global.GlobalToast;
import global.SharedPreferencesParamsForSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 3's data-record jobs, each from the launcher as the app joins the parts, then the branches
 * they rest on. Measurements come in as the device layer's broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRecordTest {
    /**
     * Receives the test broadcasts and holds the queues of started activities and services that
     * started() and setUp read.
     */
    private Application mApp;
    /**
     * Replaced in the guide test to stand for a later start; open() always clicks through
     * whichever main screen this holds at the time.
     */
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        // The field is static, so the reflective set() below takes null as its target; it runs
        // before anything in the test can show a toast.
        Field toast = GlobalToast.class.getDeclaredField("mToast"); // cached from an earlier test
        toast.setAccessible(true);
        toast.set(null, null);
        mApp = RuntimeEnvironment.getApplication();
        // setup() takes the main screen through create, start and resume, which queues the service
        // start read on the next line.
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric only records startService calls, so the service is built here from the very
        // intent the main screen sent; create() runs its onCreate and no onStartCommand.
        Robolectric.buildService(DataSaveService.class, shadowOf(mApp).getNextStartedService()).create();
    }

    @Test
    public void storeKeepsEachBroadcastAsOneRecord() {
        measure(12.5f, 2);
        measure(7f, 1);
        // Index 0 is the first broadcast, so selectAll returns these records oldest first.
        List<DataBean> all = new DataManager().selectAll();
        assertEquals(2, all.size());
        DataBean b = all.get(0);
        // Worked order: measure() sends ANG 1, DIS 12.5, HIG 3, LEV 4, TWO_POINT_HEIGHT 5, NOR 6,
        // HORIZONTAL_ANGLE 7, P2PDIS 8 and SPEED 9, so each getter shows which extra fills it;
        // NOR, for example, becomes the compass angle. The unit is kept as its number, the date
        // has no time part, and an unset remark reads No remarks found.
        assertEquals("1.0 12.5 3.0 4.0 5.0 6.0 7.0 8.0 9.0 2 " + today() + " No remarks found",
                b.getAngleOfElevation() + " " + b.getLinearDistance() + " " + b.getVerticalHeight() + " "
                        + b.getLevelDistance() + " " + b.getTwoPointHeight() + " " + b.getAngleOfCompass() + " "
                        + b.getAngleOfHorizontion() + " " + b.getPointToPointDistance() + " " + b.getTargetSpeed()
                        + " " + b.getConfigUnit() + " " + b.getMeasureDatetime() + " " + b.getRemark());
        assertTrue(new DataManager().selectAllSaveTag().isEmpty()); // no saving tag chosen
    }

    @Test
    public void listShowsRecordsAndAllReloads() {
        measure(12.5f, 2);
        DataRecordNewActivity a = open();
        // A row joins the distance with its unit suffix, the date and the remark; unit 2 shows as
        // y.
        assertEquals("[Straight line distance data:12.5 y | " + today() + " | No remarks found]", rows(a).toString());
        measure(3f, 3);
        // The open list does not reload when a broadcast arrives, so the second record is not
        // shown yet.
        assertEquals(1, rows(a).size());
        tap(a.getWindow(), "all");
        // The show-all entry of the all panel reloads from the database; the new record lands at
        // index 1, with unit 3 shown as f.
        tap(a.getWindow(), "Show all records");
        assertEquals("Straight line distance data:3.0 f | " + today() + " | No remarks found", rows(a).get(1));
    }

    @Test
    public void timeFiltersListOnlyRecordsWithinTheWindow() {
        // one record each 0, 2, 5, 20, 60, 150, 300 days ago: each wider window takes in one more
        for (int days : new int[]{0, 2, 5, 20, 60, 150, 300}) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, -days);
            // Inserted straight into the database with the computed date, bypassing the broadcast;
            // the day count is also passed as the second value.
            new DataManager().insert(0, days, 0, 0, 0, 0, 0, 0, 0, 1, c.getTime(), "r", null);
        }
        DataRecordNewActivity a = open();
        String[] filters = {"Within one day", "Within three days", "Within a week", "Within a month",
                "Within three months", "Within six months"};
        // Worked count: one day takes the 0-day record, three days adds the 2-day one, a week adds
        // 5, a month 20, three months 60 and six months 150, so window i lists i + 1 rows and the
        // 300-day record never appears. The time panel is opened again before each choice, and the
        // assertion message names the filter that failed.
        for (int i = 0; i < filters.length; i++) {
            tap(a.getWindow(), "time");
            tap(a.getWindow(), filters[i]);
            assertEquals(filters[i], i + 1, rows(a).size());
        }
    }

    @Test
    public void tagsAddListSaveUnderAndDelete() {
        measure(1f, 1);
        DataRecordNewActivity a = open();
        tap(a.getWindow(), "Label");
        // The spaces around the name are trimmed before saving, as the next assertion shows.
        addTag(a, " Tree ");
        assertEquals("[Tree]", tags(a).toString());
        // a long press makes it the saving tag, highlighted
        ListView lv = (ListView) a.findViewById(R.id.id_data_record_lv_tag);
        // Called directly because Robolectric performs no long press; the view argument is null,
        // so the listener has to work from the position alone.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        // The highlight shows on a freshly built row, so it lives in the adapter's state and not
        // on an older view.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(ContextCompat.getColor(a, R.color.colorWhiteBackgroundClick), ((ColorDrawable) row.getBackground()).getColor());
        // Measured after the long press, so this record goes under Tree while the 1.0 record stays
        // untagged.
        measure(2f, 1);
        // a tap lists its records only
        lv.performItemClick(row, 0, 0);
        assertEquals(1, rows(a).size());
        assertTrue(rows(a).get(0).startsWith("Straight line distance data:2.0 m"));
        // delete after the confirm: tag, its records and the saving tag go
        row.findViewById(R.id.id_data_record_new_lv_tag_delete).performClick();
        // The confirm dialog has its own window, so its button is looked up there and not in the
        // screen's window.
        tap(ShadowDialog.getLatestDialog().getWindow(), "Sure");
        assertTrue(tags(a).isEmpty());
        // Only the untagged 1.0 record is left in the list, and the saving tag setting falls back
        // to null.
        assertEquals(1, rows(a).size());
        assertTrue(rows(a).get(0).startsWith("Straight line distance data:1.0 m"));
        assertNull(SharedPreferencesParamsForSetting.getInstance().getSavePid());
    }

    @Test
    public void selectionSelectsInvertsDeletesAndCancels() {
        measure(1f, 1);
        measure(2f, 1);
        measure(3f, 1);
        DataRecordNewActivity a = open();
        menu(a, "Select all");
        assertEquals("[true, true, true]", checks(a));
        menu(a, "Inverse");
        assertEquals("[false, false, false]", checks(a));
        // Ticks the second record (2.0) through a freshly built row, so checks() only sees it if
        // the adapter keeps the state; the next Inverse turns [false, true, false] into [true,
        // false, true].
        box(a, 1).performClick();
        menu(a, "Inverse");
        // Removes the ticked 1.0 and 3.0 records from both the database and the list, leaving 2.0
        // unticked.
        menu(a, "Delete");
        assertEquals("successfully deleted!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new DataManager().selectAll().size());
        assertTrue(rows(a).get(0).startsWith("Straight line distance data:2.0 m"));
        assertEquals("[false]", checks(a));
        box(a, 0).performClick();
        // Cancel clears the tick without deleting anything.
        menu(a, "Cancel");
        assertEquals("[false]", checks(a));
        menu(a, "Delete"); // nothing selected
        assertEquals("Please select the data first, and then delete it!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(a).size());
    }

    @Test
    public void detailShowsValuesInUnitAndSavesRemark() {
        measure(12.5f, 2);
        DataRecordNewActivity a = open();
        Activity d = detail(a);
        // Worked values for unit 2: the lengths 12.5, 4.0, 3.0, 5.0 and 8.0 get y, and the
        // elevation, compass and horizontal angles get the degree sign. Speed 9.0 keeps km/h
        // whatever the unit. The empty remark field is skipped by texts(), which leaves the button
        // label last.
        assertEquals("Straight line distance:12.5 y | Horizontal distance:4.0 y | vertical height:3.0 y | Elevation:1.0 °  | "
                + "Two points high:5.0 y | Guide Corner:6.0 ° | Horizontal angle:7.0 ° | Span:8.0 y | speed:9.0 km/h | Save remark", texts(d.findViewById(R.id.id_data_record_detail_speed).getParent()));
        ((TextView) d.findViewById(R.id.id_data_record_detail_remark)).setText("North wall");
        d.findViewById(R.id.id_data_record_detail_save_btn).performClick();
        // Robolectric does not carry a result between separately built activities, so the detail's
        // result is handed to the list here; afterwards the database and the first row both carry
        // the new remark.
        shadowOf(a).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals("North wall", new DataManager().selectAll().get(0).getRemark());
        assertTrue(rows(a).get(0).endsWith("| North wall"));
    }

    @Test
    public void guideRunsItsThreeStepsOnTheFirstOpeningOnly() {
        // The first opening of the list starts the guide; its intent is still queued after open()
        // took the list's own.
        open();
        Activity g = Robolectric.buildActivity(DataRecordGuidActivity.class, started(DataRecordGuidActivity.class)).setup().get();
        ImageView show = g.findViewById(R.id.id_data_record_guid_show_lv);
        // Three images in order: the first button shows g2, the second shows g3, and only the
        // second click on it finishes the guide.
        g.findViewById(R.id.id_data_record_guid1_iv).performClick();
        assertEquals(R.drawable.ic_data_record_g2, shadowOf(show.getDrawable()).getCreatedFromResId());
        g.findViewById(R.id.id_data_record_guid2_3_iv).performClick();
        assertEquals(R.drawable.ic_data_record_g3, shadowOf(show.getDrawable()).getCreatedFromResId());
        assertFalse(g.isFinishing());
        g.findViewById(R.id.id_data_record_guid2_3_iv).performClick();
        assertTrue(g.isFinishing());
        // A new main screen stands for a later start, so the first-opening state cannot come from
        // the old main screen's fields.
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get(); // a later start
        open();
        // started() drains the whole queue, so null means no guide intent followed this opening.
        assertNull(started(DataRecordGuidActivity.class));
    }

    @Test
    public void deletingAnotherTagOrCancellingKeepsTheSavingTag() {
        measure(1f, 1);
        DataRecordNewActivity a = open();
        addTag(a, "A");
        addTag(a, "B");
        ListView lv = (ListView) a.findViewById(R.id.id_data_record_lv_tag);
        // Tags are listed in the order added, so row 0 is A and A becomes the saving tag.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        assertEquals("[A, B]", tags(a).toString());
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.id_data_record_new_lv_tag_delete).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow(), "Cancel");
        assertEquals("[A, B]", tags(a).toString());
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.id_data_record_new_lv_tag_delete).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow(), "Sure");
        assertEquals("[A]", tags(a).toString());
        // The saving tag is kept by name here, and deleting B leaves it as A.
        assertEquals("A", SharedPreferencesParamsForSetting.getInstance().getSavePid());
        assertEquals(1, rows(a).size()); // untagged record stays
    }

    @Test
    public void emptyTagNameAndEmptyRemarkAreRefused() {
        measure(1f, 1);
        DataRecordNewActivity a = open();
        // The add screen stays open on a blank name, so its result code stays the default
        // cancelled one and receiveResult in addTag adds nothing.
        assertFalse(addTag(a, "  ").isFinishing());
        assertEquals("Please enter the name of the note first!", ShadowToast.getTextOfLatestToast());
        assertTrue(tags(a).isEmpty());
        Activity d = detail(a);
        ((TextView) d.findViewById(R.id.id_data_record_detail_remark)).setText(" ");
        d.findViewById(R.id.id_data_record_detail_save_btn).performClick();
        assertFalse(d.isFinishing());
        assertEquals("Please enter the remarks that need to be modified first!", ShadowToast.getTextOfLatestToast());
    }

    /** Sends one measurement as the device layer does: ANG 1, DIS dis, HIG 3 ... SPEED 9. */
    private void measure(float dis, int unit) {
        // The action must match the one the app listens for; UNIT goes in as an int, while every
        // value below goes in as a float.
        Intent i = new Intent("com.laser.hawkeye.broadcast.data").putExtra("UNIT", unit);
        String[] keys = {"ANG", "DIS", "HIG", "LEV", "TWO_POINT_HEIGHT", "NOR", "HORIZONTAL_ANGLE", "P2PDIS", "SPEED"};
        for (int k = 0; k < keys.length; k++) {
            // Index 1 (DIS) takes dis; every other key gets its index plus one, giving ANG 1 and
            // HIG 3 through SPEED 9.
            i.putExtra(keys[k], k == 1 ? dis : k + 1f);
        }
        // Delivery goes through the main looper, so idle() has to run before the database can be
        // checked.
        mApp.sendBroadcast(i);
        idle();
    }

    private static void idle() {
        // Runs due main-looper tasks while advancing the clock by one second, so work posted with
        // a short delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String today() {
        // Matches the date the rows and records show, taken from the current day in the default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The next screen of that class the app started; others on the way (the intro) are passed over. */
    private Intent started(Class<?> c) {
        Intent i;
        // Each call removes an intent from the application's queue, so intents of other classes
        // are gone for good and a later call cannot see them; null means the queue ran out.
        while ((i = shadowOf(mApp).getNextStartedActivity()) != null) {
            if (i.getComponent().getClassName().equals(c.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Opens the data-record screen through the launcher's item. */
    private DataRecordNewActivity open() {
        mMain.findViewById(R.id.id_main_data_record).performClick();
        // Built from the intent the main screen sent, so extras such as the guide flag reach the
        // list; idle() then lets anything it posted run before the assertions.
        DataRecordNewActivity a = Robolectric.buildActivity(DataRecordNewActivity.class, started(DataRecordNewActivity.class)).setup().get();
        idle();
        return a;
    }

    /** Adds a tag through the add screen that the tag panel opens; returns that screen. */
    private Activity addTag(DataRecordNewActivity a, String name) {
        // tap() ignores visibility, so this finds the add entry whether or not the tag panel is
        // open.
        tap(a.getWindow(), "Add tag");
        Intent request = started(DataRecordAddTagActivity.class);
        Activity add = Robolectric.buildActivity(DataRecordAddTagActivity.class, request).setup().get();
        ((TextView) add.findViewById(R.id.id_data_record_add_tag_edt)).setText(name);
        add.findViewById(R.id.id_dta_record_add_btn).performClick();
        // The request intent is passed back so Robolectric can match it to the list's request
        // code; a refused name leaves the default cancelled code.
        shadowOf(a).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        return add;
    }

    /** Taps the first record and opens the detail screen it asks for. */
    private Activity detail(DataRecordNewActivity a) {
        ListView lv = (ListView) a.findViewById(R.id.id_data_record_new_lv);
        // Clicks row 0 through a freshly built view; the list reacts by starting the detail screen
        // that the next line builds.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        return Robolectric.buildActivity(DataDetailActivity.class, started(DataDetailActivity.class)).setup().get();
    }

    /** Shows the floating toolbar and taps its item. */
    private static void menu(Activity a, String item) {
        // Each menu action starts from the floating button, so every call shows the toolbar before
        // looking for its item.
        a.findViewById(R.id.id_data_record_fab).performClick();
        tap(a.getWindow(), item);
    }

    private static List<String> rows(Activity a) {
        return rows((ListView) a.findViewById(R.id.id_data_record_new_lv));
    }

    private static List<String> tags(Activity a) {
        return rows((ListView) a.findViewById(R.id.id_data_record_lv_tag));
    }

    /** Each row's texts as its adapter shows them. */
    private static List<String> rows(ListView lv) {
        // Rows are built with getView(i, null, lv) and not read from the ListView's children, so
        // no layout pass is needed and each call reflects the adapter's data at that moment.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            rows.add(texts(lv.getAdapter().getView(i, null, lv)));
        }
        return rows;
    }

    private static CheckBox box(Activity a, int row) {
        ListView lv = (ListView) a.findViewById(R.id.id_data_record_new_lv);
        return lv.getAdapter().getView(row, null, lv).findViewById(R.id.id_data_record_new_lv_checkbox);
    }

    private static String checks(Activity a) {
        List<Boolean> checks = new ArrayList<>();
        // Each box comes from a newly built row, so the booleans show the check state the adapter
        // keeps.
        for (int i = 0; i < rows(a).size(); i++) {
            checks.add(box(a, i).isChecked());
        }
        return checks.toString();
    }

    /** The texts shown under v, in layout order. */
    private static String texts(Object v) {
        StringBuilder s = new StringBuilder();
        // v is an Object so a ViewParent from getParent() can be passed; it is cast to View here.
        for (TextView t : textViews((View) v, new ArrayList<TextView>())) {
            // No leading separator: the texts a, b and c give a | b | c.
            s.append(s.length() == 0 ? "" : " | ").append(t.getText());
        }
        return s.toString();
    }

    private static List<TextView> textViews(View v, List<TextView> out) {
        // Depth-first in child order; TextView subclasses such as buttons, check boxes and edit
        // fields count, but only with non-empty text, so blank fields and their hints never
        // appear.
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                textViews(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Clicks the view showing that text (or its clickable parent, as a touch would). */
    private static void tap(Window w, String text) {
        for (TextView t : textViews(w.getDecorView(), new ArrayList<TextView>())) {
            // Matches the whole text and takes the first match in depth-first order, visible or
            // not; contentEquals also compares styled CharSequence text.
            if (text.contentEquals(t.getText())) {
                View v = t;
                // A label that has its own listener is clicked itself; otherwise the nearest
                // ancestor with one takes the click.
                while (!v.hasOnClickListeners()) {
                    v = (View) v.getParent();
                }
                v.performClick();
                return;
            }
        }
        // Fails the test when no view shows the text, instead of letting it pass without a click.
        fail("no view shows " + text);
    }
}
