/*
 * Data-access layer over ActiveAndroid tables for measurement records and their tags. Each record
 * points at a tag row through a did value, which is -1 when the record is untagged. insert finds
 * or creates the tag first, then saves the record with that id. Every query passes the matching
 * rows through convertDataRecordItemsToDataBeans, so callers see DataBean copies rather than table
 * rows. Dates are kept as yyyy-MM-dd strings and times as HH:mm:ss strings, both produced by
 * getTimeString.
 */
package com.jalriren.laser.db;

import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DataManager {
    /**
     * Set by the insert methods to the last record or tag they created.
     */
    private DataRecordItem mDataRecordItem;
    private DataRecordItemTag mDataRecordItemTag;
    private static final String TAG = "DataManager";
    /**
     * These patterns are what getTimeString returns for its two format codes; the date pattern is
     * also the form selectAllByDate compares against.
     */
    private SimpleDateFormat dfForDatetime = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dfForTime = new SimpleDateFormat("HH:mm:ss");

    /******************************************************************************
     ****************************** Four modifier ( add, delete, search the table)
     *********************************************************************/
    public void insert(float angleOfElevation, float linearDistance, float verticalHeight, float levelDistance, float twoPointHeight, float angleOfCompass, float angleOfHorizontion, float pointToPointDistance,
                       float targetSpeed, int configUnit, Date date, String unit, String customeDataRecoreTag) {
        // Stays -1 when no tag name is given, so the record is saved without a link to any tag
        // row.
        long didTmp = -1;
        /*********** 若标签在数据库中不存在，则插入进TAG表中 *******************/
        if (customeDataRecoreTag != null) {
            // Find-or-create keeps one row per tag name: saving twice under the same tag gives
            // both records the same did.
            DataRecordItemTag tmp = new Select().from(DataRecordItemTag.class).where("CustomeDataRecoreTag = ?", customeDataRecoreTag).executeSingle();
            if (tmp == null) {
                mDataRecordItemTag = new DataRecordItemTag();
                mDataRecordItemTag.customeDataRecoreTag = customeDataRecoreTag;
                mDataRecordItemTag.save();
                // The id is only assigned once save has written the row, which is why it is read
                // after save.
                didTmp = mDataRecordItemTag.getId();
            } else {
                didTmp = tmp.getId();
            }
        }

        /*********** 然后再新建数据记录，插入数据表 *********************/
        // DataRecordItem
        String measureDateTmp = getTimeString(date, DataManager.TIME_FORMAT_YEAR_MONTH_DAY);
        String measureTimeTmp = getTimeString(date, DataManager.TIME_FORMAT_HOUR_MINUTE_SECOND);
        mDataRecordItem = new DataRecordItem(angleOfElevation, linearDistance, verticalHeight, levelDistance, twoPointHeight, angleOfCompass, angleOfHorizontion, pointToPointDistance,
                targetSpeed, configUnit, measureDateTmp, measureTimeTmp, unit, didTmp);
        mDataRecordItem.save();
    }

    /**
     * Registers a tag name with no record attached; null is ignored, and an existing name leaves
     * the table unchanged.
     */
    public void insertTagInTagTable(String customeDataRecoreTag) {
        if (customeDataRecoreTag == null) {
            return;
        }
        DataRecordItemTag tmp = new Select().from(DataRecordItemTag.class).where("CustomeDataRecoreTag = ?", customeDataRecoreTag).executeSingle();
        if (tmp == null) {
            mDataRecordItemTag = new DataRecordItemTag(customeDataRecoreTag);
            mDataRecordItemTag.save();
        }
    }

    /**
     * Returns records whose stored day falls between date minus the filter span and date itself.
     * Calendar handles the month arithmetic, so a one-month span follows calendar months rather
     * than a fixed day count. A null or unmatched filter leaves both bounds equal, which returns
     * only that single day.
     */
    public List<DataBean> selectAllByDate(Date date, DateFilterEnum dfe) {
        // 按date向前推算dfe转换来的days
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTime(date);

        if (DateFilterEnum.Within_One_Day == dfe) {
            nowTime.add(Calendar.DAY_OF_YEAR, -1);
        } else if (DateFilterEnum.Within_Three_Days == dfe) {
            nowTime.add(Calendar.DAY_OF_YEAR, -3);
        } else if (DateFilterEnum.Within_A_Week == dfe) {
            nowTime.add(Calendar.DAY_OF_YEAR, -7);
        } else if (DateFilterEnum.Within_A_Month == dfe) {
            nowTime.add(Calendar.MONTH, -1);
        } else if (DateFilterEnum.Within_Three_Month == dfe) {
            nowTime.add(Calendar.MONTH, -3);
        } else if (DateFilterEnum.Within_Six_Month == dfe) {
            nowTime.add(Calendar.MONTH, -6);
        }
        // Both bounds are cut down to yyyy-MM-dd, so the time of day in date is dropped; SQLite
        // datetime() reads each bound as midnight, and BETWEEN includes both ends.
        String before = getTimeString(nowTime.getTime(), TIME_FORMAT_YEAR_MONTH_DAY);
        String now = getTimeString(date, TIME_FORMAT_YEAR_MONTH_DAY);

        List<DataRecordItem> dataRecordItems = new Select()
                .from(DataRecordItem.class)
                .where(" datetime(MeasureDatetime) BETWEEN datetime(?) and datetime(?)", before, now)
                .execute();
        return convertDataRecordItemsToDataBeans(dataRecordItems);
    }

    public List<DataBean> selectAll() {
        List<DataRecordItem> dataRecordItems = new Select().from(DataRecordItem.class).execute();
        return convertDataRecordItemsToDataBeans(dataRecordItems);
    }

    /**
     * 传入标签，查询所有此标签对应的数据
     */
    public List<DataBean> selectAllByTag(String tag) {
        // An unknown tag name gives an empty list and an error log rather than null.
        List<DataBean> dataBeans = new ArrayList<>();
        DataRecordItemTag tmpTag = new Select().from(DataRecordItemTag.class).where("CustomeDataRecoreTag = ?", tag).executeSingle();
        if (tmpTag == null) {
            Log.e(TAG, "No relevant data found in the TAG table!");
            return dataBeans;
        }
        long did = tmpTag.getId();
        List<DataRecordItem> dataRecordItems = new Select().from(DataRecordItem.class).where("Did = ?", did).execute();
        return convertDataRecordItemsToDataBeans(dataRecordItems);
    }

    /**
     * Same result as selectAllByTag, but keyed directly by the tag row id; passing -1 matches the
     * records saved without a tag.
     */
    public List<DataBean> selectAllByTagId(long did) {
        List<DataRecordItem> dataRecordItems = new Select().from(DataRecordItem.class).where("Did = ?", did).execute();
        return convertDataRecordItemsToDataBeans(dataRecordItems);
    }

    /**
     * Maps each tag row id to its name, keeping the first entry should an id repeat.
     */
    public HashMap<Long, String> selectAllSaveTag() {
        HashMap<Long, String> info = new HashMap<>();
        List<DataRecordItemTag> dataRecordItemTags = new Select().from(DataRecordItemTag.class).execute();
        for (DataRecordItemTag i : dataRecordItemTags) {
            if (!info.containsKey(i.getId())) {
                info.put(i.getId(), i.customeDataRecoreTag);
            }
        }
        return info;
    }

    /**
     * Changes only the remark column of the record with that id; if no record matches, nothing
     * changes.
     */
    public void updateRemarkById(String remark, long id) {
        new Update(DataRecordItem.class).set("Remark = ?", remark).where("Id = ?", id).execute();
    }

    public void deleteRecordById(long id) {
        new Delete().from(DataRecordItem.class).where("Id = ?", id).execute();
    }

    /**
     * All the single-id deletes run in one transaction. setTransactionSuccessful is reached only
     * if the loop finishes, so an exception rolls back every delete, and endTransaction in finally
     * always closes the transaction.
     */
    public void deleteRecordByIds(List<Long> ids) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < ids.size(); i++) {
                deleteRecordById(ids.get(i));
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Removes every record but leaves the tag table as it is.
     */
    public void deleteAllRecord() {
        new Delete().from(DataRecordItem.class).execute();
    }

    /**
     * Records are deleted before their tag row, so none is left pointing at a removed id; an
     * unknown name does nothing.
     */
    public void deleteDataAndTagByTag(String tag) {
        DataRecordItemTag tmpTag = new Select().from(DataRecordItemTag.class).where("CustomeDataRecoreTag = ?", tag).executeSingle();
        if (tmpTag == null) {
            return;
        }
        new Delete().from(DataRecordItem.class).where("Did = ?", tmpTag.getId()).execute();
        new Delete().from(DataRecordItemTag.class).where("Id = ?", tmpTag.getId()).execute();
    }

    /**
     * Maps the two format codes below to their formatter; any other code, for example 2, returns
     * null.
     */
    public String getTimeString(Date date, int dateFrormat) {
        if (TIME_FORMAT_YEAR_MONTH_DAY == dateFrormat) {
            return dfForDatetime.format(date);
        } else if (TIME_FORMAT_HOUR_MINUTE_SECOND == dateFrormat) {
            return dfForTime.format(date);
        }
        return null;
    }

    /**
     * 这些格式是作为getTimeString传入参数使用的
     */
    public static final int TIME_FORMAT_YEAR_MONTH_DAY = 0;
    public static final int TIME_FORMAT_HOUR_MINUTE_SECOND = 1;

    /**
     * Look-back spans for selectAllByDate: the first three subtract days, and the last three
     * subtract calendar months.
     */
    public enum DateFilterEnum {
        Within_One_Day,
        Within_Three_Days,
        Within_A_Week,
        Within_A_Month,
        Within_Three_Month,
        Within_Six_Month,
    }

    /**
     * 将数据库中的DataRecordItem转换成DataBean对象集
     */
    private List<DataBean> convertDataRecordItemsToDataBeans(List<DataRecordItem> dataRecordItems) {
        // Copies each record's columns plus its row id into a DataBean; an empty query result
        // gives an empty list.
        List<DataBean> dataBeans = new ArrayList<>();
        for (DataRecordItem i : dataRecordItems) {
            DataBean tmpDataBean = new DataBean(i.angleOfElevation, i.linearDistance, i.verticalHeight, i.levelDistance, i.twoPointHeight, i.angleOfCompass, i.angleOfHorizontion, i.pointToPointDistance,
                    i.targetSpeed, i.configUnit, i.measureDatetime, i.measureTime, i.remark, i.did, i.getId());
            dataBeans.add(tmpDataBean);
        }
        return dataBeans;
    }
}
