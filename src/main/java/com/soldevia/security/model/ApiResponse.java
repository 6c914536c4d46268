/*
 * Mutable value holder with paired getters and setters for a status code, retry count, id, body,
 * error message, url, method, token and timestamp; no setter checks or converts its input, so any
 * value, null strings included, is stored as given.
 */
package com.soldevia.security.model;

public class ApiResponse {

	/**
	 * id starts at 1 rather than 0, so a new instance returns 1 from getId until setId is called,
	 * while statusCode and retryCount start at 0.
	 */
	private int statusCode,retryCount,id=1;
	private String body,errorMsg,url,method,token,timestamp;

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setBody(String body) {
		this.body = body;
	}
	
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getStatusCode (){
		return statusCode;
	}

	public String getErrorMsg (){
		return errorMsg;
	}
	public int getRetryCount (){
		return retryCount;
	}
	public String getUrl (){
		return url;
	}
	public String getMethod (){
		return method;
	}
	public String getToken (){
		return token;
	}
	
	public String getTimestamp (){
		return timestamp;
	}

	public int getId (){
		return id;
	}
	public String getBody (){
		return body;
	}
	public void setId(int id) {
		this.id = id;
	}
	
}
