/*
 * Holds the settings of one H5 attached file as plain strings: name, length, MD5, password,
 * version, download address, update status and forced-update flag, each read and written through a
 * getter and setter pair. Every field starts as an empty string, so an instance that was never
 * filled returns "" rather than null.
 */
package com.melvitix.framework.entity;

/**
 * H5附属文件配置信息实体
 */
public class CacheFileInfo {

	private String FileName = "";// 文件名
	private String FileLenth = "";// 文件长度
	private String FileMD5 = "";// 文件MD5
	private String FilePassword = "";// 文件密码
	private String FileVersion = "";// 文件版本号
	private String FileDownloadUrl = "";// 文件下载地址
	private String FileUpdateStatus = "";// 更新状态
	private String FileForceUpdateStatus = "";// 是否需要强制更新

	public String getFileDownloadUrl() {
		return FileDownloadUrl;
	}

	public String getFileForceUpdateStatus() {
		return FileForceUpdateStatus;
	}

	public String getFileLenth() {
		return FileLenth;
	}

	public String getFileMD5() {
		return FileMD5;
	}

	public String getFileName() {
		return FileName;
	}

	public String getFilePassword() {
		return FilePassword;
	}

	public String getFileUpdateStatus() {
		return FileUpdateStatus;
	}

	public String getFileVersion() {
		return FileVersion;
	}

	public void setFileDownloadUrl(String fileDownloadUrl) {
		FileDownloadUrl = fileDownloadUrl;
	}

	public void setFileForceUpdateStatus(String fileForceUpdateStatus) {
		FileForceUpdateStatus = fileForceUpdateStatus;
	}

	public void setFileLenth(String fileLenth) {
		// Appending an empty string turns a null argument into the text "null", so this field,
		// unlike the others, never becomes null through its setter.
		FileLenth = fileLenth + "";
	}

	public void setFileMD5(String fileMD5) {
		FileMD5 = fileMD5;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public void setFilePassword(String filePassword) {
		FilePassword = filePassword;
	}

	public void setFileUpdateStatus(String fileUpdateStatus) {
		FileUpdateStatus = fileUpdateStatus;
	}

	public void setFileVersion(String fileVersion) {
		FileVersion = fileVersion;
	}
}
