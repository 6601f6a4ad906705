package com.welvavex.android.mic.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.welvavex.android.mic.data.MICThumbnailController;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.log.Log;
import com.welvavex.android.mic.ui.common.Constants;

/**
 * Photo slot screen of ViewAttachmentsActivity. It takes a photo with the camera, shows it and lets
 * the user retake or delete it. The result is always RESULT_OK with "image_uri": the file:// URI of
 * the slot's photo in the attachments folder, or "" once it is deleted. A replaced or deleted photo
 * moves to the archive folder, from which restoreAttachments brings it back when the changes are
 * discarded. In preview mode the screen only shows the photo.
 */
public class PreviewPhotoActivity extends Activity {

	private static final String LOG_TAG = "PreviewPhotoActivity";

	private static final int TAKE_PHOTO = 1;

	/** A low quality photo is stored at half its width and height, as a JPEG of this quality. */
	private static final int LOW_QUALITY_SAMPLE_SIZE = 2;
	private static final int LOW_QUALITY_JPEG = 50;

	/** The preview shows the photo at a quarter of its width and height. */
	private static final int PREVIEW_SAMPLE_SIZE = 4;

	/** URI of the slot's photo, "" for none. */
	private String stImageURI = "";

	/** File the camera is writing the new photo into. */
	private String stPhotoPath = null;

	private ImageView imgPhoto = null;

	/*
	 * The folder of the attachments' photos, created when missing.
	 */
	public static String getAttachmentsStoreDir() {
		File attachmentsDir = new File(Constants.getStoreRoot(), "Attachments");
		// mkdirs returns false when the folder already exists, which is fine here.
		attachmentsDir.mkdirs();
		return attachmentsDir.getPath();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_photo);
		imgPhoto = (ImageView) findViewById(R.id.img_preview_photo);

		Bundle extras = getIntent().getExtras();
		// A missing key reads as false, so callers that leave it out get the edit mode.
		boolean bIsPreviewMode = extras.getBoolean("is_preview_mode");

		if (bIsPreviewMode) {
			findViewById(R.id.btn_preview_retake).setVisibility(View.GONE);
			findViewById(R.id.btn_preview_delete).setVisibility(View.GONE);
			findViewById(R.id.btn_preview_done).setVisibility(View.GONE);
		}

		// Only on first creation: after recreation the camera is not reopened, and the saved URI
		// wins over the intent's.
		if (savedInstanceState == null) {
			showPhoto(extras.getString("image_uri"));
			// an empty slot goes straight to the camera
			if (stImageURI.isEmpty() && !bIsPreviewMode) {
				takePhoto();
			}
		} else {
			// recreated, e.g. while the camera was open
			stPhotoPath = savedInstanceState.getString("photo_path");
			showPhoto(savedInstanceState.getString("image_uri"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// stPhotoPath lets onActivityResult find the camera's file after recreation; stImageURI
		// keeps the slot and its result.
		outState.putString("photo_path", stPhotoPath);
		outState.putString("image_uri", stImageURI);
		super.onSaveInstanceState(outState);
	}

	public void onPreviewPhotoClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_preview_retake) {
			takePhoto();
		} else if (id == R.id.btn_preview_delete) {
			archivePhoto();
			// Sets the result to "" before finishing, so the caller learns the slot is now empty.
			showPhoto("");
			finish();
		} else if (id == R.id.btn_preview_done) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TAKE_PHOTO) {
			File photo = new File(stPhotoPath);
			if (resultCode == RESULT_OK && photo.exists()) {
				// The default is low, so while the preference is unset every photo is reduced.
				if (PreferenceManager.getDefaultSharedPreferences(this).getInt(SettingsActivity.CAMERA_QUALITY,
						SettingsActivity.CAMERA_QUALITY_LOW) == SettingsActivity.CAMERA_QUALITY_LOW) {
					reduceQuality(stPhotoPath);
				}
				// Must run before showPhoto, since archivePhoto moves the file stImageURI still
				// points at, the photo being replaced.
				archivePhoto();
				showPhoto(Uri.fromFile(photo).toString());
			} else {
				// Removes any file left by a cancelled or failed shot; a slot that already has a
				// photo keeps showing it.
				photo.delete();
				// no photo was taken for an empty slot: back to the attachments
				if (stImageURI.isEmpty()) {
					finish();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/* Opens the camera, which writes the photo into a new file of the attachments folder */
	private void takePhoto() {
		// Named by the current time in milliseconds, IMG_<millis>.jpg, so each shot gets its own
		// file.
		File photo = new File(getAttachmentsStoreDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
		stPhotoPath = photo.getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		startActivityForResult(intent, TAKE_PHOTO);
	}

	/* Shows the photo and makes it the result */
	private void showPhoto(String stURI) {
		stImageURI = stURI;
		Intent result = new Intent();
		result.putExtra("image_uri", stImageURI);
		// Set on every change, so leaving by Back also returns the slot's current state.
		setResult(RESULT_OK, result);

		if (stImageURI.isEmpty()) {
			imgPhoto.setImageDrawable(null);
		} else {
			String stPath = Uri.parse(stImageURI).getPath();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A 4000x3000 photo decodes to 1000x750, a sixteenth of the pixels.
			options.inSampleSize = PREVIEW_SAMPLE_SIZE;
			Bitmap photo = BitmapFactory.decodeFile(stPath, options);
			imgPhoto.setImageBitmap(MICThumbnailController.rotate(photo,
					MICThumbnailController.getExifOrientation(stPath)));
		}
	}

	/* Moves the slot's photo to the archive folder, from which a discard restores it */
	private void archivePhoto() {
		if (!stImageURI.isEmpty()) {
			File photo = new File(Uri.parse(stImageURI).getPath());
			File archiveDir = new File(Constants.getStoreRoot(), "ArchievedPhotos");
			archiveDir.mkdirs();
			// renameTo works only within one file system; both folders are under the store root.
			photo.renameTo(new File(archiveDir, photo.getName()));
		}
	}

	/* Stores the photo smaller; its EXIF orientation is turned into the pixels, since the new JPEG has no EXIF */
	private void reduceQuality(String stPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A 4000x3000 photo is stored as 2000x1500.
		options.inSampleSize = LOW_QUALITY_SAMPLE_SIZE;
		Bitmap photo = BitmapFactory.decodeFile(stPath, options);
		// decodeFile gives null for a file it cannot read; the photo is then left as the camera
		// wrote it.
		if (photo != null) {
			photo = MICThumbnailController.rotate(photo, MICThumbnailController.getExifOrientation(stPath));
			try {
				FileOutputStream out = new FileOutputStream(stPath);
				photo.compress(Bitmap.CompressFormat.JPEG, LOW_QUALITY_JPEG, out);
				out.close();
			} catch (IOException e) {
				Log.e(LOG_TAG, e.getMessage());
			}
		}
	}
}
