/*
 * Defines the schema for wall.db: on first creation it builds the wallpager name table, the
 * keyword table and the category table inside one transaction, so either all three exist or none
 * do. Upgrades commit an empty transaction and change nothing, so raising DB_VERSION keeps the
 * existing tables and data as they are.
 */
package com.ixdetix.Airplane.cn.manage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdetix.Airplane.cn.manage.BiZhi;

public class DBHelper extends SQLiteOpenHelper {

    public static final int DB_VERSION = 1;// 数据库版本
    public static final String DB_NAME = "wall.db";// 数据库名称
    private Context mContext;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.beginTransaction();
        try {
            addWall(db, "wallpager");
            // 关键字
            addWall(db, BiZhi.TABLE_KEYWORD);
            // 分类
            addCategory(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The autoincrement _id gives the insertion order that DB.getList sorts on; IF NOT EXISTS
     * makes a repeated call harmless.
     */
    private void addWall(SQLiteDatabase db, String name) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "name varchar(300))");
    }

    private void addCategory(SQLiteDatabase db) {

        // ctime is text rather than an integer, so readers must parse it.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + BiZhi.TABLE_CATEGORY
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "category varchar(20)," + "name varchar(20)," + "url varchar(200)," + "ctime varchar(200))");

    }
}
