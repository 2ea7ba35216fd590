/*
 * Wraps one writable SQLite database in a lazily created shared instance and offers small helpers
 * over two kinds of table: name lists (the wallpager table by default, or any table passed in) and
 * a category table whose rows hold category, name, url and creation time. Each write helper and
 * most read helpers call open() first, so the connection is reopened if close() ran earlier, and
 * then run SQL directly. Values are bound as parameters, while table names are concatenated into
 * the statement. Read helpers turn cursor rows into lists or a count and close the cursor in
 * finally.
 */
package com.ixdetix.Airplane.cn.manage.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdetix.Airplane.cn.bean.CategoryBean;
import com.ixdetix.Airplane.cn.manage.BiZhi;

import java.util.ArrayList;

public class DB {

    /**
     * Default table for the one-argument getList, add and delete; isExit queries the same table by
     * its literal name.
     */
    private final String tableName = "wallpager";

    private DBHelper dbHelper = null;

    /**
     * Shared instance kept for the life of the process, built on the first getInstance call with
     * whatever context is passed then.
     */
    private static DB mDb;

    protected SQLiteDatabase db = null;

    /**
     * Opening the writable database here runs DBHelper.onCreate on first use, so the tables exist
     * before any query.
     */
    public DB(Context context) {
        dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();
    }



    public static DB getInstance(Context context) {

        if (mDb == null) {
            mDb = new DB(context);
        }

        return mDb;
    }

    /**
     * 打开数据库链接
     */
    public void open() {

        // Reopens only a closed connection, so the object can be used again after close().
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
    }

    // 关闭数据库
    public void close() {
        // Any failure while closing is ignored.
        try {
            if (db != null) {
                db.close();
            }
        } catch (Exception ex) {

        }
    }

    // 在被GC回收前关闭数据库连接
    @Override
    protected void finalize() throws Throwable {

        super.finalize();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Returns the name column of each row in cursor order; an SQL error is swallowed and yields
     * the rows read before it, possibly none. It does not call open() itself, so callers must.
     */
    public ArrayList<String> queryList(String sql) {
        ArrayList<String> list = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {

                    String name = cursor.getString(cursor
                            .getColumnIndex("name"));
                    list.add(name);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public ArrayList<String> getList() {

        return getList(tableName);

    }

    public ArrayList<String> getList(String tableName) {

        open();

        // Newest rows first by _id, capped at 20.
        String sql = "select * from " + tableName
                + " order by _id desc limit 20 offset 0 ";

        return queryList(sql);
    }

    public void delete(String name) {
        delete(name, tableName);
    }

    public void delete(String name, String tableName) {
        open();
        String sql = "delete from " + tableName + " where name=?";
        // Removes every row with that name, not just one; a name with no match changes nothing.
        db.execSQL(sql, new Object[]{name});
    }


    public void add(String name) {
        add(name, tableName);
    }


    public void add(String name, String tableName) {
        open();
        // The name column has no uniqueness rule, so repeated adds create duplicate rows; isExit
        // can be checked first.
        String sql = "INSERT INTO " + tableName + "(name) VALUES(?)";
        db.execSQL(sql, new Object[]{name});
    }

    public void addCategory(String category, String name, String url) {
        // Creation time is stored as a decimal string of epoch milliseconds, which queryCategory
        // parses back.
        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        open();
        String sql = "INSERT INTO category(category,name,url,ctime) VALUES(?,?,?,?)";
        db.execSQL(sql, new Object[]{category, name, url, currentTimeMillis});
    }

    public void deleteCategory(String category) {
        open();
        String sql = "delete from category where category=?";
        db.execSQL(sql, new Object[]{category});
    }

    public ArrayList<CategoryBean> queryCategory(String category) {

        String sql = "select * from category where category=? order by _id";
        open();
        ArrayList<CategoryBean> list = new ArrayList<CategoryBean>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{category});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CategoryBean info = new CategoryBean();
                    info.name = cursor.getString(cursor.getColumnIndex("name"));
                    info.url = cursor.getString(cursor.getColumnIndex("url"));
                    // TIME_CHACE is treated as days and multiplied out to milliseconds; for
                    // example a value of 2 allows an age of up to 172,800,000 ms.
                    long contentTime = System.currentTimeMillis();
                    long time = 0;
                    try {
                        // A null or non-numeric ctime leaves time at 0, so the row's age is the
                        // whole current epoch time and it is dropped unless the window is that
                        // large.
                        time = Long.parseLong(cursor.getString(cursor
                                .getColumnIndex("ctime")));
                    } catch (Exception e) {
                    }
                    // 只保留7天内的记录
                    if (contentTime - time <= BiZhi.TIME_CHACE * 24 * 60 * 60 * 1000) {
                        list.add(info);
                    }

                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public boolean isExitCategory(String name) {

        // Names in the built-in BiZhi.categorys_url list count as existing without touching the
        // database.
        String[] categorys = BiZhi.categorys_url;
        for (String string : categorys) {
            if (string.equals(name)) {
                return true;
            }
        }
        int totalCount = 0;
        open();
        // Otherwise any category row with this name counts, whatever its category.
        String sql = "select count(1) from category where name=?";
        Cursor cursor = db.rawQuery(sql, new String[]{name});
        try {
            if (cursor.moveToFirst()) {
                totalCount = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalCount > 0;
    }

    public boolean isExit(String name) {

        int totalCount = 0;
        open();
        // Checks only the wallpager table, even when add or delete were called with another table
        // name.
        String sql = "select count(1) from wallpager where name=?";
        Cursor cursor = db.rawQuery(sql, new String[]{name});
        try {
            if (cursor.moveToFirst()) {
                totalCount = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalCount > 0;
    }
}
