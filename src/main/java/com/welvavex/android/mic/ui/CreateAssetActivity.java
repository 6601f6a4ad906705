/*
 * Collects a name, description, inspectable flag, a type/make/model chosen on ViewRefDataActivity
 * and an optional site, then saves them as an Asset row under a temporary id built from the
 * creation time. Choosing a type asks the database for the best field template for that
 * type/make/model. If one exists, Done is relabelled Next, and after the save FieldsListActivity
 * opens for the same temporary id; its OK result closes this screen. With no template, Done saves
 * and returns RESULT_OK with the incoming list count. The id stays fixed for the activity's life,
 * so a second Done after returning from the fields screen updates the same row instead of
 * inserting another.
 */
package com.welvavex.android.mic.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.Asset;
import com.welvavex.android.mic.db.entity.AssetFieldTemplate;
import com.welvavex.android.mic.db.entity.AssetFieldValue;
import com.welvavex.android.mic.db.entity.AssetMake;
import com.welvavex.android.mic.db.entity.AssetModel;
import com.welvavex.android.mic.db.entity.AssetType;
import com.welvavex.android.mic.db.entity.Site;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.log.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/********************************************************************************
 * Description   - Activity Class for Create Asset
 * 
 ********************************************************************************/

@SuppressLint("CutPasteId")
public class CreateAssetActivity extends MICBaseActivity {

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to decide which
	 * picked value to read.
	 */
	private final static int CHOOSE_TYPE = 0;
	private final static int UPDATE_FIELDS = 1;
	private final static int CHOOSE_SITE = 2;

	/**
	 * Built once in onCreate and reused for every save; Create_Asset sets its id, name, dates,
	 * references and flags before each insert or update.
	 */
	private Asset asset = null;
	private AssetType assetType = null;
	private AssetMake assetMake = null;
	private AssetModel assetModel = null;

	private EditText et_name = null;
	private CheckBox chkInspectable = null;
	private EditText et_description = null;
	/**
	 * Holds the template id and its version as strings; "-1" in both means no field template
	 * applies to the chosen type/make/model.
	 */
	private String sTemplateInfo[] = null;
	private MICContentProvider micDB = null;
	/**
	 * Stays -1 when the launching intent has no extras, and is handed back unchanged to
	 * ViewSitesAssetsActivity when this screen finishes with RESULT_OK.
	 */
	private int listCount = -1;

	/**
	 * Each stays null until its picker returns; Create_Asset refuses to save while any of the
	 * type, make or model names is still null.
	 */
	private String selSiteId = null;
	private String selAsstTypeId = null;
	private String selAsstMakeId = null;
	private String selAsstModelId = null;
	private String selAssetTypeName = null;
	private String selAssetModelName = null;
	private String selAssetMakeName = null;
	/**
	 * Set once in onCreate to "TEMP_ASSET_" plus epoch milliseconds, and also used as asset_id for
	 * the fields screen so field values attach to this asset.
	 */
	private String stTempAssetId = null;
	/**
	 * Starts true to match the checkbox, which onCreate checks.
	 */
	private boolean isInspectable = true;
	private BroadcastReceiver mLogoutReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get asset counter from the previous view on traverse from parent
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			// Bundle.getInt yields 0 if the extras exist but lack this key.
			listCount = bundle.getInt(ViewSitesAssetsActivity.LIST_COUNT);
		}

		setContentView(R.layout.create_asset_screen);
		et_name = (EditText) findViewById(R.id.et_asset_name);
		et_description = (EditText) findViewById(R.id.et_desc_value);
		chkInspectable = (CheckBox) findViewById(R.id.inspectable_checkbox);
		chkInspectable.setChecked(true);
		micDB = MICContentProvider.getInstance(this);
		stTempAssetId = "TEMP_ASSET_"
				+ new Date().getTime();
		asset = new Asset(MICContentProvider.REPORT_NA,
				new Date().toString(), new Date().toString(), MICContentProvider.INFO_NOT_DELETED);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welvavex.android.mic.ACTION_LOGOUT");

		// Finishes this screen when the logout action is broadcast; it must stay registered until
		// the unregisterReceiver call in onDestroy.
		mLogoutReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("Logout - Broadcast", "Logout in progress");
				finish();
			}
		};

		registerReceiver(mLogoutReceiver, filter);
		// Both parts start as "-1", the "no template" marker that onClick tests, until a type is
		// picked.
		sTemplateInfo = new String[2];
		sTemplateInfo[0] = "-1";
		sTemplateInfo[1] = "-1";

		EditText dwEdit = (EditText) findViewById(R.id.et_desc_value);
		// While a finger is down on the description box, the parent is asked not to intercept
		// touches so the gesture stays with the text box. On ACTION_UP interception is allowed
		// again. Returning false lets the EditText still handle the event itself.
		dwEdit.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (view.getId() == R.id.et_desc_value) {
					view.getParent().requestDisallowInterceptTouchEvent(true);
					// ACTION_MASK removes the pointer-index bits so multi-touch variants of the
					// same action compare equal.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						view.getParent()
								.requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelToast();
		unregisterReceiver(mLogoutReceiver);
	}

	/*********************************************************************
	 * Handles the results of the type, fields and site screens
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return none
	 ********************************************************************/

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored, so any earlier selection stays in place.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case CHOOSE_TYPE:

				Bundle extra = data.getExtras();

				if (null != extra) {

					// The three ids come back together from the type picker; each is looked up so
					// its name can be shown and later checked by Create_Asset.
					selAsstTypeId = extra.getString("typeId");
					selAsstMakeId = extra.getString("makeId");
					selAsstModelId = extra.getString("modelId");
					assetType = micDB.getAssetTypeById(selAsstTypeId);
					selAssetTypeName = assetType.getAssetTypeName();
					assetMake = micDB.getAssetMakeById(selAsstMakeId);
					selAssetMakeName = assetMake.getAssetMakeName();
					assetModel = micDB.getAssetModelById(selAsstModelId);
					selAssetModelName = assetModel.getAssetModelName();

					TextView tvType = (TextView) findViewById(R.id.tv_type_val);
					tvType.setText(selAssetTypeName);

					TextView tvMake = (TextView) findViewById(R.id.tv_make_value);
					tvMake.setText(selAssetMakeName);

					TextView tvModel = (TextView) findViewById(R.id.tv_model_value);
					tvModel.setText(selAssetModelName);

					/*
					 * Getting available fields templates for this
					 * asset(Type,Make,Model)
					 */
					sTemplateInfo = micDB.getBestTemplateId(selAsstTypeId,
							selAsstMakeId, selAsstModelId,
							"ASSET");

					/*
					 * Rename the Done button to Next if any fields are present
					 * for asset Creation.
					 */

					if ((!sTemplateInfo[0].equals("-1"))
							&& (!sTemplateInfo[1].equals("-1"))) {

						// Reached only when getBestTemplateId returned a real template id and
						// version (neither is "-1"), meaning the asset has fields to fill in next.
						Button btnDone = (Button) findViewById(R.id.btn_done);
						btnDone.setText(getString(R.string.next));
					}
				}

				break;

			case UPDATE_FIELDS:

				// The fields screen finished OK, so creation is complete and the result goes
				// straight back to the caller.
				Intent intent = new Intent(this, ViewSitesAssetsActivity.class);
				intent.putExtra(ViewSitesAssetsActivity.LIST_COUNT, listCount);
				setResult(RESULT_OK, intent);
				finish();

				break;

			case CHOOSE_SITE:

				Bundle extraSite = data.getExtras();
				if (extraSite != null) {

					// Only the site name is shown here; Create_Asset stores selSiteId as the
					// asset's last used site.
					selSiteId = extraSite.getString(ViewSitesAssetsActivity.SELECT_SITE_ID);
					Site selSite = micDB.getSiteById(selSiteId);

					TextView tvSiteName = (TextView) findViewById(R.id.tv_site_val);
					tvSiteName.setText(selSite.getSiteName());

				}
				break;

			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bResult = false;

		// A repeat count of 0 makes a held Back key act once; any row already saved under the
		// temporary id stays in the database.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			// do not want to return back the Activity.
			setResult(RESULT_CANCELED);
			finish();
			bResult = true;
		}

		return bResult;

	}

	/*********************************************************************
	 * Function calls when click event generate on activity
	 * 
	 * @param createAstScrView clicked view
	 * @return none
	 ********************************************************************/

	public void onClick(View createAstScrView) {

		int id = createAstScrView.getId();

		if (id == R.id.btn_done) {

			// Saving comes first; navigation happens only when Create_Asset reports success.
			if (Create_Asset()) {

				/*
				 * check template id is -1 as zero fields are configured for
				 * this
				 */

				if ((sTemplateInfo[0].equals("-1"))
						&& (sTemplateInfo[1].equals("-1"))) {

					// No template for this asset, so there are no fields to edit and the screen
					// returns to the list at once.
					Intent intent = new Intent(this,
							ViewSitesAssetsActivity.class);
					intent.putExtra(ViewSitesAssetsActivity.LIST_COUNT,
							listCount);
					setResult(RESULT_OK, intent);
					finish();

				} else {

					Intent intent = new Intent(this, FieldsListActivity.class);
					intent.putExtra("template_id", sTemplateInfo[0]);
					intent.putExtra("template_version", sTemplateInfo[1]);
					intent.putExtra("asset_id", stTempAssetId);
					// false tells FieldsListActivity these fields belong to an asset, not a
					// report.
					intent.putExtra("true_for_report_false_for_asset", false);

					/*
					 * Checks whether any values exist for these fields.
					 */

					List<AssetFieldValue> fldValues = micDB.getAssetFieldValues(stTempAssetId);
					// Create mode only when the temporary id has no stored values yet; values left
					// by an earlier pass, or a null list, open edit mode.
					if (fldValues != null && fldValues.size() == 0) {
						intent.putExtra("fields_mode", FieldsListActivity.FIELDS_CREATE_MODE);
					} else {
						intent.putExtra("fields_mode", FieldsListActivity.FIELDS_EDIT_MODE);
					}

					startActivityForResult(intent, UPDATE_FIELDS);
				}

			}

		} else if (id == R.id.tv_type_val) {

			Intent intent = new Intent(this, ViewRefDataActivity.class);
			intent.putExtra("list_view_type",
					ViewRefDataActivity.VIEW_TYPES);
			startActivityForResult(intent, CHOOSE_TYPE);

		}

		else if (id == R.id.tv_site_val) {

			Intent intent = new Intent(this, ViewSitesAssetsActivity.class);
			intent.putExtra("view_assets_or_sites",
					ViewSitesAssetsActivity.VIEW_SITES_FROM_ASSETS);
			startActivityForResult(intent, CHOOSE_SITE);

		}

		else if (id == R.id.inspectable_checkbox) {

			// The checkbox has already toggled when this runs; unchecking only warns and clears
			// the flag, and does not block saving.
			if (chkInspectable.isChecked()) {
				isInspectable = true;

			} else {
				showToast("You can not view this asset", Toast.LENGTH_SHORT);
				isInspectable = false;

			}

		}

	}

	/*********************************************************************
	 * Function used to create asset
	 * 
	 * @param none
	 * @return Boolean
	 ********************************************************************/

	private boolean Create_Asset() {

		// Trimmed, so a name of only spaces counts as empty.
		String name = et_name.getText().toString().trim();
		String desc = et_description.getText().toString().trim();
		boolean allValuesEntered = true;
		
		// Site and description are optional; type, make, model and a name are required.
		if ((selAssetMakeName == null) || (selAssetModelName == null)
				|| (selAssetTypeName == null) || (name.equals(""))) {

			showToast(getString(R.string.msg_enter_all_values),
					Toast.LENGTH_SHORT);
			allValuesEntered = false;

		} else {
			
			// update is true only when a row already exists under the temporary id with the same
			// name, so the duplicate check does not match the asset's own row. Example: Done with
			// "Pump A" inserts the row; Done again with "Pump A" skips the check, but changing the
			// name to "Pump B" checks "Pump B" against other assets.
			boolean update = false;
			Asset tempAsset = micDB.getAssetById(stTempAssetId);
			if(null != tempAsset) {
				if(name.equals(tempAsset.getAssetName())) {
					update = true;
				}					
			}
			if(!update) {
				Asset mAsset = micDB.getAssetByName(name);
				if (mAsset != null) {
					showToast(getString(R.string.msg_asset_name_duplicate), Toast.LENGTH_SHORT); 
					return false;
				}				
			}
			asset.setAssetId(stTempAssetId);
			asset.setAssetImgPath("");

			if (selSiteId != null)
				asset.setLastUsedSiteId(selSiteId);
			else
				asset.setLastUsedSiteId("");

			// With UTC as the zone, Z prints "+0000", giving strings of the form
			// yyyy-MM-ddTHH:mm:ss.SSS+0000.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

			// Both timestamps are reset to now on every save, updates included.
			asset.setDateCreated(sdf.format(new Date()));
			asset.setLastUpdated(sdf.format(new Date()));
			asset.setAssetName(name);
			asset.setDescription(desc);

			AssetFieldTemplate mFldtemplate = micDB
					.getAssetFieldTemplateByIdAndVersion(sTemplateInfo[0],
							sTemplateInfo[1]);

			// The database id of the matching template is stored, or -1 when none is found for the
			// id and version pair.
			if (mFldtemplate != null)
				asset.setAssetFieldTemplateId(mFldtemplate.getId());
			else
				asset.setAssetFieldTemplateId(-1L);

			asset.setAssetModelId(selAsstModelId);
			asset.setAssetMakeId(selAsstMakeId);
			asset.setAssetTypeId(selAsstTypeId);

			// The flag is stored as the string "true" or "false".
			if (isInspectable) {
				asset.setIsInspectable("true");
				
			} else {
				asset.setIsInspectable("false");
			}
			
			// First save inserts; later saves of the same temporary id update.
			if (tempAsset == null)
				micDB.insertAsset(asset);
			else
				micDB.updateAsset(asset);

		}

		// False when required values are missing; the duplicate-name case has already returned
		// false above.
		return allValuesEntered;
	}

}
