/*
 * Creates an asset group from a name and an icon picked on ChooseGroupIconActivity. Done first
 * requires an icon, then a non-empty trimmed name not used by an existing group. The group is
 * inserted with id "TEMP_GROUP_" plus epoch milliseconds, and the screen finishes with RESULT_OK
 * and no extras. Back finishes with RESULT_CANCELED.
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
import com.welvavex.android.mic.lib.R;

import java.util.Date;

/********************************************************************************
 * Description   - Activity Class for Create Asset group
 * 
 ********************************************************************************/

public class CreateGroupActivity extends MICBaseActivity {

	private final static int CHOOSE_GROUP_ICON = 0;

	private MICContentProvider micDB = null;

	/**
	 * Only shown on screen; the image name below is what gets stored on the group.
	 */
	private String selGroupIconName = "";
	private String selGroupIconImageName = null;
	/**
	 * Gates Done; set only when the icon picker returns RESULT_OK with extras.
	 */
	private boolean isGroupIconSelected = false;
	/**
	 * The icon picker's result must carry its choice under these keys for onActivityResult to read
	 * it.
	 */
	public static final String SELECTED_GROUP_ICON_IMAGE_NAME = "group_icon__image_name";
	public static final String SELECTED_GROUP_ICON_NAME = "group_icon_name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		micDB = MICContentProvider.getInstance(this);
		isGroupIconSelected = false;

		setContentView(R.layout.create_group_screen);
	}

	/*********************************************************************
	 * Function calls when click event generate on activity
	 * 
	 * @param createGroupView clicked view
	 * @return none
	 ********************************************************************/

	public void onCreateGroupClicked(View createGroupView) {

		int id = createGroupView.getId();

		if (id == R.id.btn_done) {

			// The icon check runs before the name check, so with neither set only the icon message
			// shows.
			if (!isGroupIconSelected) {

				showToast(getString(R.string.msg_select_group_icon), Toast.LENGTH_SHORT);

			} else {

				EditText etGroupName = (EditText) findViewById(R.id.et_group_name);
				String groupName = etGroupName.getText().toString().trim();
				if (!groupName.equals("")) {
					// A group whose name equals the trimmed input blocks creation.
					AssetGroup mGroup = micDB.getAssetGroupByName(groupName);

					if (mGroup == null) {

						AssetGroup group = new AssetGroup(new Date().toString(),
								new Date().toString());
						// The id comes from the current time in milliseconds.
						String tempGroupId = "TEMP_GROUP_"
								+ new Date().getTime();

						group.setAssetGroupId(tempGroupId);
						group.setAssetGroupName(groupName);
						group.setAssetGroupImageName(selGroupIconImageName);

						micDB.insertGroup(group);						

						// No extras are returned; the caller only learns that a group was created.
						setResult(RESULT_OK);
						finish();

					} else {

						showToast(getString(R.string.msg_group_name_duplicate), 
								Toast.LENGTH_SHORT);
					}
										

				} else {

					showToast(getString(R.string.msg_enter_name), Toast.LENGTH_SHORT);
				}

			}

		} else if (id == R.id.tv_icon_val) {

			Intent intent = new Intent(this, ChooseGroupIconActivity.class);
			startActivityForResult(intent, CHOOSE_GROUP_ICON);

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bResult = false;

		// A repeat count of 0 makes a held Back key act once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			// do not want to return back the Activity.
			setResult(RESULT_CANCELED);
			finish();
			bResult = true;
		}

		return bResult;

	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case CHOOSE_GROUP_ICON:

				// A cancelled pick skips this block, leaving any earlier icon choice and the flag
				// unchanged.
				Bundle extra = data.getExtras();

				if (null != extra) {

					selGroupIconImageName = extra.getString(SELECTED_GROUP_ICON_IMAGE_NAME);
					selGroupIconName = extra.getString(SELECTED_GROUP_ICON_NAME);
					TextView tvGroupIconName = (TextView) findViewById(R.id.tv_icon_val);
					tvGroupIconName.setText(selGroupIconName);
					// Done can now pass the icon check.
					isGroupIconSelected = true;

				}

				break;

			}

		}

	}

}
