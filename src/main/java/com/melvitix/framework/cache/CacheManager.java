/*
 * Serves web resources from password-protected zip archives kept under
 * /data/data/<package>/NativeCache. openCachedStream turns a URL's path into an entry name, finds
 * its zip through CacheFilePathDao and the zip's password through CacheFileInfoDao, and opens the
 * entry through ZipCacheUtil. Other methods create and check the cache directory, list its zips
 * with length and MD5, and write incoming zip streams to disk. The static lock serializes lookups,
 * so the shared zip map in ZipCacheUtil is touched by one such call at a time.
 */
package com.melvitix.framework.cache;

import android.content.Context;

import com.melvitix.framework.core.Md5Util;
import com.melvitix.framework.core.LogHelper;
import com.melvitix.framework.entity.CacheFileInfo;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class CacheManager {

	/**
	 * Lazily created singleton with no synchronization on creation.
	 */
	public static CacheManager instance = null;  
	  
    public static CacheManager getInstance() {  
        if (instance == null) {  
            instance = new CacheManager();
        }  
        return instance;  
    } 
    
    /**
     * Only openCachedStream takes this lock.
     */
    static final Object lock = new Object();
	private String cachePath = "";
	
	/**
	 * check native cache file exist (if only one root cache directory)
	 * 
	 * @param pkgName
	 * @return
	 */
	private boolean nativeCacheExists(String pkgName) {
		return resolveCacheFile(pkgName).exists();
	}

	private File resolveCacheFile(String appId) {
		// The path comes from the package name alone, e.g. "com.example.app" gives
		// "/data/data/com.example.app/NativeCache"; each call also overwrites cachePath.
		File dev = new File("/data/data/" + appId + "/NativeCache");
		cachePath = dev.getAbsolutePath();
		return dev;
	}
	
	public  InputStream openCachedStream(Context inst,String url) {
		InputStream stream = null;
		synchronized (lock) {
			try {
				URI uri = new URI(url);
				String filePath = "";
				if (uri.getPath().length() > 0) {
					if (uri.getPath().indexOf("/") == 0) {
						filePath = uri.getPath().substring(1,uri.getPath().length());
					}
				}
				LogHelper.debug("WebBridge-CacheUtil", "getNativeCacheFile:filePath-----"+ filePath);
				String zipName = CacheFilePathDao.getInstance(inst).queryZipName(filePath);
				LogHelper.debug("WebBridge-CacheUtil", "getNativeCacheFile:zipName:" + zipName);
				// Unmapped paths, and zips without a metadata row, leave stream null so the caller
				// can fall back to another source.
				if (zipName != null && !"".equals(zipName)) {
					CacheFileInfo zipInfo = CacheFileInfoDao.getInstance(inst).queryByName(zipName);
					if (zipInfo != null) {
							String  fpath = getInstance().getCachePath(inst.getPackageName()) + "/" + zipName;
							stream = getInstance().openZipEntry(fpath,zipInfo.getFilePassword(), filePath);
					}
				}

			} catch (URISyntaxException e) {
				LogHelper.error("WebBridge-CacheUtil", e.getMessage());
			} catch (ZipException e) {
				LogHelper.error("WebBridge-CacheUtil", e.getMessage());
			}
		}
		return stream;
	}
	
	/**
	 * 打开zip包内文件
	 * 
	 * @param fileAbsolutePath
	 * @param filePassword
	 * @param entryNameString
	 * @return
	 * @throws ZipException
	 */
	public InputStream openZipEntry(String fileAbsolutePath,String filePassword, String entryNameString) throws ZipException {
	   return ZipCacheUtil.openEntry(fileAbsolutePath, filePassword, entryNameString);
	}
	
	/**
	 *  计算文件MD5值
	 * @param file
	 * @return
	 */
	public  String computeMd5(File file) {
		// Directories and missing files give null, as does any read or digest error.
		if (file.isFile()) {
			MessageDigest digest = null;
			FileInputStream in = null;
			byte buffer[] = new byte[1024];
			int len;
			try {
				digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				in.close();
				// The BigInteger hex form drops leading zeros, so a digest starting 0x0a gives a
				// string starting "a" and can be shorter than 32 characters.
				BigInteger bigInt = new BigInteger(1, digest.digest());
				return bigInt.toString(16);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	
	/**
	 * 列出ZIP包内文件列表，仅是文件条目，不包含文件夹等目录，非文件条目被视为目录
	 * 
	 * @param file
	 * @param filePassword
	 * @return
	 * @throws ZipException
	 */
	public List<String> listZipEntries(File file, String filePassword) throws ZipException {
		return	ZipCacheUtil.listEntryNames(file, filePassword);
	}
	
	/**
	 * 根据传入的路径参数获取文件列表
	 * @param filePath 文件路径
	 * @param name_suffix 文件后缀名称
	 * @return 
	 */
	public  List<File> listFilesWithSuffix(String filePath, String name_suffix) {
		List<File> fileList = new ArrayList<File>();
		// listFiles returns null when the path is not a readable directory; the loop then runs
		// zero times.
		File[] files = new File(filePath).listFiles();
		for (int i = 0, length = files == null ? 0 : files.length; i < length; i++) {
			File file = files[i];
			if (file.isFile()) {
				LogHelper.debug("WebBridge-CacheUtil","GetFiles---"+ file.getAbsolutePath());
				// Case-sensitive match on the end of the path, so ".ZIP" files are not included.
				if (file.getPath().substring(file.getPath().length() - name_suffix.length()).equals(name_suffix)){
					fileList.add(file);
				}
			}
		}
		return fileList;
	}
	/**
	 * 替换缓存到本地目录的文件
	 * @param instream
	 * @param destFile
	 * @return
	 */
	public  boolean replaceFile(File destFile, InputStream instream) {
		// The old file must go first, because copyStreamToFile writes nothing when the target
		// exists.
		if (destFile.exists()) {
			destFile.delete();
		}
		// A ZipFile opened on the old zip keeps its central directory: open the new one afresh.
		ZipCacheUtil.zipCache.remove(destFile.getAbsolutePath());
		return copyStreamToFile(destFile, instream);
	}
    /**
     * 判断指定本地路径下是否已缓存到应用的缓存目录下
     * @param pkgName  
     * @return  true已经缓存，false尚未缓存
     */
    public boolean isNativeCached(String pkgName) {
        return nativeCacheExists(pkgName);
    }

	/**
	 * 获得缓存目录
	 * @param pkgName
	 * @return
	 */
    public File getCacheFile(String pkgName) {
        return resolveCacheFile(pkgName);
    }
	
	public  boolean copyStreamToFile(File file, InputStream inputStream) {
		boolean isSuccess = false;
		try {
			LogHelper.debug("WebBridge-CacheUtil", "文件是否存在："+ file.exists()+"---"+file.getAbsolutePath());
			// An existing file is reported as success without writing. The data is copied in 1KB
			// chunks; the input stream is not closed here, and any exception is logged and gives
			// false.
			if (!file.exists()) {
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				int readCount = 0;
				byte[] buffer = new byte[1024];
				while ((readCount = inputStream.read(buffer)) != -1) {
					fos.write(buffer, 0, readCount);
					fos.flush();
				}
				fos.close();
				isSuccess = true;
				LogHelper.debug("WebBridge-CacheUtil", "文件复制成功！");
			}else{
				isSuccess = true;
			}
		} catch (Exception e) {
			LogHelper.error("WebBridge-CacheUtil", e.getMessage());
		}
		return isSuccess;
	}
	
	/**
	 * 返回应用根缓存路径
	 * @return
	 */
	public String getCachePath(String pkgName) {
		return getCacheFile(pkgName).getAbsolutePath();
	}
	/**
	 * 检查缓存目录是否存在
	 * @param pkgName
	 * @return
	 */
	public boolean isCached(String pkgName) {
    	// True only when the cache directory exists, whatever it contains.
    	return CacheManager.getInstance().isNativeCached(pkgName);
	}
	/**
	 * 创建缓存目录
	 */
	public void createCacheDir(String pkgName) {
		File cacheDir =CacheManager.getInstance().getCacheFile(pkgName);
		if(cacheDir!=null){
			// mkdirs also creates missing parent directories.
			cacheDir.mkdirs();
		}

	}
/**
 * 获得缓存目录下zip文件名称集合
 * @return
 */
	public List<CacheFileInfo> listCacheFiles(String pkgName) {
		// Only .zip files directly in the cache directory are listed; subdirectories are not
		// searched.
		List<File> files = listFilesWithSuffix(CacheManager.getInstance().getCachePath(pkgName), ".zip");
		List<CacheFileInfo> result = new ArrayList<CacheFileInfo>();
		for (int i = 0; i < files.size(); i++) {
			CacheFileInfo fileInfo = new CacheFileInfo();
			fileInfo.setFileName(files.get(i).getName());
			fileInfo.setFileLenth(files.get(i).length() + "");
			try {
				// Md5Util is tried first; on IOException computeMd5 is used, which can itself give
				// null.
				fileInfo.setFileMD5(Md5Util.digestFile(files.get(i)));
			} catch (IOException e) {
				fileInfo.setFileMD5(CacheManager.getInstance().computeMd5(files.get(i)));
			}
			result.add(fileInfo);
		}
		return result;
	}
}
