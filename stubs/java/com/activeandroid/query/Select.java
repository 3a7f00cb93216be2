// Stand-in for the ActiveAndroid ORM (com.activeandroid), which no registry serves.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Tables;

import java.util.List;

/** SELECT * FROM a model's table, optionally with a WHERE clause. */
public final class Select {

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type);
    }

    public static final class From<T extends Model> {
        private final Class<T> mType;
        private String mWhere;
        private Object[] mArgs = new Object[0];

        From(Class<T> type) {
            mType = type;
        }

        /** The clause as written, its ? bound to args in order. */
        public From<T> where(String clause, Object... args) {
            mWhere = clause;
            mArgs = args;
            return this;
        }

        public List<T> execute() {
            String sql = "SELECT * FROM " + Tables.name(mType) + (mWhere == null ? "" : " WHERE " + mWhere);
            return Tables.query(mType, sql, mArgs);
        }

        /** The first matching model, or null. */
        public T executeSingle() {
            List<T> models = execute();
            return models.isEmpty() ? null : models.get(0);
        }
    }
}
