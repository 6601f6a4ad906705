/*
 * Creates an asset type under a group the user must pick first. Tapping the group label opens
 * ViewRefDataActivity in group-list mode for a result. onActivityResult stores the returned group
 * id, shows its name and sets isGroupSelected. The Done handler requires that flag before it
 * validates the name, rejects a duplicate within the group and inserts a type with a temporary id.
 */
package com.welvavex.android.mic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.AssetGroup;
import com.welvavex.android.mic.db.entity.AssetType;
import com.welvavex.android.mic.lib.R;

import java.util.Date;

public class CreateTypeActivity extends MICBaseActivity {
	/**
	 * Request code matched in onActivityResult for the group picker.
	 */
	private static final int CHOOSE_GROUP = 0;
	
	private MICContentProvider micDB = null;
	
	private String selGroupId = null;
	/**
	 * Done is refused with a toast until a group result has come back, even if groupId arrived as
	 * an extra.
	 */
	private boolean isGroupSelected = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = this.getIntent().getExtras();
		// Without extras no layout is set and micDB stays null.
		if (extras != null) {
			selGroupId = extras.getString("groupId");
			micDB = MICContentProvider.getInstance(this);
			setContentView(R.layout.create_type_screen);
		}
	}

    /**
     * This function is called when create type screen 
     * UI is clicked 
     * @param view
     */
	public void onCreateTypeClicked(View view) {
		int id = view.getId();
		if (id == R.id.btn_done) {
			if (!isGroupSelected) {
				showToast(getString(R.string.msg_select_group), Toast.LENGTH_SHORT);
			}
			else {
				EditText etTypeName = (EditText) findViewById(R.id.et_type_name_value);
				String typeName = etTypeName.getText().toString().trim();
				if (!typeName.equals("")) {
					// The name is looked up together with the selected group id; a hit shows the
					// duplicate toast.
					AssetType assetType = micDB.getAssetTypeByName(typeName, selGroupId);
					if (null == assetType) {
						assetType = new AssetType();
						assetType.setAssetGroupId(selGroupId);
						// The local id is TEMP_TYPE_ plus the current epoch milliseconds; the type
						// name is also stored as its image name.
						assetType.setAssetTypeId("TEMP_TYPE_" + new Date().getTime());
						assetType.setAssetTypeName(typeName);
						assetType.setDateCreated(new Date().toString());
						assetType.setLastUpdated(new Date().toString());
						assetType.setTypeImageName(typeName);
						micDB.insertType(assetType);
						setResult(RESULT_OK);
						finish();
					} else {
						showToast(getString(R.string.msg_type_name_duplicate), Toast.LENGTH_SHORT);
					}
				} else {
					showToast(getString(R.string.msg_enter_name), Toast.LENGTH_SHORT);
				}
			}
		} else if (id == R.id.btn_cancel) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (id == R.id.tv_group_val) {
			Intent intent = new Intent(this, ViewRefDataActivity.class);
			intent.putExtra("list_view_type", ViewRefDataActivity.VIEW_GROUPS);
			startActivityForResult(intent, CHOOSE_GROUP);
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled; a cancelled picker keeps the previous selection.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case CHOOSE_GROUP:
					Bundle extra = data.getExtras();
					if (extra != null) {
						selGroupId = extra.getString("groupId");
						AssetGroup group = micDB.getAssetGroupById(selGroupId);
						TextView tvGroupName = (TextView) findViewById(R.id.tv_group_val);
						tvGroupName.setText(group.getAssetGroupName());
					}
					// Set for any OK result from the picker, including one whose intent has no
					// extras.
					isGroupSelected = true;
					break;
			}
		}
	}
}
