/*
 * Groups one installed app's Android ApplicationInfo with its RunningAppProcessInfo and a size
 * already held as text; the three fields are independent, so a caller fills each through its
 * setter and nothing is checked or derived.
 */
package com.quanenia.mtservicelib.valueobjects;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;

public class BackGroundAppVo {
	private ApplicationInfo mAppInfo;
	private String mSize;
	private ActivityManager.RunningAppProcessInfo mProcess;
	public ApplicationInfo getAppInfo() {
		return mAppInfo;
	}
	public void setAppInfo(ApplicationInfo mAppInfo) {
		this.mAppInfo = mAppInfo;
	}
	public String getSize() {
		return mSize;
	}
	public void setSize(String mSize) {
		this.mSize = mSize;
	}
	public ActivityManager.RunningAppProcessInfo getProcess() {
		return mProcess;
	}
	public void setProcess(ActivityManager.RunningAppProcessInfo mProcess) {
		this.mProcess = mProcess;
	}
}
