package com.welvavex.android.mic.sync;

import android.content.Context;

/**
 * MICSync Process class. For the type of sync to be synced, an 
 *                       instance of MICSyncProcess is created and added into Queue.
 */
public class MICSyncProcess implements Runnable{
    

    /*************************** private variable declaration start ***************************************************************/
    private static final String THREAD_NAME = "MICSyncProcess";
    private Thread syncProcessThread = null;
    private boolean isAsynMode = false;
    private String stSyncType = null;
    private long iSynctype = 0;
    private Context context = null;
    /*************************** private variable declaration end ***************************************************************/
    
    /**
     * Constructor to build the object instance, with the passed arguments
     * @param stType  -  Sync type message.
     * @param iSyncType  -  Sync type.
     * @param isAsyn - isAsync based on this value an asysn sync will be done
     * @param context - Activity context
     */
    public MICSyncProcess(String stType, long iSyncType, boolean isAsyn, Context context){
        isAsynMode = isAsyn;
        this.context = context;
        stSyncType = stType;
        iSynctype = iSyncType;
    }
    
    /**
     * To start Download process.Download process can be started either in new thread 
     * or in same worker thread as per the passed isAsynMode flag.
     */
    public void startMICSyncProcess(){
        // In async mode each process gets its own thread, so the worker can take the next entry
        // while this one is still syncing.
        if(isAsynMode){
            syncProcessThread = new Thread(this);
            // The sync type message is appended so each thread name shows which sync it runs.
            syncProcessThread.setName(THREAD_NAME+stSyncType);
            syncProcessThread.start();
        }
        else{
            // Runs on the caller's thread, so the worker thread blocks until
            // MICSyncManager.startSync returns.
            startSyncProcess();
        }
    }
    
    @Override
    public void run() {
        // Thread.interrupted() clears the flag, so a stop requested before the thread runs skips
        // the sync entirely, but one arriving afterwards does not cancel it.
        if (!Thread.interrupted()) {
            startSyncProcess();
        }
    }
    
    /**
     * To start Sync process. It forwards the download request to MICSyncManager 
     */
    private void startSyncProcess() {
        MICSyncManager assetSyncManager = MICSyncManager.getInstance(context);
        assetSyncManager.startSync(stSyncType, iSynctype);        
    }
    
    /**
     * To stop Sync process
     */
    public void stopSyncProcess() {
        // Only async processes have a thread; in sync mode this does nothing.
        if (syncProcessThread != null) {
            syncProcessThread.interrupt();
        }
    }
    
    /**
     * To get the sync ref id of the Download process.
     * @return : Returns the sync ref id.
     */
    public long getType(){
        return iSynctype;
    }
    
    /**
     * To get the sync ref msg of the Download process.
     * @return : Returns the sync msg
     */
    public String getTypeMsg(){
        return stSyncType;
    }
  
    
}
