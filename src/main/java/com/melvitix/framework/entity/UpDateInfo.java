/*
 * Holds the answer of a client update check as plain strings. Every field starts as "", so a
 * getter returns null only after a setter stored null.
 */
package com.melvitix.framework.entity;

/**
 * 客户端版本更新信息实体
 */
public class UpDateInfo {

	private String IsUpdate = "";// 是否需要更新
	private String UpdateHint = "";// 更新提示信息
	private String UpdateUrl = "";// 新版本下载地址
	private String UpdateVersionName = "";// 新版本名称
	private String UpdateMode = "";// 是否强制更新
	private String InterpolatedFlag = "";// 客户端是否被篡改，1为被篡改

	/**
	 * Getters and setters map one-to-one onto the fields with no parsing or checks. Flags such as
	 * IsUpdate and UpdateMode stay raw text, so callers compare strings themselves.
	 */
	public String getIsUpdate() {
		return IsUpdate;
	}

	public void setIsUpdate(String isUpdate) {
		this.IsUpdate = isUpdate;
	}

	public String getUpdateHint() {
		return UpdateHint;
	}

	public void setUpdateHint(String updateHint) {
		this.UpdateHint = updateHint;
	}

	public String getUpdateUrl() {
		return UpdateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.UpdateUrl = updateUrl;
	}

	public String getUpdateVersionName() {
		return UpdateVersionName;
	}

	public void setUpdateVersionName(String updateVersionName) {
		this.UpdateVersionName = updateVersionName;
	}

	public String getUpdateMode() {
		return UpdateMode;
	}

	public void setUpdateMode(String updateMode) {
		this.UpdateMode = updateMode;
	}

	public String getInterpolatedFlag() {
		return InterpolatedFlag;
	}

	public void setInterpolatedFlag(String interpolatedFlag) {
		this.InterpolatedFlag = interpolatedFlag;
	}
}
