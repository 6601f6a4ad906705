/*
 * Collects a single name and, depending on the mode in the launching intent, either hands off to
 * the make-creation screen or stores a new asset model under the make and type ids it was given.
 * onCreate reads the mode and ids, and onRefDatEntryClicked acts on them when OK is pressed. A
 * model insert ends the screen with RESULT_OK, while cancel and back end it with RESULT_CANCELED.
 */
package com.welvavex.android.mic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavex.android.mic.db.entity.AssetModel;
import com.welvavex.android.mic.lib.R;

import java.util.Date;

public class CreateRefDataActivity extends MICBaseActivity {
	/**
	 * Mode read from the "create_group_make_model" extra; it stays -1 when the intent carries no
	 * extras.
	 */
	private int iViewMode = -1;
	private String selTypeId = null;
	private String selMakeId = null;
	private String tempModelId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			iViewMode = extras.getInt("create_group_make_model");
			// The no-title feature must be requested before setContentView or Android throws; with
			// no extras neither call runs and the screen has no layout.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.create_ref_data_screen);
			TextView tv_title = (TextView) findViewById(R.id.tv_ref_data_entry_title);
			if (iViewMode == ViewRefDataActivity.CREATE_MAKE) {
				tv_title.setText(R.string.create_make);
			} else if (iViewMode == ViewRefDataActivity.CREATE_MODEL) {
				tv_title.setText(R.string.create_model);
				selMakeId = extras.getString("makeId");
				selTypeId = extras.getString("typeId");
			}
		}
	}

    /**
     * This function is called when any reference data entry screen UI
     * is clicked 
     * @param view
     */
	public void onRefDatEntryClicked(View view) {
		int id = view.getId();
		if (id == R.id.btn_ok) {
			EditText et_ref_data_name = (EditText) findViewById(R.id.et_ref_data_name_value);
			String name = et_ref_data_name.getText().toString().trim();
			if (name.equals("")) {
				showToast(getString(R.string.msg_enter_name), Toast.LENGTH_SHORT);
			} else {
				// Only the two create modes are handled; any other mode leaves the screen open
				// with nothing done.
				switch (iViewMode) {
					case ViewRefDataActivity.CREATE_MAKE:
						Intent intent = new Intent(this, CreateMakeActivity.class);
						startActivityForResult(intent, ViewRefDataActivity.CREATE_MAKE);
						break;
						
					case ViewRefDataActivity.CREATE_MODEL:
						// Looks up the name together with the selected make and type ids; a hit
						// shows the duplicate toast instead of inserting.
						AssetModel mModel = micDB.getAssetModelByName(name, selMakeId, selTypeId);
						if (null == mModel) {
							// The local id is TEMP_MODEL_ followed by the current epoch
							// milliseconds, kept in tempModelId.
							tempModelId = "TEMP_MODEL_" + new Date().getTime();
							mModel = new AssetModel();
							mModel.setAssetMakeId(selMakeId);
							mModel.setAssetModelId(tempModelId);
							mModel.setAssetModelName(name);
							mModel.setAssetTypeId(selTypeId);
							micDB.insertModel(mModel);
							setResult(RESULT_OK);
							finish();
						} else {
							showToast(getString(R.string.msg_model_name_duplicate), Toast.LENGTH_SHORT);
						}
						break;
				}
			}
		} else if (id == R.id.btn_cancel) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event cancels; held-key repeats and every other key return
		// false, so they are not consumed here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return false;
	}
	
}
