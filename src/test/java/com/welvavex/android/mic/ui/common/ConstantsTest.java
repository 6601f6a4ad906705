/*
 * Checks that Constants.getStoreRoot, with external storage mounted, returns the MICInspector
 * folder under external storage and creates it.
 */
package com.welvavex.android.mic.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import android.os.Environment;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

	@Test
	public void storeRootIsCreatedUnderExternalStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = new File(Environment.getExternalStorageDirectory(), "MICInspector");
		// The folder must not exist beforehand, so the test shows that getStoreRoot itself creates
		// it.
		assertFalse(root.exists());

		assertEquals(root.getAbsolutePath(), Constants.getStoreRoot());
		assertTrue(root.isDirectory());
	}
}
