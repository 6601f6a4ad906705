/*
 * Drives the inspection app end to end under Robolectric, walking through each screen as a user
 * would and checking the rig's database and the requests its server recorded. Each test starts
 * from the home activity after setUp has given the location manager a network fix, logged in
 * through a fresh SyncRig, idled its queue and brought the network up. Screens are reached by
 * taking the intent an activity started and building that activity with next, so each step depends
 * on the click before it. Loading, sending and uploading finish in the background, which is why
 * most waits go through rig.until rather than a single looper idle.
 */
package com.welvavex.android.mic.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavex.android.mic.db.entity.Report;
import com.welvavex.android.mic.db.entity.ReportFieldValue;
import com.welvavex.android.mic.db.entity.User;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.sync.SyncRig;
import com.welvavex.android.mic.webservices.NetworkManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Inspection as the user runs it from Home: the reference sync, picking an asset, the checklist with a
 * comment and a photo, sending, the background upload, the report list, e-mailing the PDF and
 * re-inspecting; then saving for later, resuming, discarding and the checks a user can trip.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionJobsTest {

	/**
	 * Field ids of the checklist template, used both as view tags in the form (see find) and as
	 * the field ids of stored ReportFieldValue rows (see value). OIL_FAIL is the id the server
	 * must receive as the oil check's chosen value when FAIL is tapped.
	 */
	private static final String OIL = "77777777-0000-4000-8000-000000000001";
	private static final String TRACKS = "77777777-0000-4000-8000-000000000002";
	private static final String REMARKS = "77777777-0000-4000-8000-000000000003";
	private static final String HOURS = "77777777-0000-4000-8000-000000000004";
	private static final String LAST_SERVICE = "77777777-0000-4000-8000-000000000008";
	private static final String OIL_FAIL = "88888888-0000-4000-8000-000000000002";

	/**
	 * Created fresh in each setUp and closed in tearDown, so no database or server state carries
	 * over between tests.
	 */
	private SyncRig rig;

	@Before
	public void setUp() throws Exception {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The provider is enabled and given a last known fix; later assertions expect this fix in
		// the saved report, the uploaded action and the photo's EXIF tags.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.75);
		fix.setLongitude(-84.19);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		// The rig is logged in, its queue idled and the network brought up before any activity
		// starts, so the home screen's new-login sync has a session and a connection.
		rig = new SyncRig();
		rig.login("inspector", "secret");
		rig.queueIdle();
		rig.networkUp();
	}

	@After
	public void tearDown() throws Exception {
		rig.close();
	}

	@Test
	public void inspectionFromAssetToUploadedReportWithPhotoAndMailedPdf() throws Exception {
		Activity home = home();
		// The reference sync run by home() must have stored three inspectable assets before a
		// report is created.
		assertEquals(3, rig.db.getUnDeletedInspectableAssetList().size());
		Activity form = newReport(home);
		View root = form.findViewById(R.id.report_template_layout);
		fill(root, "FAIL");
		field(root, form.getString(R.string.summary)).setText("Oil low");

		// comment and camera photo on the oil check
		ImageView clip = find(root, ImageView.class, OIL, null).get(0);
		clip.performClick();
		ShadowActivity.IntentForResult toAttachments = shadowOf(form).getNextStartedActivityForResult();
		Activity attachments = Robolectric.buildActivity(ViewAttachmentsActivity.class, toAttachments.intent).setup().get();
		((EditText) attachments.findViewById(R.id.txt_comments)).setText("drip under the engine");
		attachments.findViewById(R.id.img_one).performClick();
		ShadowActivity.IntentForResult toPreview = shadowOf(attachments).getNextStartedActivityForResult();
		// Registers the MediaProvider from PreviewPhotoActivityTest under the MediaStore
		// authority, so PreviewPhotoActivity's media calls resolve to it.
		Robolectric.setupContentProvider(PreviewPhotoActivityTest.MediaProvider.class, MediaStore.AUTHORITY);
		Activity preview = Robolectric.buildActivity(PreviewPhotoActivity.class, toPreview.intent).setup().get();
		// The preview screen starts the camera itself on setup; the test plays the camera by
		// writing an 8x4 JPEG to the EXTRA_OUTPUT path and then returning RESULT_OK.
		ShadowActivity.IntentForResult camera = shadowOf(preview).getNextStartedActivityForResult();
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
		shadowOf(preview).receiveResult(camera.intent, Activity.RESULT_OK, null);
		preview.findViewById(R.id.btn_preview_done).performClick();
		// Each result is handed back by hand to the activity that asked for it, in the same order
		// Android would deliver them: preview to attachments, then attachments to the form.
		shadowOf(attachments).receiveResult(toPreview.intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
		// the photo carries the fix of the location manager
		float[] latLon = new float[2];
		String photo = Uri.parse(shadowOf(preview).getResultIntent().getStringExtra("image_uri")).getPath();
		// getLatLong returns true only when the file carries GPS tags, so this shows the preview
		// stamped the saved photo with the location manager's fix.
		assertTrue(new ExifInterface(photo).getLatLong(latLon));
		assertEquals(39.75, latLon[0], 1e-4);
		assertEquals(-84.19, latLon[1], 1e-4);
		attachments.findViewById(R.id.btn_add).performClick();
		shadowOf(form).receiveResult(toAttachments.intent, Activity.RESULT_OK, shadowOf(attachments).getResultIntent());
		// Drops the intents the form started so far, so none of them is mistaken for a later
		// navigation.
		shadowOf(form).clearNextStartedActivities();
		// The clip's green drawable is how the row shows that it now holds an attachment.
		assertEquals(R.drawable.attachment_green, shadowOf(clip.getBackground()).getCreatedFromResId());

		send(form);
		rig.until(() -> rig.db.getReportsToBeUploaded().isEmpty());

		Report report = rig.db.getAllReports().get(0);
		// After the upload queue empties, the report is expected to hold sync status 4 and report
		// status 1; the re-inspected copy below is compared against these.
		assertEquals(4, report.getSyncStatus().intValue());
		assertEquals(1, report.getReportStatus().intValue());
		// The server indexes received actions by report id; index 2 of the values array is
		// expected to be the oil check, carrying its choice id, the comment and one attachment.
		JSONObject action = rig.server.find("action", report.getReportId());
		assertEquals(39.75, action.getJSONObject("location").getDouble("lat"), 0);
		assertEquals("Oil low", action.getString("notes"));
		JSONObject oil = action.getJSONArray("values").getJSONObject(2);
		assertEquals(OIL_FAIL, oil.getJSONObject("value").getString("id"));
		assertEquals("drip under the engine", oil.getString("comment"));
		assertEquals(1, oil.getJSONArray("attachments").length());
		assertEquals(1, rig.server.photos.size());

		// the completed list offers the PDF to the fail list
		User user = rig.db.getUserSettings();
		// The fail address list is stored before the report list opens, so the e-mail action picks
		// it up as the recipient.
		user.setFailedEmailAddressList("boss@example.com");
		rig.db.updateUserSettings(user);
		Activity reports = reports(home);
		ListView completed = reports.findViewById(R.id.completedList);
		// The completed header appends the count in parentheses to the completed label.
		assertEquals(reports.getString(R.string.completed) + " (1)", ((TextView) reports.findViewById(R.id.completed)).getText().toString());
		ImageView done = completed.getChildAt(0).findViewById(R.id.img_report_sync_status);
		assertEquals(R.drawable.ic_job_upload_done, shadowOf(done.getBackground()).getCreatedFromResId());
		completed.getChildAt(0).findViewById(R.id.img_report_email).performClick();
		// The PDF is prepared in the background, so the test waits until an activity has been
		// started before reading it.
		rig.until(() -> shadowOf(reports).peekNextStartedActivity() != null);
		// The started intent wraps the ACTION_SEND intent in EXTRA_INTENT; its stream extra must
		// point at a file that exists on disk.
		Intent send = shadowOf(reports).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] {"boss@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());

		// the failed report is re-inspected on a copy
		completed.performItemClick(completed.getChildAt(0), 0, 0);
		Activity view = next(reports);
		rig.until(() -> ((Button) view.findViewById(R.id.btn_done)).isEnabled());
		// For a completed report the done button reads update, and pressing it opens a form on a
		// new copy rather than on the uploaded report.
		assertEquals(view.getString(R.string.update), ((Button) view.findViewById(R.id.btn_done)).getText().toString());
		view.findViewById(R.id.btn_done).performClick();
		Activity edit = next(view);
		String copyId = edit.getIntent().getStringExtra(FieldsListActivity.REPORT_ID);
		assertNotEquals(report.getReportId(), copyId);
		Report copy = rig.db.getReportById(copyId);
		// The copy starts at sync status 0 with all four field values taken from the original,
		// including the FAIL on the oil check.
		assertEquals(0, copy.getSyncStatus().intValue());
		assertEquals(4, rig.db.getReportFieldValues(copyId).size());
		rig.until(() -> ((Button) edit.findViewById(R.id.btn_done)).isEnabled());
		View editRoot = edit.findViewById(R.id.report_template_layout);
		assertTrue(find(editRoot, Button.class, OIL, "FAIL").get(0).isSelected());
		// The summary of the copy begins with the original notes followed by a re-inspection line
		// naming the asset.
		assertTrue(field(editRoot, edit.getString(R.string.summary)).getText().toString().startsWith("Oil low\nExcavator re-inspected: EXC-001"));
		// fixed, and sent as a new report
		tap(editRoot, OIL, "PASS");
		send(edit);
		rig.until(() -> rig.db.getReportsToBeUploaded().isEmpty());
		// The second photo shows the copy's attachment was uploaded again with the new report.
		assertEquals(2, rig.server.photos.size());
		// Both reports end at sync status 4; only the copy, answered PASS on the oil check, is
		// expected to have report status 0.
		for (Report sent : rig.db.getAllReports()) {
			assertEquals(4, sent.getSyncStatus().intValue());
			if (!sent.getReportId().equals(report.getReportId())) {
				assertEquals(0, sent.getReportStatus().intValue());
			}
		}
	}

	@Test
	public void savedReportIsResumedWithItsValuesAndEditsAskBeforeDiscard() throws Exception {
		Activity home = home();
		Activity form = newReport(home);
		View root = form.findViewById(R.id.report_template_layout);
		// Only the oil choice and the remarks are set, so the report cannot be sent yet; it is
		// saved through the done dialog's save-for-later option.
		tap(root, OIL, "ACTION");
		field(root, REMARKS).setText("Check later");
		form.findViewById(R.id.btn_done).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.saveforlater).performClick();
		rig.until(() -> form.isFinishing());
		Report saved = rig.db.getAllReports().get(0);
		assertEquals(0, saved.getSyncStatus().intValue());
		// The saved draft already holds the fix's latitude, and no /actions request has reached
		// the server.
		assertEquals(39.75, saved.getLatitude(), 0);
		assertFalse(rig.server.calls.toString().contains("/actions"));

		Activity reports = reports(home);
		ListView incomplete = reports.findViewById(R.id.unfinishedlist);
		// An unfinished report shows In Progress where a completed one would show its date.
		assertEquals("In Progress", ((TextView) incomplete.getChildAt(0).findViewById(R.id.report_date)).getText().toString());
		incomplete.performItemClick(incomplete.getChildAt(0), 0, 0);
		Activity resumed = next(reports);
		// Opening from the unfinished list starts the form with FIELDS_MODE 1, and the form
		// restores the saved choice and text once its done button is enabled.
		assertEquals(1, resumed.getIntent().getIntExtra(FieldsListActivity.FIELDS_MODE, -1));
		rig.until(() -> ((Button) resumed.findViewById(R.id.btn_done)).isEnabled());
		View again = resumed.findViewById(R.id.report_template_layout);
		assertTrue(find(again, Button.class, OIL, "ACTION").get(0).isSelected());
		assertEquals("Check later", field(again, REMARKS).getText().toString());

		field(again, REMARKS).setText("Checked");
		// With an edit made, back asks to discard changes; idle runs the dialog's click handling
		// before finishing is checked.
		resumed.onBackPressed();
		assertEquals(resumed.getString(R.string.msg_discard_changes), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(resumed.isFinishing());
		// opened from the list, the saved report stays
		assertEquals("Check later", value(saved.getReportId(), REMARKS));
	}

	@Test
	public void aDatePickedOnAResumedReportIsSentWithIt() throws Exception {
		Activity home = home();
		Activity form = newReport(home);
		fill(form.findViewById(R.id.report_template_layout), "PASS");
		form.findViewById(R.id.btn_done).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.saveforlater).performClick();
		rig.until(() -> form.isFinishing());

		Activity reports = reports(home);
		ListView incomplete = reports.findViewById(R.id.unfinishedlist);
		incomplete.performItemClick(incomplete.getChildAt(0), 0, 0);
		Activity resumed = next(reports);
		rig.until(() -> ((Button) resumed.findViewById(R.id.btn_done)).isEnabled());
		// The date field is found by its tag and its choose-value placeholder text; clicking it
		// opens a DatePickerDialog once the looper is idled.
		find(resumed.findViewById(R.id.report_template_layout), TextView.class, LAST_SERVICE,
				resumed.getString(R.string.choose_value)).get(0).performClick();
		idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month index 0 is stored as month 01 in the
		// yyyy-MM-dd text checked below, both in the database and in the uploaded values.
		picker.updateDate(2099, 0, 31);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		send(resumed);
		rig.until(() -> rig.db.getReportsToBeUploaded().isEmpty());
		String reportId = rig.db.getAllReports().get(0).getReportId();
		assertEquals("2099-01-31", value(reportId, LAST_SERVICE));
		assertTrue(rig.server.find("action", reportId).getJSONArray("values").toString().contains("2099-01-31"));
	}

	@Test
	public void backOnADraftAsksAndYesDeletesIt() throws Exception {
		Activity form = newReport(home());
		tap(form.findViewById(R.id.report_template_layout), OIL, "PASS");
		// On a new draft, back shows the discard-report message instead of the discard-changes
		// one; yes deletes the draft, leaving no reports.
		form.onBackPressed();
		AlertDialog discard = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(form.getString(R.string.msg_discard_report), shadowOf(discard).getMessage());
		discard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(form.isFinishing());
		assertTrue(rig.db.getAllReports().isEmpty());
	}

	@Test
	public void sendIsRefusedWhileARequiredItemIsEmpty() throws Exception {
		Activity form = newReport(home());
		View root = form.findViewById(R.id.report_template_layout);
		// Oil, tracks and hours are set but the remarks are left out, so sending must be refused
		// with the mandatory-fields toast.
		tap(root, OIL, "PASS");
		tap(root, TRACKS, "PASS");
		field(root, HOURS).setText("10");
		form.findViewById(R.id.btn_done).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.reportsend).performClick();
		rig.until(() -> form.getString(R.string.msg_update_mandatory_fields).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
		// The refused report stays in the database at sync status 0 and the form stays open.
		assertEquals(0, rig.db.getAllReports().get(0).getSyncStatus().intValue());
		// refused again with the remarks in and the hours out, then sent with one value per field
		field(root, REMARKS).setText("Leak at the hose");
		field(root, HOURS).setText("");
		// Clearing the toasts ensures the next wait matches a new refusal and not the first one.
		ShadowToast.reset();
		form.findViewById(R.id.btn_done).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.reportsend).performClick();
		rig.until(() -> form.getString(R.string.msg_update_mandatory_fields).equals(ShadowToast.getTextOfLatestToast()));
		field(root, HOURS).setText("10");
		send(form);
		// After two refusals and a send, each of the four fields has one stored value, with no
		// duplicates from the repeated attempts.
		assertEquals(4, rig.db.getReportFieldValues(rig.db.getAllReports().get(0).getReportId()).size());
	}

	@Test
	public void aNumberOutOfRangeIsRefusedAndCleared() throws Exception {
		Activity form = newReport(home());
		EditText hours = field(form.findViewById(R.id.report_template_layout), HOURS);
		// The field is focused before text is set, and the range dialog appears as soon as the
		// text is set; 100001 is one past the 0-100000 range shown after two spaces in the
		// message.
		hours.requestFocus();
		hours.setText("100001");
		AlertDialog range = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(form.getString(R.string.msg_fields_range) + "  0-100000", shadowOf(range).getMessage());
		range.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming the range dialog clears the field rather than keeping the out-of-range
		// number.
		assertEquals("", hours.getText().toString());
	}

	@Test
	public void reportSentOfflineWaitsInTheListUntilTheNetworkReturns() throws Exception {
		Activity home = home();
		Activity empty = reports(home);
		// With no reports stored, the list shows its no-reports view.
		assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_view_no_reports).getVisibility());
		ConnectivityManager connectivity = (ConnectivityManager) rig.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept so it can be restored later; clearing it and broadcasting
		// CONNECTIVITY_ACTION with no connectivity lets the app see that it is offline.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		rig.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		Activity form = newReport(home);
		fill(form.findViewById(R.id.report_template_layout), "PASS");
		send(form);
		// and one sent eight days ago, past the one-week retention
		Report old = new Report("TEMP_REPORT_1");
		old.setAssetId(rig.db.getAllReports().get(0).getAssetId());
		old.setTemplateId(rig.db.getAllReports().get(0).getTemplateId());
		old.setEndDate(new Date(System.currentTimeMillis() - 8L * 24 * 3600 * 1000));
		old.setSyncStatus(4);
		old.setReportStatus(0);
		rig.db.insertReport(old);

		Activity reports = reports(home);
		assertNull(rig.db.getReportById("TEMP_REPORT_1"));
		ListView completed = reports.findViewById(R.id.completedList);
		assertEquals(1, completed.getAdapter().getCount());
		ImageView status = completed.getChildAt(0).findViewById(R.id.img_report_sync_status);
		// The offline report shows the upload-fail icon, and clicking it gives the syncing toast
		// without opening any screen.
		assertEquals(R.drawable.ic_job_upload_fail, shadowOf(status.getBackground()).getCreatedFromResId());
		completed.performItemClick(completed.getChildAt(0), 0, 0);
		assertEquals(reports.getString(R.string.msg_syncing), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(reports).getNextStartedActivity());

		// Restoring the network and calling networkUp lets the queued report upload, and it ends
		// at sync status 4.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		rig.networkUp();
		rig.until(() -> rig.db.getReportsToBeUploaded().isEmpty());
		assertEquals(4, rig.db.getAllReports().get(0).getSyncStatus().intValue());
	}

	@Test
	public void aCompletedReportIsKeptForTheWeeksThatReportDeliveryShows() throws Exception {
		Activity home = home();
		home.findViewById(R.id.btn_settings).performClick();
		Activity settings = next(home);
		settings.findViewById(R.id.rl_mail_settings).performClick();
		// The first word of the days text is parsed as a whole number of weeks.
		String weeks = ((TextView) next(settings).findViewById(R.id.tv_days)).getText().toString().split(" ")[0];
		Report kept = new Report("TEMP_REPORT_1");
		kept.setAssetId(rig.db.getAssetByName("EXC-001").getAssetId());
		// The end date is one day inside the shown period, weeks × 7 − 1 days ago: for 1 week that
		// is 6 days, which must keep the report listed.
		kept.setEndDate(new Date(System.currentTimeMillis() - (Integer.parseInt(weeks) * 7L - 1) * 24 * 3600 * 1000));
		kept.setSyncStatus(4);
		kept.setReportStatus(0);
		rig.db.insertReport(kept);
		Activity reports = reports(home);
		assertEquals(1, ((ListView) reports.findViewById(R.id.completedList)).getAdapter().getCount());
	}

	@Test
	public void homeWithoutNetworkSaysSoAndDoesNotSync() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) rig.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a home screen opened after a new login must show the
		// no-connection toast and send no request to the cleared server log.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		rig.server.calls.clear();
		Activity home = Robolectric.buildActivity(HomePageActivity.class,
				new Intent().putExtra(HomePageActivity.IS_NEW_LOGIN, true)).setup().get();
		idle();
		assertEquals(home.getString(R.string.err_no_network_conn), ShadowToast.getTextOfLatestToast());
		assertTrue(rig.server.calls.isEmpty());
	}

	/** Home after a new login, with its reference sync done. */
	private Activity home() throws Exception {
		// The reference sync is treated as done once NetworkManager.ASSET_INSPECTION_ID is filled;
		// the queue is then idled so anything the sync queued has run.
		Activity home = Robolectric.buildActivity(HomePageActivity.class,
				new Intent().putExtra(HomePageActivity.IS_NEW_LOGIN, true)).setup().get();
		rig.until(() -> !NetworkManager.ASSET_INSPECTION_ID.isEmpty());
		rig.queueIdle();
		return home;
	}

	/** Home, create report, EXC-001: the checklist, loaded. */
	private Activity newReport(Activity home) throws Exception {
		home.findViewById(R.id.btn_create_report).performClick();
		Activity assets = next(home);
		ListView list = assets.findViewById(R.id.explst_asset_slist);
		// The asset row is found by its EXC-001 text, and its list position is passed to
		// performItemClick so the list treats the click as a click on that row.
		TextView exc = find(list, TextView.class, null, "EXC-001").get(0);
		list.performItemClick(exc, list.getPositionForView(exc), 0);
		Activity form = next(assets);
		// The done button is enabled only once the checklist has loaded, so callers can tap items
		// as soon as this returns.
		rig.until(() -> ((Button) form.findViewById(R.id.btn_done)).isEnabled());
		return form;
	}

	private Activity reports(Activity home) {
		home.findViewById(R.id.btn_view_report).performClick();
		Activity reports = next(home);
		// Idling lets the report lists fill their rows before callers read them.
		idle();
		return reports;
	}

	/**
	 * Returns the first stored value for the field in that report, or null when the report has no
	 * value for it.
	 */
	private String value(String reportId, String fieldId) {
		for (ReportFieldValue value : rig.db.getReportFieldValues(reportId)) {
			if (value.getFieldId().equals(fieldId)) {
				return value.getFieldValue();
			}
		}
		return null;
	}

	/** Answers every required item, the oil check with this choice. */
	private static void fill(View root, String oil) {
		// These four answers meet every required check, as sendIsRefusedWhileARequiredItemIsEmpty
		// shows by leaving out remarks or hours.
		tap(root, OIL, oil);
		tap(root, TRACKS, "PASS");
		field(root, REMARKS).setText("Leak at the hose");
		field(root, HOURS).setText("1300");
	}

	private void send(Activity form) throws Exception {
		// The done button opens a dialog; its send option starts the send, and the form finishing
		// marks that the send was accepted.
		form.findViewById(R.id.btn_done).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.reportsend).performClick();
		rig.until(() -> form.isFinishing());
	}

	private static void tap(View root, String fieldId, String choice) {
		// Choice buttons share their field's id as tag and are told apart by their text; the first
		// match is clicked.
		find(root, Button.class, fieldId, choice).get(0).performClick();
	}

	/**
	 * The tag can be a field id or, as for the summary, the label string set as the view's tag.
	 */
	private static EditText field(View root, String tag) {
		return find(root, EditText.class, tag, null).get(0);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the next intent the activity started and builds its target class with a full setup, so
	 * tests step through screens in the order the app opened them.
	 */
	private static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The views of this type under root with this tag and text (either any when null). */
	private static <T extends View> List<T> find(View root, Class<T> type, String tag, String text) {
		List<T> found = new ArrayList<T>();
		// A view matches when it has the given type, and the given tag and text where they are not
		// null; when text is given, the type must be a TextView or a subclass, because the view is
		// cast to read its text.
		if (type.isInstance(root) && (tag == null || tag.equals(root.getTag()))
				&& (text == null || text.equals(((TextView) root).getText().toString()))) {
			found.add(type.cast(root));
		}
		// Children are searched depth first after their parent, so get(0) is the first match in
		// layout order.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), type, tag, text));
			}
		}
		return found;
	}
}
