/*
 * Makes or upgrades the model tables of one database file. Both entry points hand the class list
 * to DBUtil.mgtCreateTable. create() also opens the file through SqliteDbHelper and closes it
 * again, while newCreateTable works on a database the caller already holds open.
 */
package com.hyphenate.easeui.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/** Creates or upgrades an app database holding the tables of the given model classes. */
public class DBBase {

    /**
     * @param create    when true the database is opened now, so its tables are made or upgraded
     *                  at once; else that happens on first use
     * @param sqlUpdate extra steps run after an upgrade (may be null)
     */
    public static void create(Context context, boolean create, String name, int version,
                              List<Class<?>> model, SqliteDbHelper.SqlUpdate sqlUpdate) {
        // When create is false the method returns at once. No helper is built and the file is not
        // opened here.
        if (!create) {
            return;
        }
        SqliteDbHelper helper = new SqliteDbHelper(context, name, null, version, model, sqlUpdate);
        // Opening for writing makes the file if it is missing. Only after that can the tables be
        // made.
        SQLiteDatabase db = helper.getWritableDatabase();
        // The statements use IF NOT EXISTS, so tables that already exist keep their rows and
        // columns.
        DBUtil.mgtCreateTable(model, db);
        // The helper is closed because this call only prepares the file and keeps no connection
        // open.
        helper.close();
    }

    /** Creates the missing tables of the model classes. */
    public static void newCreateTable(SQLiteDatabase db, List<Class<?>> model) {
        DBUtil.mgtCreateTable(model, db);
    }
}
