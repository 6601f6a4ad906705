package com.welvavex.android.mic.sync;

import android.content.Context;

import com.welvavex.android.mic.log.Log;
import com.welvavex.android.mic.webservices.APIIdentifier;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * MICSync Queue class. This class creates blocking queue. The concrete download 
 * requests are added into this queue. These download request are picked and are 
 * processed by a worker thread. The concrete download requests are added into queue by
 * MICSyncManager class. Based on the async mode flag 
 * asynchronous sync or synchronous sync is processed.
 */
public class MICSyncQueue {

	
    /*************************** private variable declaration start ***************************************************************/
    private static final String LOG_TAG = "MICSyncQueue-->";

    private static final String THREAD_NAME = "MICSyncQueue";
    private static MICSyncQueue assetSyncQueue = null;
    /**
     * Queue capacity; put blocks the caller once 10 entries are waiting.
     */
    private static int QUEUE_SIZE = 10;
    private Context context = null;
    private LinkedBlockingQueue<MICSyncProcess> assetSyncBlockingQueue = null;
    private boolean isAsynMode = false;
    private volatile boolean isStart = false;
    private volatile boolean isStop = false;
    private volatile WorkerThread workerThread = null;
    private boolean isFinishAtLast = false;
    /*************************** private variable declaration end ***************************************************************/
    
    /**
     * MICSyncQueue - private constructor to create the instance. Part of Singleton class 
     * @param context : Activity context
     * @param synMode : based on this value sync will be done as async/sync
     */
    private MICSyncQueue(Context context, boolean synMode) {
        this.context = context;
        isAsynMode = synMode;
        assetSyncBlockingQueue = new LinkedBlockingQueue<MICSyncProcess>(
                QUEUE_SIZE);
    }

    /**
     * To get the instance of this class
     * @param context : Activity context
     * @param synMode : based on this value sync will be done as async/sync
     * @return MICSyncQueue
     */
    public static synchronized MICSyncQueue getInstance(Context context,
            boolean synMode) {
        // The first caller's context and mode are kept; later arguments are ignored.
        if (assetSyncQueue == null) {
            assetSyncQueue = new MICSyncQueue(context, synMode);
        }
        return assetSyncQueue;
    }

    /**
     * To start worker thread.
     */
    public void startWorkerThread() {
        Log.i(LOG_TAG, "startWorkerThread - " + isStart);
        // isStart is set by the WorkerThread constructor and cleared when run ends, so only one
        // worker is started while one is alive.
        if (!isStart) {
            workerThread = new WorkerThread();
            workerThread.setName(THREAD_NAME);
            Log.i(LOG_TAG, "startWorkerThread istart - " + isStart);
            workerThread.start();
        }
    }

    /**
     * To stop Synching
     */
    public void stopSynching() {
        isStop = true;
        // Only entries still waiting in the queue are interrupted; a process already taken by the
        // worker is not in the queue and is not reached here.
        for (MICSyncProcess jobRunning : assetSyncBlockingQueue) {
            if (null != jobRunning) {
                jobRunning.stopSyncProcess();
            }
        }
        if (workerThread != null) {
            // Cleared here so a later addToSyncQueue can start a fresh worker even before the old
            // one finishes; the old one stops once it sees it was replaced.
            isStart = false;
            Log.i(LOG_TAG, "stopSynching istart- " + isStart);
            workerThread.interrupt();
        }

    }
    
    /**
     * To set a flag to finish off the queue processing at the last part which is passed as argument.
     * If it is true then the worker thread finishes the queue after processing all the queue data.
     * @param isFinishAtLast - any value true or false 
     */
    public void setFinishAtLast(boolean isFinishAtLast){
        this.isFinishAtLast = isFinishAtLast;
    }

    /**
     * To check whether queue is empty or not and to know whether sync is in progress or not.
     * @return boolean : returns true if sync is in progress.
     */
    public boolean isSyncInProcess() {
        boolean isSynching = false;
        if (assetSyncBlockingQueue != null && !assetSyncBlockingQueue.isEmpty()) {
            isSynching = true;
        }
        return isSynching;
    }
    
    /**
     * To clear queue
     */
    public void clearQueue(){
        Log.i(LOG_TAG, "job Uploader clearQueue");
        if(assetSyncBlockingQueue != null){
            assetSyncBlockingQueue.clear();
        }
    }
    
    /**
     * To add task to the queue. The task in turn contains the concrete download information.
     * It finally starts a worker thread to process the queue data.
     * @param syncRef - Asset Sync type
     * @param syncMsg - sync msg            
     */
    public void addToSyncQueue(long syncRef,
            String syncMsg) {
        // Null or empty messages are dropped and do not start the worker.
        if ((syncMsg != null) && !syncMsg.equals(""))  {
            
            MICSyncProcess uploadProcess = new MICSyncProcess(
                    syncMsg, syncRef, isAsynMode, context);
            try {
                if (assetSyncBlockingQueue != null) {
                	
                    Iterator<MICSyncProcess> it = assetSyncBlockingQueue
                            .iterator();
                    boolean isPresentAlready = false;                    
                    while (it.hasNext()) {

                        MICSyncProcess queuSyncProcess = it.next();
                        // An entry with the same sync type already waiting means a duplicate
                        // request, so it is not queued again.
                        if (queuSyncProcess.getType() == syncRef) {
                            isPresentAlready = true;
                        }
                    }
                    if (!isPresentAlready) {
                        // Blocks while the queue holds QUEUE_SIZE entries.
                        assetSyncBlockingQueue.put(uploadProcess);
                    }
                    Log.i(LOG_TAG, "Starting Queue added - "
                            + uploadProcess.getType() + "Name - "
                            + uploadProcess.getTypeMsg());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            // Called even for duplicates so a stopped worker is restarted.
            startWorkerThread();
        }
    }

    /**
     * To remove the first task from the queue.
     * @param apiId - Api Identifier
     */
    public void removeCurrentProcessInQueue(APIIdentifier apiId) {
        try {
            // The emptiness check keeps take from blocking, though another thread can still drain
            // the queue in between.
            if (!assetSyncBlockingQueue.isEmpty()) {

                MICSyncProcess downloadProcess = assetSyncBlockingQueue.take();
                Log.i(LOG_TAG, "Starting Queue removed - "
                        + downloadProcess.getType() + "Name - "
                        + downloadProcess.getTypeMsg());
            } 
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * To check whether the queue is empty or not. 
     * @return boolean: true - if queue is empty
     */
    public boolean isQueueEmpty(){
        boolean isEmpty = false;
        if (assetSyncBlockingQueue.isEmpty()) {
            isEmpty = true;
        }
        return isEmpty;
    }
    
    /**
     * Worker thread to read the task from the queue and process it.
     * To start the thread invoke the start method of MICSyncQueue class which 
     * inturn invokes the start method of WorkerThread class.
     */
    private class WorkerThread extends Thread {
        public WorkerThread() {
            // Flags are set in the constructor, on the caller's thread, so isStart is true before
            // start returns.
            isStart = true;
            isStop = false;
        }

        @Override
        public void run() {
        	 Log.i(LOG_TAG, "WorkerThread run - " + isStop);
            // A worker that a later one has replaced stops too, so one worker takes from the queue.
            while (!isStop && !Thread.interrupted() && workerThread == this) {
                MICSyncProcess syncProcess = null;
                try {
                    // An interrupt here leaves syncProcess null and the loop condition then sees
                    // isStop or the cleared interrupt flag.
                    syncProcess = assetSyncBlockingQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                
                if (syncProcess != null) {
                    syncProcess.startMICSyncProcess();
                    Log.i(LOG_TAG, "Starting Queue start - " + syncProcess.getType() + "Name - " + syncProcess.getTypeMsg());
                }
                
                // With isFinishAtLast set, the worker exits once it has drained the queue instead
                // of blocking on take.
                if(isFinishAtLast && assetSyncBlockingQueue.isEmpty()){
                    break;
                }
            }
            if (workerThread == this) {
                isStart = false;
            }
        }
    }

}
