/*
 * Keeps an in-memory list of a package's cached files and stores downloaded archives. Directory,
 * file and zip work goes to the cache-layer CacheManager singleton, and persistence goes to the
 * two DAO singletons. syncCacheInfo first makes sure the package's cache directory exists, then
 * lists its files and copies each stored version onto the entry with the same file name.
 * saveCacheFile writes the archive, reads its zip entries with the password, and then records the
 * entry-to-archive mapping and the file's name, length, password, MD5 and version. getCacheFiles
 * fills the list on first use.
 */
package com.melvitix.framework.manager;

import android.content.Context;

import net.lingala.zip4j.exception.ZipException;
import com.melvitix.core.util.LogUtil;
import com.melvitix.framework.cache.CacheFileInfoDao;
import com.melvitix.framework.cache.CacheFilePathDao;
import com.melvitix.framework.core.LogHelper;
import com.melvitix.framework.entity.CacheFileInfo;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CacheManager {

	/**
	 * Holds the result of the last sync; syncCacheInfo replaces it wholesale rather than merging
	 * into it.
	 */
	private List<CacheFileInfo> cacheFiles = new ArrayList<CacheFileInfo>();
	
	private static CacheManager instance = null;
	
	static final Object lock = new Object();
	
	public static CacheManager getInstance(){
		if(instance == null){
			instance = new CacheManager();
		}
		return instance;
	}	
	
	//本地文件信息封装成CacheFileInfo类
    private CacheFileInfo buildFileInfo(String fileName, File file, String password, String version){
    	CacheFileInfo cacheFile = new CacheFileInfo();
		cacheFile.setFileName(fileName);
		// Length is stored as a decimal string, for example a 2048-byte file gives "2048".
		cacheFile.setFileLenth(file.length()+"");
		cacheFile.setFilePassword(password);
		String MD5 = com.melvitix.framework.cache.CacheManager.getInstance().computeMd5(file);
		cacheFile.setFileMD5(MD5);
		cacheFile.setFileVersion(version);
		// The password is masked in this log line while the other fields are logged as they are.
		LogHelper.debug("CacheManager", "缓存文件基本信息-name："+cacheFile.getFileName()+"---password:"+"******"+
				"--version:"+version+
				"--length:"+cacheFile.getFileLenth()+"--MD5:"+cacheFile.getFileMD5());
		return cacheFile;
		
    }
    
    //同步更新所有缓存信息
    public void syncCacheInfo(Context ctx){
    	if(!com.melvitix.framework.cache.CacheManager.getInstance().isCached(ctx.getPackageName())){
    		com.melvitix.framework.cache.CacheManager.getInstance().createCacheDir(ctx.getPackageName());
    		LogUtil.d("CacheManager", "缓存目录不存在，文件创建："+
    				com.melvitix.framework.cache.CacheManager.getInstance().isCached(ctx.getPackageName()));
    	}
    	
    	cacheFiles = com.melvitix.framework.cache.CacheManager.getInstance().listCacheFiles(ctx.getPackageName());
    	for (CacheFileInfo cacheFile : CacheFileInfoDao.getInstance(ctx).queryAll()) {		
			LogHelper.debug("CacheManager", "缓存本地信息--name："+cacheFile.getFileName()+"--length:"+cacheFile.getFileLenth()+"--MD5:"+cacheFile.getFileMD5());
			// Matches by exact file name. Every listed file with that name takes the stored
			// version, and files without a stored record keep the version listCacheFiles gave
			// them.
			for(int index = 0;index < cacheFiles.size(); index++ ){
				if(cacheFile.getFileName().equals(cacheFiles.get(index).getFileName())){
					cacheFiles.get(index).setFileVersion(cacheFile.getFileVersion());
				}
			}
		}
    	
    }

	/**   
	  * 在缓存目录下保存文件，并记录其压缩包条目与文件信息
	  */
	  public void saveCacheFile(Context ctx, String fileName, String password, String version, InputStream in){
		  
		  if(!com.melvitix.framework.cache.CacheManager.getInstance().isCached(ctx.getPackageName())){
	    		com.melvitix.framework.cache.CacheManager.getInstance().createCacheDir(ctx.getPackageName());
	    		LogUtil.d("CacheManager", "缓存目录不存在，文件创建："+
	    				com.melvitix.framework.cache.CacheManager.getInstance().isCached(ctx.getPackageName()));
	    		
		    	CacheFileInfoDao.getInstance(ctx).queryAll();
	    	}
		  
		  // A name that does not already contain ".zip" gets it appended, so "res" becomes
		  // "res.zip", while "a.zip.bak" is left unchanged.
		  if(!fileName.contains(".zip")){
		  	fileName = fileName + ".zip";
		  }
		  File file = new File(com.melvitix.framework.cache.CacheManager.getInstance().getCachePath(
					ctx.getPackageName()) + "/" + fileName);
			com.melvitix.framework.cache.CacheManager.getInstance().replaceFile(file, in);

			List<String> entries = new ArrayList<String>();
			try {
				// If the archive cannot be read with this password, the method returns here. The
				// file has already been written, but neither the mapping nor the file info is
				// saved.
				entries = com.melvitix.framework.cache.CacheManager.getInstance().listZipEntries(file, password);
			} catch (ZipException e) {
				e.printStackTrace();
				return;
			}
			CacheFilePathDao.getInstance(ctx.getApplicationContext()).saveMapping(entries, fileName);
			CacheFileInfoDao.getInstance(ctx.getApplicationContext()).replace(buildFileInfo(fileName, file, password, version), fileName);
			
	  }
	  
	  public List<CacheFileInfo> getCacheFiles(Context ctx){
		  
		  // An empty list triggers a sync, so a package with no cached files syncs again on every
		  // call.
		  if(cacheFiles == null || cacheFiles.size() == 0){
			  syncCacheInfo(ctx);
		  }
		  
		  return cacheFiles;
	  }
	  
}
