/*
 * Mutable value holder for a task's summary, hash, int status, start time, duration and timeout,
 * with a long id; fields change only through their setters, which do no checks.
 */
package com.soldevia.security.model;

public class ScanTask {

	/**
	 * id defaults to 1, while status and the long timing fields default to 0 until set.
	 */
	private  long id = 1;
	private String summary,hash;
	private long startTime ,duration,timeout;
	private int status;	
	
	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}
	
	public String getSummary (){
		return summary;
	}
	public long getStartTime (){
		return startTime;
	}
	
	public String getHash (){
		return hash;
	}
	
	public long getDuration (){
		return duration;
	}
	
	public long getTimeout (){
		return timeout;
	}
	
	public long getId (){
		return id;
	}
	
	
	public int getStatus() {
		return status;
	}

	public void setId(long id) {
		this.id = id;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	
	
}
