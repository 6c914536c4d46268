/*
 * Pairs a file path with a status and a date string, stamping the date from the current clock when
 * built through the two-argument constructor.
 */
package com.soldevia.security.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileRecord {

	 private String filePath;
	 private int id = 1;
	 private String status,date;

	/**
	 * Leaves path, status and date null and id at 1, for callers that fill the fields through
	 * setters.
	 */
	public FileRecord()
	{

	}
	public FileRecord(String path,String status)
	{
		 // Uses the default locale and time zone with a 24-hour clock and zero-padded fields, so
		 // the stored date reads as month/day/year, an underscore, then hours, minutes and seconds
		 // run together.
		 SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy_HHmmss");
		    String ScanDate = sdf.format(new Date());

		   this.filePath=path;
			this.status=status;
			this.date=ScanDate+"";
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDate (){
		return date;
	}
	public String getStatus (){
		return status;
	}

	public String getFilePath (){
		return filePath;
	}
	public int getId (){
		return id;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return ">>>>>>>>>>>>>ID:"+id+"    File:"+filePath+" Status:" + status+"   Date:"+date;
	}

}
