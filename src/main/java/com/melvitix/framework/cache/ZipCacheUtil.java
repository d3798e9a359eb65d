/*
 * Reads entries from password-protected zip archives with zip4j, decoding file names as GBK.
 * openEntry keeps one ZipFile per absolute path in a static map and returns a stream for an exact
 * entry name. listEntryNames opens the archive afresh and returns the names of all non-directory
 * entries. Entries are read only when the archive is encrypted, so an unencrypted zip gives null
 * or an empty list. zip4j errors inside the try are logged and give the same empty result.
 */
package com.melvitix.framework.cache;

import com.melvitix.framework.core.LogHelper;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 压缩文件读取工具
 */
public class ZipCacheUtil {

	/**
	 * Archives are kept by absolute path, so each zip path reuses the same ZipFile object until
	 * CacheManager.replaceFile replaces that zip.
	 */
	static Map<String, ZipFile> zipCache = new HashMap<String, ZipFile>();

	/*
	 * 获取zip中的资源
	 */
	public static InputStream openEntry(String fileAbsolutePath,String filePassword, String entryName) throws ZipException {
		ZipFile zfile =  null;
		// A cached ZipFile is reused; a missing or null entry creates a new one and stores it. The
		// HashMap has no synchronization of its own, and calls that come through openCachedStream
		// hold CacheManager.lock.
		if (zipCache.containsKey(fileAbsolutePath) && zipCache.get(fileAbsolutePath) != null) {
			zfile = zipCache.get(fileAbsolutePath);
		} else {
			zfile = new ZipFile(fileAbsolutePath);
			zipCache.put(fileAbsolutePath, zfile);
		}
		try {
			// The charset is set before headers are read, so non-ASCII names decode in a form that
			// can match entryName.
			zfile.setFileNameCharset("GBK");
			// An invalid archive is only logged; the zip4j calls below then fail into the catch.
			if (!zfile.isValidZipFile()) {
				LogHelper.debug("WebBridge-cache_ZipUtil","zipfile:----压缩文件不合法,可能被损坏.");
			}
			if (zfile.isEncrypted()) {
				LogHelper.debug("WebBridge-cache_ZipUtil","zip输入密码");
				// filePassword must be non-null for encrypted archives; a null throws
				// NullPointerException, which this catch does not handle.
				zfile.setPassword(filePassword.toCharArray());
				LogHelper.debug("WebBridge-cache_ZipUtil","获取文件头信息");
				List<?> fileHeaderList = zfile.getFileHeaders();
				LogHelper.debug("WebBridge-cache_ZipUtil","获取文件头信息完成");
				LogHelper.debug("WebBridge-cache_ZipUtil","开始遍历----"+ entryName);
				for (Iterator<?> iterator = fileHeaderList.iterator(); iterator.hasNext();) {
					FileHeader fileHeader = (FileHeader) iterator.next();
					if (fileHeader.isDirectory()) {

					} else if (entryName.equals(fileHeader.getFileName())) {
						LogHelper.debug("WebBridge-cache_ZipUtil","锁定资源--文件头:----"	+ fileHeader.getFileName());

						// The caller owns the returned stream and must close it.
						return zfile.getInputStream(fileHeader);
					}
				}
				LogHelper.debug("WebBridge-cache_ZipUtil","结束遍历，未发现该资源！");
			} else {
				LogHelper.debug("WebBridge-cache_ZipUtil","文件未加密");
			}
		} catch (ZipException e) {
			LogHelper.debug("WebBridge-cache_ZipUtil","文件解密失败！");
			LogHelper.debug("WebBridge-cache_ZipUtil","错误原因：" + e.getMessage());
		}
		// Null covers an unencrypted archive, an entry that is not found, and a zip4j error.
		return null;
	}

	public static List<String> listEntryNames(File file, String filePassword)
			throws ZipException {
		List<String> entryNames = new ArrayList<String>();
		// A new ZipFile is built on each call; the zipCache map is not used here.
		ZipFile zfile = new ZipFile(file);
		try {
			zfile.setFileNameCharset("GBK");
			if (!zfile.isValidZipFile()) {
				LogHelper.debug("WebBridge-cache_ZipUtil","zipfile:----压缩文件不合法,可能被损坏.");
			}
			if (zfile.isEncrypted()) {
				LogHelper.debug("WebBridge-cache_ZipUtil","zip输入密码");
				zfile.setPassword(filePassword.toCharArray());
				LogHelper.debug("WebBridge-cache_ZipUtil","获取文件头信息");
				List<?> fileHeaderList = zfile.getFileHeaders();
				LogHelper.debug("WebBridge-cache_ZipUtil","获取文件头信息完成");
				for (Iterator<?> iterator = fileHeaderList.iterator(); iterator.hasNext();) {
					FileHeader fileHeader = (FileHeader) iterator.next();
					if (fileHeader.isDirectory()) {

					} else {
						// Names are collected in header order; directories are skipped.
						entryNames.add(fileHeader.getFileName());
					}
				}
				LogHelper.debug("WebBridge-cache_ZipUtil","结束遍历");
			} else {
				LogHelper.debug("WebBridge-cache_ZipUtil","文件未加密");
			}
		} catch (ZipException e) {
			LogHelper.debug("WebBridge-cache_ZipUtil","文件解密失败！");
			LogHelper.debug("WebBridge-cache_ZipUtil","错误原因：" + e.getMessage());
		}
		return entryNames;
	}

}
