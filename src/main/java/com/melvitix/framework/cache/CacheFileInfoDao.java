/*
 * Keeps metadata for each cached zip (name, length, MD5, password, version) in table CacheTab02 of
 * cache02.db. Each operation makes a new CacheDatabaseHelper on the context from the most recent
 * getInstance call, runs, and closes it. Passwords are encrypted with DesUtil before they are
 * written and decrypted when rows are read back. replace is delete-then-insert keyed on the zip
 * name.
 */
package com.melvitix.framework.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melvitix.framework.core.DesUtil;
import com.melvitix.framework.core.LogHelper;
import com.melvitix.framework.entity.CacheFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper是一个辅助类，用来管理数据库的创建和版本的。它提供两个方面的功能
 * 第一，getReadableDatabase()、getWritableDatabase()可以获得SQLiteDatabase对象，通过该对象可以对数据库进行操作
 * 第二，提供了onCreate()、onUpgrade()两个回调函数，允许我们再创建和升级数据库时，进行自己的操作
 */
public class CacheFileInfoDao {
	private static CacheFileInfoDao instance = null;

	private static Context context;

	private static String createSql = "create table CacheTab02(ZipName text,ZipLength text,ZipMD5 text,ZipPassword text,ZipVersion text)";

	private CacheDatabaseHelper dbHelper = null;

	public static CacheFileInfoDao getInstance(Context inst) {
		// The context is static and overwritten on every call, so all later operations use the
		// context from the latest caller.
		context = inst;
		if (instance == null) {
			instance = new CacheFileInfoDao();
		}
		return instance;
	}

	static {
		// The static block runs after the field initializer, so this column order, starting with
		// ZipLength, is the string passed to each helper.
		createSql = "create table CacheTab02(ZipLength text,ZipName text,ZipMD5 text,ZipPassword text,ZipVersion text)";
	}


	/**
	 * A column missing from the cursor yields "" rather than an exception.
	 */
	private String getColumnString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index != -1 ? cursor.getString(index) : "";
	}

	public List<CacheFileInfo> queryAll() {
		List<CacheFileInfo> result = new ArrayList<CacheFileInfo>();
		dbHelper = new CacheDatabaseHelper(context, "cache02.db", "CacheTab02",createSql);
		Cursor cursor = dbHelper.queryAll();
		while (cursor.moveToNext()) {
			CacheFileInfo info = new CacheFileInfo();

			String ZipLength = getColumnString(cursor, "ZipLength");
			String ZipMD5 = getColumnString(cursor, "ZipMD5");
			String ZipName = getColumnString(cursor, "ZipName");
			String ZipPassword = getColumnString(cursor, "ZipPassword");
			String ZipVersion = getColumnString(cursor, "ZipVersion");

			info.setFileLenth(ZipLength);
			info.setFileMD5(ZipMD5);
			info.setFileName(ZipName);
			// Stored passwords are decrypted, so the returned objects carry plain text.
			info.setFilePassword(DesUtil.decrypt(ZipPassword));
			info.setFileVersion(ZipVersion);

			result.add(info);
		}
		cursor.close();
		dbHelper.close();
		return result;
	}

	public void insert(CacheFileInfo info) {

		
		dbHelper = new CacheDatabaseHelper(context, "cache02.db", "CacheTab02", createSql);


		// The caller's object is changed: after this line its password field holds the encrypted
		// form.
		info.setFilePassword(DesUtil.encrypt(info.getFilePassword()));
		dbHelper.insertRow(toContentValues(info));
		dbHelper.close();
	}

	public void replace(CacheFileInfo info, String zipName) {
		dbHelper = new CacheDatabaseHelper(context, "cache02.db", "CacheTab02",createSql);
		/**
		 * 如果存在该条数据，先删除
		 */
		if (queryByName(zipName) != null) {
			deleteByName(zipName);
		}

		// insert encrypts the caller's info object in place.
		insert(info);

	}

	public void deleteByName(String zipName) {
		dbHelper = new CacheDatabaseHelper(context, "cache02.db", "CacheTab02",createSql);
		dbHelper.deleteByColumn("ZipName", zipName);
	}



	public ContentValues toContentValues(CacheFileInfo info) {
		ContentValues values = new ContentValues();

		values.put("ZipLength", info.getFileLenth());
		values.put("ZipName",info.getFileName());
		values.put("ZipMD5",info.getFileMD5());
		values.put("ZipPassword",info.getFilePassword());
		values.put("ZipVersion",info.getFileVersion());
		
		return values;
	}

	/**
	 * Scans every row; when several rows share the name, the last one wins, and null means no
	 * match. zipName must be non-null whenever the table has rows, because equals is called on it.
	 */
	public CacheFileInfo queryByName(String zipName) {
		CacheFileInfo info = null;
		dbHelper = new CacheDatabaseHelper(context, "cache02.db", "CacheTab02",createSql);
		Cursor cursor = dbHelper.queryAll();
		while (cursor.moveToNext()) {

			String ZipLength = getColumnString(cursor, "ZipLength");
			String ZipMD5 = getColumnString(cursor, "ZipMD5");
			String ZipName = getColumnString(cursor, "ZipName");
			String ZipPassword = getColumnString(cursor, "ZipPassword");
			String ZipVersion = getColumnString(cursor, "ZipVersion");

			if (zipName.equals(ZipName)) {
				info = new CacheFileInfo();
				info.setFileLenth(ZipLength);
				info.setFileMD5(ZipMD5);
				info.setFileName(ZipName);
				String decrypt = DesUtil.decrypt(ZipPassword);
				// The log line leaves the password out.
				LogHelper.debug("WebBridge-SqlFileInfoUtil","query--查找到数据-FileLength:" + ZipLength + "---FileMD5:"+ ZipMD5
								+ "---FileName:"+ZipName + "---FileVersion:"+ZipVersion);
				info.setFilePassword(decrypt);
				info.setFileVersion(ZipVersion);
			}

		}

		cursor.close();
		dbHelper.close();
		return info;
	}



}
