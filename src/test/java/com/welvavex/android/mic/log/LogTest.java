package com.welvavex.android.mic.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

	@Test
	public void nullMessageIsLoggedAsText() {
		// android.util.Log throws on a null message on a device; the wrapper must not pass one on
		Log.e("LogTest", null);
		// ShadowLog keeps what reached android.util.Log, so the text "null" shows the null was
		// turned into a string.
		assertEquals("null", ShadowLog.getLogsForTag("LogTest").get(0).msg);
	}

	@Test
	public void stoppedReaderIsReplacedByOneThatRunsAgain() {
		// MICSyncManager starts the reader in its constructor and stops it in clearInstance;
		// a new MICSyncManager after that must be able to start it again
		LogReaderTask task = LogReaderTask.getInstance();
		task.execute();
		task.stopTask();
		LogReaderTask next = LogReaderTask.getInstance();
		// A stopped task is not handed out again.
		assertNotSame(task, next);
		next.execute();
		next.stopTask();
	}
}
