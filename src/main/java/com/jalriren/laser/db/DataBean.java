/*
 * Immutable snapshot of one stored measurement: every value is set once in the constructor and
 * only read afterwards, with no unit conversion. The constructor arguments follow DataRecordItem's
 * constructor order, with the row id appended. Because so many arguments are floats, swapping two
 * of them still compiles and silently mislabels the values.
 */
package com.jalriren.laser.db;

/**
 * One record as the data-record screens show it, built by DataManager from a DataRecordItem.
 */
public class DataBean {
    private final float mAngleOfElevation;
    private final float mLinearDistance;
    private final float mVerticalHeight;
    private final float mLevelDistance;
    private final float mTwoPointHeight;
    private final float mAngleOfCompass;
    private final float mAngleOfHorizontion;
    private final float mPointToPointDistance;
    private final float mTargetSpeed;
    private final int mConfigUnit;
    private final String mMeasureDatetime;
    /**
     * Time of day, kept separately from the date in mMeasureDatetime.
     */
    private final String mMeasureTime;
    private final String mRemark;
    private final long mDid;
    /**
     * The record's own row id, distinct from mDid.
     */
    private final long mId;

    public DataBean(float angleOfElevation, float linearDistance, float verticalHeight, float levelDistance, float twoPointHeight, float angleOfCompass, float angleOfHorizontion, float pointToPointDistance,
                    float targetSpeed, int configUnit, String measureDatetime, String measureTime, String remark, long did, long id) {
        mAngleOfElevation = angleOfElevation;
        mLinearDistance = linearDistance;
        mVerticalHeight = verticalHeight;
        mLevelDistance = levelDistance;
        mTwoPointHeight = twoPointHeight;
        mAngleOfCompass = angleOfCompass;
        mAngleOfHorizontion = angleOfHorizontion;
        mPointToPointDistance = pointToPointDistance;
        mTargetSpeed = targetSpeed;
        mConfigUnit = configUnit;
        mMeasureDatetime = measureDatetime;
        mMeasureTime = measureTime;
        mRemark = remark;
        mDid = did;
        mId = id;
    }

    public float getAngleOfElevation() {
        return mAngleOfElevation;
    }

    public float getLinearDistance() {
        return mLinearDistance;
    }

    public float getVerticalHeight() {
        return mVerticalHeight;
    }

    public float getLevelDistance() {
        return mLevelDistance;
    }

    public float getTwoPointHeight() {
        return mTwoPointHeight;
    }

    public float getAngleOfCompass() {
        return mAngleOfCompass;
    }

    public float getAngleOfHorizontion() {
        return mAngleOfHorizontion;
    }

    public float getPointToPointDistance() {
        return mPointToPointDistance;
    }

    public float getTargetSpeed() {
        return mTargetSpeed;
    }

    /**
     * The unit code as it was stored with the record; the distance getters return the stored
     * numbers unchanged.
     */
    public int getConfigUnit() {
        return mConfigUnit;
    }

    /** The day, yyyy-MM-dd. */
    public String getMeasureDatetime() {
        return mMeasureDatetime;
    }

    public String getRemark() {
        return mRemark;
    }

    /** The record's row id, as DataManager's delete and update take it. */
    public long getId() {
        return mId;
    }
}
