package com.soldevia.security.model;

/**
 * Holder for a file's path, id, MIME type and checksum. Strings start null, id starts 0, and
 * setters store values unchecked.
 */
public class FileMeta {

	 private String filePath;
	 private int id;
	private String mimeType,checksum;

	
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}
	public String getMimeType (){
		return mimeType;
	}
	public String getChecksum (){
		return checksum;
	}
	/**
	 * @return the filePath
	 */
	public String getFilePath () {
		return filePath;
	}
	/**
	 * @return the id
	 */
	public int getId () {
		return id;
	}
	/**
	 * @param filePath the filePath to set
	 */
	public void setFilePath (String filePath) {
		this.filePath = filePath;
	}
	/**
	 * @param id the id to set
	 */
	public void setId (int id) {
		this.id = id;
	}

	
}
