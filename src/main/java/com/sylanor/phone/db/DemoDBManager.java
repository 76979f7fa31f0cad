/*
 * Single shared manager whose open helper is created on first getDatabase and named after the user
 * signed in at that moment. closeDB drops the helper, so the next getDatabase opens the file of
 * whoever is signed in then. The DAO classes of this package open the database through
 * getDatabase.
 */
package com.sylanor.phone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylanor.phone.DemoHelper;

/**
 * The IM user's own database ("<user>_demo.db"), holding the received invitations. closeDB
 * closes it, so that the next user opens their own.
 */
public class DemoDBManager {

    static final String INVITE_TABLE = "new_friends_msgs";

    /**
     * One manager for the process, created on first getInstance.
     */
    private static DemoDBManager instance;
    private DbOpenHelper helper;

    public static synchronized DemoDBManager getInstance() {
        if (instance == null) {
            instance = new DemoDBManager();
        }
        return instance;
    }

    synchronized SQLiteDatabase getDatabase(Context context) {
        // Created lazily from the current user name, so calls should come after sign-in; with no
        // user the file is "_demo.db".
        if (helper == null) {
            String user = DemoHelper.getInstance().getCurrentUserName();
            helper = new DbOpenHelper(context.getApplicationContext(), (user == null ? "" : user) + "_demo.db");
        }
        return helper.getWritableDatabase();
    }

    public synchronized void closeDB() {
        if (helper != null) {
            // Nulling the helper is what makes the next getDatabase open a new file.
            helper.close();
            helper = null;
        }
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context, String name) {
            // Schema version 1; onCreate runs only when the file has no table yet.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id is AUTOINCREMENT, so larger ids are newer rows, which the DAO's ordering relies
            // on.
            db.execSQL("CREATE TABLE " + INVITE_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "username TEXT, groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, time TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
