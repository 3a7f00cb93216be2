/*
 * Each test inserts records through insert, which fixes every measurement and varies only the day
 * and the tag. The results are then reduced by days to a sorted set of day strings, so the checks
 * ignore order and duplicates.
 */
package com.jalriren.laser.db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.*;

/** The rules under the data-record jobs: date windows, tag reuse, all-or-nothing delete. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private final DataManager mDm = new DataManager();

    @Test
    public void dateWindowsRunFromWholeDayOrCalendarMonthBackToTheDayInclusive() throws Exception {
        // for each window its first day and the day before it, around 2024-03-31 (leap February)
        for (String day : new String[]{"2023-09-29", "2023-09-30", "2023-12-30", "2023-12-31", "2024-02-28",
                "2024-02-29", "2024-03-23", "2024-03-24", "2024-03-27", "2024-03-28", "2024-03-29",
                "2024-03-30", "2024-03-31", "2024-04-01"}) {
            insert(day, null);
        }
        // Paired by index with DateFilterEnum.values(), so reordering or adding constants breaks
        // the pairing. One calendar month back from 2024-03-31 clamps to 2024-02-29, and three
        // months back lands on 2023-12-31.
        String[] firstDays = {"2024-03-30", "2024-03-28", "2024-03-24", "2024-02-29", "2023-12-31", "2023-09-30"};
        DataManager.DateFilterEnum[] windows = DataManager.DateFilterEnum.values();
        for (int i = 0; i < windows.length; i++) {
            // The reference time is 18:30 rather than midnight, so a window must count whole days,
            // not exact 24-hour spans back from that instant.
            TreeSet<String> days = days(mDm.selectAllByDate(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-31 18:30"), windows[i]));
            // Comparing only the first and last day checks both edges: the day before each first
            // day was also inserted and must be left out, as must 2024-04-01, which falls after
            // the reference day.
            assertEquals(windows[i].name(), firstDays[i] + ".." + "2024-03-31", days.first() + ".." + days.last());
        }
    }

    @Test
    public void sameTagTextIsStoredOnceAndItsRecordsShareItsId() throws Exception {
        insert("2024-03-01", "Tree");
        insert("2024-03-02", "Tree");
        insert("2024-03-03", "Wall");
        insert("2024-03-04", null);
        // Tree is already used by records and must not get a second row; Roof is new and has no
        // records.
        mDm.insertTagInTagTable("Tree");
        mDm.insertTagInTagTable("Roof");
        HashMap<Long, String> tags = mDm.selectAllSaveTag();
        // Three distinct texts, Tree, Wall and Roof; the untagged record adds no tag row.
        assertEquals(3, tags.size());
        assertEquals("[Roof, Tree, Wall]", new TreeSet<>(tags.values()).toString());
        for (Long id : tags.keySet()) {
            if (tags.get(id).equals("Tree")) {
                assertEquals("[2024-03-01, 2024-03-02]", days(mDm.selectAllByTagId(id)).toString());
            }
        }
        assertEquals("[2024-03-01, 2024-03-02]", days(mDm.selectAllByTag("Tree")).toString());
        assertTrue(mDm.selectAllByTag("Roof").isEmpty());
    }

    @Test
    public void deleteByIdsRemovesAllOrNone() throws Exception {
        insert("2024-03-01", null);
        insert("2024-03-02", null);
        insert("2024-03-03", null);
        List<DataBean> all = mDm.selectAll();
        try {
            // the null id fails after the first delete has run
            mDm.deleteRecordByIds(Arrays.asList(all.get(0).getId(), null, all.get(2).getId()));
            fail();
        } catch (NullPointerException expected) {
        }
        // Still three rows, so the delete that ran before the failure was undone.
        assertEquals(3, mDm.selectAll().size());
        mDm.deleteRecordByIds(Arrays.asList(all.get(0).getId(), all.get(2).getId()));
        assertEquals("[2024-03-02]", days(mDm.selectAll()).toString());
    }

    private void insert(String day, String tag) throws Exception {
        // Only the day varies; the parsed Date has a midnight time part.
        mDm.insert(0, 1, 0, 0, 0, 0, 0, 0, 0, 1, new SimpleDateFormat("yyyy-MM-dd").parse(day), "r", tag);
    }

    /**
     * Collects the measure dates into a TreeSet, so a day that appears twice counts once and
     * toString lists the days in ascending order.
     */
    private static TreeSet<String> days(List<DataBean> beans) {
        TreeSet<String> days = new TreeSet<>();
        for (DataBean b : beans) {
            days.add(b.getMeasureDatetime());
        }
        return days;
    }
}
