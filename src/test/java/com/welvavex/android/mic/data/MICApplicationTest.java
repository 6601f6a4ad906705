/*
 * Checks under Robolectric that the application declared in the manifest has been created, with a
 * non-null context and the app name MICInspector.
 */
package com.welvavex.android.mic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MICApplicationTest {

	@Test
	public void applicationFromManifestIsCreated() {
		assertNotNull(MICApplication.getMICContext());
		assertEquals("MICInspector", MICApplication.getAppName());
	}
}
