package com.jalriren.laser.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A tag that records can be saved under; records point at its row id through DataRecordItem.did.
 */
@Table(name = "DataRecordItemTag")
public class DataRecordItemTag extends Model {
    /**
     * Stored under this exact spelling; changing it stops existing databases from being read.
     */
    @Column(name = "CustomeDataRecoreTag")
    public String customeDataRecoreTag;

    public DataRecordItemTag() {
    }

    public DataRecordItemTag(String customeDataRecoreTag) {
        this.customeDataRecoreTag = customeDataRecoreTag;
    }
}
