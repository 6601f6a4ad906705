/*
 * Writes an 8 by 4 JPEG and tags it with the EXIF rotate-90 orientation. It then checks that
 * getExifOrientation reads 90 degrees from that file and that rotate turns a bitmap by that angle.
 */
package com.welvavex.android.mic.data;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;
import android.media.ExifInterface;

@RunWith(RobolectricTestRunner.class)
public class MICThumbnailControllerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void exifOrientationGivesTheTurn() throws Exception {
		File jpeg = folder.newFile("photo.jpg");
		ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		ExifInterface exif = new ExifInterface(jpeg.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		// saveAttributes rewrites the file, so the tag is on disk before the controller reads the
		// path.
		exif.saveAttributes();

		assertEquals(90, MICThumbnailController.getExifOrientation(jpeg.getPath()));
		// an unreadable path is not turned
		assertEquals(0, MICThumbnailController.getExifOrientation(new File(folder.getRoot(), "none.jpg").getPath()));

		// Turning the 8 by 4 bitmap by 90 degrees swaps its sides, giving 4 wide and 8 high.
		Bitmap turned = MICThumbnailController.rotate(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888), 90);
		assertEquals(4, turned.getWidth());
		assertEquals(8, turned.getHeight());
	}
}
