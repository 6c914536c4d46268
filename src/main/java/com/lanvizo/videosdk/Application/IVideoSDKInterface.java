/*
 * Public entry points of the SDK: registration and unblock requests, expiry extension, content
 * playback and deletion, device identifier lookups, and setters for the serial ID and service base
 * URL; VideoSDK implements them.
 */
package com.lanvizo.videosdk.Application;

public interface IVideoSDKInterface {
       

        public void ClearData();

        public void ExtendExpiry(String userCode);
        
        public boolean IsProductRegistered();

        public void PlayContent(String filename);
         
        public String RegisterProduct(int type,String productkey);
      
	    public void UnblockRequest( int type, String strUnblockCode);
      
	    public String GetSerialID();

	    public String GetMacID();
	    
	    public String GetProductKey();
	 
	    public void SetSerialID( String serialId);
	    
	    public void SetBaseUrl(String baseUrl);
	   
    }
