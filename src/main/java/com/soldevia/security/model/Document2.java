/*
 * Mutable value holder for a title, author, year, page count, a long id and a start and end time,
 * each stored and returned through its own setter and getter without checks.
 */
package com.soldevia.security.model;

public class Document2 {

	private long id;
	private String title;
	private String author;
	private int year;
	private int pageCount;
	/**
	 * startTime and endTime are set independently; nothing keeps endTime at or after startTime or
	 * computes the span between them.
	 */
	private long startTime,endTime;

	public void setTitle (String title){
		this.title = title;
	}
	public void setAuthor (String author){
		this.author = author;
	}
	public void setYear (int year){
		this.year = year;
	}
	public void setPageCount (int pageCount){
		this.pageCount = pageCount;
	}
	public String getTitle (){
		return title;
	}
	public String getAuthor (){
		return author;
	}
	public int getYear (){
		return year;
	}
	public int getPageCount (){
		return pageCount;
	}

	public long getStartTime (){
		return startTime;
	}
	
	public long getEndTime (){
		return endTime;
	}
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}


}
