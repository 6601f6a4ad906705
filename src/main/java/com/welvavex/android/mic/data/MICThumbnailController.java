package com.welvavex.android.mic.data;

import java.io.IOException;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.ImageView;

import com.welvavex.android.mic.log.Log;

/**
 * Shows the thumbnail of a photo in a photo slot's image button.
 */
public class MICThumbnailController {

	private static final String LOG_TAG = "MICThumbnailController";

	private final Resources mResources;
	private ImageView mButton;
	private Bitmap mThumb;
	/**
	 * False means the current bitmap is not yet on the current button. setButton and setData both
	 * reset it, so the next update call repaints.
	 */
	private boolean bShown = false;

	/*
	 * The thumbnail is handed over already decoded (setData), so neither the content resolver nor
	 * the photo's URI is needed to show it.
	 */
	public MICThumbnailController(Resources resources, ImageView button, ContentResolver contentResolver) {
		mResources = resources;
		mButton = button;
	}

	public void setButton(ImageView button) {
		mButton = button;
		bShown = false;
	}

	public void setData(Uri uri, Bitmap thumb) {
		mThumb = thumb;
		bShown = false;
	}

	/* Puts the thumbnail on the button unless it is already there */
	public void updateDisplayIfNeeded() {
		// Nothing happens until both a button and a bitmap are set, and a later call tries again.
		// Once shown, repeated calls do no work until one of them changes.
		if (!bShown && mButton != null && mThumb != null) {
			mButton.setImageDrawable(new BitmapDrawable(mResources, mThumb));
			bShown = true;
		}
	}

	/**
	 * The rotation in degrees (0, 90, 180 or 270) that the EXIF orientation of the JPEG file asks for;
	 * 0 when the file has none or cannot be read.
	 */
	public static int getExifOrientation(String filePath) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			// A missing tag reads as ORIENTATION_NORMAL. Mirrored and transposed orientations also
			// fall through and give 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			Log.e(LOG_TAG, e.getMessage());
		}
		return degree;
	}

	/* Returns the bitmap turned clockwise by the given degrees; the original is recycled when replaced */
	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		if (degrees != 0 && bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.setRotate(degrees);
			// A 90 or 270 degree turn swaps the sides, so a 640x480 bitmap comes back as 480x640.
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// When a new bitmap was made, the one passed in is recycled. From then on callers must
			// use only the returned bitmap.
			if (rotated != bitmap) {
				bitmap.recycle();
				bitmap = rotated;
			}
		}
		return bitmap;
	}
}
