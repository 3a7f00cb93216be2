// Stand-in for the ActiveAndroid ORM (com.activeandroid), which no registry serves.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Tables;

/** UPDATE a model's table: set(...) then where(...), each clause with its ? bound in order. */
public final class Update {
    private final Class<? extends Model> mType;
    private String mSet;
    private Object[] mSetArgs;
    private String mWhere;
    private Object[] mWhereArgs;

    public Update(Class<? extends Model> type) {
        mType = type;
    }

    public Update set(String clause, Object... args) {
        mSet = clause;
        mSetArgs = args;
        return this;
    }

    public Update where(String clause, Object... args) {
        mWhere = clause;
        mWhereArgs = args;
        return this;
    }

    /**
     * Needs set and where first; ActiveAndroid also runs an update without where.
     */
    public void execute() {
        Object[] args = new Object[mSetArgs.length + mWhereArgs.length];
        System.arraycopy(mSetArgs, 0, args, 0, mSetArgs.length);
        System.arraycopy(mWhereArgs, 0, args, mSetArgs.length, mWhereArgs.length);
        String sql = "UPDATE " + Tables.name(mType) + " SET " + mSet + " WHERE " + mWhere;
        Tables.database(mType).execSQL(sql, args);
    }
}
