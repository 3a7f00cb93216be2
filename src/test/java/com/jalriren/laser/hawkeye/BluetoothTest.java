/*
 * Robolectric tests of the Bluetooth flows through the real screens: searching for and picking a
 * device, stopping a scan when the screen is left, renaming through a GATT write, and dropping the
 * link after the app has spent long enough in the background. Shadow adapters and devices play the
 * hardware. found delivers a scan result through the single registered LE callback, and link
 * brings up the latest GATT with one discoverable service. Static singletons are cleared before
 * each test so one test's link or toast does not leak into the next. Time is advanced on the main
 * looper, so scan timers and disconnect delays run without real waiting.
 */
package com.jalriren.laser.hawkeye;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalriren.laser.bluetooth.BluetoothOperator;

import global.GlobalToast;
import global.SharedPreferencesParamsForSetting;
import global.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.UUID;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    private static final String A = "00:11:22:33:44:55", B = "66:77:88:99:AA:BB";
    private static final Duration SCAN = Duration.ofSeconds(10); // BluetoothOperator's scan period
    private SharedPreferencesUtil mPrefs;

    @Before
    public void reset() throws Exception {
        // BluetoothOperator keeps its instance in a static field; without this, a link from an
        // earlier test would still be there.
        clear(BluetoothOperator.class, "mInstance");
        clear(GlobalToast.class, "mToast");
        mPrefs = new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
        mPrefs.getSettingInfo();
        // Prevents the launcher from starting the intro, which open would otherwise pick up as the
        // next started activity.
        mPrefs.setIsAppFirstRun(false);
        shadowOf(bt()).setEnabled(true);
    }

    @Test
    public void searchAsksToEnableListsEachDeviceOnceAndLauncherConnectsToThePick() throws Exception {
        // A is remembered, so the launcher connects to A on start, and picking B later must
        // replace that link.
        mPrefs.setBluetoothAutoConnectedAddress(A);
        MainActivity main = start().get();
        SearchBTActivity s = open(main, R.id.id_main_search, SearchBTActivity.class).get();
        View find = s.findViewById(R.id.id_findBtDevices), progress = s.findViewById(R.id.id_search_progress_search);
        shadowOf(bt()).setEnabled(false);
        find.performClick();
        // With the adapter off, search asks the system to enable Bluetooth instead of scanning.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(s).getNextStartedActivity().getAction());

        shadowOf(bt()).setEnabled(true);
        find.performClick();
        found(A, "HawkEye-1");
        found(B, "HawkEye-2");
        // A second report from A must not add a row; the list keeps two entries in the order they
        // were first seen.
        found(A, "HawkEye-1");
        ListView list = s.findViewById(R.id.id_search_deviesList);
        assertEquals(2, list.getCount());
        assertEquals("HawkEye-1 " + A, row(list, 0));
        assertEquals("HawkEye-2 " + B, row(list, 1));
        // One millisecond short of the scan period the progress is still shown; the next
        // millisecond the timer ends the scan, hides the progress and unregisters the callback.
        idle(SCAN.minusMillis(1));
        assertEquals(View.VISIBLE, progress.getVisibility());
        idle(Duration.ofMillis(1));
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(shadowOf(bt()).getLeScanCallbacks().isEmpty());

        // Picking row 1, device B, finishes the search screen with a result, which receiveResult
        // then hands to the launcher's onActivityResult.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(s.isFinishing());
        shadowOf(main).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        // The launcher's connect closes A's earlier GATT before opening one to B.
        assertTrue(shadowOf(dev(A).getBluetoothGatts().get(0)).isClosed()); // the old link is replaced
        assertEquals(1, dev(B).getBluetoothGatts().size());
        // a later start of the app connects to the stored device
        clear(BluetoothOperator.class, "mInstance");
        // Clears the in-memory address, so the next start can only reach B through the address
        // stored in preferences, which the launcher reloads on creation.
        SharedPreferencesParamsForSetting.getInstance().setBluetoothDeviceAddress(null);
        start();
        // Two GATTs to B: one from the pick and one from this start's auto-connect.
        assertEquals(2, dev(B).getBluetoothGatts().size());
    }

    @Test
    public void scanStoppedByLeavingReportsCompletionAndCancelsItsTimer() throws Exception {
        ActivityController<SearchBTActivity> c = open(start().get(), R.id.id_main_search, SearchBTActivity.class);
        View find = c.get().findViewById(R.id.id_findBtDevices), progress = c.get().findViewById(R.id.id_search_progress_search);
        ListView list = c.get().findViewById(R.id.id_search_deviesList);
        find.performClick();
        found(A, "HawkEye-1");
        Thread scan = new Thread(() -> found(B, "HawkEye-2")); // as results come on the scan thread
        scan.start();
        scan.join();
        assertEquals(1, list.getAdapter().getCount()); // the list changes on the UI thread alone
        idle(SCAN.dividedBy(2));
        // Idling runs the posted update, so B now appears in the list.
        assertEquals(2, list.getCount());
        // Pausing the search screen ends the scan: progress hidden, button clickable again,
        // scanning flag cleared and callback gone.
        c.pause();
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(find.isClickable());
        assertFalse(BluetoothOperator.getInstance(c.get()).isBtScanning());
        assertTrue(shadowOf(bt()).getLeScanCallbacks().isEmpty());
        // a new search starts empty and is not ended by the first one's timer
        c.resume();
        find.performClick();
        assertEquals(0, list.getCount());
        // The first scan started at 0 and the second at half a period; at one period plus 1 ms the
        // first timer would already have fired, so a still-running scan shows that timer was
        // cancelled.
        idle(SCAN.dividedBy(2).plusMillis(1));
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(1, shadowOf(bt()).getLeScanCallbacks().size());
    }

    @Test
    public void renameRefusesEmptyNameAsksToConnectThenSendsTheFrame() {
        mPrefs.setBluetoothAutoConnectedAddress(A);
        RenameActivity r = open(start().get(), R.id.id_main_rename, RenameActivity.class).get();
        // Whitespace-only input counts as empty, and this check comes before the connection check.
        assertEquals("Please enter a new device name", rename(r, "  "));
        // The launcher's connect to A has not reported a connection yet, so the screen asks for
        // one.
        assertEquals("Please connect the laser ranging device first", rename(r, "HK 1"));
        BluetoothGatt g = link(BluetoothGattCharacteristic.PROPERTY_WRITE);
        assertEquals("The rename request has been sent, please check the results later!", rename(r, "HK 1"));
        // The whole frame is compared byte for byte with the last write on A's GATT.
        assertArrayEquals(new byte[]{(byte) 0xAE, (byte) 0xA7, 7, 0, 9, 'H', 'K', '1', (byte) 0xD4, (byte) 0xBC, (byte) 0xB7},
                shadowOf(g).getLatestWrittenBytes());
    }

    @Test
    public void renameFailsWithoutWritableCharacteristicOrAcceptedWriteAndAfterLinkDrops() {
        mPrefs.setBluetoothAutoConnectedAddress(A);
        RenameActivity r = open(start().get(), R.id.id_main_rename, RenameActivity.class).get();
        // Connected, but with only a readable characteristic, so discovery finds nothing writable
        // and send returns false.
        BluetoothGatt g = link(BluetoothGattCharacteristic.PROPERTY_READ);
        assertEquals("fail to edit", rename(r, "HK1"));
        assertNull(shadowOf(g).getLatestWrittenBytes());
        // The drop clears the connected flag, so the screen goes back to asking for a connection.
        dev(A).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals("Please connect the laser ranging device first", rename(r, "HK1"));
        // link reconnects this same GATT, since connect was not called again; its write is set to
        // be refused, so a writable characteristic alone is not enough.
        shadowOf(g).setWriteCharacteristicResult(BluetoothGatt.GATT_WRITE_NOT_PERMITTED);
        link(BluetoothGattCharacteristic.PROPERTY_WRITE);
        assertEquals("fail to edit", rename(r, "HK1"));
    }

    @Test
    public void leavingTheAppDisconnectsAfterTheChosenDelayUnlessItReturns() {
        mPrefs.setBluetoothAutoConnectedAddress(A);
        ActivityController<MainActivity> main = start();
        BluetoothGatt g = link(BluetoothGattCharacteristic.PROPERTY_WRITE);
        ActivityController<MoreInfoActivity> more = open(main.get(), R.id.id_main_more, MoreInfoActivity.class);
        // Main goes to the background while More is in front, as it does when moving between
        // screens.
        main.pause().stop();
        idle(Duration.ZERO);
        ((Spinner) more.get().findViewById(R.id.id_disconnect_delay_spinner)).setSelection(1); // 5 minutes
        // An hour with More in front does not disconnect.
        idle(Duration.ofHours(1));
        more.pause();
        // Main comes back before More is destroyed, the way going back from a screen works.
        main.restart().resume();
        more.stop().destroy();
        idle(Duration.ofHours(1));
        assertTrue(connected()); // screen to screen keeps the link

        main.pause().stop();
        // Four minutes in the background is under the five-minute delay.
        idle(Duration.ofMinutes(4));
        main.restart().resume();
        idle(Duration.ofHours(1));
        assertTrue(connected()); // back within the delay

        main.pause().stop();
        // At exactly the chosen delay, the link is dropped and its GATT closed.
        idle(Duration.ofMinutes(5));
        assertFalse(connected());
        assertTrue(shadowOf(g).isClosed());
    }

    private static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, int item, Class<T> screen) {
        from.findViewById(item).performClick();
        // Returns the controller so tests can drive the screen's lifecycle afterwards.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup();
    }

    private static String rename(RenameActivity r, String name) {
        ((EditText) r.findViewById(R.id.id_rename_input_edt)).setText(name);
        r.findViewById(R.id.id_rename_submit).performClick();
        // Each attempt's outcome is read from the latest toast.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The device at A comes up with one service holding one characteristic of those properties. */
    private static BluetoothGatt link(int properties) {
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(), properties, 0));
        List<BluetoothGatt> gatts = dev(A).getBluetoothGatts();
        // The newest GATT to A is the one the current link uses.
        BluetoothGatt g = gatts.get(gatts.size() - 1);
        shadowOf(g).addDiscoverableService(service);
        // The service is added before the connect event, because the operator's callback starts
        // discovery as soon as it sees the connection.
        dev(A).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        return g;
    }

    private static void found(String address, String name) {
        dev(address).setName(name);
        // getSingleLeScanCallback expects exactly one registered callback, so this only works
        // while a scan is running.
        shadowOf(bt()).getSingleLeScanCallback().onLeScan(bt().getRemoteDevice(address), -60, new byte[0]);
    }

    private static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(R.id.id_search_bluetooth_name)).getText() + " "
                + ((TextView) v.findViewById(R.id.id_search_bluetooth_addr)).getText();
    }

    private static boolean connected() {
        return BluetoothOperator.getInstance(RuntimeEnvironment.getApplication()).isDeviceConnected();
    }

    private static void idle(Duration d) {
        // Advances the main looper's clock by d and runs every task that falls due within it.
        shadowOf(getMainLooper()).idleFor(d);
    }

    private static BluetoothAdapter bt() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    private static ShadowBluetoothDevice dev(String address) {
        return shadowOf(bt().getRemoteDevice(address));
    }

    /**
     * Sets a private static field to null through reflection.
     */
    private static void clear(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
