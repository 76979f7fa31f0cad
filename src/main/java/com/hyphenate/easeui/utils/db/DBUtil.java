package com.hyphenate.easeui.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Table helpers of the model store: each model class has a table named after the class, with
 * one TEXT column per instance field.
 */
public class DBUtil {

    /** Creates the missing tables of the model classes. */
    public static void mgtCreateTable(List<Class<?>> model, SQLiteDatabase db) {
        // A null list does nothing. An empty list runs no statement.
        if (model == null) {
            return;
        }
        for (Class<?> cls : model) {
            // Example: a class Note with fields title and body gives CREATE TABLE IF NOT EXISTS
            // "Note" ("title" TEXT, "body" TEXT).
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                    .append(cls.getSimpleName()).append("\" (");
            List<Field> fields = getFields(cls);
            for (int i = 0; i < fields.size(); i++) {
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append('"').append(fields.get(i).getName()).append("\" TEXT");
            }
            // SQLite needs at least one column in a table. A class with no stored fields therefore
            // gets a single "_id" key column instead.
            if (fields.isEmpty()) {
                sql.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT");
            }
            sql.append(')');
            db.execSQL(sql.toString());
        }
    }

    /** The stored fields of a model class: instance fields of it and its superclasses. */
    static List<Field> getFields(Class<?> cls) {
        List<Field> fields = new ArrayList<Field>();
        // The walk starts at the class itself and moves up through its superclasses, so the
        // subclass's fields come first. It stops before Object.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static, transient and synthetic fields are skipped, so these never become
                // columns.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                // Private fields are made accessible so that callers can read and write them
                // through the returned Field objects.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** Names of the app's tables, without SQLite's and Android's own. */
    public static List<String> getALLTableName(SQLiteDatabase db) {
        List<String> names = new ArrayList<String>();
        // The type is passed as a bound argument, so the query lists only tables and not indexes
        // or views.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                // The names skipped here include sqlite_sequence, which SQLite makes once a table
                // uses AUTOINCREMENT, such as the "_id" column above.
                if (!"android_metadata".equals(name) && !name.startsWith("sqlite_")) {
                    names.add(name);
                }
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    public static List<String> getColumnNames(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table.replace("\"", "\"\"") + "\")", null);
        try {
            // The "name" column of table_info holds each column's name. Its index is looked up
            // once, before the loop.
            int index = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(index));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    public static void execSQL(SQLiteDatabase db, String sql) {
        // A bad statement surfaces as the exception thrown by SQLiteDatabase.execSQL. Nothing here
        // catches it.
        db.execSQL(sql);
    }
}
