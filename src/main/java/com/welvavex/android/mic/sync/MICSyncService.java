/*
 * Runs sync work as an Android service whenever external storage is mounted and a network
 * connection exists, and stops it when either goes away. onCreate takes the MICSyncManager
 * singleton and calls init, which registers three broadcast receivers; onDestroy unregisters them.
 * Start requests from startSyncService, and from the mount and connectivity receivers, pass the
 * intent's "sync_type" and "sync_msg" extras to startRefDataSyncProcess. When those extras are
 * absent, type 0 and a null message are passed. The mount and network flags belong to the instance
 * and are read through the two getters.
 */
package com.welvavex.android.mic.sync;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import com.welvavex.android.mic.log.Log;
import com.welvavex.android.mic.ui.common.Utils;

/**
 * MICSyncService - Service class for sync process
 *
 *
 */
public class MICSyncService extends Service {
	
	
	/* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Binding yields no binder, so callers drive the service only through start intents and
		// the static helpers.
		return null;
	}

	
	/**
	 * Lets a holder of this binder reach the enclosing service instance; getService is
	 * package-private.
	 */
	public class LocalBinder extends Binder{		
		MICSyncService getService(){
			return MICSyncService.this;
		}			
	}


    /******************************* Private variable declaration start **********************************/
	private static final String LOG_TAG = "MICSyncService-->";
	/**
	 * Static, so it is shared across instances; only setAppClose and setAppLaunch change it.
	 */
	public static boolean isApplicationClosed = false;

	private boolean isSdCardMount = false;
    /**
     * Starts false, so the first connected broadcast counts as a change from down to up and starts
     * a sync.
     */
    private boolean isNetworkAvailable = false;	
	private MICSyncManager micSyncManager = null;
    public static String ACTION_SERVICE = "com.welvavex.android.mic.sync.MICSyncService";
	private BroadcastReceiver mMountReceiver = null; 	
	private BroadcastReceiver mUnmountReceiver = null;
	private BroadcastReceiver mNetworkConnectionReceiver = null;
	private final IBinder mBinder = new LocalBinder();
   
    
    
    /* (non-Javadoc)
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {               
            // Taken before init because every receiver registered there calls into this manager.
            micSyncManager = MICSyncManager.getInstance(this);
            Log.i(LOG_TAG, "Started Oncreate");
            init();
    }

   
 
	/* (non-Javadoc)
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {    	
    	Log.i(LOG_TAG,"Received start id " + startId + ": " + intent);
    	// Sync is queued only when storage is mounted and Utils.isInternetConnection is true; a
    	// mounted card with no connection does nothing and logs nothing.
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {    		
    		if(Utils.isInternetConnection(this)){
    			startSyncProcess(intent);
    		}
    	}else {    		
    		Log.i(LOG_TAG, "Sdcard Unmounted Job Sync service Canbot started!");
    	}
    	// START_NOT_STICKY means the system does not recreate the service after killing it unless
    	// new start intents are pending.
    	return START_NOT_STICKY;
    }
       
    
    private void startSyncProcess(Intent intent){
    	
    	// A null intent starts nothing.
    	if(intent != null) {
    	    // As in the sync broadcasts, "sync_type" holds the int type and "sync_msg" the String.
    	    int iType = intent.getIntExtra("sync_type", 0);
    	    String stMsg = intent.getStringExtra("sync_msg");
    	    micSyncManager.startRefDataSyncProcess(stMsg,iType);
		}       

    }

        
    /* (non-Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        
    	// Unregisters the three receivers that init registered in onCreate.
    	unRegisterSDAndNetworkListener();
    }

    
    /**
     * Initialize the service
     * @return success - Returns a status confirming the intialization
     */
	public boolean init(){
	   	  Log.i(LOG_TAG, "Init start");
		   mMountReceiver = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					// The filter carries the file data scheme, which media broadcasts use; without
					// it this receiver would not match them.
					if (intent.getAction().equals(
							Intent.ACTION_MEDIA_MOUNTED)) {
						Log.i(LOG_TAG, "mMountReceiver onReceive called!");
						isSdCardMount  = true;
						if(Utils.isInternetConnection(context)){
							startSyncProcess(intent);
						}
					}
				}
			};
			mUnmountReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
				 
						String intentAction = intent.getAction();
						// Only the first action is compared exactly; the other three are compared
						// case-insensitively. Any of them clears the mount flag and stops sync.
						if (intentAction.equals(Intent.ACTION_MEDIA_UNMOUNTED)
								|| intentAction
										.equalsIgnoreCase(Intent.ACTION_MEDIA_REMOVED)
								|| intentAction
										.equalsIgnoreCase(Intent.ACTION_MEDIA_BAD_REMOVAL)
								|| intentAction
										.equalsIgnoreCase(Intent.ACTION_MEDIA_EJECT)) {
							Log.i(LOG_TAG, "unMountReceiver onReceive called!");
							isSdCardMount = false;
							micSyncManager.stopSyncProcess();
						}
					}
			};
			mNetworkConnectionReceiver = new BroadcastReceiver() { 
				 @Override
				 public void onReceive(Context context, Intent intent) {
					 String action	= intent.getAction();
					 if ((intent != null) && (action != null) && action.equals(ConnectivityManager.CONNECTIVITY_ACTION) ) {
						 // EXTRA_NO_CONNECTIVITY is true when no network is left; it defaults to
						 // false when the extra is missing.
						 boolean isConnectionDown = intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE);
						 if(isConnectionDown){
							 isNetworkAvailable = false;
							 micSyncManager.stopSyncProcess();
						 }else{						 
							 if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
								 // Syncs only on a change from down to up: a first connected
								 // broadcast with the flag false starts a sync, and a second one
								 // finds the flag true and does nothing.
								 if(!isNetworkAvailable){
									 Log.i(LOG_TAG, " net connection enabled ");	
			    					 startSyncProcess(intent);
								 }								
							 }							
							 // Set to true even when storage is unmounted, so a later connected
							 // broadcast does not start a sync on its own.
							 isNetworkAvailable = true;							 
						 }						 
					 }
				 }
			};			
			IntentFilter sdcardMountFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
			sdcardMountFilter.addDataScheme("file");
			registerReceiver(mMountReceiver, sdcardMountFilter);
			IntentFilter sdcardUnMountFilter = new IntentFilter();
			sdcardUnMountFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			sdcardUnMountFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
			sdcardUnMountFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
			sdcardUnMountFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			sdcardUnMountFilter.addDataScheme("file");
			registerReceiver(mUnmountReceiver, sdcardUnMountFilter);
			// No data scheme is added, because connectivity broadcasts carry no data URI.
			IntentFilter netwrokListener = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);			
			registerReceiver(mNetworkConnectionReceiver, netwrokListener);
					   
		return true;
	}
 
	
	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
	 * a second call fails.
	 */
	public void unRegisterSDAndNetworkListener(){
		unregisterReceiver(mMountReceiver);
		unregisterReceiver(mUnmountReceiver);
		unregisterReceiver(mNetworkConnectionReceiver);
	} 
	
	
    public boolean isNetWorkAvailable(){
    	return isNetworkAvailable;
    }	
    
    public boolean  isSdcardMount(){
    	return isSdCardMount;
    }
    
	/**
	 * Stops queued sync through the manager, then stopSelf ends the service, which leads to
	 * onDestroy.
	 */
	public void stopService(){
	   	if(micSyncManager != null){
	   		micSyncManager.stopSyncProcess();            
	   	}
	   	this.stopSelf(); 
	 }
	
	 public static void setAppClose(){
   	  isApplicationClosed = true;
	  }
	
	 public static void setAppLaunch(){
   	  isApplicationClosed = false;
	  }
    	
	 /**
	  * Asks the system to stop the service with an explicit intent; a null context does nothing.
	  */
	 public static void stopService(Context context){
		 if(context != null){
	            Intent intent = new Intent(context, MICSyncService.class);
	            intent.setAction(ACTION_SERVICE);
	            context.stopService(intent);			
		 }
	 }
    
	   /**
     * To start the sync service
     * @param lJobId - Job id.
     * @param context - Activity context
     */
    public static boolean startSyncService(long lJobId, Context context) {
        // Without a context nothing is started and false is returned.
        if(context == null) return false;
            Intent intent = new Intent(context, MICSyncService.class);
            intent.setAction(ACTION_SERVICE);
            Bundle bundle = new Bundle();
            // The cast keeps only the low 32 bits, so 4294967297L is sent as 1.
            bundle.putInt("sync_type", (int) lJobId);
            bundle.putString("sync_msg", "check_and_sync");
            intent.putExtras(bundle);
            context.startService(intent);

        // True only means startService was called; the service itself may still skip sync when
        // storage or the network is unavailable.
        return true;

    }	
    	
}
