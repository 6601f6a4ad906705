/*
 * Robolectric tests that drive PreviewPhotoActivity through its done and delete buttons and read
 * back the image URI it returns to its caller. Both tests open the activity through open, which
 * marks external storage as mounted and passes the same URI as image_uri and db_uri. Both then
 * read the finished result through imageUriOf. An empty URI makes the activity start the camera,
 * so the first test plays the camera's part by writing a JPEG to the capture intent's output path.
 * The second test starts from a file already in the attachments folder and checks where it goes
 * when deleted.
 */
package com.welvavex.android.mic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.ui.common.Constants;

@RunWith(RobolectricTestRunner.class)
public class PreviewPhotoActivityTest {

	/** Stands in for the media provider, which Intent asks to scan the camera's file:// output
	 * on SDK 30+; it answers with the file's own URI. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * Returning true reports a successful start, so the registered provider is usable; the
		 * test only needs call, and the other operations answer null or 0.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * setup() runs the activity through create, start and resume, so anything it starts during
	 * those steps is already queued on its shadow when this returns.
	 */
	private static Activity open(String stImageURI) {
		// The store directories live under external storage, so the state is set to mounted before
		// the activity is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent()
				.putExtra("image_uri", stImageURI)
				.putExtra("db_uri", stImageURI)
				.putExtra("is_preview_mode", false)
				.putExtra("image_tag", 1);
		return Robolectric.buildActivity(PreviewPhotoActivity.class, intent).setup().get();
	}

	/**
	 * Fails unless the activity has finished with RESULT_OK, then returns the image_uri extra of
	 * the result intent it set.
	 */
	private static String imageUriOf(Activity activity) {
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent().getStringExtra("image_uri");
	}

	@Test
	public void photoTakenForAnEmptySlotIsReturnedFromTheAttachmentsFolder() throws Exception {
		// Registered before open because by the end of setup the activity has already started the
		// capture intent read on the next lines.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		// An empty URI stands for an empty slot, which makes the activity start the camera.
		Activity activity = open("");
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes an 8 by 4 RGB JPEG at the output path, standing in for the camera's picture.
		ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
		// The data intent is null because the picture is already at EXTRA_OUTPUT, so only
		// RESULT_OK carries the outcome.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

		activity.findViewById(R.id.btn_preview_done).performClick();

		Uri photo = Uri.parse(imageUriOf(activity));
		assertEquals("file", photo.getScheme());
		File file = new File(photo.getPath());
		assertTrue(file.exists());
		assertEquals(new File(PreviewPhotoActivity.getAttachmentsStoreDir()), file.getParentFile());
	}

	@Test
	public void deletedPhotoIsArchivedAndTheSlotEmptied() throws Exception {
		// Set before getAttachmentsStoreDir is used, since that folder lies under external
		// storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File photo = new File(PreviewPhotoActivity.getAttachmentsStoreDir(), "IMG_1.jpg");
		ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		Activity activity = open(Uri.fromFile(photo).toString());

		activity.findViewById(R.id.btn_preview_delete).performClick();

		// An empty image_uri is what tells the caller that the slot no longer holds a photo.
		assertEquals("", imageUriOf(activity));
		// restoreAttachments brings it back from here when the changes are discarded
		assertFalse(photo.exists());
		assertTrue(new File(Constants.getStoreRoot() + File.separator + "ArchievedPhotos", "IMG_1.jpg").exists());
	}
}
