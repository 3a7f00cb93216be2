/*
 * ActiveAndroid table model: each annotated public field maps to the named column, and Model
 * supplies the row id and the load/save operations. The no-argument constructor lets the library
 * build objects when it reads rows. The full constructor fills every column but does not set the
 * id.
 */
package com.jalriren.laser.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One stored measurement. did is the id of its DataRecordItemTag row, or -1 when it has no tag.
 */
@Table(name = "DataRecordItem")
public class DataRecordItem extends Model {
    /**
     * Each name is the SQLite column name, so renaming one here no longer matches tables already
     * created under the old name.
     */
    @Column(name = "AngleOfElevation")
    public float angleOfElevation;
    @Column(name = "LinearDistance")
    public float linearDistance;
    @Column(name = "VerticalHeight")
    public float verticalHeight;
    @Column(name = "LevelDistance")
    public float levelDistance;
    @Column(name = "TwoPointHeight")
    public float twoPointHeight;
    @Column(name = "AngleOfCompass")
    public float angleOfCompass;
    @Column(name = "AngleOfHorizontion")
    public float angleOfHorizontion;
    @Column(name = "PointToPointDistance")
    public float pointToPointDistance;
    @Column(name = "TargetSpeed")
    public float targetSpeed;
    /**
     * Integer unit code stored next to the measurements; nothing in this class converts the float
     * columns by it.
     */
    @Column(name = "ConfigUnit")
    public int configUnit;
    // yyyy-MM-dd, so SQLite's datetime() reads it
    @Column(name = "MeasureDatetime")
    public String measureDatetime;
    // HH:mm:ss
    @Column(name = "MeasureTime")
    public String measureTime;
    @Column(name = "Remark")
    public String remark;
    @Column(name = "Did")
    public long did;

    public DataRecordItem() {
    }

    public DataRecordItem(float angleOfElevation, float linearDistance, float verticalHeight, float levelDistance, float twoPointHeight, float angleOfCompass, float angleOfHorizontion, float pointToPointDistance,
                          float targetSpeed, int configUnit, String measureDatetime, String measureTime, String remark, long did) {
        this.angleOfElevation = angleOfElevation;
        this.linearDistance = linearDistance;
        this.verticalHeight = verticalHeight;
        this.levelDistance = levelDistance;
        this.twoPointHeight = twoPointHeight;
        this.angleOfCompass = angleOfCompass;
        this.angleOfHorizontion = angleOfHorizontion;
        this.pointToPointDistance = pointToPointDistance;
        this.targetSpeed = targetSpeed;
        this.configUnit = configUnit;
        this.measureDatetime = measureDatetime;
        this.measureTime = measureTime;
        this.remark = remark;
        this.did = did;
    }
}
