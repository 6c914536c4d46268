/*
 * Mutable value holder for one application's package name, label, version, signature, size,
 * install and update times and an int id; each field is read and written only through its own
 * getter and setter, with no checks.
 */
package com.soldevia.security.model;

public class AppInfo {

	 private int id;
	 private String packageName;
	 private long size;
	 private String version,label,signature;
	 /**
	  * installTime and updateTime start at 0 until set, and no unit or clock is applied here, so
	  * the caller decides what they hold.
	  */
	 private long installTime,updateTime;
	 
	
	public void setLabel(String label) {
		this.label = label;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public long getSize (){
		return size;
	}
	public String getVersion (){
		return version;
	}
	public long getInstallTime (){
		return installTime;
	}
	public long getUpdateTime (){
		return updateTime;
	}
	public String getLabel (){
		return label;
	}
	public String getSignature (){
		return signature;
	}
	public int getId (){
		return id;
	}
	public String getPackageName (){
		return packageName;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public void setInstallTime(long installTime) {
		this.installTime = installTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
	
}
