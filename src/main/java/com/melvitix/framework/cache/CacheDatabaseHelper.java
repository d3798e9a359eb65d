/*
 * Wraps one SQLite database file at version 1: when the file is first created, onCreate makes both
 * cache tables, CacheTab01 and CacheTab02, in it. Query, insert and delete then act on the single
 * table named in the constructor. The write methods close the database when they finish, while
 * queryAll leaves it open for the cursor it returns, which the caller closes.
 */
package com.melvitix.framework.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class CacheDatabaseHelper extends SQLiteOpenHelper {

	private SQLiteDatabase db;
	private String dbName = "";
	private String tableName = "";
	private String createSql = "";
	private static String createTab01Sql = "create table CacheTab01(FilePath text,ZipName text)";
	private static String createTab02Sql = "create table CacheTab02(ZipName text,ZipLength text,ZipMD5 text,ZipPassword text,ZipVersion text)";

	public CacheDatabaseHelper(Context context, String dbName,String tableName, String createSql) {
		// 第一个参数是上下文（应该用全局的），第二个参数是数据库名称，第三个为查询时的游标工厂，null为默认，第四个参数是数据库版本号，必须为1或者比现版本号大
		super(context, dbName, null, 1);

		this.dbName = dbName;
		this.tableName = tableName;
		this.createSql = createSql;
	}

	public Cursor queryAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		// No selection, so every row with every column is returned; the database stays open
		// because the cursor reads from it.
		Cursor cursor = db.query(tableName, null, null, null, null, null, null);
		return cursor;
	}

	public void insertRow(ContentValues row) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert(tableName, null, row);
		db.close();
	}
	/**
	 * 根据zipname删除
	 * @param column
	 * @param value
	 */
	public void deleteByColumn(String column, String value) {
		// Uses the handle kept in the field when there is one, otherwise opens a writable database
		// and keeps it.
		if (db == null) {
			db = this.getWritableDatabase();
		}
		// The value is bound as an argument, but the column is put into the SQL text, so it must
		// be a real column name; every matching row is removed.
		db.delete(tableName, column + "=?", new String[] { value });
		db.close();
	}

	public void insertRows(List<ContentValues> rows) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Rows are inserted one at a time in list order; an empty list inserts nothing but still
		// opens and closes the database.
		for (int i = 0; i < rows.size(); i++) {
			db.insert(tableName, null, rows.get(i));
		}
		db.close();
	}

	/**
	 * 创建数据库，并创建数据库表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not yet exist; the handle is kept for
		// deleteByColumn.
		this.db = db;
		db.execSQL(createTab01Sql);
		db.execSQL(createTab02Sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}

}
