// Stand-in for the ActiveAndroid ORM (com.activeandroid), which no registry serves.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Tables;

/** DELETE FROM a model's table, optionally with a WHERE clause. */
public final class Delete {

    public From from(Class<? extends Model> type) {
        return new From(type);
    }

    public static final class From {
        private final Class<? extends Model> mType;
        private String mWhere;
        private Object[] mArgs = new Object[0];

        From(Class<? extends Model> type) {
            mType = type;
        }

        /** The clause as written, its ? bound to args in order. */
        public From where(String clause, Object... args) {
            mWhere = clause;
            mArgs = args;
            return this;
        }

        public void execute() {
            String sql = "DELETE FROM " + Tables.name(mType) + (mWhere == null ? "" : " WHERE " + mWhere);
            Tables.database(mType).execSQL(sql, mArgs);
        }
    }
}
