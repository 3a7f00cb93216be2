// Stand-in for the ActiveAndroid ORM (com.activeandroid), which no registry serves.
package com.activeandroid;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Base of the stored classes: a subclass has @Table, a public no-arg constructor and @Column
 * fields; its row key is the column Id.
 */
public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    void setId(long id) {
        mId = id;
    }

    /** Inserts the row and sets its id. */
    public final void save() {
        SQLiteDatabase db = Tables.database(getClass());
        List<Field> fields = Tables.columns(getClass());
        StringBuilder sql = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field f : fields) {
            sql.append(sql.length() == 0 ? "" : ", ").append(f.getAnnotation(Column.class).name());
            marks.append(marks.length() == 0 ? "?" : ", ?");
        }
        sql.insert(0, "INSERT INTO " + Tables.name(getClass()) + " (").append(") VALUES (").append(marks).append(")");
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            for (int i = 0; i < fields.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, fields.get(i).get(this));
            }
            // Always inserts, even when the id is already set; ActiveAndroid's save updates that
            // row instead.
            mId = statement.executeInsert();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            statement.close();
        }
    }
}
