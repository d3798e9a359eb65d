/*
 * Maps each file path inside a zip archive to that archive's name in table CacheTab01 of
 * cache01.db. saveMapping replaces a zip's mapping by deleting its rows and then inserting one row
 * per path. queryZipName scans for the row of a given path, which is how CacheManager finds the
 * archive holding a requested resource.
 */
package com.melvitix.framework.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melvitix.framework.core.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper是一个辅助类，用来管理数据库的创建和版本的。它提供两个方面的功能
 * 第一，getReadableDatabase()、getWritableDatabase()可以获得SQLiteDatabase对象，通过该对象可以对数据库进行操作
 * 第二，提供了onCreate()、onUpgrade()两个回调函数，允许我们再创建和升级数据库时，进行自己的操作
 */
public class CacheFilePathDao {

	private static CacheFilePathDao instance = null;

	private static Context context;

	private static String createSql = "create table CacheTab01(FilePath text,ZipName text)";

	private CacheDatabaseHelper dbHelper = null;
    /**
     * 创建文件路径缓存实例
     * @param inst
     * @return
     */
	public static CacheFilePathDao getInstance(Context inst) {
		// Static context, overwritten on each call, used by every later operation.
		context = inst;
		if (instance == null) {
			instance = new CacheFilePathDao();
		}
		return instance;
	}

	static {
		createSql = "create table CacheTab01(FilePath text,ZipName text)";
	}

	private String getColumnString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index != -1 ? cursor.getString(index) : "";
	}

	/**
	 * 根据zip包名删除文件路径集合
	 * 
	 * @param zipName
	 */
	public void deleteByZipName(String zipName) {
		dbHelper = new CacheDatabaseHelper(context, "cache01.db", "CacheTab01",createSql);
		dbHelper.deleteByColumn("ZipName", zipName);

	}

	/**
	 * 插入zip包里面包含的文件路径
	 * 
	 * @param filePaths
	 * @param zipName
	 *
	 */
	public void insertPaths(List<String> filePaths, String zipName) {
		dbHelper = new CacheDatabaseHelper(context, "cache01.db", "CacheTab01", createSql);
		dbHelper.insertRows(toContentValues(filePaths, zipName));
		dbHelper.close();
	}

	/**
	 * 更新zipName关联关系文件路径
	 * 
	 * @param filePaths
	 * @param zipName
	 */
	public void saveMapping(List<String> filePaths, String zipName) {
		// Deleting first means paths that are absent from the new list no longer map to this zip.
		deleteByZipName(zipName);
		insertPaths(filePaths, zipName);
	}

	/**
	 * 根据filepath查询zipName
	 * 
	 * @param filePath
	 * @return
	 */
	public String queryZipName(String filePath) {
		dbHelper = new CacheDatabaseHelper(context, "cache01.db", "CacheTab01",createSql);
		Cursor cursor = dbHelper.queryAll();
		// Linear scan that returns the first matching row in cursor order; cursor and helper are
		// closed before the early return as well.
		while (cursor.moveToNext()) {

			String FilePath = getColumnString(cursor, "FilePath");
			String ZipName = getColumnString(cursor, "ZipName");

			if (filePath.equals(FilePath)) {
				LogHelper.debug("WebBridge-SqlFilePathUtil","query--查找到数据-FilePath:" + FilePath + "---ZipName:"+ ZipName);
				cursor.close();
				dbHelper.close();
				return ZipName;
			}

		}
		cursor.close();
		dbHelper.close();
		// "" means the path is mapped to no zip; CacheManager treats it as not cached.
		return "";
	}



	/**
	 * One row per path, all sharing zipName, e.g. ["a.js","b.css"] with "app.zip" gives two rows.
	 */
	public List<ContentValues> toContentValues(List<String> filePaths,String zipName) {
		List<ContentValues> list = new ArrayList<ContentValues>();
		for (int i = 0; i < filePaths.size(); i++) {
			ContentValues cv = new ContentValues();
			cv.put("FilePath", filePaths.get(i));
			cv.put("ZipName", zipName);
			list.add(cv);
		}
		return list;
	}
}
