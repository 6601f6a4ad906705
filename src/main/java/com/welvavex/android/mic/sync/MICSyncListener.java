package com.welvavex.android.mic.sync;

import com.welvavex.android.mic.webservices.APIIdentifier;

/**
 * Interface to be implemented to get the sync status. Used by views who 
 * wish to get the sync status.
 *
 */
public interface MICSyncListener {

	
	/**
	 * Success status method invoked when the web service is success
	 * @param response
	 * @param apiId
	 */
	public void onSuccessStatus(Object response, APIIdentifier apiId) ;
	
	/**
	 * Failure status method invoked when the web service fails.
	 * @param responseData
	 * @param apiId
	 */
	public void onFailureStatus(String responseData, APIIdentifier apiId);
	
	/**
	 * Failure cause types
	 */
   int IO_EXCEPTION = 0;
   /**
    * Failure cause codes passed as the cause argument of onAssetSyncFailure; callers compare
    * against these values, so they must stay distinct.
    */
   int TICKET_EXCEPTION = 1;
   int UNKOWN_HOST_EXCEPTION = 2;
   
   /**
    * Callback for sync failed sattus
    * @param key
    */
   public void onAssetSyncFailure(String key, int cause, int statusCode);

   /**
    * Callback for sync in progress indication
    * @param key
    */  
   public void onAssetSyncStarted(String key);

   /**
    * Callback for success status
    * @param key
    */
   public void onAssetSyncSuccess(String key, int jobsSynced);

}
