// Stand-in for the ActiveAndroid ORM (com.activeandroid), which no registry serves.
package com.activeandroid;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The open database and the mapping of Model classes to tables, shared with the query classes. */
public final class Tables {
    private static SQLiteDatabase sDatabase;
    private static final Set<Class<?>> sCreated = new HashSet<>();

    private Tables() {
    }

    static synchronized void open(SQLiteDatabase database) {
        sDatabase = database;
        sCreated.clear();
    }

    static synchronized SQLiteDatabase database() {
        return sDatabase;
    }

    /** The database, with the table of the given class created if it is not there yet. */
    public static synchronized SQLiteDatabase database(Class<? extends Model> type) {
        // Tables are created lazily here, on a class's first use after open; ActiveAndroid instead
        // creates all model tables when it creates the database.
        if (!sCreated.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                sql.append(", ").append(f.getAnnotation(Column.class).name()).append(' ').append(sqlType(f.getType()));
            }
            sDatabase.execSQL(sql.append(")").toString());
            sCreated.add(type);
        }
        return sDatabase;
    }

    public static String name(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            if (f.isAnnotationPresent(Column.class) && !Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /**
     * Only primitive int and long map to INTEGER here, so boolean and boxed numbers fall to TEXT,
     * whereas ActiveAndroid stores those as INTEGER.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    /** Runs a SELECT with its arguments bound by type and loads each row into a new model. */
    public static <T extends Model> List<T> query(Class<T> type, String sql, final Object[] args) {
        Cursor cursor = database(type).rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                for (int i = 0; i < args.length; i++) {
                    DatabaseUtils.bindObjectToProgram(query, i + 1, args[i]);
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
        List<T> models = new ArrayList<>();
        try {
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                T model = type.getDeclaredConstructor().newInstance();
                model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
                for (Field f : fields) {
                    int i = cursor.getColumnIndexOrThrow(f.getAnnotation(Column.class).name());
                    Class<?> t = f.getType();
                    if (t == int.class) {
                        f.setInt(model, cursor.getInt(i));
                    } else if (t == long.class) {
                        f.setLong(model, cursor.getLong(i));
                    } else if (t == float.class) {
                        f.setFloat(model, cursor.getFloat(i));
                    } else if (t == double.class) {
                        f.setDouble(model, cursor.getDouble(i));
                    } else {
                        f.set(model, cursor.getString(i));
                    }
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return models;
    }
}
