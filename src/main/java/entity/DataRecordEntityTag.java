/*
 * Pairs a data record's primary-key id with one tag string, held as public mutable fields.
 */
package entity;

/**
 * 用于管理每个Data Record实体的Tag的实体类
 */

public class DataRecordEntityTag {
    /**
     * Tag和数据的绑定是通过id，即主键.
     */
    public long id;
    /**
     * Data Record的Tag
     */
    public String tag;

    public DataRecordEntityTag(long id, String tag) {
        this.id = id;
        this.tag = tag;
    }
}
