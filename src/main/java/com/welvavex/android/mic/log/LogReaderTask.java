package com.welvavex.android.mic.log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import android.preference.PreferenceManager;

import com.welvavex.android.mic.data.MICApplication;
import com.welvavex.android.mic.ui.common.Constants;

/**
 * The log reader thread: reads this app's logcat output in the background and, while the setting
 * "log server data" is on, appends it to logcat.txt under the store root. Where there is no logcat
 * it ends quietly. A stopped task cannot run again; getInstance then gives a new one.
 */
public class LogReaderTask extends Thread {

	private static final String LOG_TAG = "LogReaderTask";
	/** SettingsActivity's toggle toggle_log, kept in the default preferences. */
	private static final String LOG_SERVER_DATA = "log_server_data";
	private static final String LOG_FILE_NAME = "logcat.txt";

	private static LogReaderTask logReaderTask = null;

	private volatile boolean bRunning = true;
	private Process logcat = null;

	private LogReaderTask() {
		super(LOG_TAG);
		// A daemon thread, so a reader blocked on logcat does not keep the process alive.
		setDaemon(true);
	}

	public static synchronized LogReaderTask getInstance() {
		if (logReaderTask == null) {
			logReaderTask = new LogReaderTask();
		}
		return logReaderTask;
	}

	/* Starts reading in the background */
	public void execute() {
		// Thread.start throws IllegalThreadStateException on a second call, so execute may run
		// only once per instance.
		start();
	}

	/* Stops reading; the next getInstance gives a new task */
	public void stopTask() {
		// Cleared first, so getInstance after stopTask never hands back this finished thread.
		synchronized (LogReaderTask.class) {
			if (logReaderTask == this) {
				logReaderTask = null;
			}
		}
		bRunning = false;
		if (logcat != null) {
			// Ends the blocked readLine, so the loop sees bRunning false, or the IOException ends
			// run.
			logcat.destroy();
		}
	}

	@Override
	public void run() {
		try {
			logcat = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time" });
			BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
			String stLine;
			while (bRunning && (stLine = reader.readLine()) != null) {
				// Read for each line, so turning the setting on or off takes effect without
				// restarting the task.
				if (PreferenceManager.getDefaultSharedPreferences(MICApplication.getMICContext())
						.getBoolean(LOG_SERVER_DATA, false)) {
					writeToFile(stLine);
				}
			}
			reader.close();
		} catch (IOException e) {
			// no logcat to read (or it was stopped): nothing is logged
		} finally {
			if (logcat != null) {
				logcat.destroy();
			}
		}
	}

	private void writeToFile(String stLine) {
		try {
			// Opened in append mode for each line, so the file grows across runs and is not
			// truncated here.
			FileWriter writer = new FileWriter(new File(Constants.getStoreRoot(), LOG_FILE_NAME), true);
			writer.write(stLine + "\n");
			writer.close();
		} catch (IOException e) {
			// storage not writable now; the line is dropped
		}
	}
}
