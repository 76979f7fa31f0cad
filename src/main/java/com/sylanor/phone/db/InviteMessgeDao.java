/*
 * Each call gets the database from the shared DemoDBManager, so it reads and writes the file of
 * the current user. Rows come back as ContentValues keyed by column name, in descending id order.
 */
package com.sylanor.phone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** Received friend and group invitations of the IM user, newest first. */
public class InviteMessgeDao {

    private final Context context;

    public InviteMessgeDao(Context context) {
        this.context = context;
    }

    /** Every stored invitation, one row of columns each. */
    public List<ContentValues> getMessagesList() {
        // The database stays open after the call; closing it is left to DemoDBManager.closeDB.
        SQLiteDatabase db = DemoDBManager.getInstance().getDatabase(context);
        List<ContentValues> list = new ArrayList<ContentValues>();
        // "id DESC" puts newest first, because ids only grow.
        Cursor cursor = db.query(DemoDBManager.INVITE_TABLE, null, null, null, null, null, "id DESC");
        try {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                list.add(values);
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return list;
    }

    /** Deletes the invitations from the user or group with this id. */
    public void deleteMessage(String from) {
        SQLiteDatabase db = DemoDBManager.getInstance().getDatabase(context);
        // One value matches either column, so an id that is both a user name and a group id
        // deletes both kinds of rows.
        db.delete(DemoDBManager.INVITE_TABLE, "username = ? OR groupid = ?", new String[]{from, from});
    }
}
