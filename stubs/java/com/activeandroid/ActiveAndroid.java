// Stand-in for the ActiveAndroid ORM (com.activeandroid), which no registry serves.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Opens the app's database and wraps its transactions. */
public final class ActiveAndroid {
    private static final String DATABASE_NAME = "Application.db";

    private ActiveAndroid() {
    }

    /** Opens (or creates) the database file; tables are created on first use of each model. */
    public static void initialize(Context context) {
        // This stub fixes the database name. ActiveAndroid itself reads AA_DB_NAME from the
        // manifest.
        Tables.open(context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null));
    }

    public static void beginTransaction() {
        Tables.database().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        Tables.database().setTransactionSuccessful();
    }

    public static void endTransaction() {
        Tables.database().endTransaction();
    }
}
