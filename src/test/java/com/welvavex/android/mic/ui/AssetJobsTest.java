package com.welvavex.android.mic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.sync.SyncRig;
import com.welvavex.android.mic.webservices.NetworkManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15-20: asset list, asset creation, type/make/model, sites, asset condition, dealer contact. */
@RunWith(RobolectricTestRunner.class)
public class AssetJobsTest {

	/**
	 * Record ids compared with ids the app stores or sends; SERIAL_NUMBER and YEAR_BUILT are also
	 * the tags that valueView looks for on template value boxes.
	 */
	private static final String EX200 = "44444444-0000-4000-8000-000000000001";
	private static final String NORTH_QUARRY = "55555555-0000-4000-8000-000000000001";
	private static final String TOOLS = "11111111-0000-4000-8000-000000000003";
	private static final String SERIAL_NUMBER = "77777777-0000-4000-8000-000000000005";
	private static final String YEAR_BUILT = "77777777-0000-4000-8000-000000000009";

	private SyncRig rig;
	private HomePageActivity home;

	/** Logged in, Home opened as after a login, its reference-data sync done. */
	@Before
	public void setUp() throws Exception {
		rig = new SyncRig();
		rig.login("inspector", "secret");
		rig.queueIdle();
		// Built directly with IS_NEW_LOGIN set, as the login screen starts it, rather than through
		// the launcher.
		home = Robolectric.buildActivity(HomePageActivity.class,
				new Intent().putExtra(HomePageActivity.IS_NEW_LOGIN, true)).setup().get();
		// The id becomes non-empty during Home's sync; SyncRig.close sets it back to "", so every
		// test waits for it afresh, then waits for the queue to finish the remaining reference
		// data.
		rig.until(() -> !NetworkManager.ASSET_INSPECTION_ID.isEmpty());
		rig.queueIdle();
	}

	@After
	public void tearDown() throws Exception {
		rig.close();
	}

	@Test
	public void assetListGroupsTheInspectableAssetsByType() throws Exception {
		ViewSitesAssetsActivity list = click(home, R.id.btn_asset_list, ViewSitesAssetsActivity.class);
		ExpandableListView view = (ExpandableListView) list.findViewById(R.id.explst_asset_slist);
		// One string per child row in adapter order, each prefixed by its group's type label.
		assertEquals("[Dozer(Earthmoving Eq): DOZ-001, Excavator(Earthmoving Eq): EXC-001, "
				+ "Pickup Truck(Service Vehicles): PU-001]", rows(view, R.id.tv_name_entry).toString());
	}

	@Test
	public void createAssetWithItsTemplateFieldsUploadsIt() throws Exception {
		ViewSitesAssetsActivity list = click(home, R.id.btn_asset_list, ViewSitesAssetsActivity.class);
		CreateAssetActivity create = click(list, R.id.btn_create, CreateAssetActivity.class);
		// Done with nothing chosen is refused before any screen opens.
		create.findViewById(R.id.btn_done).performClick();
		assertToast(create, R.string.msg_enter_all_values);

		ViewRefDataActivity types = click(create, R.id.tv_type_val, ViewRefDataActivity.class);
		// The type is picked from the expandable list; the make and model then fill the same
		// screen's lst_ref_data list in turn.
		clickChild((ExpandableListView) types.findViewById(R.id.explst_ref_data), R.id.tv_name_entry, "Excavator");
		clickItem(types, R.id.lst_ref_data, "Acme Works");
		clickItem(types, R.id.lst_ref_data, "EX-200");
		back(types, create);
		// With type, make and model chosen, the Done button reads "next".
		assertEquals(create.getString(R.string.next), text(create, R.id.btn_done));
		ViewSitesAssetsActivity sites = click(create, R.id.tv_site_val, ViewSitesAssetsActivity.class);
		clickItem(sites, R.id.rl_asset_site_list, "North Quarry");
		back(sites, create);
		assertEquals("North Quarry", text(create, R.id.tv_site_val));
		type(create, R.id.et_asset_name, "EXC-001");
		create.findViewById(R.id.btn_done).performClick();
		// A name that already exists is refused.
		assertToast(create, R.string.msg_asset_name_duplicate);

		type(create, R.id.et_asset_name, "EXC-002");
		create.findViewById(R.id.btn_done).performClick();
		FieldsListActivity fields = open(create, FieldsListActivity.class);
		// The Done button is shown later than setup returns, so it is polled for before the fields
		// are filled.
		rig.until(() -> fields.findViewById(R.id.btn_done).isShown());
		valueView(fields.findViewById(R.id.scroll), SERIAL_NUMBER).setText("SN-2002");
		// a year typed key by key: its minimum is checked once the year has all its digits
		EditText year = valueView(fields.findViewById(R.id.scroll), YEAR_BUILT);
		// The year is appended one key at a time after taking the focus, so the field's text
		// handling runs after each digit.
		year.requestFocus();
		for (String key : new String[] { "2", "0", "1", "9" }) {
			year.append(key);
		}
		// The network is reported up just before Done, so the asset upload can start.
		rig.networkUp();
		fields.findViewById(R.id.btn_done).performClick();
		back(fields, create);
		back(create, list);
		assertTrue(rows((ExpandableListView) list.findViewById(R.id.explst_asset_slist), R.id.tv_name_entry)
				.contains("Excavator(Earthmoving Eq): EXC-002"));

		// Waits until no asset waits for upload, then finds the uploaded one on the server by the
		// id the database gave it.
		rig.until(() -> rig.db.getAssetsToBeUploaded().isEmpty());
		JSONObject asset = rig.server.find("asset", rig.db.getAssetByName("EXC-002").getAssetId());
		assertEquals(EX200, asset.getJSONObject("model").getString("id"));
		// Field value 0 is the serial number; the year is searched anywhere in the array, so its
		// position is not relied on.
		assertEquals("SN-2002", asset.getJSONArray("fieldValues").getJSONObject(0).getString("value"));
		assertTrue(asset.getJSONArray("fieldValues").toString().contains("\"value\":\"2019\""));
		// the site stays on the device: the create call sends none
		assertEquals(NORTH_QUARRY, rig.db.getAssetByName("EXC-002").getLastUsedSiteId());
	}

	@Test
	public void anAssetOfANewTypeMakeAndModelShowsInTheListAndIsUploaded() throws Exception {
		ViewSitesAssetsActivity list = click(home, R.id.btn_asset_list, ViewSitesAssetsActivity.class);
		CreateAssetActivity create = click(list, R.id.btn_create, CreateAssetActivity.class);
		ViewRefDataActivity types = click(create, R.id.tv_type_val, ViewRefDataActivity.class);
		CreateTypeActivity newType = click(types, R.id.btn_create, CreateTypeActivity.class);
		type(newType, R.id.et_type_name_value, "Compressor");
		newType.findViewById(R.id.btn_done).performClick();
		// A new type without a group is refused.
		assertToast(newType, R.string.msg_select_group);
		ViewRefDataActivity groups = click(newType, R.id.tv_group_val, ViewRefDataActivity.class);
		clickItem(groups, R.id.lst_ref_data, "Tools");
		back(groups, newType);
		newType.findViewById(R.id.btn_done).performClick();
		back(newType, types);

		// a type without makes goes straight to the make screen
		clickChild((ExpandableListView) types.findViewById(R.id.explst_ref_data), R.id.tv_name_entry, "Compressor");
		CreateMakeActivity newMake = open(types, CreateMakeActivity.class);
		type(newMake, R.id.et_make, "Airflow");
		// The "no makes" view turns visible once no make matches the typed name; it is polled
		// because it does not show at once.
		rig.until(() -> newMake.findViewById(R.id.tv_no_make_list).getVisibility() == View.VISIBLE);
		newMake.findViewById(R.id.btn_create).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(newMake.getString(R.string.msg_create_make), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog button is clicked directly, so the looper is run to finish creating the make.
		shadowOf(Looper.getMainLooper()).idle();
		back(newMake, types);
		// The model is created from the same ref data screen, which now lists the new make's
		// models.
		CreateRefDataActivity newModel = click(types, R.id.btn_create, CreateRefDataActivity.class);
		type(newModel, R.id.et_ref_data_name_value, "AF-10");
		newModel.findViewById(R.id.btn_ok).performClick();
		back(newModel, types);
		clickItem(types, R.id.lst_ref_data, "AF-10");
		back(types, create);
		// The three labels joined with spaces, so one assert covers the type, make and model.
		assertEquals("Compressor Airflow AF-10", text(create, R.id.tv_type_val) + " "
				+ text(create, R.id.tv_make_value) + " " + text(create, R.id.tv_model_value));
		// back in the list right after Done, while the upload re-keys the new type
		type(create, R.id.et_asset_name, "AF-001");
		create.findViewById(R.id.btn_done).performClick();
		FieldsListActivity fields = open(create, FieldsListActivity.class);
		rig.until(() -> fields.findViewById(R.id.btn_done).isShown());
		rig.networkUp();
		fields.findViewById(R.id.btn_done).performClick();
		back(fields, create);
		back(create, list);
		assertTrue(rows((ExpandableListView) list.findViewById(R.id.explst_asset_slist), R.id.tv_name_entry)
				.contains("Compressor(Tools): AF-001"));

		// Waits for the model upload, then follows the model's make and category, and the
		// category's parent, through the server records.
		rig.until(() -> rig.db.getModelsToBeUploaded().isEmpty());
		JSONObject model = rig.server.find("model", rig.db.getAllModelList().stream()
				.filter(m -> m.getAssetModelName().equals("AF-10")).findFirst().get().getAssetModelId());
		assertEquals("AF-10", model.getString("name"));
		assertEquals("Airflow", rig.server.find("make", model.getJSONObject("make").getString("id")).getString("name"));
		JSONObject category = rig.server.find("category", model.getJSONObject("category").getString("id"));
		assertEquals("Compressor", category.getString("name"));
		assertEquals(TOOLS, category.getJSONObject("parent").getString("id"));
	}

	@Test
	public void manageSitesDeletesAndCreatesSites() throws Exception {
		SettingsActivity settings = click(home, R.id.btn_settings, SettingsActivity.class);
		ViewSitesAssetsActivity sites = click(settings, R.id.rl_manage_site, ViewSitesAssetsActivity.class);
		ListView view = (ListView) sites.findViewById(R.id.rl_asset_site_list);
		// Two sites at the start, with Depot first.
		assertEquals(2, view.getAdapter().getCount());
		assertEquals("Depot", view.getAdapter().getItem(0));
		// The row view is built from the adapter with no recycled view, and its delete icon
		// tapped.
		view.getAdapter().getView(0, null, view).findViewById(R.id.iv_deleted).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(sites.getString(R.string.msg_delete_site), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After confirming, one undeleted site remains.
		assertEquals(1, rig.db.getUnDeletedSiteList().size());

		CreateSiteActivity create = click(sites, R.id.btn_create, CreateSiteActivity.class);
		type(create, R.id.et_site_name, "North Quarry");
		create.findViewById(R.id.btn_done).performClick();
		assertToast(create, R.string.msg_site_name_duplicate);
		// an end date before the begin date, after a later one, is refused and set back to the begin date
		create.findViewById(R.id.tv_eddate_value).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		create.findViewById(R.id.tv_eddate_value).performClick();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Yesterday is before the begin date, so it is refused and the end date shows the begin
		// date again.
		assertToast(create, R.string.err_end_date_greater_than_begin_date);
		assertEquals(text(create, R.id.tv_bgdate_value), text(create, R.id.tv_eddate_value));
		type(create, R.id.et_site_name, "South Pit");
		create.findViewById(R.id.btn_done).performClick();
		back(create, sites);
		// The new site follows the one left after the delete, at position 1.
		assertEquals("South Pit", view.getAdapter().getItem(1));

		rig.networkUp();
		// Starts the reference-data sync directly rather than through a screen, then polls until
		// no site waits for upload.
		rig.sync.startRefDataSyncProcess("report_upload", 2L);
		rig.until(() -> rig.db.getSitesToBeUploaded().isEmpty());
		JSONObject site = rig.server.find("site", rig.db.getSiteByName("South Pit").getSiteId());
		// The server keeps the end date that was set back to the begin date.
		assertEquals(site.getString("beginDate"), site.getString("endDate"));
	}

	@Test
	public void assetConditionGroupsByLastStatusAndSearches() throws Exception {
		ViewAssetConditionActivity condition = click(home, R.id.btn_asset_cond, ViewAssetConditionActivity.class);
		ExpandableListView view = (ExpandableListView) condition.findViewById(R.id.lst_asset_condition_list);
		// The adapter is set after setup returns, so it is polled for before rows are read.
		rig.until(() -> view.getExpandableListAdapter() != null);
		// The four child text views read for each row: name, site, hour meter and odometer.
		int[] ids = { R.id.tv_asset_name, R.id.tv_site_name_value, R.id.tv_hour_meter_value, R.id.tv_odometer_value };
		assertEquals("[Pass: EXC-001 North Quarry 1250 N/A, Action: DOZ-001 North Quarry N/A N/A, "
				+ "Fail: PU-001 Depot N/A 48200]", rows(view, ids).toString());

		type(condition, R.id.et_search, "pu");
		// "pu" keeps only PU-001, so the search ignores case; polled since the filter does not
		// apply at once.
		rig.until(() -> rows(view, ids).size() == 1);
		assertEquals("Fail: PU-001 Depot N/A 48200", rows(view, ids).get(0));
		clickChild(view, R.id.tv_asset_name, "PU-001");
		// Tapping an asset row shows its name as a toast.
		rig.until(() -> "PU-001".equals(ShadowToast.getTextOfLatestToast()));

		type(condition, R.id.et_search, "zz");
		// With no match, the empty-list view becomes visible.
		rig.until(() -> condition.findViewById(R.id.tv_no_asset_list).getVisibility() == View.VISIBLE);
	}

	@Test
	public void dealerContactIsSentAndHomeConfirmsIt() throws Exception {
		ViewSitechDealerActivity dealer = click(home, R.id.btn_sitech_dealer, ViewSitechDealerActivity.class);
		type(dealer, R.id.txt_sitech_mail, "ida@");
		dealer.findViewById(R.id.btn_sitech).performClick();
		// An address with nothing after "@" is refused.
		assertToast(dealer, R.string.err_enter_valid_email);

		type(dealer, R.id.txt_sitech_mail, "ida@example.com");
		dealer.findViewById(R.id.btn_sitech).performClick();
		back(dealer, home);
		// After the dealer screen's result reaches Home, Home shows a confirmation dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.msg_sitech_dlg_content), shadowOf(dialog).getMessage());
		rig.until(() -> !rig.server.outbox.isEmpty());
		JSONObject mail = rig.server.outbox.get(0);
		// the other fields come from the user row the login stored
		assertEquals("{\"firstName\":\"Ida\",\"lastName\":\"Field\",\"emailId\":\"ida@example.com\","
				+ "\"companyName\":\"tamfq\",\"city\":\"Dayton\",\"state\":\"OH\",\"country\":\"US\","
				+ "\"zipCode\":\"45402\",\"to\":\"dealer\",\"from\":\"inspector\"}", mail.toString());
	}

	/** Clicks the view as the user does and opens the screen it starts. */
	private static <T extends Activity> T click(Activity from, int id, Class<T> next) {
		// Unlike AccountJobsTest's click, the looper is not run, so only work done inside
		// performClick has happened when open reads the started intent.
		from.findViewById(id).performClick();
		return open(from, next);
	}

	private static <T extends Activity> T open(Activity from, Class<T> next) {
		// Takes the started intent and fails unless it names the expected class; the new screen
		// gets its own controller, which nothing pauses later.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	/** Hands the finished screen's result back to the screen that started it. */
	private static void back(Activity child, Activity parent) {
		// Fails here if the child has not finished; unlike SyncRig.back, the looper is not run
		// after the result is handed over.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** Taps the row of a list that shows this name. */
	private static void clickItem(Activity activity, int id, String name) {
		ListView view = (ListView) activity.findViewById(id);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// Items are compared to the name with equals, so this works only for lists whose
			// adapter items are the names; the first match is tapped, with no row view.
			if (name.equals(view.getAdapter().getItem(i))) {
				view.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Taps the child row of an expandable list whose text view id shows this name. */
	private static void clickChild(ExpandableListView view, int id, String name) {
		ExpandableListAdapter adapter = view.getExpandableListAdapter();
		// Builds every child view of every group to read its text; the group is expanded before
		// the click, because a child of a collapsed group has no flat list position.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			for (int j = 0; j < adapter.getChildrenCount(i); j++) {
				View row = adapter.getChildView(i, j, false, null, view);
				if (name.equals(text(row, id))) {
					view.expandGroup(i);
					view.performItemClick(row, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(i, j)), 0);
					return;
				}
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The value box of a template field: the EditText tagged with the field's id. */
	private static EditText valueView(View view, String fieldId) {
		// Depth-first in child order; the first EditText tagged with the field id is returned, and
		// null when none is.
		if (view instanceof EditText && fieldId.equals(view.getTag())) {
			return (EditText) view;
		}
		// The instanceof check in the loop condition skips the loop for views that are not groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = valueView(((ViewGroup) view).getChildAt(i), fieldId);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the text box, which takes the focus (Robolectric's getCurrentFocus is told so), and types. */
	private static void type(Activity activity, int id, String text) {
		TextView view = (TextView) activity.findViewById(id);
		// Both requestFocus and the shadow's focus are set, so focus listeners run and
		// getCurrentFocus returns this view.
		view.requestFocus();
		shadowOf(activity).setCurrentFocus(view);
		view.setText(text);
	}

	private void assertToast(Activity activity, int message) throws Exception {
		// Polled, since the toast can come from work finished after the click.
		rig.until(() -> activity.getString(message).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** "group: child texts" for every row of an expandable list; the child's texts are those of ids. */
	private static List<String> rows(ExpandableListView view, int... ids) {
		ExpandableListAdapter adapter = view.getExpandableListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			for (int j = 0; j < adapter.getChildrenCount(i); j++) {
				// One string per child, not per group: a group's label repeats for each child, and
				// a group with no children adds nothing. For example a "Pass" group child with
				// texts EXC-001, North Quarry, 1250 and N/A gives "Pass: EXC-001 North Quarry 1250
				// N/A".
				StringBuilder row = new StringBuilder(text(adapter.getGroupView(i, true, null, view), R.id.tv_type_entry) + ":");
				for (int id : ids) {
					row.append(' ').append(text(adapter.getChildView(i, j, false, null, view), id));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	private static String text(View row, int id) {
		// Reads the text of a TextView inside a row view; the id must name a TextView in that row.
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
