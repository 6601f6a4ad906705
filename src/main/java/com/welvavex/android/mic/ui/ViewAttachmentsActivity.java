package com.welvavex.android.mic.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.welvavex.android.mic.data.MICLocationManager;
import com.welvavex.android.mic.data.MICThumbnailController;
import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.Attachment;
import com.welvavex.android.mic.db.entity.ReportFieldValue;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * This is the main implementation class of the view attachment screen in MiC
 * application. This activity will present the attachment screen in different
 * modes or states, for example new, edit and viewer. The new state will be used
 * when the user enters a new attachment screen. The edit state will be used when
 * the user is updating an existing report and drilled down into the field with
 * comments and images, and the viewer state will be used for view-only mode
 * where no edits are allowed.
 */
public class ViewAttachmentsActivity extends MICBaseActivity
{
	/** Key used to hold the report id. This attribute is required to identify the report associated to the Attachment.*/
	public static final String ATTACHMENT_REPORT_ID = "attachment_report_id";
	/** Key used to hold the field id. This attribute is required to identify questionnaire field the Attachment belongs to.*/
	public static final String ATTACHMENT_FIELD_ID = "attachment_field_id";

	/** Key used to hold the display mode specified in parent activity.*/
	public static final String ATTACHMENT_DISPLAY_MODE = "attachment_display_mode";

	/**
	 * One comment entry plus three image entries. This bounds the slot loop in setUpAttachments.
	 */
	private static final int MAX_ATTACHMENTS_PER_FIELD = 4;

	/**
	 * These request codes double as slot numbers. getUIControlID and setPhotoImage map 1, 2 and 3
	 * to img_one, img_two and img_three, so they must stay distinct.
	 */
	private static final int PHOTO_ONE_TAKE = 1;
	private static final int PHOTO_TWO_TAKE = 2;
	private static final int PHOTO_THREE_TAKE = 3;

	/** String containing report id. */
	private String sAttReportId;

	/** String containing field id. */
	private String sAttFieldId;

	/** Parameter to get current mode of the activity. */
	private int nAttachmentsMode;

	/** String containing URI of image one. */
	private String stImgOneURI = "";
	/**
	 * Image paths as loaded from the database, kept apart from the displayed ones. They are passed
	 * to the preview screen as "db_uri".
	 */
	private String DBImgOneURI = "";

	/** String containing URI of image two. */
	private String stImgTwoURI = "";
	private String DBImgTwoURI = "";

	/** String containing URI of image three. */
	private String stImgThreeURI = "";
	private String DBImgThreeURI = "";

	/** EditText reference for comments section. */
	private EditText etComments = null;

	/** String containing comments. */
	private String sComments = "";

	/** Report field value id. */
	private long lAttFieldValueId;

	/** Flag to check if current activity flow is "new" or "edit". */
	boolean bIsEditMode = false;

	/** ArrayList of type {@link ReportFieldValue} to store attachments. */
	private ArrayList<ReportFieldValue> lstReportFieldValues = new ArrayList<ReportFieldValue>();

	/** ArrayList of type {@link Attachment} to store attachments. */
	private ArrayList<Attachment> lstAttachments = new ArrayList<Attachment>();

	/** Object of {@link MICThumbnailController} class. */
	private MICThumbnailController mThumbController = null;

	/** Double containing Latitude for EXIF data. */
	private double dEXIFLat = 0.0;

	/** Double containing Longitude for EXIF data. */
	private double dEXIFLon = 0.0;

	/** Long containing Datetime for EXIF data. */
	private long lEXIFDateTime = 0;

	/**
	 * Not read or written by any method of this class.
	 */
	String[] attachmentsList = new String[6];

	private ArrayList<Attachment> attachments =  new ArrayList<Attachment>();

	/**
	 * Snapshot of the attachments loaded from the database, used by isChanged. It stays null for a
	 * new report or when nothing was stored.
	 */
	private ArrayList<Attachment> DBAttachments = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();

		// Without extras there is no report or field to show, so the screen closes at once.
		if (extras == null)
			finish();
		else
		{
			micDB = MICContentProvider.getInstance(this);
			// get the parameters
			sAttReportId = extras.getString(ATTACHMENT_REPORT_ID);
			sAttFieldId = extras.getString(ATTACHMENT_FIELD_ID);

			// Assign current display mode specified by parent activity.
			nAttachmentsMode = extras.getInt(ATTACHMENT_DISPLAY_MODE);

			// An attachments list handed in by the caller takes precedence. setUpAttachments only
			// queries the database when this is null.
			lstAttachments = (ArrayList<Attachment>) extras.getSerializable("attachments");

			setContentView(R.layout.view_attachments_screen);

			etComments = (EditText) findViewById(R.id.txt_comments);

			// Disable all the required controls if in one of the view-only modes (2 and 3).
			if (nAttachmentsMode == FieldsListActivity.FIELDS_VIEW_MODE
					|| nAttachmentsMode == FieldsListActivity.FIELDS_CLONE_MODE)
			{
				// Removing the key listener keeps the text visible but blocks typing. Hiding the
				// add button removes the only path to updateAttachments in the view-only modes.
				etComments.setKeyListener(null);
				findViewById(R.id.btn_add).setVisibility(View.INVISIBLE);
			}

			// Retrieve the field values of the report.
			lstReportFieldValues = (ArrayList<ReportFieldValue>) micDB.
					getReportFieldValues(sAttReportId);

			// The report is being edited if it already has field values.
			if ((lstReportFieldValues != null && !lstReportFieldValues.isEmpty()))
				bIsEditMode = true;
			else
				bIsEditMode = false;

			// This must run after setContentView and after bIsEditMode is known. It fills views
			// and chooses between the two database queries.
			setUpAttachments();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled or empty result passes "" to setPhotoImage. That resets the slot to the
		// default image and clears its URI.
		if (resultCode == RESULT_OK && data != null)
		{
			// Displaying the photo in image button
			Bundle extras = data.getExtras();
			String stPhotoImgURI = extras.getString("image_uri");

			setPhotoImage(requestCode, stPhotoImgURI);
		}
		else
			setPhotoImage(requestCode, "");
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Compares entries index by index against the database snapshot. A pair where either side is
	 * null counts as unchanged. Without a snapshot, any entry counts as a change, and
	 * updateAttachments always supplies four.
	 */
	private boolean isChanged()
	{
		boolean change = false;

		if (DBAttachments != null && DBAttachments.size() > 0)
			for (int i = 0; i < DBAttachments.size(); i++)
			{
				// This indexes lstAttachments with the snapshot's positions, so it relies on
				// lstAttachments having at least as many entries as DBAttachments.
				if (DBAttachments.get(i).getComments() != null && lstAttachments.get(i).getComments() != null &&
						!DBAttachments.get(i).getComments().equals(lstAttachments.get(i).getComments()))
				{
					change = true;
					break;
				}
				if (DBAttachments.get(i).getImagePath() != null && lstAttachments.get(i).getImagePath() != null &&
						!DBAttachments.get(i).getImagePath().equals(lstAttachments.get(i).getImagePath()))
				{
					change = true;
					break;
				}
			}
		else
		{
			if (lstAttachments.size() > 0)
				change = true;
		}

		return change;
	}

	/**
	 * Implementation of item click listener.
	 * @param onClicked
	 */
	public void onAttachmentsClick(View onClicked)
	{
		final int clickedId = onClicked.getId();
		if (clickedId == R.id.btn_add)
			updateAttachments();
		else
			if (clickedId == R.id.img_one)
			{
				// For the view-only modes.
					if (nAttachmentsMode == FieldsListActivity.FIELDS_VIEW_MODE
							|| nAttachmentsMode == FieldsListActivity.FIELDS_CLONE_MODE)
					{
						// If Photo is not set then no preview should come.
						if (!stImgOneURI.isEmpty())
						{
							// In view-only modes the preview opens without expecting a result, so
							// onActivityResult is never reached for it.
							Intent intent = new Intent(this, PreviewPhotoActivity.class);
							intent.putExtra("image_uri", stImgOneURI);
							intent.putExtra("db_uri", DBImgOneURI);
							intent.putExtra("is_preview_mode", true);
							intent.putExtra("image_tag", PHOTO_ONE_TAKE);
							startActivity(intent);
						}
					}
					else // For the editable modes.
					{
						// Editable modes open the preview even for an empty slot. The slot's
						// request code comes back in onActivityResult to pick the image to update.
						Intent intent = new Intent(this, PreviewPhotoActivity.class);
						intent.putExtra("image_uri", stImgOneURI);
						intent.putExtra("db_uri", DBImgOneURI);
						intent.putExtra("is_preview_mode", false);
						intent.putExtra("image_tag", PHOTO_ONE_TAKE);
						startActivityForResult(intent, PHOTO_ONE_TAKE);
					}
			}
			else
				if (clickedId == R.id.img_two)
				{
					// For the view-only modes.
						if (nAttachmentsMode == FieldsListActivity.FIELDS_VIEW_MODE
								|| nAttachmentsMode == FieldsListActivity.FIELDS_CLONE_MODE)
						{
							// If Photo is not set then no preview should come.
							if (!stImgTwoURI.isEmpty())
							{
								Intent intent = new Intent(this, PreviewPhotoActivity.class);
								intent.putExtra("image_uri", stImgTwoURI);
								intent.putExtra("db_uri", DBImgTwoURI);
								intent.putExtra("is_preview_mode", true);
								intent.putExtra("image_tag", PHOTO_TWO_TAKE);
								startActivity(intent);
							}
						}
						else // For the editable modes.
						{
							Intent intent = new Intent(this, PreviewPhotoActivity.class);
							intent.putExtra("image_uri", stImgTwoURI);
							intent.putExtra("db_uri", DBImgTwoURI);
							intent.putExtra("is_preview_mode", false);
							intent.putExtra("image_tag", PHOTO_TWO_TAKE);
							startActivityForResult(intent, PHOTO_TWO_TAKE);
						}
				}
				else
					if (clickedId == R.id.img_three)
					{
						// For the view-only modes.
						if (nAttachmentsMode == FieldsListActivity.FIELDS_VIEW_MODE
								|| nAttachmentsMode == FieldsListActivity.FIELDS_CLONE_MODE)
						{
							// If Photo is not set then no preview should come.
							if (!stImgThreeURI.isEmpty())
							{
								Intent intent = new Intent(this, PreviewPhotoActivity.class);
								intent.putExtra("image_uri", stImgThreeURI);
								intent.putExtra("db_uri", DBImgThreeURI);
								intent.putExtra("is_preview_mode", true);
								intent.putExtra("image_tag", PHOTO_THREE_TAKE);
								startActivity(intent);
							}
						}
						else // For the editable modes.
						{
							Intent intent = new Intent(this, PreviewPhotoActivity.class);
							intent.putExtra("image_uri", stImgThreeURI);
							intent.putExtra("db_uri", DBImgThreeURI);
							intent.putExtra("is_preview_mode", false);
							intent.putExtra("image_tag", PHOTO_THREE_TAKE);
							startActivityForResult(intent, PHOTO_THREE_TAKE);
						}
					}
	}

	/**
	 * Method to update the list of retrieved attachments with the comments and
	 * URIs of the selected photos.
	 */
	private void updateAttachments()
	{
		// Rebuild the list: comments first, then the three image slots.
		lstAttachments.clear();

		// Comments are stored trimmed, so whitespace-only input becomes an empty comment.
		sComments = etComments.getText().toString().trim();

		// To create Comment attachment and add into attachment array.
		Attachment att_comments = new Attachment();

		att_comments.setFieldId(sAttFieldId);
		att_comments.setComments(sComments);

		// Order matters: comment at index 0, then images at 1 to 3. Both setUpAttachments and
		// isChanged read entries by position.
		lstAttachments.add(att_comments);

		// To create Image attachments and add into attachment array.

		// Image 1
		Attachment att_img_one = new Attachment();

		att_img_one.setFieldId(sAttFieldId);
		att_img_one.setImagePath(stImgOneURI);

		lstAttachments.add(att_img_one);

		// Image 2
		Attachment att_img_two = new Attachment();

		att_img_two.setFieldId(sAttFieldId);
		att_img_two.setImagePath(stImgTwoURI);

		lstAttachments.add(att_img_two);

		// Image 3
		Attachment att_img_three = new Attachment();

		att_img_three.setFieldId(sAttFieldId);
		att_img_three.setImagePath(stImgThreeURI);

		lstAttachments.add(att_img_three);

		// This is computed after the list is rebuilt, so it compares the new contents with the
		// database snapshot.
		boolean change = isChanged();

		// Getting an object of the calling activity.
		Intent intent = new Intent(this, FieldsListActivity.class);
		// Putting the field id, attachments and change flag into the intent.
		intent.putExtra(ATTACHMENT_FIELD_ID, sAttFieldId);
		intent.putExtra("Attachments", lstAttachments);
		intent.putExtra("change", change);

		// The result is RESULT_OK even when nothing changed. The "change" extra tells the caller
		// whether to act.
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Method to decide the display mode of screen and setup accordingly.
	 */
	private void setUpAttachments()
	{
		// The database is only queried when the caller passed no list.
		if (lstAttachments == null)
		{
		if (true == bIsEditMode)
		{
			// Iterate through the list of answers and find the field id required.
			for (int i = 0; i < lstReportFieldValues.size(); i++)
			{
				ReportFieldValue mRepFieldVal = lstReportFieldValues.get(i);

				// Only the first field value whose field id matches is used, because of the break
				// below.
				if (sAttFieldId.equals(mRepFieldVal.
						getFieldId()))
				{
					// Stored the value of field id to be used to get attachments.
					lAttFieldValueId = mRepFieldVal.getId();
					lstAttachments = (ArrayList<Attachment>) micDB.
							getReportAttachments(lAttFieldValueId, sAttFieldId);

					if (lstAttachments != null && lstAttachments.size() > 0)
					{
						// A separate copy, so later clear() calls on lstAttachments do not empty
						// the snapshot.
						DBAttachments = new ArrayList<Attachment>(lstAttachments);

						// Getting the URI from the Attachments list
						DBImgOneURI = lstAttachments.get(1).getImagePath();
						DBImgTwoURI = lstAttachments.get(2).getImagePath();
						DBImgThreeURI = lstAttachments.get(3).getImagePath();
					}

					break;
				}
			}
		}
		else
			lstAttachments = (ArrayList<Attachment>) micDB.
					getReportAttachments(-1L, sAttFieldId);
		// No stored value for this field, or no result: the field starts without attachments.
		if (lstAttachments == null)
			lstAttachments = new ArrayList<Attachment>();
		}

		// Walks at most four entries. Each non-empty image path fills the first empty slot in
		// order, so gaps collapse. For example, images at indexes 1 and 3 land in slots one and
		// two. An entry without an image path sets the comment text instead.
		for (int j = 1; j <= MAX_ATTACHMENTS_PER_FIELD; j++)
			if (j <= lstAttachments.size())
			{
			Attachment att = lstAttachments.get(j - 1);

			if (att.getImagePath() != null && !att.getImagePath().isEmpty())
			{
				if (stImgOneURI.isEmpty())
				{
					stImgOneURI = att.getImagePath();
					setPhotoImage(PHOTO_ONE_TAKE, stImgOneURI);
				}
				else
					if (stImgTwoURI.isEmpty())
					{
						stImgTwoURI = att.getImagePath();
						setPhotoImage(PHOTO_TWO_TAKE, stImgTwoURI);
					}
					else
						if (stImgThreeURI.isEmpty())
						{
							stImgThreeURI = att.getImagePath();
							setPhotoImage(PHOTO_THREE_TAKE, stImgThreeURI);
						}
			}
			else
				if (att.getComments() != null && !att.getComments().isEmpty())
				{
					sComments = att.getComments();
					etComments.setText(sComments);
				}
			}
	}

	/**
	 * Method to get the control id from request code.
	 * @param requestCode
	 * @return - control id
	 */
	private int getUIControlID(int requestCode)
	{
		// An unknown request code yields -1, for which findViewById finds no view.
		return requestCode == PHOTO_ONE_TAKE? R.id.img_one:
			(requestCode == PHOTO_TWO_TAKE? R.id.img_two:
				(requestCode == PHOTO_THREE_TAKE? R.id.img_three: -1));
	}

	/**
	 * Method to display the photo in image button.
	 * @param - nRequestCode
	 * @param - stImgURI
	 */
	private void setPhotoImage(int nRequestCode, String stImgURI)
	{
		boolean bIsPhotoSet = false;
		InputStream input = null;

		int nImageElemID = getUIControlID(nRequestCode);

		// An empty URI shows the default image and then clears the slot's URI below.
		if (!stImgURI.isEmpty())
		{
			try
			{
				// Start: Display the photo from stImgURI in the image button
				if (mThumbController == null)
				{
					ContentResolver mContentResolver = getContentResolver();
					mThumbController = new MICThumbnailController(getResources(),
							(ImageView) findViewById(nImageElemID), mContentResolver);
				}

				Uri uri = Uri.parse(stImgURI);

				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at one eighth of the width and height, which is 1/64 of the pixels. This
				// keeps thumbnails small and reduces out-of-memory failures.
				options.inSampleSize = 8;

				input = getContentResolver().openInputStream(uri);
				// Orientation is read from the URI's path, so it only applies when that path
				// points to a readable file.
				int degree = MICThumbnailController.getExifOrientation(uri.getPath());
				Bitmap lastPictureThumb = BitmapFactory.decodeStream(input, null, options);
				lastPictureThumb = MICThumbnailController.rotate(lastPictureThumb, degree);

				mThumbController.setButton((ImageView) findViewById(nImageElemID));
				mThumbController.setData(uri, lastPictureThumb);
				mThumbController.updateDisplayIfNeeded();

				// End: Display the photo

				// If everything was successful till here then set the flag.
				mThumbController = null;

				bIsPhotoSet = true;
			}
			catch (Exception e)
			{
				bIsPhotoSet = false;
				((ImageView) findViewById(nImageElemID)).setBackgroundResource(R.drawable.img_default_photo);
				e.printStackTrace();
			}
			catch (OutOfMemoryError e)
			{
				bIsPhotoSet = false;
				((ImageView) findViewById(nImageElemID)).setBackgroundResource(R.drawable.img_default_photo);
				e.printStackTrace();
			}
			finally
			{
				if (input != null)
					try
					{
						input.close();
					}
					catch (IOException e)
					{
						// A failed close also marks the photo as not set, so the slot's URI is
						// cleared below.
						bIsPhotoSet = false;
						((ImageView) findViewById(nImageElemID)).setBackgroundResource(R.drawable.img_default_photo);
						e.printStackTrace();
					}
			}
		}
		else
		{
			// Change the background of image button to a default one
			((ImageView) findViewById(nImageElemID)).
			setImageDrawable(getResources().getDrawable(R.drawable.img_default_photo));
		}

		// Here we put a check to take care of OOM and other exceptions from decoding the image into Bitmap.
		if (true == bIsPhotoSet)
		{
			// Assign the image which has been captured to the global string for it.
			if (nRequestCode == PHOTO_ONE_TAKE)
				stImgOneURI = stImgURI;
			else
				if (nRequestCode == PHOTO_TWO_TAKE)
					stImgTwoURI = stImgURI;
				else
					if (nRequestCode == PHOTO_THREE_TAKE)
						stImgThreeURI = stImgURI;

			// EXIF is written only after a successful display, on every call including reloads
			// from the database, into the file the URI names.
			addEXIFData(Uri.parse(stImgURI).getPath());
		}
		else
		{
			// Clear the URI of the slot that could not be displayed.
			if (nRequestCode == PHOTO_ONE_TAKE)
				stImgOneURI = "";
			else
				if (nRequestCode == PHOTO_TWO_TAKE)
					stImgTwoURI = "";
				else
					if (nRequestCode == PHOTO_THREE_TAKE)
						stImgThreeURI = "";
		}
	}

	/**
	 * Method to add EXIF data to the saved photo.
	 * @param filename
	 */
	private void addEXIFData(String filename)
	{
		try
		{
			ExifInterface exif = new ExifInterface(filename);

			MICLocationManager micLocMgr = MICLocationManager
					.getInstance(this);

			dEXIFLat = micLocMgr.getLastUpdatedLatitude();
			dEXIFLon = micLocMgr.getLastUpdatedLongitude();

			// This converts decimal degrees to degrees, minutes and thousandths of seconds. For
			// example, 37.7749 gives 37, floor(46.494) = 46 and (37.7749 − 37.766667) × 3600000 ≈
			// 29640, written as "37/1,46/1,29640.../1000". EXIF rationals are unsigned: the sign
			// goes into the N/S and E/W refs below.
			double absLat = Math.abs(dEXIFLat), absLon = Math.abs(dEXIFLon);
			int num1Lat = (int)Math.floor(absLat);
			int num2Lat = (int)Math.floor((absLat - num1Lat) * 60);
			double num3Lat = (absLat - ((double)num1Lat+((double)num2Lat/60)))*3600000;

			int num1Lon = (int)Math.floor(absLon);
			int num2Lon = (int)Math.floor((absLon - num1Lon) * 60);
			double num3Lon = (absLon - ((double)num1Lon+((double)num2Lon/60)))*3600000;

			exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, num1Lat + "/1," + num2Lat +
					"/1," + num3Lat + "/1000");
			exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, num1Lon + "/1," +
					num2Lon + "/1," + num3Lon + "/1000");

			// Zero counts as south. The same holds for west in the longitude check below.
			if (dEXIFLat > 0)
				exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
			else
				exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "S");

			if (dEXIFLon > 0)
				exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
			else
				exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");

			exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, Long.toString(lEXIFDateTime));
			exif.saveAttributes();
		}
		catch (IOException e)
		{
			// Failures to open or save EXIF data are only logged. The photo stays attached.
			Log.e("ViewAttachmentsActivity", e.getLocalizedMessage());
		}
	}

	/* On Back button clicked action */
	@Override
	public void onBackPressed()
	{
				Intent intent = new Intent(this, FieldsListActivity.class);
		// Back also returns RESULT_OK with the current list and a freshly computed change flag,
		// after restoreAttachments runs.
		restoreAttachments();
		intent.putExtra(ATTACHMENT_FIELD_ID, sAttFieldId);
		intent.putExtra("Attachments", lstAttachments);
		intent.putExtra("change", isChanged());

				setResult(RESULT_OK, intent);
				finish();
			}
}
