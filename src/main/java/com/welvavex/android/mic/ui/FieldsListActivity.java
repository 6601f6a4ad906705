/*
 * Builds a data-entry form for the fields of a template, for an inspection report or for an asset,
 * and writes the entered values back through micDB. onCreate picks the layout from the intent
 * extras and starts UILoaderTask. Its background step loads sections, fields and stored values
 * into MIC descriptors in lstUI, and generateUI then creates the views, recording each
 * value-holding view, tagged with its field ID, in lstFieldValuesUI. On done, pushDataToDb reads
 * those views into value objects; assets are stored at once, while reports go through
 * ReportConfirmDialog and ReportUpLoaderTask. Picklist, attachment and date choices return into
 * the same view list.
 */
package com.welvavex.android.mic.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavex.android.mic.data.MICButton;
import com.welvavex.android.mic.data.MICEditText;
import com.welvavex.android.mic.data.MICImageView;
import com.welvavex.android.mic.data.MICLinearLayout;
import com.welvavex.android.mic.data.MICListView;
import com.welvavex.android.mic.data.MICLocationManager;
import com.welvavex.android.mic.data.MICSpinner;
import com.welvavex.android.mic.data.MICTemplateFieldsUI;
import com.welvavex.android.mic.data.MICTemplateFieldsUIType;
import com.welvavex.android.mic.data.MICTextView;
import com.welvavex.android.mic.data.MICTextViewInputType;
import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.Asset;
import com.welvavex.android.mic.db.entity.AssetField;
import com.welvavex.android.mic.db.entity.AssetFieldOption;
import com.welvavex.android.mic.db.entity.AssetFieldValue;
import com.welvavex.android.mic.db.entity.AssetType;
import com.welvavex.android.mic.db.entity.Attachment;
import com.welvavex.android.mic.db.entity.Report;
import com.welvavex.android.mic.db.entity.ReportFieldValue;
import com.welvavex.android.mic.dialog.CustomDatePickerDialog;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.log.Log;
import com.welvavex.android.mic.sync.MICSyncManager;
import com.welvavex.android.mic.ui.common.Constants;
import com.welvavex.android.mic.ui.common.Utils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Screen behaviour depends on the FIELDS_MODE extra. Create mode starts every control empty. Edit
 * mode preloads stored values and keeps them editable. View mode preloads them read-only with the
 * done button hidden. Clone mode preloads them read-only with done relabelled as update.
 */
public class FieldsListActivity extends MICBaseActivity {

	/**
	 * Request codes checked in onActivityResult: CHOOSE_TYPE for the picklist screen started by
	 * createSpinner, CHOOSE_IMAGE for the attachments screen started from an attachment icon.
	 */
	private static final int CHOOSE_TYPE = 0;
	protected static final int SPIN_ID = 1;
	protected static final String SPINNER_ID = "spinner_id";
	protected static final String SPIN_TITLE = "spin_title";
	protected static final String SPIN_LIST = "spin_list";
	public String asset_name=null;
	/**
	 * Keys of the extras that onCreate reads; onFieldValuesClick uses the same keys when it
	 * relaunches this screen on a cloned report.
	 */
	public static final String FIELDS_MODE = "fields_mode";
	public static final String REPORT_ID = "report_id";
	public static final String ASSET_ID = "asset_id";
	public static final String TRUE_FOR_REPORT_FALSE_FOR_ASSET = "true_for_report_false_for_asset";
	public static final String UPDATE_REPORT = "true_for_update_report_false_for_edit";
	public static final String TEMPLATE_ID = "template_id";
	public static final String TEMPLATE_VERSION = "template_version";
	public static final String ASSET_STATUS = "asset_status";
	protected static final String ACTIVITY_ID = "activity_id";
	public static final int FIELDS_CREATE_MODE = 0;
	public static final int FIELDS_EDIT_MODE = 1;
	public static final int FIELDS_VIEW_MODE = 2;
	public static final int FIELDS_CLONE_MODE = 3;
	final ArrayList<String[]> attachmentList = new ArrayList<String[]>();
	protected static final int CHOOSE_IMAGE = 1;
	private static final int VERTICAL = 1;
	private static int nFieldsCount = 0;
	private int nDisplayMode;

	private LinearLayout ll_linearLayoutMain = null;
	private LinearLayout ll_linearLayout = null;

	private String sTemplateID = "-1";
	private String sTemplateVersion = "-1";
	private String sAssetID, sReportID;
	private long lAttFieldValueId;

	/**
	 * Source of view IDs. Each descriptor built by the populate methods takes the current value
	 * and increments it, and constructUI doubles it after every section that has fields, so a
	 * section that leaves the counter at 230 makes the next section start at 460.
	 */
	private int   nRunningNo = 200;
	/**
	 * Created choice buttons, attachment icons and tagged layouts. setButtonColor recolours
	 * buttons from the first list, updateAttachments and button taps find icons by field tag in
	 * the second, and translateView sums heights over the third.
	 */
	ArrayList<Button> btn_obj = new ArrayList<Button>();
	ArrayList<ImageView>img_obj= new ArrayList<ImageView>();
	ArrayList<LinearLayout>linearLayoutObj = new  ArrayList<LinearLayout>();	
	private boolean bIsReport = false;
	private boolean bIsUpdate = false;
	private ArrayList<String> lstSectionIDs = new ArrayList<String>();
	private ArrayList<AssetField> lstFields = new ArrayList<AssetField>();
	ArrayList<AssetFieldOption> lstChoicesOptions = new ArrayList<AssetFieldOption>();
	/**
	 * Views that carry a field value, each tagged with its field ID; the summary box is tagged
	 * with the summary string. pushDataToDb, askForDiscardReport, askForDiscardChanges and
	 * saveForLater read values from them, and for choice buttons only the button currently counted
	 * for a field is kept here.
	 */
	private ArrayList<View> lstFieldValuesUI = new ArrayList<View>();
	/**
	 * Descriptor list that constructUI fills in display order, with a section header before the
	 * first field of each section, and that generateUI turns into views.
	 */
	private ArrayList<MICTemplateFieldsUI> lstUI = new ArrayList<MICTemplateFieldsUI>();
	ArrayList<AssetFieldValue> lstAssetFieldValues = new ArrayList<AssetFieldValue>();
	ArrayList<ReportFieldValue> lstReportFieldValues = new ArrayList<ReportFieldValue>();
	AssetFieldOption assetFieldOption = null;

	private String[] sFieldIDs = null;
	private ArrayList< Attachment> lstAttachments = new ArrayList<Attachment> ();
	private LayoutParams params = null;
	private boolean isAttachment = false;
	private String[] reportValues = null;
	ArrayList<MICSpinner> spinner_obj = new ArrayList<MICSpinner>();
	private String selSpinVal = "";
	private BroadcastReceiver mLogoutReceiver = null;
	/**
	 * Pending attachment lists returned by the attachments screen, one list per field.
	 * updateAttachments replaces a field's list, and saveAttachments writes them all when the
	 * report is sent or saved.
	 */
	private final ArrayList<ArrayList<Attachment>> attachmentMap = new ArrayList<ArrayList<Attachment>>();
	ArrayList<String> lstChangedFields=null;
	private boolean imageChanged=false;
	/**
	 * True while a range warning dialog is open. It stops the done button and picklist taps, and
	 * it keeps the text watcher from opening a second dialog until OK is pressed.
	 */
	private boolean isRangeWarning=false;
	/**
	 * Last edit box whose focus changed. Picklist, attachment and button taps clear its focus so
	 * its range check runs first, and the text watcher's dialog clears and refocuses this box.
	 */
	private EditText editTextWithFocus=null;
	/**
	 * Date text view last tapped; DatePicker.onDateSet writes the chosen date into it.
	 */
	private TextView selectedId=null;
	/**
	 * When true, the discard dialog keeps the report rows instead of deleting them.
	 */
	private boolean isIncompletAsset;
	private MICLocationManager micLocMgr = null;
	private String LOC_TAG = "ReportSend-Loc-->";
	
	/**
	 * Extras are read before the layout is set because setReportLayout looks up the report by
	 * sReportID to title the screen. The loader starts only afterwards because generateUI adds
	 * views to the containers that the layout step finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Without extras there is no template or record to show, so the screen closes at once and
		// nothing below runs.
		if (extras == null)
			this.finish();
		else {

			trackView("FieldsListActivity", "ViewTemplateFields");

			//Disable soft keyboard when the screen opens
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			// Choice labels in the order in which populateChoicesLayout lays out the PASS-style
			// buttons.
			reportValues=getResources().getStringArray(R.array.btn_choices);
			sTemplateID = extras.getString(TEMPLATE_ID);
			sTemplateVersion = extras.getString(TEMPLATE_VERSION);
			nDisplayMode = extras.getInt(FIELDS_MODE);
			bIsReport = extras.getBoolean(TRUE_FOR_REPORT_FALSE_FOR_ASSET);
			bIsUpdate = extras.getBoolean(UPDATE_REPORT);
			isIncompletAsset = this.getIntent().getBooleanExtra(ASSET_STATUS, false);
			micLocMgr = MICLocationManager.getInstance(this);
			
			// Report mode titles the screen with the asset name and may close the screen when the
			// report has no asset; asset mode uses a fixed title.
			if (bIsReport) {
				sReportID = extras.getString(REPORT_ID);
				//initialize
				this.lstReportFieldValues.clear();
				setReportLayout("Report Fields");
			} else {
				sAssetID = extras.getString(ASSET_ID);
				this.lstAssetFieldValues.clear();
				setAssetLayout("Asset Fields");
			}

			UILoaderTask uiLoader = new UILoaderTask();
			// A report that is not ready has already closed the screen above; nothing is built.
			if (!isFinishing())
				uiLoader.execute();

			// Any logout broadcast closes this screen; the receiver is unregistered in onDestroy.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.welvavex.android.mic.ACTION_LOGOUT");
			mLogoutReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					Log.d("Logout - Broadcast", "Logout in progress");
					finish();
				}
			};
			// Register the receiver for logout broadcast
			registerReceiver(mLogoutReceiver, intentFilter);

			// Touching the scroll area hides the keyboard; returning false lets the ScrollView
			// still handle the touch.
			ScrollView scroll = (ScrollView) findViewById(R.id.scroll);
			scroll.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(FieldsListActivity.this);
					return false;
				}
			});
		}
	}	

	/**
	 * Runs in UILoaderTask.doInBackground. Create mode only checks that micDB returns a field ID
	 * list and then builds empty controls. The other modes first load the stored report or asset
	 * values so the populate methods can prefill controls. Because fieldIdList stays an empty
	 * string outside create mode, constructUI runs there in every case.
	 */
	private void setupView() {

		String fieldIdList = "";
		if (nDisplayMode == FIELDS_CREATE_MODE) {
			fieldIdList = micDB.getFieldIdList(sTemplateID, sTemplateVersion);
		} else {
			if (bIsReport) {
				// These lists are what getValueFromReport searches when the populate methods
				// prefill controls.
				lstReportFieldValues = (ArrayList<ReportFieldValue>) micDB.getReportFieldValues(sReportID);
			} else { 
				lstAssetFieldValues = (ArrayList<AssetFieldValue>) micDB.getAssetFieldValues(sAssetID); 
			}
		}
		if (fieldIdList != null) {
			constructUI();
		}
	}

	/**
	 * When called with null, splits micDB's semicolon-separated field ID list into sFieldIDs. A
	 * list without a semicolon is treated as having no fields, so a toast is shown and the screen
	 * closes.
	 */
	@Deprecated
	private void getFieldValues(String stfieldIdList) {

		if (stfieldIdList == null) {	
			String fldIds = micDB.getFieldIdList(
					sTemplateID, sTemplateVersion);
			if (fldIds.contains(";")) {
				sFieldIDs = fldIds.split(";");
				nFieldsCount = sFieldIDs.length;
				for (int i = 0; i < nFieldsCount; i++) {
					String s = sFieldIDs[i];
				}
			} else {
				if (!bIsReport) {
					showToast(getString(R.string.err_fields_not_available_for_asset), Toast.LENGTH_SHORT);
					setResult(Activity.RESULT_CANCELED);
				}
				else {
					showToast(getString(R.string.err_fields_not_available_for_report), Toast.LENGTH_SHORT);
				}
				finish();
			}
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	/**
	 * Unregisters the logout receiver registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mLogoutReceiver);
		if (micDB != null) {
		}
	}


	/**
	 * For reports, back handling depends on the mode. In create mode, a form with any entered
	 * value asks before discarding, while an untouched form deletes its draft report row and
	 * closes. In edit mode, the dialog appears only when askForDiscardChanges finds a changed
	 * field or an attachment was changed. Other modes just close. Assets use the default back
	 * behaviour.
	 */
	public void onBackPressed() {
		if (bIsReport) {
			if (nDisplayMode == FIELDS_CREATE_MODE) {
				
				if (askForDiscardReport()) {
					String sMessage = getString(R.string.msg_discard_report);
					showDiscardDialog(sMessage, getString(R.string.discard));
				} else {
					micDB.deleteReport(sReportID, sTemplateVersion);
					finish();
				}
			}

			else if (nDisplayMode == FIELDS_EDIT_MODE) {
				// lstChangedFields is kept so the discard dialog can delete the attachments of
				// changed fields.
				lstChangedFields = askForDiscardChanges();
				if (lstChangedFields.isEmpty() && !imageChanged) {
					finish();
				} else {
					String sMessage = getString(R.string.msg_discard_changes);
					showDiscardDialog(sMessage, getString(R.string.discard));
				}
			} else {
				finish();
			}
		} else {
			super.onBackPressed();
			finish();
		}
	}

	/**
	 * Picklist results are applied only on RESULT_OK. Attachment results are applied for any
	 * result code, so changes made on the attachments screen are kept even when that screen ends
	 * without RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == RESULT_OK)
		{
			switch(requestCode) {

			//Spinner activity call back logic is being handled on below case
			case CHOOSE_TYPE:

				// The picklist returns the ID it was started with. The text view with that ID,
				// created by createSpinner, shows the chosen option name, which createFieldValue
				// later maps back to an option ID for select fields.
				Bundle extra = data.getExtras();
				if (extra != null) {
					int spinner_id = extra.getInt(SPINNER_ID);
					selSpinVal = extra.getString("spinner_val");
					for (MICSpinner mic : spinner_obj) {
						if (spinner_id == mic.getID()) {
							TextView tv = (TextView) findViewById(spinner_id);
							tv.setText(selSpinVal);
						}
					}
				}
				break;

			case CHOOSE_IMAGE:
				Bundle extraAttachments = data.getExtras();
				updateAttachments(extraAttachments);
				break;

			default:
				break;
			}
		}else
		{
			switch(requestCode) {
			case CHOOSE_IMAGE:
				Bundle extraAttachments = data.getExtras();
				updateAttachments(extraAttachments);
				break;

			default:
				break;
			}

		}	

	}
	/**
	 * Applies an attachment result only when its change flag is set. The field's earlier pending
	 * list, found by comparing the field ID of element 1 of each list, is replaced by the returned
	 * list. Attachments whose image file no longer exists get an empty path. The field's icon
	 * turns green once any attachment has an existing file or a comment, and stays grey otherwise.
	 */
	private void updateAttachments(Bundle extraAttachments) {
		boolean isPresent=false;
		if (extraAttachments != null) {
			String attachmentTag = extraAttachments.getString("attachment_field_id");
			ArrayList<Attachment> attachment_obj = (ArrayList<Attachment>)extraAttachments.getSerializable("Attachments");
			imageChanged = extraAttachments.getBoolean("change");
			if (imageChanged) {
				for (ArrayList<Attachment> reportAttachment : attachmentMap) {
					if (reportAttachment!=null && reportAttachment.size()>0 && attachment_obj!=null && attachment_obj.size()>0 && reportAttachment.get(1).getFieldId().
							equals(attachment_obj.get(1).getFieldId())) {
						attachmentMap.remove(reportAttachment);
						break;
					}
				}
				attachmentMap.add(attachment_obj);
				for (Attachment attachment : attachment_obj) {
					if (null != attachment.getImagePath() && !attachment.getImagePath().isEmpty()) {
						Uri uri = Uri.parse(attachment.getImagePath());
						File file = new File(uri.getPath());
						if (file.exists()) {
							isPresent = true;
						} else {
							attachment.setImagePath("");
						}
					}
					if (null != attachment.getComments() && !attachment.getComments().isEmpty()) {
						isPresent = true;
					}
					for(ImageView img:img_obj){
						if(img.getTag().toString().equals(attachmentTag)){									
							img.setBackgroundResource(isPresent? R.drawable.attachment_green :R.drawable.attachment_grey);
							break;																			
						}
					}
				}
			}
		}
	}

	/**
	 * Handler for the done button; nothing happens while a range warning is open. In clone mode
	 * the button reads update: the report is cloned in micDB, this screen is relaunched in edit
	 * mode on the clone, and this instance closes. Other report modes open the send/save dialog.
	 * Asset values are stored only when every required field has a value, after which an upload
	 * sync starts and RESULT_OK is returned.
	 */
	@SuppressWarnings("deprecation")
	public void onFieldValuesClick(View vControl) {
		//Get Focus of the Button clicked
		Button btnDone = (Button) vControl;
		btnDone.requestFocusFromTouch();
		if (!isRangeWarning) {
			if (vControl.getId() == R.id.btn_done) {
				if (bIsReport) {
					Button btn = (Button) vControl;
					if (btn.getText().toString().equals(getString(R.string.update))) {
						btn.setEnabled(false);
						String sCloneReportID = micDB.cloneReport(sReportID);
						if (sCloneReportID != null) {
							sReportID = sCloneReportID;
							Intent intent = new Intent(this, FieldsListActivity.class);
							intent.putExtra(TEMPLATE_ID, sTemplateID);
							intent.putExtra(TEMPLATE_VERSION, sTemplateVersion);
							intent.putExtra(REPORT_ID, sReportID);
							intent.putExtra(UPDATE_REPORT, true);
							intent.putExtra(TRUE_FOR_REPORT_FALSE_FOR_ASSET, true);
							intent.putExtra(FIELDS_MODE, FieldsListActivity.FIELDS_EDIT_MODE);
							startActivity(intent);
						} else {
							showToast(getString(R.string.cancel), Toast.LENGTH_SHORT);
						}
						// The screen closes whether or not the clone succeeded.
						finish();	
					} 
					else {
						new ReportConfirmDialog(FieldsListActivity.this, R.style.DialogSlideAnim).show();
					}
				}
				else {
					if (pushDataToDb(true)) {
						micDB.pushAssetFieldValues(lstAssetFieldValues);
						MICSyncManager.getInstance(getApplicationContext()).startRefDataSyncProcess("report_upload", MICContentProvider.REF_DATA_UPLOAD_REPORTS);
						setResult(Activity.RESULT_OK);
						finish();
					} else {
						showToast(this.getResources().getString(R.string.msg_update_mandatory_fields), Toast.LENGTH_SHORT);

					}
				}
			}
		}
	}

	/**
	 * Yes deletes the report row, together with the attachments of the changed fields when a
	 * change list exists, unless the record is an incomplete asset. It then restores attachments
	 * and empties the archived-photos folder before closing; none of this runs when micDB is null.
	 * No only dismisses the dialog.
	 */
	private void showDiscardDialog(String stMessage, String stTitle) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {

				case DialogInterface.BUTTON_POSITIVE:
					if (micDB != null) {
						if (lstChangedFields!=null && !isIncompletAsset) {
							micDB.deleteReportAttachment(lstChangedFields, sReportID);
							micDB.deleteReport(sReportID, sTemplateVersion);
						} else if(!isIncompletAsset){
							micDB.deleteReport(sReportID, sTemplateVersion);
						}
						restoreAttachments();
						String artchiveFolder = Constants.getStoreRoot() + File.separator + "ArchievedPhotos";
						Utils.deleteAll(artchiveFolder);
						finish();
					}
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					// No button clicked
					dialog.dismiss();
					break;

				default:
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(stTitle)
		.setMessage(stMessage)
		.setPositiveButton(getString(R.string.yes), dialogClickListener)
		.setNegativeButton(getString(R.string.no), dialogClickListener)
		.show();
	}





	/**
	 * Walks the value views in the order they were added and turns each into a field value through
	 * createFieldValue. The instanceof order matters: EditText and Button are subclasses of
	 * TextView, so they must be tested before the TextView branch, which then catches the picklist
	 * and date text views. With bSubmitCase false, required fields may be empty.
	 */
	protected boolean pushDataToDb(boolean bSubmitCase) {
		boolean bFieldAccepted = false;
		for (int i = 0; i < lstFieldValuesUI.size(); i++) {

			View mFieldsUI = lstFieldValuesUI.get(i);
			if (mFieldsUI instanceof EditText) {

				EditText edit_text = (EditText) mFieldsUI;

				String sValue;
				// The tests are bitwise, so every input type with the number-class bit set takes
				// this branch. That covers the plain and signed number types, the phone class used
				// for decimals on Samsung, and the decimal number type; "2,5" then becomes "2.5".
				if (((edit_text.getInputType() & InputType.TYPE_CLASS_NUMBER) != 0 && (edit_text.getInputType() & InputType.TYPE_CLASS_PHONE) != 0) 
						|| (((edit_text.getInputType() & InputType.TYPE_CLASS_NUMBER) != 0 && (edit_text.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0) && (edit_text.getInputType() & InputType.TYPE_CLASS_PHONE) != 0)){
					sValue = edit_text.getText().toString().replace(",", ".");
				}
				else{
					sValue = edit_text.getText().toString();
				}
				// createFieldValue returns true when the value was accepted and false when a
				// required field is empty. The first false ends the loop, so later fields are not
				// collected on that pass.
				bFieldAccepted = createFieldValue(edit_text, sValue,bSubmitCase);
				if (!bFieldAccepted) {
					return bFieldAccepted;
				}

			} else if (mFieldsUI instanceof Spinner) {

				Spinner spinner_list = (Spinner) mFieldsUI;
				String sValue = spinner_list.getSelectedItem().toString();
				bFieldAccepted = createFieldValue(spinner_list, sValue,bSubmitCase);
				if (!bFieldAccepted) {
					return bFieldAccepted;
				}

			} else if (mFieldsUI instanceof Button) {

				Button btn_view = (Button) mFieldsUI;
				String sValue = "";
				// An unselected button yields an empty value, which counts as missing for a
				// required field.
				if (btn_view.isSelected()) {
					sValue = btn_view.getText().toString();
				}
				bFieldAccepted = createFieldValue(btn_view, sValue,bSubmitCase);
				if (!bFieldAccepted) {
					return bFieldAccepted;
				}
			} else if (mFieldsUI instanceof TextView) {

				TextView text_View = (TextView) mFieldsUI;
				String sValue = text_View.getText().toString();	
				bFieldAccepted = createFieldValue(text_View, sValue,bSubmitCase);
				if (!bFieldAccepted) {
					return bFieldAccepted;
				}
			} else if (mFieldsUI instanceof ListView) {
			} else if (mFieldsUI instanceof ImageView) {

			}
		}
		// Returns true only when every field was accepted; with no value views at all it returns
		// false. Field values gathered before an early false stay in the value lists.
		return bFieldAccepted;
	}

	/**
	 * Linear search over lstFields; a tag that matches no field, such as the summary box's tag,
	 * counts as optional.
	 */
	private boolean isMandatory(String sTag){
		for (int i = 0; i < lstFields.size(); i++) {
			AssetField mField = lstFields.get(i);
			if (sTag.equals(mField.getAssetFieldId()) && mField.getRequired().equalsIgnoreCase("true")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A required field blocks only on submit; when saving for later, empty values are stored. A
	 * view whose tag matches no field, such as the summary box, returns true without anything
	 * being stored.
	 */
	private boolean createFieldValue(View v, String sValue , boolean bSubmitCase) {
		boolean bRet = false;
		if(true == bSubmitCase && this.isMandatory(v.getTag().toString()) && sValue.isEmpty())
		{
			return bRet;
		}
		if (!bIsReport) {
			createAssetFieldValue(sValue, v.getTag().toString());
		} else {
			createReportFieldValue(sValue, v.getTag().toString());
		}
		bRet = true;
		return bRet;
	}

	/**
	 * Select values are stored as the ID of the option whose name matches case-insensitively; when
	 * no option matches, the previous value stays. Date values are parsed as yyyy-MM-dd and stored
	 * as a full timestamp with milliseconds and zone offset in the device time zone. Text that
	 * does not parse, including an empty string, stores null. Other formats are stored as typed.
	 */
	private void createAssetFieldValue(String sValue, String sTag) {
		for (int i = 0; i < lstFields.size(); i++) {
			AssetField mField = lstFields.get(i);
			if (sTag.equals(mField.getAssetFieldId())) {
				AssetFieldValue mValue = null;
				// The value object already in the list for the field is updated in place; a field
				// with none yet gets a new one.
				for (AssetFieldValue value : lstAssetFieldValues) {
					if (sTag.equals(value.getFieldId())) {
						mValue = value;
						break;
					}
				}
				if (mValue == null) {
					mValue = new AssetFieldValue();
					lstAssetFieldValues.add(mValue);
				}
				mValue.setAssetId(sAssetID);
				mValue.setFieldId(mField.getAssetFieldId());
				if (mField.getFormat().equalsIgnoreCase("select")) {
					ArrayList<AssetFieldOption> lstFieldOptions = (ArrayList<AssetFieldOption>) micDB.getFieldOptions(mField.getId());
					for(int j=0; j <lstFieldOptions.size();j++){
						if (lstFieldOptions.get(j).getOptionName().equalsIgnoreCase(sValue)) {
							mValue.setFieldValue( lstFieldOptions.get(j).getFieldOptionId());
						}
					}
				}else if(mField.getFormat().equalsIgnoreCase("date") ){
					try {
						SimpleDateFormat dateFormatDisp = new SimpleDateFormat(
								"yyyy-MM-dd");
						SimpleDateFormat dateFormatUtc = new SimpleDateFormat(
								"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
						dateFormatUtc.setTimeZone(TimeZone.getDefault());

						Date date = dateFormatDisp.parse(sValue);
						String rfcFormat = dateFormatUtc.format(date);
						mValue.setFieldValue(rfcFormat);
					} catch (ParseException e) {
						mValue.setFieldValue(null);
						e.printStackTrace();
					}
				}else {
					mValue.setFieldValue(sValue);
				}
				break;
			}
		}
	}

	/**
	 * Same mapping as createAssetFieldValue, except that a parsable date is formatted back to
	 * plain yyyy-MM-dd with no time part; anything unparsable stores null.
	 */
	private void createReportFieldValue(String sValue, String sTag) {
		for (int i = 0; i < lstFields.size(); i++) {
			AssetField mField = lstFields.get(i);
			if (sTag.equals(mField.getAssetFieldId())) {
				ReportFieldValue mValue = null;
				// The value object already in the list for the field, loaded with the report or
				// made by an earlier pass, is updated in place. A field with none yet gets a new
				// value object in the list.
				mValue = getFldValueFromReport(mField.getAssetFieldId());
				if (mValue == null) {
					mValue = new ReportFieldValue();
					lstReportFieldValues.add(mValue);
				}
				if (mValue != null) {
					mValue.setReportId(sReportID);
					mValue.setFieldId(mField.getAssetFieldId());
					if (mField.getFormat().equalsIgnoreCase("select")) {
						ArrayList<AssetFieldOption> lstFieldOptions = (ArrayList<AssetFieldOption>) micDB.getFieldOptions(mField.getId());
						for(int j=0; j <lstFieldOptions.size();j++){
							if (lstFieldOptions.get(j).getOptionName().equalsIgnoreCase(sValue)) {
								mValue.setFieldValue( lstFieldOptions.get(j).getFieldOptionId());
							}
						}
					}else if(mField.getFormat().equalsIgnoreCase("date") ){
						try {
							SimpleDateFormat dateFormatDisp = new SimpleDateFormat(
									"yyyy-MM-dd");
							Log.i("Test","Date field before parsing in createReportFieldValue "+sValue);
							Date date = dateFormatDisp.parse(sValue);
							Log.i("Test","Date field after parsing in createReportFieldValue "+date.toString());
							String rfcFormat = dateFormatDisp.format(date);
							mValue.setFieldValue(rfcFormat);
						} catch (ParseException e) {
							mValue.setFieldValue(null);
							e.printStackTrace();
						}
					}else {
						mValue.setFieldValue(sValue);
					}
					break;
				}
			}
		}
	}


	//Checks whether the device is a tablet
	public static boolean isTabletDevice(Context activityContext) {
		// Verifies if the Generalized Size of the device is LARGE or bigger to be considered a Tablet
		boolean xlarge = ((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);

		// If large, checks if the Generalized Density is at least MDPI
		// (160dpi is MDPI because this is "medium"), which is the lowest density we want in our tablets 
		if (xlarge) {
			// Only these density buckets qualify; a large screen reporting any other densityDpi
			// value returns false.
			DisplayMetrics metrics = new DisplayMetrics();
			Activity activity = (Activity) activityContext;
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); 
			//check for the specific density 
			if((metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH)||(metrics.densityDpi == DisplayMetrics.DENSITY_HIGH)||(metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT)||(metrics.densityDpi == DisplayMetrics.DENSITY_TV)||(metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM)){
				return true;
			}
		}
		return false;

	}


	//Sets the device specific font size.
	private float setDeviceSpecificFont(Context activityContext)
	{
		// Returns the field-label size; the context argument is not used, and this activity is
		// passed instead.
		return   setDeviceSpecificFont(this, false);
	}

	//Sets the device specific font size Overloaded.
	private float setDeviceSpecificFont(Context activityContext, boolean bIsSummaryOrSection) {
		// Point sizes by device. Tablets get 20 for section or summary headers and 18 otherwise.
		// Phones get 18/16 at high density, 16/14 at medium, and 20/18 at tv or extra-high. A
		// density matching none of the branches keeps 14 for both.
		float fSize = 14;
		if(isTabletDevice(this))
		{
			if (bIsSummaryOrSection) fSize = 20;
			else
				fSize = 18;
		}else{
			DisplayMetrics metrics = new DisplayMetrics();
			Activity activity = (Activity) activityContext;
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); 

			if(metrics.densityDpi  == DisplayMetrics.DENSITY_HIGH)
			{
				if (bIsSummaryOrSection) fSize = 18;
				else
					fSize = 16;

			}
			else	if(metrics.densityDpi  == DisplayMetrics.DENSITY_MEDIUM)
			{
				if (bIsSummaryOrSection) fSize = 16;
				else
					fSize = 14;
			}
			else  if((metrics.densityDpi == DisplayMetrics.DENSITY_TV)||(metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH))
			{
				if (bIsSummaryOrSection) fSize = 20;
				else
					fSize = 18;
			}
			else if(metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT)
			{
				if (bIsSummaryOrSection) fSize = 14;
				else
					fSize = 12;
			}
		}
		return fSize;
	}

	//Sets the device specific font size for button
	private float setDeviceSpecificFontForButton(Context activityContext) {
		// Button text sizes: 12 on tablets. On phones: 9 at high density, 8 at medium, 12 at tv or
		// extra-high, and 8 for a density matching no branch.
		float fSize = 8;
		if(isTabletDevice(this))
		{
			fSize = 12;
		}else{
			DisplayMetrics metrics = new DisplayMetrics();
			Activity activity = (Activity) activityContext;
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics); 
			//check for the specific device type
			if(metrics.densityDpi  == DisplayMetrics.DENSITY_HIGH)
			{		
				fSize = 9;
			}	

			else	if(metrics.densityDpi  == DisplayMetrics.DENSITY_MEDIUM)
			{
				fSize = 8;
			}	

			else if((metrics.densityDpi == DisplayMetrics.DENSITY_TV) || (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH))
			{
				fSize = 12;
			}	

			else if(metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT)
			{
				fSize = 6;
			}
		}
		return fSize;
	}

	/**
	 * Rebuilds the descriptor model from scratch: all model lists are cleared, then each section's
	 * fields are loaded and appended. lstFields grows across sections and the populate methods use
	 * its size as an offset, so the sections must be processed in order. Report fields are sorted
	 * by their order value and followed by the summary. Sections returning no fields add nothing.
	 */
	private void constructUI() {
		lstUI.clear();
		lstFieldValuesUI.clear();
		lstFields.clear();
		lstChoicesOptions.clear();
		lstSectionIDs.clear();
		if (bIsReport) {
			lstSectionIDs = micDB.getSectionIdsByTemplateId(sTemplateID, sTemplateVersion);
			if (lstSectionIDs != null) {
				for (int i = 0; i < lstSectionIDs.size(); i++) {
					ArrayList<AssetField> lstArrFields = (ArrayList<AssetField>) 
							micDB.getFieldsByIds(lstSectionIDs.get(i), 
									sTemplateID, sTemplateVersion);
					Collections.sort(lstArrFields, new AssertFieldOrderComparator()); 
					if (lstArrFields != null && !lstArrFields.isEmpty()) {
						populateReportFieldsUI(lstArrFields);
						nRunningNo += nRunningNo;
					}
				}
			}

			populateReportSummary();
		} else {
			lstSectionIDs = micDB.getSectionIdsByTemplateId(sTemplateID, sTemplateVersion);

			if (lstSectionIDs != null) {
				for (int i = 0; i < lstSectionIDs.size(); i++) {
					ArrayList<AssetField> lstArrFields = (ArrayList<AssetField>) 
							micDB.getFieldsByIds(lstSectionIDs.get(i), sTemplateID,
									sTemplateVersion);

					if (lstArrFields != null && !lstArrFields.isEmpty()) {
						populateAssetFieldsUI(lstArrFields);
						nRunningNo += nRunningNo;
					}
				}
			}
		}


	}

	/**
	 * Adds each field to lstFields and builds its descriptor: a vertical layout tagged with the
	 * field ID, holding a row with the label and a value control (picklist, date text, number box
	 * or text box, by format) and then a divider. i runs from the count of fields already held to
	 * that count plus this section's size. With 4 earlier fields and 3 here, i runs from 4 to 6,
	 * the field is lstArrFields.get(i - 4), and i == 4 puts a grey section header before the first
	 * one.
	 */
	private void populateAssetFieldsUI(ArrayList<AssetField> lstArrFields) {
		int nTotal = lstFields.size();
		for (int i = nTotal; i < lstArrFields.size() + nTotal; i++) {
			MICTemplateFieldsUI mFieldsUI = new MICTemplateFieldsUI();
			AssetField mField = lstArrFields.get(i - nTotal);
			lstFields.add(mField);
			boolean bRequired;
			if (mField.getRequired().equalsIgnoreCase("true")) {
				bRequired = true;
			} else {
				bRequired = false;
			}
			String sFormat = mField.getFormat();
			String sTag = mField.getAssetFieldId();
			if (sFormat.equalsIgnoreCase("select")) {
				MICLinearLayout mMainLayout = new MICLinearLayout();
				mMainLayout.setorientation(VERTICAL);
				mMainLayout.setID(nRunningNo++);
				mMainLayout.setTag(sTag);

				MICLinearLayout mLayout = new MICLinearLayout();
				mLayout.setID(nRunningNo++);
				MICTextView mLabel = new MICTextView();
				mLabel.setID(nRunningNo++);
				mLabel.setContent(mField.getFieldName());
				mLabel.setRequired(bRequired);
				mLabel.setTag(sTag);
				mLabel.setFontSize(setDeviceSpecificFont(FieldsListActivity.this));
				mLayout.addControlToLayout(MICTemplateFieldsUIType.kTextView, mLabel);

				MICSpinner mSpinner = new MICSpinner();
				mSpinner.setID(nRunningNo++);
				mSpinner.setRequired(bRequired);
				mSpinner.setHeading(mField.getFieldName());
				List<AssetFieldOption> lstOptions = micDB.getFieldOptions(mField.getId());
				ArrayList<String> lstSpinnerItems = new ArrayList<String>(lstOptions.size());
				for (int j = 0; j < lstOptions.size(); j++) {
					AssetFieldOption mOption = lstOptions.get(j);
					lstSpinnerItems.add(mOption.getOptionName());
				}
				mSpinner.setContent(lstSpinnerItems);
				mSpinner.setTag(sTag);
				mSpinner.setAsValueCtrl(true);
				// Outside create mode the stored value is an option ID, which is shown as its
				// option name; an absent ID shows an empty value.
				if (nDisplayMode != FIELDS_CREATE_MODE) {
					String sOptionID = getValueFromReport(mField.getAssetFieldId());
					if (sOptionID != null && !sOptionID.isEmpty()) {
						mSpinner.setValue(getValueOfOption(sOptionID));
					}else {
						mSpinner.setValue("");
					}

				}
				mLayout.addControlToLayout(MICTemplateFieldsUIType.kSpinner, mSpinner);
				mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kLinearLayout, mLayout);
				mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kdivider, null);

				mFieldsUI.setUIType(MICTemplateFieldsUIType.kLinearLayout);
				mFieldsUI.setUIAsObject(mMainLayout);
			} else if (sFormat.equalsIgnoreCase("date")) {
				MICLinearLayout mMainLayout = new MICLinearLayout();
				mMainLayout.setorientation(VERTICAL);
				mMainLayout.setID(nRunningNo++);
				mMainLayout.setTag(sTag);

				MICLinearLayout mLayout = new MICLinearLayout();
				mLayout.setID(nRunningNo++);
				MICTextView mLabel = new MICTextView();
				mLabel.setID(nRunningNo++);
				mLabel.setRequired(bRequired);
				mLabel.setContent(mField.getFieldName());
				mLabel.setTag(mField.getAssetFieldId());
				mLabel.setFontSize(setDeviceSpecificFont(FieldsListActivity.this));
				MICTextView mValue = new MICTextView();
				mValue.setID(nRunningNo++);
				mValue.setRequired(bRequired);
				mValue.setTag(mField.getAssetFieldId());
				mValue.setFontSize(setDeviceSpecificFont(FieldsListActivity.this));
				mValue.setInputType(MICTextViewInputType.kDateText.name());
				mValue.setAsValueCtrl(true);
				if (nDisplayMode != FIELDS_CREATE_MODE) {
					mValue.setValue(getValueFromReport(mField.getAssetFieldId()));
				}
				mLayout.addControlToLayout(MICTemplateFieldsUIType.kTextView, mLabel);
				mLayout.addControlToLayout(MICTemplateFieldsUIType.kTextView, mValue);
				mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kLinearLayout, mLayout);
				mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kdivider, null);

				mFieldsUI.setUIType(MICTemplateFieldsUIType.kLinearLayout);	
				mFieldsUI.setUIAsObject(mMainLayout);
			} else if (sFormat.equalsIgnoreCase("integer") || sFormat.equalsIgnoreCase("decimal")) {
				MICLinearLayout mMainLayout = new MICLinearLayout();
				mMainLayout.setorientation(VERTICAL);
				mMainLayout.setID(nRunningNo++);
				mMainLayout.setTag(sTag);

				MICLinearLayout mLayout = new MICLinearLayout();
				mLayout.setID(nRunningNo++);
				MICTextView mLabel = new MICTextView();
				mLabel.setID(nRunningNo++);
				mLabel.setRequired(bRequired);
				mLabel.setContent(mField.getFieldName());
				mLabel.setTag(sTag);
				mLabel.setFontSize(setDeviceSpecificFont(FieldsListActivity.this));
				mLayout.addControlToLayout(MICTemplateFieldsUIType.kTextView, mLabel);
				MICEditText mValue = new MICEditText();
				mValue.setID(nRunningNo++);
				mValue.setRequired(bRequired);
				mValue.setbackground(R.drawable.text_box_bg);
				// Min and max are kept as strings on the descriptor and are checked by
				// createEditText's focus and text listeners.
				if(mField.getMin()!=null){
					mValue.setContentMinValue(mField.getMin());
				}
				if(mField.getMax()!=null){
					mValue.setContentMaxValue(mField.getMax());
				}
				mValue.setTag(sTag);
				mValue.setAsValueCtrl(true);
				if (sFormat.equalsIgnoreCase("decimal")) {
					mValue.setInputType(MICTextViewInputType.kDecimalText.name());
				}
				else {
					mValue.setInputType(MICTextViewInputType.kNumberText.name());
				}
				if (nDisplayMode != FIELDS_CREATE_MODE) {
					mValue.setValue(getValueFromReport(mField.getAssetFieldId()));
				}
				mLayout.addControlToLayout(MICTemplateFieldsUIType.kEditText, mValue);
				mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kLinearLayout, mLayout);
				mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kdivider, null);

				mFieldsUI.setUIType(MICTemplateFieldsUIType.kLinearLayout);	
				mFieldsUI.setUIAsObject(mMainLayout);

			} else if (sFormat.equalsIgnoreCase("string")) {
				MICLinearLayout mMainLayout = new MICLinearLayout();
				mMainLayout.setorientation(VERTICAL);
				mMainLayout.setID(nRunningNo++);
				mMainLayout.setTag(sTag);

				MICLinearLayout mLayout = new MICLinearLayout();
				mLayout.setID(nRunningNo++);
				MICTextView mLabel = new MICTextView();
				mLabel.setID(nRunningNo++);
				mLabel.setRequired(bRequired);
				mLabel.setContent(mField.getFieldName());
				mLabel.setTag(sTag);
				mLabel.setFontSize(setDeviceSpecificFont(FieldsListActivity.this));
				mLayout.addControlToLayout(MICTemplateFieldsUIType.kTextView, mLabel);

				MICEditText mValue = new MICEditText();
				mValue.setID(nRunningNo++);
				mValue.setbackground(R.drawable.text_box_bg);
				mValue.setRequired(bRequired);
				mValue.setTag(sTag);
				mValue.setAsValueCtrl(true);
				mValue.setInputType(MICTextViewInputType.kSingleLineText.name());
				if (nDisplayMode != FIELDS_CREATE_MODE) {
					mValue.setValue(getValueFromReport(mField.getAssetFieldId()));
				}

				mLayout.addControlToLayout(MICTemplateFieldsUIType.kEditText, mValue);
				mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kLinearLayout, mLayout);
				mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kdivider, null);

				mFieldsUI.setUIType(MICTemplateFieldsUIType.kLinearLayout);	
				mFieldsUI.setUIAsObject(mMainLayout);
			}

			// This section header uses a fixed size of 18, while the report version asks
			// setDeviceSpecificFont for the section size.
			if (nTotal == i) {
				MICTemplateFieldsUI mSectionUI = new MICTemplateFieldsUI();	
				MICLinearLayout mLayout = new MICLinearLayout();
				mLayout.setID(nRunningNo++);
				mLayout.setTag(mField.getAssetFieldId());
				mLayout.setbackground(R.color.dlg_border_grey);

				MICTextView mLabel = new MICTextView();
				mLabel.setID(nRunningNo++);			
				mLabel.setContent(mField.getSectionName());
				mLabel.setStyle(Typeface.BOLD);
				mLabel.setFontSize(18);
				mLabel.setTag(mField.getSectionId());
				mLayout.addControlToLayout(MICTemplateFieldsUIType.kTextView, mLabel);

				mSectionUI.setUIType(MICTemplateFieldsUIType.kLinearLayout);
				mSectionUI.setUIAsObject(mLayout);
				lstUI.add(mSectionUI);
			}
			lstUI.add(mFieldsUI);
		}
	}

	/**
	 * Report counterpart of populateAssetFieldsUI, with the same offset scheme. A select field
	 * whose options include PASS becomes a row of choice buttons with an attachment icon, built by
	 * populateChoicesLayout; other select fields get a picklist. Number and text fields match the
	 * asset form.
	 */
	private void populateReportFieldsUI(ArrayList<AssetField> lstArrFields) {
		int nTotal = lstFields.size();

		for (int i = nTotal; i < lstArrFields.size() + nTotal; i++) {
			MICTemplateFieldsUI mFieldsUI = new MICTemplateFieldsUI();
			AssetField mField = lstArrFields.get(i - nTotal);
			lstFields.add(mField);
			boolean bRequired;
			if (mField.getRequired().equalsIgnoreCase("true")) {
				bRequired = true;
			} else {
				bRequired = false;
			}

			String sFormat = mField.getFormat();
			if (sFormat.equalsIgnoreCase("select")) {
				MICLinearLayout mLayout = new MICLinearLayout();
				mLayout.setID(nRunningNo++);

				MICTextView mLabel = new MICTextView();
				mLabel.setID(nRunningNo++);
				mLabel.setContent(mField.getFieldName());
				mLabel.setTag(mField.getAssetFieldId());
				mLabel.setFontSize(setDeviceSpecificFont(FieldsListActivity.this));
				mLabel.setRequired(bRequired);
				mLayout.addControlToLayout(MICTemplateFieldsUIType.kTextView, mLabel);
				boolean bChoicesRequired = false;
				List<AssetFieldOption> lstOptions = micDB.getFieldOptions(mField.getId());

				for (int j = 0; j < lstOptions.size(); j++) {
					AssetFieldOption mOption = lstOptions.get(j);
					String sButtonContent = mOption.getOptionName();

					// Any option named PASS, in any letter case, switches the field to choice
					// buttons.
					if (sButtonContent.equalsIgnoreCase("PASS")) {
						bChoicesRequired = true;
						break;
					}
				}

				if (bChoicesRequired) {
					MICLinearLayout mFieldLayout = new MICLinearLayout();
					mFieldLayout.setID(nRunningNo++);
					mFieldLayout.setTag(mField.getAssetFieldId());
					mFieldLayout.setorientation(VERTICAL);
					mFieldLayout.addControlToLayout(MICTemplateFieldsUIType.kLinearLayout, mLayout);
					// The field layout stacks the label row over the choices-and-icon block
					// returned by populateChoicesLayout.
					mFieldLayout.addControlToLayout(MICTemplateFieldsUIType.kLinearLayout,  populateChoicesLayout(mField, bRequired));
					mFieldLayout.addControlToLayout(MICTemplateFieldsUIType.kdivider, null);
					mFieldsUI.setUIType(MICTemplateFieldsUIType.kLinearLayout);
					mFieldsUI.setUIAsObject(mFieldLayout);
				} else {
					MICLinearLayout mMainLayout = new MICLinearLayout();
					mMainLayout.setorientation(VERTICAL);
					mMainLayout.setID(nRunningNo++);
					mMainLayout.setTag(mField.getAssetFieldId());

					MICSpinner mSpinner = new MICSpinner();
					mSpinner.setID(nRunningNo++);
					mSpinner.setRequired(bRequired);

					ArrayList<String> lstSpinnerItems = new ArrayList<String>(lstOptions.size());
					for (int j = 0; j < lstOptions.size(); j++) {
						AssetFieldOption mOption = lstOptions.get(j);
						lstSpinnerItems.add(mOption.getOptionName());
					}
					mSpinner.setContent(lstSpinnerItems);
					mSpinner.setTag(mField.getAssetFieldId());
					mSpinner.setAsValueCtrl(true);
					mSpinner.setHeading(mField.getFieldName());
					if (nDisplayMode != FIELDS_CREATE_MODE) {
						String sOptionID = getValueFromReport(mField.getAssetFieldId());
						if (sOptionID != null && !sOptionID.isEmpty()) {
							mSpinner.setValue(getValueOfOption(sOptionID));
						}else {
							mSpinner.setValue("");
						}

					}
					mLayout.addControlToLayout(MICTemplateFieldsUIType.kSpinner, mSpinner);
					mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kLinearLayout, mLayout);
					mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kdivider, null);

					mFieldsUI.setUIType(MICTemplateFieldsUIType.kLinearLayout);	
					mFieldsUI.setUIAsObject(mMainLayout);
				}
			} else if (sFormat.equalsIgnoreCase("date")) {
				MICLinearLayout mMainLayout = new MICLinearLayout();
				mMainLayout.setorientation(LinearLayout.VERTICAL);
				mMainLayout.setID(nRunningNo++);
				mMainLayout.setTag(mField.getAssetFieldId());

				MICLinearLayout mLayout = new MICLinearLayout();
				mLayout.setID(nRunningNo++);
				MICTextView mLabel = new MICTextView();
				mLabel.setID(nRunningNo++);
				mLabel.setRequired(bRequired);
				mLabel.setContent(mField.getFieldName());
				mLabel.setTag(mField.getAssetFieldId());
				mLabel.setFontSize(setDeviceSpecificFont(FieldsListActivity.this));
				MICTextView mValue = new MICTextView();
				mValue.setID(nRunningNo++);
				mValue.setRequired(bRequired);
				mValue.setTag(mField.getAssetFieldId());
				mValue.setFontSize(setDeviceSpecificFont(FieldsListActivity.this));
				mValue.setInputType(MICTextViewInputType.kDateText.name());
				mValue.setAsValueCtrl(true);
				if (nDisplayMode != FIELDS_CREATE_MODE) {
					mValue.setValue(getValueFromReport(mField.getAssetFieldId()));
				}
				mLayout.addControlToLayout(MICTemplateFieldsUIType.kTextView, mLabel);
				mLayout.addControlToLayout(MICTemplateFieldsUIType.kTextView, mValue);
				mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kLinearLayout, mLayout);
				mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kdivider, null);

				mFieldsUI.setUIType(MICTemplateFieldsUIType.kLinearLayout);	
				mFieldsUI.setUIAsObject(mMainLayout);
			} 

			else if (sFormat.equalsIgnoreCase("integer") || sFormat.equalsIgnoreCase("decimal")) {
				MICLinearLayout mMainLayout = new MICLinearLayout();
				mMainLayout.setorientation(VERTICAL);
				mMainLayout.setID(nRunningNo++);
				mMainLayout.setTag(mField.getAssetFieldId());

				MICLinearLayout mLayout = new MICLinearLayout();
				mLayout.setID(nRunningNo++);
				MICTextView mLabel = new MICTextView();
				mLabel.setID(nRunningNo++);
				mLabel.setRequired(bRequired);
				mLabel.setContent(mField.getFieldName());
				mLabel.setTag(mField.getAssetFieldId());
				mLabel.setFontSize(setDeviceSpecificFont(FieldsListActivity.this));
				mLayout.addControlToLayout(MICTemplateFieldsUIType.kTextView, mLabel);
				MICEditText mValue = new MICEditText();
				mValue.setID(nRunningNo++);
				mValue.setbackground(R.drawable.text_box_bg);
				mValue.setRequired(bRequired);
				if(mField.getMin()!=null){
					mValue.setContentMinValue(mField.getMin());
				}
				if(mField.getMax()!=null){
					mValue.setContentMaxValue(mField.getMax());
				}
				mValue.setTag(mField.getAssetFieldId());
				if (sFormat.equalsIgnoreCase("decimal")) {
					mValue.setInputType(MICTextViewInputType.kDecimalText.name());
				}
				else {
					mValue.setInputType(MICTextViewInputType.kNumberText.name());
				}
				mValue.setAsValueCtrl(true);
				if (nDisplayMode != FIELDS_CREATE_MODE) {
					// When the allowed-characters resource contains a comma, stored decimals are
					// shown with commas, so "2.5" appears as "2,5"; pushDataToDb turns commas back
					// into dots before storing.
					String ALLOWED_CHARS = getString(R.string.input_string_filter);
					if(ALLOWED_CHARS.contains(",")){
					String oldValue = getValueFromReport(mField.getAssetFieldId());
					if (oldValue != null) {
					mValue.setValue(oldValue.replace(".", ","));}
					}
					else{
						mValue.setValue(getValueFromReport(mField.getAssetFieldId()));
					}
				}

				mLayout.addControlToLayout(MICTemplateFieldsUIType.kEditText, mValue);
				mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kLinearLayout, mLayout);
				mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kdivider, null);

				mFieldsUI.setUIType(MICTemplateFieldsUIType.kLinearLayout);	
				mFieldsUI.setUIAsObject(mMainLayout);
			} else if (sFormat.equalsIgnoreCase("string")) {
				MICLinearLayout mMainLayout = new MICLinearLayout();
				mMainLayout.setorientation(LinearLayout.VERTICAL);
				mMainLayout.setID(nRunningNo++);
				mMainLayout.setTag(mField.getAssetFieldId());

				MICLinearLayout mLayout = new MICLinearLayout();
				mLayout.setID(nRunningNo++);
				MICTextView mLabel = new MICTextView();
				mLabel.setID(nRunningNo++);
				mLabel.setRequired(bRequired);
				mLabel.setContent(mField.getFieldName());
				mLabel.setTag(mField.getAssetFieldId());
				mLabel.setFontSize(setDeviceSpecificFont(FieldsListActivity.this));
				mLayout.addControlToLayout(MICTemplateFieldsUIType.kTextView, mLabel);

				MICEditText mValue = new MICEditText();
				mValue.setID(nRunningNo++);
				mValue.setbackground(R.drawable.text_box_bg);
				mValue.setRequired(bRequired);
				mValue.setTag(mField.getAssetFieldId());
				mValue.setInputType(MICTextViewInputType.kSingleLineText.name());
				mValue.setAsValueCtrl(true);
				if (nDisplayMode != FIELDS_CREATE_MODE) {
					mValue.setValue(getValueFromReport(mField.getAssetFieldId()));
				}

				mLayout.addControlToLayout(MICTemplateFieldsUIType.kEditText, mValue);
				mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kLinearLayout, mLayout);
				mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kdivider, null);

				mFieldsUI.setUIType(MICTemplateFieldsUIType.kLinearLayout);	
				mFieldsUI.setUIAsObject(mMainLayout);
			}

			if (nTotal == i) {
				MICTemplateFieldsUI mSectionUI = new MICTemplateFieldsUI();	
				MICLinearLayout mLayout = new MICLinearLayout();
				mLayout.setID(nRunningNo++);
				mLayout.setTag(mField.getAssetFieldId());
				mLayout.setbackground(R.color.dlg_border_grey);

				MICTextView mLabel = new MICTextView();
				mLabel.setID(nRunningNo++);			
				mLabel.setContent(mField.getSectionName());
				mLabel.setStyle(Typeface.BOLD);
				mLabel.setFontSize(setDeviceSpecificFont(this, true));
				mLabel.setTag(mField.getSectionId());
				mLayout.addControlToLayout(MICTemplateFieldsUIType.kTextView, mLabel);

				mSectionUI.setUIType(MICTemplateFieldsUIType.kLinearLayout);
				mSectionUI.setUIAsObject(mLayout);
				lstUI.add(mSectionUI);
			}
			lstUI.add(mFieldsUI);
		}
	}

	/**
	 * Returns the stored value of the first entry with this field ID, taken from the report or the
	 * asset list according to bIsReport. It returns null when there is no such entry, as in create
	 * mode, where the lists are still empty while the controls are built.
	 */
	private String getValueFromReport(String sFieldId) {
		String sValue = null;
		if (bIsReport) {
			for (int i = 0; i < lstReportFieldValues.size(); i++) {
				ReportFieldValue repFieldVal = lstReportFieldValues.get(i);
				if (sFieldId.equals(repFieldVal.getFieldId())) {
					sValue = repFieldVal.getFieldValue();
					break;
				}
			}
		} else {
			for (int i = 0; i < lstAssetFieldValues.size(); i++) {
				AssetFieldValue repFieldVal = lstAssetFieldValues.get(i);
				if (sFieldId.equals(repFieldVal.getFieldId())) {
					sValue = repFieldVal.getFieldValue();
					break;
				}
			}
		}
		return sValue;
	}


	/**
	 * Returns the report value object itself rather than its text, so createReportFieldValue can
	 * update it in place; returns null when no entry matches.
	 */
	private ReportFieldValue getFldValueFromReport(String sFieldId) {
		ReportFieldValue repFieldVal=null;
		for (int i = 0; i < lstReportFieldValues.size(); i++) {
			repFieldVal = lstReportFieldValues.get(i);
			if (sFieldId.equals(repFieldVal.getFieldId())) {
				break;
			}
			repFieldVal = null;
		}
		return repFieldVal;

	}

	//Construct Summary TextLayout
	private void populateReportSummary() {
		// Adds two descriptors after all sections: a grey Summary header and a multi-line box
		// tagged with the summary string. Outside create mode the box holds the stored summary. In
		// update mode, a line built from the summary_text format with the asset type name is
		// appended, followed by the asset name and the report's last timestamp. When the report or
		// its asset ID is missing, the screen closes instead.
		MICTemplateFieldsUI mSummaryLblUI = new MICTemplateFieldsUI();
		MICLinearLayout mLblLayout = new MICLinearLayout();
		mLblLayout.setID(nRunningNo++);
		mLblLayout.setbackground(R.color.dlg_border_grey);
		MICTextView mLabel = new MICTextView();
		mLabel.setID(nRunningNo++);			
		mLabel.setContent(getString(R.string.summary));
		mLabel.setStyle(Typeface.BOLD);
		mLabel.setFontSize(setDeviceSpecificFont(FieldsListActivity.this, true));
		mLabel.setTag(getString(R.string.summary));

		mLblLayout.addControlToLayout(MICTemplateFieldsUIType.kTextView, mLabel);
		mSummaryLblUI.setUIType(MICTemplateFieldsUIType.kLinearLayout);
		mSummaryLblUI.setUIAsObject(mLblLayout);
		lstUI.add(mSummaryLblUI);

		MICTemplateFieldsUI mSummaryTxtUI = new MICTemplateFieldsUI();
		MICLinearLayout mTxtLayout = new MICLinearLayout();
		mTxtLayout.setID(nRunningNo++);
		MICEditText mValue = new MICEditText();
		mValue.setID(nRunningNo++);
		mValue.setbackground(R.drawable.text_box_curve);
		mValue.setInputType(MICTextViewInputType.kMultiLineText.name());
		mValue.setTag(getString(R.string.summary));
		mValue.setAsValueCtrl(true);

		String value="";
		Report report = micDB.getReportById(sReportID);
		if(report!=null && report.getAssetId()!=null){
			Asset asset = micDB.getAssetById(report.getAssetId());
			if(asset!=null){
				asset_name=asset.getAssetName();
				String stTypeId=asset.getAssetTypeId();
				AssetType assetType = micDB.getAssetTypeById(stTypeId);
				String stTypeName="";
				if (assetType != null) {
					stTypeName = assetType.getAssetTypeName();
				}

				// The stored summary is read only outside create mode; stTypeName stays empty when
				// the asset type is unknown.
				if ((nDisplayMode != FIELDS_CREATE_MODE)&&(stTypeName!=null)&&(micDB.getReportById(sReportID).getSummary()!=null)){
					value=micDB.getReportById(sReportID).getSummary().toString();
				}
				String stUpdatedSt=String.format(getString(R.string.summary_text), stTypeName);
				if(bIsUpdate){
					value=value+"\n"+stUpdatedSt+asset_name+"\n"+getString(R.string.last_updated_on)+"\t"+micDB.getReportById(sReportID).getTimeStamp()+"\n";
				}
				mValue.setValue(value);
				mTxtLayout.addControlToLayout(MICTemplateFieldsUIType.kEditText, mValue);
				mSummaryTxtUI.setUIType(MICTemplateFieldsUIType.kLinearLayout);	
				mSummaryTxtUI.setUIAsObject(mTxtLayout);
				lstUI.add(mSummaryTxtUI);
			}
		}	
		else {
			showToast(getString(R.string.msg_syncing), Toast.LENGTH_SHORT);
			cancelProgressDialog();
			finish();
		}
	}

	/**
	 * Creates one button for each entry of reportValues that matches an option name
	 * case-insensitively, so buttons follow the resource order and options missing from it get no
	 * button. Every button carries the stored option name as its value, which generateLinearLayout
	 * uses to select the matching button. The choices layout is wrapped together with an
	 * attachment icon tagged with the field ID.
	 */
	private MICLinearLayout populateChoicesLayout(AssetField mField, boolean bRequired) {
		MICLinearLayout mChoicesLayout = new MICLinearLayout();
		mChoicesLayout.setID(nRunningNo++);
		mChoicesLayout.setbackground(R.drawable.btn_choices_bg);
		ArrayList<AssetFieldOption> lstOptions = (ArrayList<AssetFieldOption>) micDB.getFieldOptions(mField.getId());
		for (String val : reportValues) {
			for (int j=0;j < lstOptions.size();j++) {
				AssetFieldOption mOption = lstOptions.get(j);	
				String sButtonContent = mOption.getOptionName();	
				if(val.equalsIgnoreCase(sButtonContent)){
					MICButton mButton = new MICButton();
					mButton.setID(nRunningNo++);
					mButton.setTag(mField.getAssetFieldId());
					mButton.setContent(sButtonContent);
					mButton.setFontSize(setDeviceSpecificFontForButton(FieldsListActivity.this));
					mButton.setRequired(bRequired);
					mButton.setAsValueCtrl(true);
					if (nDisplayMode != FIELDS_CREATE_MODE) {
						String sOptionID = getValueFromReport(mField.getAssetFieldId());
						if (sOptionID != null && !sOptionID.isEmpty()) {
							mButton.setValue(getValueOfOption(sOptionID));
						}else {
							mButton.setValue("");
						}

					}
					mChoicesLayout.addControlToLayout(MICTemplateFieldsUIType.kButton, mButton);
					break;
				}
			}
		}

		MICLinearLayout mMainLayout = new MICLinearLayout();
		mMainLayout.setID(nRunningNo++);
		MICImageView mImage = new MICImageView();
		mImage.setID(nRunningNo++);
		mImage.setTag(mField.getAssetFieldId());
		mImage.setRequired(bRequired);
		mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kLinearLayout, mChoicesLayout);
		mMainLayout.addControlToLayout(MICTemplateFieldsUIType.kImageView, mImage);
		return mMainLayout;
	}

	/**
	 * Maps an option ID to its name, or to an empty string when micDB has no such option.
	 */
	private String getValueOfOption(String sOptionID) {
		String sValue = "";
		AssetFieldOption fieldOption = micDB.getAssetFieldOption(sOptionID);
		if (fieldOption != null) {
			sValue = fieldOption.getOptionName();
		}
		return sValue;
	}

	/**
	 * Returns the first value view tagged with sTag, or null when there is none.
	 */
	private View isFieldPresent(String sTag) {
		View vFieldValue=null;
		for (int i = 0; i < lstFieldValuesUI.size(); i++) {
			vFieldValue = lstFieldValuesUI.get(i);
			if (sTag.equals(vFieldValue.getTag().toString())) {
				break;
			}
			vFieldValue = null;
		}
		return vFieldValue;
	}

	/**
	 * Runs on the UI thread from UILoaderTask.onPostExecute, after the model is built; the done
	 * button stays disabled until that task re-enables it. Each top-level descriptor becomes a
	 * LinearLayout appended to ll_linearLayout. Nested layouts are built recursively by
	 * generateLinearLayout, and leaf controls by the create methods, which also register value
	 * views. An empty model means the template has no fields, so a toast is shown and the screen
	 * closes.
	 */
	private void generateUI() {
		if (FIELDS_VIEW_MODE == nDisplayMode) {
			Button btn_done = (Button) findViewById(R.id.btn_done);
			btn_done.setVisibility(Button.INVISIBLE);
		} else if(FIELDS_CLONE_MODE == nDisplayMode) {
			Button btn_done = (Button) findViewById(R.id.btn_done);
			btn_done.setText(getString(R.string.update));
		}
		
		((Button) findViewById(R.id.btn_done)).setEnabled(false);

		if (lstUI.size() > 0) {
			for (int i = 0; i < lstUI.size(); i++) {
				MICTemplateFieldsUI mstFieldUI = lstUI.get(i);
				switch (mstFieldUI.getUIType()) {
				case kLinearLayout:{
					MICLinearLayout mLayout = (MICLinearLayout) mstFieldUI.getUIAsObject();						
					LinearLayout drl = createLinearLayout(mLayout);
					drl.setOrientation(mLayout.getorientation());

					ArrayList<MICTemplateFieldsUIType> arrLayoutControlTypes = mLayout.getControlTypes();
					ArrayList<Object> arrLayoutControls = mLayout.getControls();
					for (int j = 0; j < mLayout.getControlsCount(); j++) {
						MICTemplateFieldsUIType mCtrlType = arrLayoutControlTypes.get(j);
						switch (mCtrlType) {
						case kLinearLayout: {
							MICLinearLayout mLinearLayout =  (MICLinearLayout) arrLayoutControls.get(j);
							drl.addView( generateLinearLayout(mLinearLayout));

							// Reset after each nested layout so that a selected choice in one
							// field does not make the next field's attachment icon visible.
							isAttachment = false;
						}
						break;
						case kTextView:{
							MICTextView mLabel = (MICTextView) arrLayoutControls.get(j);
							createTextView(mLabel, drl);
						}
						break;
						case kEditText:{
							MICEditText mText = (MICEditText) arrLayoutControls.get(j);
							createEditText(mText, drl);							
						}
						break;
						case kSpinner:{
							MICSpinner mSpinner = (MICSpinner) arrLayoutControls.get(j);
							createSpinner(mSpinner, drl);
						}
						break;
						case kListView:{
							MICListView mList = (MICListView) mstFieldUI.getUIAsObject();
							createListView(mList, drl);
						}
						break;
						case kImageView:{
							MICImageView mImage = (MICImageView) mstFieldUI.getUIAsObject();
							ImageView div = createImageView(mImage);
							if (mImage.isValueCtrl()) {
								lstFieldValuesUI.add(div);
							}
						}
						break;
						case kButton:{
							MICButton mButton = (MICButton) mstFieldUI.getUIAsObject();
							Button dbtn = createButton(mButton);
							drl.addView(dbtn);
							if (mButton.isValueCtrl()) {
								lstFieldValuesUI.add(dbtn);
								dbtn.setText(mButton.getValue());
							}
						}
						break;
						case kdivider:{
							createDivider(drl);
						}
						break;
						default:
							break;
						}
					}

					// ll_linearLayout stays null when setReportLayout found no asset; the layout
					// is then built but not shown.
					if (ll_linearLayout != null) {
						ll_linearLayout.addView(drl);
					}
				}
				break;

				case kTextView:{
					MICTextView mLabel =  (MICTextView) mstFieldUI.getUIAsObject();
					createTextView(mLabel, ll_linearLayout);
				}
				break;
				case kEditText:{
					MICEditText mText = (MICEditText) mstFieldUI.getUIAsObject();
					createEditText(mText, ll_linearLayout);
				}
				break;
				case kSpinner:{
					MICSpinner mSpinner = (MICSpinner) mstFieldUI.getUIAsObject();
					createSpinner(mSpinner, ll_linearLayout);
				}
				break;
				case kListView:{
					MICListView mList = (MICListView) mstFieldUI.getUIAsObject();
					createListView(mList, ll_linearLayout);
				}
				break;
				case kImageView:{
					MICImageView mImage = (MICImageView) mstFieldUI.getUIAsObject();
					ImageView div = createImageView(mImage);

					if (mImage.isValueCtrl()) {
						lstFieldValuesUI.add(div);
					}
				}
				break;
				case kButton:{ 
					MICButton mButton = (MICButton) mstFieldUI.getUIAsObject();
					Button dbtn = createButton(mButton);
					if (mButton.isValueCtrl()) {
						lstFieldValuesUI.add(dbtn);
					}
				}
				break;
				case kdivider: {
					createDivider(ll_linearLayout);
				}
				break;
				default:
					break;
				}
			}			
		} else {
			if (!bIsReport) {
				showToast(getString(R.string.err_fields_not_available_for_asset), Toast.LENGTH_SHORT);
				setResult(Activity.RESULT_CANCELED);
			}
			else {
				showToast(getString(R.string.err_fields_not_available_for_report), Toast.LENGTH_SHORT);
			}
			finish();
		}
	}

	/**
	 * Margins are given in raw pixels.
	 */
	private ImageView createImageView(MICImageView mImage) {
		ImageView imageView = new ImageView(this);
		imageView.setId(mImage.getID());
		imageView.setTag(mImage.getTag());
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(20, 15, 20, 0);
		imageView.setLayoutParams(params);
		return imageView;
	}

	/**
	 * Loads the asset layout and finds the main container and the field container that generateUI
	 * fills.
	 */
	private void setAssetLayout(String sTitleText) { 

		setContentView(R.layout.asset_template_layout);
		TextView lbl_title = (TextView) findViewById(R.id.tv_template_titletext);
		lbl_title.setText(sTitleText);		
		ll_linearLayoutMain = (LinearLayout) findViewById(R.id.asset_template_layout);
		ll_linearLayout = (LinearLayout) findViewById(R.id.asset_layout);	
	}

	/**
	 * Loads the report layout and titles the screen with the asset's name; report_layout is a
	 * TableLayout, a LinearLayout subclass, so generateUI can add rows to it.
	 */
	private void setReportLayout(String sTitleText) {
		setContentView(R.layout.report_template_layout);
		Report report = micDB.getReportById(sReportID);
		Asset asset = (report!=null && report.getAssetId()!=null) ? micDB.getAssetById(report.getAssetId()) : null;
		// Same check as the summary: without an asset, named or stored, the layout fields stay
		// null and the screen closes.
		if(asset!=null){
			asset_name=asset.getAssetName();
			TextView lbl_title = (TextView) findViewById(R.id.tv_template_titletext);
			lbl_title.setText(asset_name);		
			ll_linearLayoutMain = (LinearLayout) findViewById(R.id.report_template_layout);
			ll_linearLayout = (TableLayout) findViewById(R.id.report_layout);	
		}else
		{
			cancelProgressDialog();
			showToast(getString(R.string.msg_syncing), Toast.LENGTH_SHORT);
			finish();
		}
	}

	/**
	 * Builds a full-width layout with 8px vertical margins. A background of -1 means none, and the
	 * grey section-header background also gets 8px padding. Layouts with a non-empty tag are
	 * recorded for translateView. The shared params field is left pointing at this layout's
	 * params, which generateLinearLayout then adjusts.
	 */
	private LinearLayout createLinearLayout(MICLinearLayout mLayout) {
		LinearLayout drl = new LinearLayout(this);
		drl.setId(mLayout.getID());
		drl.setTag(mLayout.getTag());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (mLayout.getbackground() != -1) {
			drl.setBackgroundResource(mLayout.getbackground());
		}
		if (mLayout.getbackground() == R.color.dlg_border_grey) {
			drl.setPadding(0, 8, 0, 8);		
		}
		params.setMargins(0, 8, 0, 8);
		drl.setLayoutParams(params);
		if (!mLayout.getTag().toString().isEmpty()) {
			linearLayoutObj.add(drl);
		}

		return drl;
	}

	/**
	 * Builds one edit box, adds it to drl and registers it as a value view. Text is capped at 1000
	 * characters unless setInputType replaces the filters with the decimal filter. Outside create
	 * and edit modes the key listener is removed, so no text can be typed. In report mode the
	 * parent row gets the same weighted params as the box.
	 */
	private void createEditText(MICEditText mText, LinearLayout drl) {
		EditText deb = new EditText(this);
		int iMaxLength = 1000;
		int iEtTextHeight=120;
		deb.setTag(mText.getTag());
		deb.setId(mText.getID());
		deb.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(iMaxLength)});
		setInputType(mText,deb);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 2;
		params.setMargins(10, 10, 15, 10);
		if(bIsReport){
			drl.setLayoutParams(params);
		}
		deb.setLayoutParams(params);
		if (mText.getbackground() != -1) {
			deb.setBackgroundResource(mText.getbackground());
		}
		drl.addView(deb);
		// The summary box gets a fixed 120px height and may wrap; every other box is single-line.
		if (mText.getTag().toString().equals(getString(R.string.summary))) {
			deb.setHeight(iEtTextHeight); 
		}
		else {
			deb.setSingleLine(true);
		}
		if(mText.getInputType()==MICTextViewInputType.kNumberText.name()){
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new InputFilter.LengthFilter(iMaxLength);
			deb.setFilters(filterArray);
		}
		if ((nDisplayMode == FIELDS_CREATE_MODE)||(nDisplayMode == FIELDS_EDIT_MODE)) {
			deb.setEnabled(true);
		} else {
			deb.setKeyListener(null);
		}

		deb.setGravity(Gravity.TOP | Gravity.START);

		// For the summary box, the parent is asked not to intercept touches, so a drag scrolls the
		// box instead of the page.
		deb.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(v.getTag().equals(getString(R.string.summary))){
				v.getParent().requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});		
		// Each focus change hides the keyboard. Gaining focus scrolls the field into view; losing
		// it runs the min/max check when the field has a range.
		deb.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText deb = (EditText) v;
				editTextWithFocus = (EditText) v;
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(deb.getWindowToken(), 0);
				if(hasFocus){
					translateView(v);
				}else{
					String stMax = mText.getContentMaxValue();
					String stMin= mText.getContentMinValue();
					if((stMax != null && !mText.getContentMaxValue().isEmpty())|| (stMin != null && !mText.getContentMinValue().isEmpty())) {
						setContentMinMaxRange(deb);
					}
				}
			}

			// On a value above the maximum, OK clears the box and focuses it again; on a value
			// below the minimum, OK only clears the box. The summary box is never range-checked.
			private void setContentMinMaxRange(final EditText deb) {
				String s = deb.getText().toString().trim();
				if(!deb.getTag().equals(getString(R.string.summary))){
					try {
						// Range checks parse the text as a number, so whole and decimal values
						// such as "2.5" are range-checked. An empty box throws and is ignored.
						double val = Double.valueOf(s.toString());
						if((!mText.getContentMaxValue().isEmpty()) && (val > Double.valueOf(mText.getContentMaxValue()))){
							isRangeWarning = true;
							AlertDialog ad = new AlertDialog.Builder(FieldsListActivity.this).create();
							ad.setCancelable(false); // This blocks the 'BACK' button
							ad.setMessage(FieldsListActivity.this.getResources().getString(R.string.msg_fields_range)+"  " +mText.getContentMinValue()+ "-"+mText.getContentMaxValue());
							ad.setButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									deb.setText("");	
									setFocustForEditText(deb);
									isRangeWarning = false;
								}
							});
							ad.show();
							deb.setFocusable(true);
						} 

						if((!mText.getContentMinValue().isEmpty()) && (val < Double.valueOf(mText.getContentMinValue()))) {
							isRangeWarning = true;
							AlertDialog ad = new AlertDialog.Builder(FieldsListActivity.this).create();
							ad.setCancelable(false); // This blocks the 'BACK' button
							ad.setMessage(FieldsListActivity.this.getResources().getString(R.string.msg_fields_range)+" " +mText.getContentMinValue()+ "-"+mText.getContentMaxValue());
							ad.setButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									deb.setText("");
									dialog.dismiss();
									isRangeWarning = false;
								}
							});
							ad.show();
						}
					}
					catch (NumberFormatException e) {
					}
				}
			}
		});
		deb.addTextChangedListener(new TextWatcher() {

			// Checks on each change. With min "10" and max "99", typing "1" opens nothing because
			// it is shorter than the minimum, while "100" exceeds the maximum and opens the
			// warning. While a dialog is open, the method returns before checking further. The
			// dialog's OK clears editTextWithFocus, the box whose focus changed last.
			public void onTextChanged(CharSequence strChar, int arg1,
					int arg2, int arg3) {
				try {
					String stVal=strChar.toString();
					double val = Double.valueOf(stVal.toString());
					if(!stVal.isEmpty() && val > Double.valueOf(mText.getContentMaxValue())){
						if(isRangeWarning){
							return;
						}
						isRangeWarning = true;
						AlertDialog ad = new AlertDialog.Builder(FieldsListActivity.this).create();
						ad.setCancelable(false); // This blocks the 'BACK' button
						ad.setMessage(FieldsListActivity.this.getResources().getString(R.string.msg_fields_range)+"  " +mText.getContentMinValue()+ "-"+mText.getContentMaxValue());
						ad.setButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								editTextWithFocus.setText("");
								setFocustForEditText(editTextWithFocus);
								isRangeWarning = false;
							}
						});
						ad.show();
						editTextWithFocus.setFocusable(true);
					}

					// The minimum is checked only once the text has as many characters as the
					// minimum, so a number that is still being typed can grow into the range.
					if((!mText.getContentMinValue().isEmpty()) && stVal.length() >= mText.getContentMinValue().length() && (val < Double.valueOf(mText.getContentMinValue()))) {
						if(isRangeWarning){
							return;
						}
						isRangeWarning = true;
						AlertDialog ad = new AlertDialog.Builder(FieldsListActivity.this).create();
						ad.setCancelable(false); // This blocks the 'BACK' button
						ad.setMessage(FieldsListActivity.this.getResources().getString(R.string.msg_fields_range)+" " +mText.getContentMinValue()+ "-"+mText.getContentMaxValue());
						ad.setButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								editTextWithFocus.setText("");
								dialog.dismiss();
								isRangeWarning = false;
							}
						});
						ad.show();
					}
				}
				catch (NumberFormatException e) {
				}
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void afterTextChanged(final Editable arg0) {

			}
		});       

		deb.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// A stored value is put into the box through updateSummary, which also moves the cursor to
		// the end on each click.
		if(mText.isValueCtrl() && mText.getValue()!=null && !mText.getValue().isEmpty()){
			updateSummary(deb,mText);				
		}
		lstFieldValuesUI.add(deb);
	}	

	/**
	 * Hides the keyboard for whichever view holds focus; with no focused view, nothing happens.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if(inputMethodManager!=null){
			if(activity.getCurrentFocus()!=null){
				inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			}
		}

	}
	/**
	 * Makes the box focusable, focuses it and opens the keyboard for it, so the user can re-enter
	 * a cleared value.
	 */
	private void setFocustForEditText(EditText deb)
	{
		if(deb!=null){
			deb.setFocusable(true);
			deb.requestFocus();
			InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imgr.showSoftInput(deb, 0);
		}
	}
	/**
	 * Maps the descriptor's input-type name to an Android input type. Decimal boxes get
	 * DecimalInputFilter: on Samsung devices together with the phone keypad plus the decimal flag,
	 * elsewhere with a decimal number keypad limited by DigitsKeyListener to the
	 * allowed-characters resource. A kNumberText box ends up as a signed number, replacing the
	 * plain number type set above.
	 */
	private void setInputType(MICEditText mText,EditText deb) {
		if(mText.getInputType()==MICTextViewInputType.kURIText.name()){
			deb.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		}else if(mText.getInputType()==MICTextViewInputType.kPersonNameText.name()){
			deb.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		}else if(mText.getInputType()==MICTextViewInputType.kPasswordText.name()){
			deb.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
		}else if(mText.getInputType()==MICTextViewInputType.kEmailAddressText.name()){
			deb.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}else if((mText.getInputType()==MICTextViewInputType.kNumberText.name()) || (mText.getInputType()==MICTextViewInputType.kPhoneNoText.name())){	
			deb.setInputType(InputType.TYPE_CLASS_NUMBER);		
		}else if(mText.getInputType()==MICTextViewInputType.kDateText.name()){
			deb.setInputType(InputType.TYPE_DATETIME_VARIATION_DATE);
		}else if(mText.getInputType()==MICTextViewInputType.kTimeText.name()){
			deb.setInputType(InputType.TYPE_DATETIME_VARIATION_TIME);
		} else if(mText.getInputType()==MICTextViewInputType.kMultiLineText.name()){
			deb.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT);
			deb.setSingleLine(false);
			deb.setScroller(new Scroller(this));
			deb.setVerticalScrollBarEnabled(true);
		}else if(mText.getInputType()==MICTextViewInputType.kDecimalText.name()) {
			String ALLOWED_CHARS = getString(R.string.input_string_filter);
			if(isSumsung()){
				deb.setFilters(new InputFilter[] { new DecimalInputFilter() });	
				deb.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}
			else{
				deb.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				deb.setFilters(new InputFilter[] { new DecimalInputFilter() });	
				deb.setKeyListener(DigitsKeyListener.getInstance(ALLOWED_CHARS));
			}
		}
		if(mText.getInputType()==MICTextViewInputType.kNumberText.name()){	
			deb.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		}


	}

	/**
	 * Matches only the exact lowercase manufacturer string.
	 */
	private boolean isSumsung() {
		return Build.MANUFACTURER.equals("samsung");
	}


	private void updateSummary(EditText deb,MICEditText mText) 
	{deb.setText(mText.getValue());
	if(deb.getTag().toString().equals(R.string.summary)){
		deb.append("\n");
	}
	deb.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			EditText deb = (EditText) v;
			deb.setSelection(deb.getText().length());
		}
	});
	}



	/**
	 * Adds a list view and registers it as a value view when the descriptor says so; pushDataToDb
	 * skips list views.
	 */
	private void createListView(MICListView mList, LinearLayout drl) {
		ListView dlv = new ListView(this);
		dlv.setId(mList.getID());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 20, 0);
		dlv.setLayoutParams(params);
		drl.addView(dlv);
		if (mList.isValueCtrl()) {
			lstFieldValuesUI.add(dlv);
		}
	}

	/**
	 * Shows a picklist field as a tappable text view rather than a Spinner. A tap, unless a range
	 * warning is open, starts ViewRefDataActivity with the field title, this view's ID and the
	 * option names. The chosen name comes back through onActivityResult, which finds this view by
	 * that ID; spinner_obj keeps the descriptors so the tap can find its options. The hint appears
	 * when no stored value is shown.
	 */
	private void createSpinner(MICSpinner mList, LinearLayout drl) {
		TextView deb1 = new TextView(this);
		deb1.setId(mList.getID());
		deb1.setTag(mList.getTag());

		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 2;
		params.setMargins(15, 10, 20, 15);
		deb1.setLayoutParams(params);
		if (nDisplayMode == FIELDS_VIEW_MODE || nDisplayMode == FIELDS_CLONE_MODE ) {
			deb1.setEnabled(false);
		}
		if ((nDisplayMode != FIELDS_CREATE_MODE)&&(mList.getValue()!=null)&&(!mList.getValue().toString().isEmpty())) {
			deb1.setText(mList.getValue());
		}else {
			deb1.setHint(R.string.choose_value);
		}

		deb1.setHintTextColor(getResources().getColor(R.color.blue_txt_color));
		deb1.setTextColor(getResources().getColor(R.color.blue_txt_color));
		deb1.setEllipsize(TextUtils.TruncateAt.END);
		drl.addView(deb1);
		spinner_obj.add(mList);
		final String sTitle = mList.getHeading();

		deb1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isRangeWarning) {
					if (null != editTextWithFocus) {
						editTextWithFocus.clearFocus();
					}
					translateView(v);
					for (MICSpinner mic : spinner_obj) {
						if (v.getId() == mic.getID()) {
							Intent intent = new Intent(getApplicationContext(), ViewRefDataActivity.class);
							intent.putExtra("list_view_type", ViewRefDataActivity.VIEW_PICKLIST);
							intent.putExtra(SPIN_TITLE, sTitle);
							intent.putExtra(SPINNER_ID, mic.getID());
							intent.putStringArrayListExtra(SPIN_LIST, mic.getContent());
							startActivityForResult(intent, CHOOSE_TYPE); 
						}	
					}
				}
			}
		});

		if(mList.isValueCtrl()){
			lstFieldValuesUI.add(deb1);
			if(mList.getValue()!=null)
				deb1.setText(mList.getValue().toString());
		}
	}

	/**
	 * Builds a label or value text view. Date descriptors become tappable date fields driven by
	 * CustomDatePicker and are not registered as value views here; DatePicker registers them once
	 * a date is chosen. Required labels get a leading *. Value descriptors replace the label text
	 * with their stored value and are registered.
	 */
	private TextView createTextView(MICTextView mLabel, LinearLayout drl) {
		TextView dtv = new TextView(this);

		dtv.setId(mLabel.getID());
		dtv.setTag(mLabel.getTag());
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 2;
		params.setMargins(10, 10, 0, 10);
		if(bIsReport){
			drl.setLayoutParams(params);
		}
		dtv.setLayoutParams(params);

		if (mLabel.getInputType() == MICTextViewInputType.kDateText.name()) {
			dtv.setClickable(true);
			if (nDisplayMode == FIELDS_VIEW_MODE || nDisplayMode == FIELDS_CLONE_MODE) {
				dtv.setEnabled(false);
			}
			CustomDatePicker custom = new CustomDatePicker();
			custom.createDatePicker(dtv,mLabel);
			drl.addView(dtv);	
		} else {
			if (!bIsReport) {
				dtv.setSingleLine(true);
				dtv.setEllipsize(TextUtils.TruncateAt.END);
			} else {
				dtv.setSingleLine(false);
			}
			if (mLabel.getStyle() > 0) {
				dtv.setTypeface(null, mLabel.getStyle());
			}
			if(mLabel.getRequired()){
				Spannable WordtoSpan = new SpannableString("*"+ mLabel.getContent());   
				WordtoSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
				WordtoSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 1, WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				dtv.setText(WordtoSpan);        
			}else {
				dtv.setText(mLabel.getContent());
			}
			dtv.setTextSize(mLabel.getFontSize());

			drl.addView(dtv);

			if (mLabel.isValueCtrl()) {
				lstFieldValuesUI.add(dtv);
				dtv.setText(mLabel.getValue());
			}
		}
		return dtv;
	}

	/**
	 * Recursive counterpart of generateUI's layout case: builds the layout, then each child in
	 * order. Because every create method reassigns the shared params field, each later use of
	 * params refers to the params of the view just created; right here, after createLinearLayout,
	 * it is this layout's own.
	 */
	private View generateLinearLayout(MICLinearLayout mLayout) {
		LinearLayout drl = createLinearLayout(mLayout);
		params.weight = 2;
		drl.setGravity(Gravity.CENTER_HORIZONTAL);
		drl.setLayoutParams(params);
		drl.setVisibility(Button.VISIBLE);
		drl.setOrientation(mLayout.getorientation());

		ArrayList<MICTemplateFieldsUIType> arrLayoutControlTypes = mLayout.getControlTypes();
		ArrayList<Object> arrLayoutControls = mLayout.getControls();
		for (int j = 0; j < mLayout.getControlsCount(); j++) {
			MICTemplateFieldsUIType mCtrlType = arrLayoutControlTypes.get(j);
			switch (mCtrlType) {
			case kLinearLayout: {
				MICLinearLayout mLinearLayout =  (MICLinearLayout) arrLayoutControls.get(j);
				drl.addView( generateLinearLayout(mLinearLayout));
			}
			break;
			case kTextView:{
				MICTextView mLabel =  (MICTextView) arrLayoutControls.get(j);
				createTextView(mLabel, drl);
			}
			break;
			case kEditText:{
				MICEditText mText = (MICEditText) arrLayoutControls.get(j);
				createEditText(mText, drl);
			}
			break;
			case kSpinner:{
				MICSpinner mSpinner = (MICSpinner) arrLayoutControls.get(j);
				createSpinner(mSpinner, drl);
			}
			break;
			case kImageView:{
				MICImageView mImage = (MICImageView) arrLayoutControls.get(j);
				ImageView imageView = createImageView(mImage);
				// Attachment icons start grey and hidden. Outside create mode they turn green when
				// stored attachments exist. They become visible when a choice in this field was
				// already selected (isAttachment), or later when a choice is tapped.
				imageView.setBackgroundResource(R.drawable.attachment_grey);

				imageView.setVisibility(RelativeLayout.INVISIBLE);

				if ((nDisplayMode != FIELDS_CREATE_MODE) && (checkAttachment(mImage.getTag()))) {
					imageView.setBackgroundResource(R.drawable.attachment_green);
				}
				if(isAttachment){
					imageView.setVisibility(RelativeLayout.VISIBLE);
				}
				imageView.setClickable(true);
				drl.addView(imageView);
				img_obj.add(imageView);
				if (mImage.isValueCtrl()) {
					lstFieldValuesUI.add(imageView);
				}
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != editTextWithFocus) {
							editTextWithFocus.clearFocus();
						}
						translateView(v);
						v.requestFocusFromTouch(); //Request the focus on the Image View
						// The attachments screen receives the field ID, the report ID, the mode
						// and any pending list for this field from attachmentMap; its result
						// returns as CHOOSE_IMAGE.
						Intent viewAttachmentsLaunch = new Intent(FieldsListActivity.this, ViewAttachmentsActivity.class);
						viewAttachmentsLaunch.putExtra("attachment_field_id", v.getTag().toString());
						viewAttachmentsLaunch.putExtra("attachment_report_id", sReportID);
						viewAttachmentsLaunch.putExtra("attachment_display_mode",nDisplayMode);
						for(ArrayList<Attachment> reportAttachment : attachmentMap){
							if (reportAttachment!=null && reportAttachment.size()>0 && reportAttachment.get(1).getFieldId().
									toString().equals(v.getTag().toString())) {
								viewAttachmentsLaunch.putExtra("attachments", reportAttachment);
								break;
							}
						}
						startActivityForResult(viewAttachmentsLaunch, CHOOSE_IMAGE);
					} 
				});
			}
			break;
			case kButton:{
				MICButton mButton = (MICButton) arrLayoutControls.get(j);
				Button dbtn = createButton(mButton);
				// Margins come from per-label dimension resources; params here is the one
				// createButton just made for this button.
				if(mButton.getContent().toString().equalsIgnoreCase("PASS")){
					params.setMargins((int) getResources().getDimension(R.dimen.pass_bg_left_margin), (int) getResources().getDimension(R.dimen.pass_bg_top_margin),
							(int) getResources().getDimension(R.dimen.pass_bg_right_margin), (int) getResources().getDimension(R.dimen.pass_bg_bottom_margin));
				}
				else if(mButton.getContent().toString().equalsIgnoreCase("ACTION")){
					params.setMargins((int) getResources().getDimension(R.dimen.action_bg_left_margin), (int) getResources().getDimension(R.dimen.action_bg_top_margin),
							(int) getResources().getDimension(R.dimen.action_bg_right_margin), (int) getResources().getDimension(R.dimen.action_bg_bottom_margin));
				}
				else if(mButton.getContent().toString().equalsIgnoreCase("FAIL")){
					params.setMargins((int) getResources().getDimension(R.dimen.fail_bg_left_margin), (int) getResources().getDimension(R.dimen.fail_bg_top_margin),
							(int) getResources().getDimension(R.dimen.fail_bg_right_margin), (int) getResources().getDimension(R.dimen.fail_bg_bottom_margin));

				}else{
					params.setMargins((int) getResources().getDimension(R.dimen.na_bg_left_margin), (int) getResources().getDimension(R.dimen.na_bg_top_margin),
							(int) getResources().getDimension(R.dimen.na_bg_right_margin), (int) getResources().getDimension(R.dimen.na_bg_bottom_margin));

				} dbtn.setLayoutParams(params);
				setButtonBackground(dbtn.getText().toString(), dbtn);

				// Only one button per field is kept in lstFieldValuesUI. In create mode, a newly
				// built button replaces any earlier one for the field. In edit mode, an earlier
				// button stays when it is selected and is replaced otherwise.
				if (nDisplayMode == FIELDS_CREATE_MODE || nDisplayMode == FIELDS_EDIT_MODE) {
					if (mButton.isValueCtrl()) {
						if (nDisplayMode == FIELDS_CREATE_MODE) {
							Button dOldBtn = (Button) isFieldPresent(dbtn.getTag().toString());
							if (dOldBtn != null) {
								lstFieldValuesUI.remove(dOldBtn);

							}
							lstFieldValuesUI.add(dbtn);
						}
						int check_btn = 0;
						if (nDisplayMode == FIELDS_EDIT_MODE) {
							Button dOldBtn = (Button) isFieldPresent(dbtn.getTag().toString());
							if (dOldBtn != null) {
								check_btn = 1;
								if (!dOldBtn.isSelected()) {
									check_btn = 2;
									lstFieldValuesUI.remove(dOldBtn);
								}
							}
							if ((check_btn == 0) || (check_btn == 2)) {
								lstFieldValuesUI.add(dbtn);
							}
						}

						// A tap recolours the field's buttons, shows its attachment icon and makes
						// this button the field's counted value view.
						dbtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								translateView(v);
								Button btn = (Button) v;

								if (null != editTextWithFocus) {
									editTextWithFocus.clearFocus();
								}

								btn.requestFocusFromTouch();
								setButtonColor(v, btn_obj);
								for(ImageView image: img_obj){
									if (image.getTag().toString().equals(v.getTag().toString())) {
										image.setVisibility(RelativeLayout.VISIBLE);
										break;
									}
								}

								Button dOldBtn = (Button) isFieldPresent(btn.getTag().toString());
								if (dOldBtn != null) {
									lstFieldValuesUI.remove(dOldBtn);
								}
								btn.setSelected(true);
								lstFieldValuesUI.add(btn);
							}
						});
					}
				}
				if (nDisplayMode == FIELDS_VIEW_MODE || nDisplayMode == FIELDS_CLONE_MODE) {
					dbtn.setEnabled(false);
				}
				// A button whose label equals the stored option name, ignoring case, becomes the
				// selected value view and gets the highlighted background; it also flags the
				// field's icon as visible.
				if(dbtn.getText().toString().equalsIgnoreCase((mButton.getValue()))){
					Button dOldBtn = (Button) isFieldPresent(dbtn.getTag().toString());
					if (dOldBtn != null) {
						lstFieldValuesUI.remove(dOldBtn);
					}						
					dbtn.setSelected(true);
					lstFieldValuesUI.add(dbtn);
					changeColor(mButton.getValue(), dbtn);
					isAttachment=true;
				}
				btn_obj.add(dbtn);
				drl.addView(dbtn);
			}
			break;
			case kdivider:{
				createDivider(drl);
			}
			break;
			default:
				break;
			}
		}
		return drl;
	}
	/**
	 * Converts using the horizontal dpi: with xdpi 320 the factor is 2, so 100 px gives 50.
	 */
	public int pxToDp(int px) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	private void createDivider(LinearLayout drl) {
		View v = new View(this);
		LinearLayout.LayoutParams dividerParams = new 
				LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						2 
						);
		v.setLayoutParams(dividerParams);     
		v.setBackgroundColor(0x5F000000);                       
		drl.addView(v); 
	}

	/**
	 * Labels are upper-cased, so an option named Pass shows as PASS; later label checks compare
	 * case-insensitively.
	 */
	private Button createButton(MICButton mButton) {
		Button dbtn = new Button(this);
		dbtn.setId(mButton.getID());	  						
		dbtn.setTag(mButton.getTag());
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) ;
		params.weight = 1;
		dbtn.setLayoutParams(params);
		dbtn.setText(mButton.getContent().toUpperCase());
		dbtn.setTextColor(Color.BLACK);

		dbtn.setTextSize(mButton.getFontSize());
		dbtn.setSingleLine(true);
		dbtn.setEnabled(true);
		return dbtn;
	}

	/**
	 * Runs in ReportUpLoaderTask.doInBackground and stores the report as incomplete.
	 * pushDataToDb(false) collects values even when required fields are empty, the summary comes
	 * from the summary box, and pending attachments are written. The current time is formatted in
	 * UTC and parsed back as the timestamp. The last known location is attached when a location
	 * manager exists.
	 */
	private void saveForLater() {
		Report report = new Report();
		SimpleDateFormat lv_formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		lv_formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		String lv_dateFormateInUTC = lv_formatter.format(new Date());
		Report dbReport = micDB.getReportById(sReportID);
		report.setAssetId(dbReport.getAssetId());
		trackEvent("Android", "ButtonClick", "SavingReportForLaterUse",
				0L);
		pushDataToDb(false);
		// The summary box is found by its tag; pushDataToDb stores nothing for it because no field
		// matches that tag.
		String sValue = ((EditText) isFieldPresent(getString(R.string.summary))).getText().toString();
		report.setSummary(sValue);
		report.setReportId(sReportID);
		report.setSyncStatus(MICContentProvider.SYNC_STATUS_INCOMPLETE);

		saveAttachments();
		try {
			report.setTimeStamp(lv_formatter.parse(lv_dateFormateInUTC));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(null != micLocMgr)
		{
			Log.i(LOC_TAG, "saveForLater - lon, lat - "+micLocMgr.getLastUpdatedLongitude()+","+micLocMgr.getLastUpdatedLatitude());
			report.setLatitude(micLocMgr.getLastUpdatedLatitude());
			report.setLongitude(micLocMgr.getLastUpdatedLongitude());
		}
		micDB.pushReportFieldValues(lstReportFieldValues);
		micDB.updateReport(report);
	}	



	/**
	 * Set by ReportConfirmDialog before ReportUpLoaderTask starts; true sends the report, false
	 * saves it for later.
	 */
	boolean isSendReport = false;
	@SuppressWarnings("unused")
	private void sendReport() {
		boolean bMandatoryFilled = pushDataToDb(true);
		if(true == bMandatoryFilled){
			Report report = new Report();
			Asset asset = new Asset();
			SimpleDateFormat lv_formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			lv_formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			String lv_dateFormateInUTC = lv_formatter.format(new Date());
			showProgressDialog(getResources()
					.getString(R.string.msg_syncing_templates));
			trackEvent("Android", "ButtonClick", "SubmittingReport",
					0L);
			String sValue=((EditText) isFieldPresent(getString(R.string.summary))).getText().toString();
			report.setSummary(sValue);
			report.setReportId(sReportID);
			saveAttachments();
			Report dbReport = micDB.getReportById(sReportID);
			// Asset and template IDs are copied from the stored report because the new Report
			// object starts empty.
			report.setAssetId(dbReport.getAssetId());
			report.setTemplateId(dbReport.getTemplateId());
			try {
				report.setEndDate(lv_formatter.parse(lv_dateFormateInUTC));
				report.setTimeStamp(lv_formatter.parse(lv_dateFormateInUTC));
				asset.setLastUpdated(lv_dateFormateInUTC);
				asset.setAssetId(dbReport.getAssetId());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			report.setSyncStatus(MICContentProvider.SYNC_STATUS_UPLOAD_IN_PROGRESS);
			
			if(null != micLocMgr && bIsReport)
			{
				Log.i(LOC_TAG, "sendReport - lon, lat - "+micLocMgr.getLastUpdatedLongitude()+","+micLocMgr.getLastUpdatedLatitude());
				report.setLatitude(micLocMgr.getLastUpdatedLatitude());
				report.setLongitude(micLocMgr.getLastUpdatedLongitude());
			}
			micDB.pushReportFieldValues(lstReportFieldValues);
			micDB.updateReport(report);
			micDB.updateAsset(asset);
			MICSyncManager.getInstance(getApplicationContext()).startRefDataSyncProcess("report_upload", MICContentProvider.REF_DATA_UPLOAD_REPORTS);
			isValidReport = true ;
		}else {
			showToast(this.getResources().getString(R.string.msg_update_mandatory_fields), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Among the buttons with the same tag object as the tapped view, the tapped one gets its
	 * selected background and the others their normal one.
	 */
	protected void setButtonColor(View v,ArrayList<Button> btn_obj1 ){
		for (Button button : btn_obj1) {
			if(v.getTag()==button.getTag()) {
				if (v.getId() == button.getId()) {
					changeColor(button.getText().toString(), button);
				} else {
					setButtonBackground(button.getText().toString(), button);
				}
			}
		}			
	}

	/**
	 * Loads stored attachments for a field. Outside create mode it uses the report value's ID,
	 * also saved in lAttFieldValueId; in create mode it uses -1. Each attachment with an image
	 * path sets the result by whether its file exists, and a non-empty comment sets it true, so
	 * later attachments decide over earlier ones.
	 */
	private boolean checkAttachment(String sAttFieldId) {
		boolean isPresent = false;
		if (nDisplayMode != FIELDS_CREATE_MODE) {
			for (int i = 0; i < lstReportFieldValues.size(); i++) {
				ReportFieldValue mRepFieldVal = lstReportFieldValues.get(i);
				if (sAttFieldId.equals(mRepFieldVal.getFieldId())) {
					lAttFieldValueId = mRepFieldVal.getId();
					lstAttachments = (ArrayList<Attachment>) micDB
							.getReportAttachments(mRepFieldVal.getId(), sAttFieldId);
					break;
				}
			}
		}
		else{
			lstAttachments= (ArrayList<Attachment>) micDB.getReportAttachments(-1,sAttFieldId);
		}
		Attachment attachment ;
		int size=lstAttachments.size();
		for (int i=0;i<size;i++) {
			attachment = lstAttachments.get(i);
			if (null != attachment.getImagePath()&& !attachment.getImagePath().isEmpty()) {
				Uri uri = Uri.parse(attachment.getImagePath());
				File file = new File(uri.getPath());
				if (file.exists()) {
					isPresent = true;				
				}
				else {
					isPresent = false;
				}
			}
			if ((null != attachment.getComments()) && !(attachment.getComments()).isEmpty()) {
				isPresent = true;
			}
		}
		return isPresent;
	}

	/**
	 * Writes each pending attachment list. In edit mode the field's stored attachments are
	 * replaced: their image files are deleted and their rows removed before the new list is
	 * pushed. In create mode, rows stored with -1 as the field-value ID for the field are removed
	 * first. The field is identified by element 1 of the list.
	 */
	private void saveAttachments() {
		for(ArrayList<Attachment> reportAttachmnt : attachmentMap){
			if(nDisplayMode == FIELDS_EDIT_MODE){
				// Get ReportFieldValueID And FieldID
				for (int i = 0; i < lstReportFieldValues.size(); i++) {
					ReportFieldValue mRepFieldVal = lstReportFieldValues.get(i);
					if(reportAttachmnt!=null && reportAttachmnt.size()>0) {
						if (reportAttachmnt.get(1).getFieldId().equals(mRepFieldVal.getFieldId())) {
							lAttFieldValueId = mRepFieldVal.getId();
							break;
						}
					}
				}

				if(reportAttachmnt!=null && reportAttachmnt.size()>0) {
					List<Attachment> deleteImage =micDB.getReportAttachments(lAttFieldValueId, reportAttachmnt.get(1).getFieldId()) ;
					for (Attachment a : deleteImage) {
						if (null != a.getImagePath()&& !a.getImagePath().isEmpty()) {
							File file = new File(a.getImagePath());
							file.delete();
						}
					}
					micDB.deleteReportAttachment(lAttFieldValueId, reportAttachmnt.get(1).getFieldId());
				}
			}
			if(nDisplayMode == FIELDS_CREATE_MODE) {
				if (reportAttachmnt != null && reportAttachmnt.size()>0) {
					micDB.deleteReportAttachment(-1,reportAttachmnt.get(1).getFieldId()); // For adding a new Report there is no Report Field Id Available
        			}
				}
			micDB.pushReportFldAttachement(reportAttachmnt);
			}
		}

		/**
		 * True as soon as any value view holds text or a selected button. Unpicked picklist views
		 * hold only a hint, and dates are registered only once picked, so neither counts until a
		 * value is chosen.
		 */
		private boolean askForDiscardReport(){
			boolean bRet = false;
			for (View mFieldsUI : lstFieldValuesUI) {

			if (mFieldsUI instanceof EditText) {

				EditText edit_text = (EditText) mFieldsUI;
				String sValue = edit_text.getText().toString();
			
				if (null != sValue && !sValue.isEmpty()) {
					bRet = true;
				}		
			} else if (mFieldsUI instanceof Spinner) {

				Spinner spinner_list = (Spinner) mFieldsUI;
				String sValue = spinner_list.getSelectedItem().toString();
				if (null != sValue && !sValue.isEmpty()) {
					bRet = true;
				}

			} else if (mFieldsUI instanceof Button) {

				Button btn_view = (Button) mFieldsUI;
				String sValue = "";
				if (btn_view.isSelected()) {
					sValue = btn_view.getText().toString();
					if (null != sValue && !sValue.isEmpty()) {
						bRet = true;
					}
				}		
			} else if (mFieldsUI instanceof TextView) {

				TextView text_View = (TextView) mFieldsUI;
				String sValue = text_View.getText().toString();		
				if (null != sValue && !sValue.isEmpty()) {
					bRet = true;
				}
			} else if (mFieldsUI instanceof ListView) {
			}
			else if (mFieldsUI instanceof ImageView) {

			}
			if(true == bRet){
				break;
			}
			}
			return bRet;
		}

		/**
		 * Compares each stored report value with its view; Spinner values and selected buttons are
		 * first mapped from option name to option ID. A stored value that differs adds "-1", and a
		 * previously empty value that now has text adds the field ID. The summary box is then
		 * compared with the stored summary. An empty result means nothing changed.
		 */
		private ArrayList<String> askForDiscardChanges(){
			ArrayList<String> lstChangedIds = new ArrayList<String>();
			String sDBValue = null, sUIValue = "";
			for (ReportFieldValue repFieldVal : lstReportFieldValues) {
			String sFieldId = repFieldVal.getFieldId();
			long lFieldIdPrimary = micDB.getAssetField(sFieldId).getId();
			sDBValue = repFieldVal.getFieldValue();
			sUIValue = "";
			for (View mFieldsUI : lstFieldValuesUI) {
			if (mFieldsUI.getTag().equals(sFieldId)) {
				if (mFieldsUI instanceof EditText) {
					EditText edit_text = (EditText) mFieldsUI;
					sUIValue = edit_text.getText().toString();
				} else if (mFieldsUI instanceof Spinner) {
					Spinner spinner_list = (Spinner) mFieldsUI;
					sUIValue = spinner_list.getSelectedItem().toString();
					ArrayList<AssetFieldOption> lstFieldOptions = (ArrayList<AssetFieldOption>) micDB.getFieldOptions(lFieldIdPrimary);
					for(AssetFieldOption assetFieldOption : lstFieldOptions){
						if(assetFieldOption.getOptionName().equals(sUIValue)){
							sUIValue = assetFieldOption.getFieldOptionId();
							break;
						}
					}
				} else if (mFieldsUI instanceof Button) {
					Button btn_view = (Button) mFieldsUI;
					if (btn_view.isSelected()) {
						sUIValue = btn_view.getText().toString();
						ArrayList<AssetFieldOption> lstFieldOptions = (ArrayList<AssetFieldOption>) micDB.getFieldOptions(lFieldIdPrimary);
						for(AssetFieldOption assetFieldOption : lstFieldOptions){
							if(assetFieldOption.getOptionName().equalsIgnoreCase(sUIValue)){
								sUIValue = assetFieldOption.getFieldOptionId();
								break;
							}
						}
					}
					} else if (mFieldsUI instanceof TextView) {
					TextView text_View = (TextView) mFieldsUI;
					sUIValue = text_View.getText().toString();
					} else if (mFieldsUI instanceof ListView) {
					} else if (mFieldsUI instanceof ImageView) {
					}
					break;
					}
					}
			if (null != sDBValue && !sDBValue.isEmpty()) {
				if (!sDBValue.equals(sUIValue)) {
					lstChangedIds.add("-1");// -1 is set to differentiate report from attachments
				}
				}
				else if (!sUIValue.equals("")){
				lstChangedIds.add(sFieldId);
				}
				}
				// Check for changes in summary
				micDB.getReportSummary(sReportID);
				for (View mFieldsUI : lstFieldValuesUI) {
				if (mFieldsUI.getTag().equals(getString(R.string.summary))) {
				EditText edit_text = (EditText) mFieldsUI;
				sUIValue = edit_text.getText().toString();
				sDBValue = micDB.getReportSummary(sReportID);
				break;
				}
				}
				if (!sDBValue.equals(sUIValue)) {
					lstChangedIds.add("-1");// -1 is set to differentiate report from attachments
				}
				// end of check for summary
				return lstChangedIds;
				}

/**
 * Selected backgrounds for the four choice labels; other labels keep their current background.
 */
private void changeColor(String text, Button button) {

if (text.equalsIgnoreCase("PASS")) {
	button.setBackgroundResource(R.drawable.btn_pass_bg);
}else if (text.equalsIgnoreCase("FAIL")) {
	button.setBackgroundResource(R.drawable.btn_fail_bg);
}
else if (text.equalsIgnoreCase("ACTION")) {
	button.setBackgroundResource(R.drawable.btn_action_bg);
}
else if(text.equalsIgnoreCase("N/A")) {
	button.setBackgroundResource(R.drawable.btn_na_bg);
}
}

/**
 * Unselected backgrounds for the same four labels.
 */
private void setButtonBackground(String text, Button button) {

if (text.equalsIgnoreCase("PASS")) {
	button.setBackgroundResource(R.drawable.btn_pass_normal_bg);
}else if (text.equalsIgnoreCase("FAIL")) {
	button.setBackgroundResource(R.drawable.btn_fail_normal_bg);
}
else if (text.equalsIgnoreCase("ACTION")) {
	button.setBackgroundResource(R.drawable.btn_action_normal_bg);
}
else if(text.equalsIgnoreCase("N/A")) {
	button.setBackgroundResource(R.drawable.btn_na_normal_bg);
}
}

/**
 * Scrolls by the summed heights of the tracked layouts that come before the first one sharing the
 * view's tag. With tracked heights 120 and 80 before the match, it scrolls to 200; with no match,
 * it scrolls past all of them.
 */
public void translateView(View view) {
ScrollView scrollView = (ScrollView) findViewById(R.id.scroll);
int nHeight = 0;
for (LinearLayout linearLayout : linearLayoutObj) {
if (view.getTag().toString().equals(linearLayout.getTag().toString())) {
break;
}
int nLayoutHeight = linearLayout.getHeight();
nHeight = nHeight + nLayoutHeight;
}
scrollView.smoothScrollTo(0, nHeight);

}

/**
 * Sets a date field's initial text and opens DatePicker on tap. Outside create mode, a stored
 * yyyy-MM-dd value is shown re-formatted; otherwise the choose_value text is shown. A tap seeds
 * the picker with the shown date, or with today while the placeholder is showing, and records the
 * view in selectedId for onDateSet.
 */
class CustomDatePicker {
public CustomDatePicker() {
}

DateFormat dateFormat = null;
int nYear, nMonth, nDay;
private SimpleDateFormat lv_formatter = null;
void createDatePicker(final TextView dtv, MICTextView mLabel) {

dateFormat = new SimpleDateFormat("yyyy-MM-dd");
Calendar c = Calendar.getInstance();
nYear = c.get(Calendar.YEAR);
nMonth = c.get(Calendar.MONTH);
nDay = c.get(Calendar.DAY_OF_MONTH);
if (dateFormat != null) {
	if ((nDisplayMode != FIELDS_CREATE_MODE)&&(mLabel.getValue()!=null )&&(!mLabel.getValue().isEmpty())) {
		try {
			Date date = dateFormat.parse(mLabel.getValue());
			dtv.setText(dateFormat.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}else {
		dtv.setText(R.string.choose_value);
	}
	dtv.setHintTextColor(getResources().getColor(R.color.blue_txt_color));
	dtv.setTextColor(getResources().getColor(R.color.blue_txt_color));
	dtv.setEllipsize(TextUtils.TruncateAt.END);
}

dtv.setOnClickListener(new OnClickListener() {

	@Override
	public void onClick(final View v) {
		v.requestFocusFromTouch();
		selectedId=(TextView) v;
		if(!dtv.getText().toString().equals(getString(R.string.choose_value))) {

			String stDate = dtv.getText().toString();
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date = null;
			try {
				date = dateFormat.parse(stDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			nYear = c.get(Calendar.YEAR);
			nMonth = c.get(Calendar.MONTH);
			nDay = c.get(Calendar.DAY_OF_MONTH);
		}
		DatePicker datePicker = new DatePicker(nYear, nMonth, nDay);
		datePicker.show(getFragmentManager(), "");
	}
});

}
}

/**
 * Date dialog fragment seeded with the given day. onDateSet replaces any day before now with today
 * and writes the result as yyyy-MM-dd into selectedId. It adds that view to lstFieldValuesUI if it
 * is not there yet, so the date is stored on the next pushDataToDb.
 */
private class DatePicker extends DialogFragment implements
DatePickerDialog.OnDateSetListener {
private String selected_begin_date = "";
public Calendar cal = Calendar.getInstance();

public DatePicker(int Year, int month, int date) {
cal.set(Year, month, date);
}

@Override
public Dialog onCreateDialog(Bundle savedInstanceState) {

CustomDatePickerDialog dlg = new CustomDatePickerDialog(
getActivity(), this, cal.get(Calendar.YEAR),
cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
dlg.setButton(Dialog.BUTTON_NEGATIVE, "Cancel",
(DialogInterface.OnClickListener) null);

return dlg;
}

@SuppressWarnings("deprecation")
public void onDateSet(android.widget.DatePicker view, int selectedYear,
int selectedMonth, int selectedDay) {
Calendar temp = Calendar.getInstance();
temp.set(selectedYear, selectedMonth, selectedDay);

Date date = temp.getTime();
Date currDate = new Date(System.currentTimeMillis());

if (date.before(currDate)) {
	date = currDate;
}
DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
selected_begin_date = dateFormat.format(date);
if (selected_begin_date != null) {
	selectedId.setText(selected_begin_date);
}
boolean isDateAlreadyPresent=false;
for (int i = 0; i < lstFieldValuesUI.size(); i++) {
	if (lstFieldValuesUI.get(i) instanceof TextView && (lstFieldValuesUI.get(i)).equals(selectedId)) {
		TextView tempTxtVw = (TextView) lstFieldValuesUI.get(i);
		tempTxtVw.setText(selectedId.getText());
		isDateAlreadyPresent=true;
	}
}
if(!isDateAlreadyPresent){
	lstFieldValuesUI.add(selectedId);
}
}
}

/**
 * Runs saveForLater or sendReport off the UI thread, as chosen by isSendReport, behind a progress
 * dialog. Afterwards, a saved report closes the screen in every case; a sent report closes it only
 * when sendReport marked it valid, and that flag is then reset.
 */
private class ReportUpLoaderTask extends AsyncTask<Void, Void, Void> {

@Override
protected Void doInBackground(Void... params) {
if(isSendReport){
	sendReport();
}else {
	saveForLater();
}
return null;
}

@Override
protected void onPostExecute(Void result) {
super.onPostExecute(result);
// Errors from closing the progress dialog are caught so the screen can still finish.
try {
	cancelProgressDialog();
} catch (Exception e) {
}

if(isSendReport){
	if(isValidReport){
		isValidReport = false ;
		finish();
	}
}else {
	isSendReport = false ;
	finish();
}
}

@Override
protected void onPreExecute() {
super.onPreExecute();
String stMsg;
if(isSendReport){
	stMsg = getResources().getString(R.string.msg_syncing_templates) ;
}
else {
	stMsg = getResources().getString(R.string.msg_saving_templates) ;
}
showProgressDialog(stMsg);
}

@Override
protected void onProgressUpdate(Void... values) {
super.onProgressUpdate(values);
}

@Override
protected void onCancelled() {
super.onCancelled();
}
}


/**
 * Filter for decimal boxes. An editable SpannableStringBuilder source is cleaned in place,
 * deleting characters not in the allowed-characters resource from the end backwards so earlier
 * indices stay valid. Other sources are rebuilt from their allowed characters. Once the existing
 * text has a comma or dot, every further comma or dot is dropped: with "3.1" in the box, typing
 * "." is rejected.
 */
public class DecimalInputFilter implements InputFilter{
private  String ALLOWED_CHARS = getString(R.string.input_string_filter);

public CharSequence filter(CharSequence source, int start, int end,
Spanned dest, int dstart, int dend) {

if (source instanceof SpannableStringBuilder) {
	SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder)source;
	for (int i = end - 1; i >= start; i--) { 
		char currentChar = source.charAt(i);
		String stStr =String.valueOf(currentChar);
		if (!ALLOWED_CHARS.contains(stStr)) {  
			sourceAsSpannableBuilder.delete(i, i+1);
		}                 
	}
	return source;
} else {
	StringBuilder filteredStringBuilder = new StringBuilder();
	for (int i = 0; i < end; i++) { 
		char currentChar = source.charAt(i);
		String stStr =String.valueOf(currentChar);
		if((dest.toString().contains(",")) || (dest.toString().contains(".")))
		{
			if(!((stStr.contains(",")) || (stStr.contains("."))))
			{
				if (ALLOWED_CHARS.contains(stStr)) { 
					filteredStringBuilder.append(currentChar);
				}
			}
		}
		else
		{
			if (ALLOWED_CHARS.contains(stStr)) { 
				filteredStringBuilder.append(currentChar);
			}
		}
	}
	return filteredStringBuilder.toString();
}
}
}

/**
 * Bottom-aligned, full-width dialog with send, save-for-later and cancel buttons.
 */
private class ReportConfirmDialog extends Dialog {
public ReportConfirmDialog(Context context, int theme) {
super(context, theme);
}

public ReportConfirmDialog(Context context) {
super(context);
}

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);

//This is to bring dialog to Bottom of screen
this.getWindow().setGravity(Gravity.BOTTOM);

setContentView(R.layout.report_close_dialog);
getWindow().setLayout(LayoutParams.FILL_PARENT,
LayoutParams.WRAP_CONTENT);

ClickListener clickListener = new ClickListener();
Button button;

HashMap<Integer, Button> mapButton = new HashMap<Integer, Button>();

mapButton.put(R.id.reportsend, (Button) findViewById(R.id.reportsend));
mapButton.put(R.id.saveforlater, (Button) findViewById(R.id.saveforlater));
mapButton.put(R.id.cancel, (Button) findViewById(R.id.cancel));
for (Integer id : mapButton.keySet()) {
	button = mapButton.get(id);
	button.setEnabled(true);
	button.setOnClickListener(clickListener);
}
}

/**
 * Each button disables itself against repeat taps. Send and save set isSendReport and start a new
 * ReportUpLoaderTask, cancel does nothing more, and the dialog closes in every case.
 */
private class ClickListener implements View.OnClickListener {

@Override
public void onClick(View clickedView) {
// Disable the button once selected to avoid multiple clicks
clickedView.setEnabled(false);

int id = clickedView.getId();

if (id == R.id.reportsend) {
isSendReport = true;
ReportUpLoaderTask rlLoader = new ReportUpLoaderTask();
rlLoader.execute();
} else if (id == R.id.saveforlater) {
isSendReport = false;
ReportUpLoaderTask rlLoaderforLater = new ReportUpLoaderTask();
rlLoaderforLater.execute();
} else if (id == R.id.cancel) {
}
ReportConfirmDialog.this.dismiss();
}
}
}
/**
 * Set by sendReport after a successful send; ReportUpLoaderTask.onPostExecute reads and resets it.
 */
private boolean isValidReport = false ;
/**
 * Loads and builds the form. onPreExecute disables done and shows a progress dialog, and
 * doInBackground runs setupView for the database work and the descriptor model. onPostExecute
 * creates the views, closes the dialog, sets the main container as the content view and re-enables
 * done.
 */
private class UILoaderTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {
		setupView();
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		generateUI();
		cancelProgressDialog();
		setContentView(ll_linearLayoutMain);
		((Button) findViewById(R.id.btn_done)).setEnabled(true);
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		((Button) findViewById(R.id.btn_done)).setEnabled(false);
		showProgressDialog(getString(R.string.msg_loading));
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}

/**
 * Sorts fields by their order strings parsed as integers, so "2" comes before "10", the reverse of
 * plain string comparison; a non-numeric order throws NumberFormatException.
 */
public class AssertFieldOrderComparator implements Comparator<AssetField> {
	@Override
	public int compare(AssetField assetField1, AssetField assetField2) {
		int iField1=Integer.parseInt(assetField1.getOrder());
		int iField2=Integer.parseInt(assetField2.getOrder());
		return  iField1 == iField2 ? 0 : iField1 < iField2 ? -1 : 1;
	}
}

}
