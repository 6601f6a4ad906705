/*
 * End-to-end Robolectric tests that drive the screens by clicking their views, answering dialogs
 * and following the intents each activity starts. Every test first runs setUp, which logs in
 * through a fresh SyncRig and opens Home as the login screen would. setUp then waits until Home's
 * reference sync has set NetworkManager.ASSET_INSPECTION_ID, and only then opens Settings through
 * Home's button. From there, follow turns each started intent into the next screen, and answer
 * confirms or cancels the latest alert dialog and runs the work its click posts. Background work
 * is awaited by handing rig.until the condition to wait for. The rig, the default preferences and
 * both activities are shared by the helpers and the tests, and tearDown closes the rig.
 */
package com.welvavex.android.mic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.sync.SyncRig;
import com.welvavex.android.mic.ui.common.Constants;
import com.welvavex.android.mic.webservices.NetworkManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen's jobs, reached from Home after a login, and Back on Home and Login. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * Created anew for each test in setUp and closed in tearDown; it provides the application
	 * context, the local database, the server side and the sync object that the tests inspect.
	 */
	private SyncRig rig;
	/**
	 * The app's default preferences, where the tests read cam_quality, log_server_data,
	 * get_user_pwd and has_user_logged.
	 */
	private SharedPreferences prefs;
	/**
	 * Kept so the tests can check that logout and clearing also finish Home, not only Settings.
	 */
	private HomePageActivity home;
	private SettingsActivity settings;

	@Before
	public void setUp() throws Exception {
		rig = new SyncRig();
		prefs = PreferenceManager.getDefaultSharedPreferences(rig.app);
		// These credentials are what later tests expect to see: "inspector" appears in About and
		// is pre-filled on Login.
		rig.login("inspector", "secret");
		rig.queueIdle();
		// as the login screen opens Home; Home's reference sync runs
		Intent toHome = new Intent(rig.app, HomePageActivity.class).putExtra("get_user_name", "inspector")
				.putExtra("is_ref_data_sync_reqd", true).putExtra("is_new_login", true);
		// is_ref_data_sync_reqd set to true makes Home run the reference sync that fills the
		// database the tests check.
		home = Robolectric.buildActivity(HomePageActivity.class, toHome).setup().get();
		// A non-empty ASSET_INSPECTION_ID is taken as the sign that Home's sync has got far enough
		// to go on.
		rig.until(() -> !NetworkManager.ASSET_INSPECTION_ID.isEmpty());
		rig.queueIdle();
		// Opened only after the sync, so the assets and makes that the clear and refresh tests
		// count are already stored.
		settings = openSettings();
	}

	@After
	public void tearDown() throws Exception {
		rig.close();
	}

	/**
	 * Each call consumes the next intent Home has started, so a second call builds a fresh
	 * Settings screen that reads the stored preferences again.
	 */
	private SettingsActivity openSettings() {
		home.findViewById(R.id.btn_settings).performClick();
		return Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/**
	 * Pops the next intent that from has started, asserts that it names cls explicitly, and builds
	 * that activity through setup.
	 */
	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/**
	 * Uses the latest alert dialog shown by any screen and checks its message first, so an
	 * unexpected dialog fails here. After the click it idles the main looper so work posted by the
	 * click handler runs before the test goes on. The dialog is returned so callers can also check
	 * its title.
	 */
	private static AlertDialog answer(String stMessage, int iButton) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(stMessage, shadowOf(dialog).getMessage());
		dialog.getButton(iButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void cameraQualitySyncApiAndLoggingAreStored() {
		settings.findViewById(R.id.rl_camera).performClick();
		// The camera row starts SettingsDialogActivity for a result, and the same intent is used
		// to build that dialog.
		IntentForResult toDialog = shadowOf(settings).getNextStartedActivityForResult();
		SettingsDialogActivity dialog = Robolectric.buildActivity(SettingsDialogActivity.class, toDialog.intent).setup().get();
		ListView list = dialog.findViewById(R.id.settingdisplaylist);
		// low is the default and starts checked; the user picks high
		assertEquals(1, list.getCheckedItemPosition());
		shadowOf(list).performItemClick(0);
		assertTrue(dialog.isFinishing());
		// Hands the dialog's result code and intent back to Settings, as the system would when the
		// dialog closes.
		shadowOf(settings).receiveResult(toDialog.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		// The -1 fallback makes a missing key fail the check rather than pass on a default.
		assertEquals(SettingsActivity.CAMERA_QUALITY_HIGH, prefs.getInt("cam_quality", -1));

		settings.findViewById(R.id.chk_sync_api).performClick();
		assertTrue(rig.sync.isSyncAPISelected());

		settings.findViewById(R.id.toggle_log).performClick();
		assertTrue(prefs.getBoolean("log_server_data", false));
		// the screen opened again shows logging on, and a tap turns it off
		ToggleButton toggle = openSettings().findViewById(R.id.toggle_log);
		assertTrue(toggle.isChecked());
		toggle.performClick();
		assertFalse(prefs.getBoolean("log_server_data", true));
	}

	@Test
	public void refreshDownloadsWhatIsNewOnTheServer() throws Exception {
		// Adds a make on the server after setUp's sync, so the refresh should bring exactly one
		// more make than is now stored locally.
		rig.server.add("make", new JSONObject().put("name", "Make new"));
		int iMakes = rig.db.getAllMakeList().size();
		settings.findViewById(R.id.btn_refresh).performClick();
		answer(settings.getString(R.string.msg_ref_data_sync), DialogInterface.BUTTON_POSITIVE);
		// Refresh runs in the background, so the test waits until the count reaches iMakes + 1;
		// with 5 makes before, it waits for 6.
		rig.until(() -> rig.db.getAllMakeList().size() == iMakes + 1);
		// the progress dialog is removed when the sync is done (Robolectric's removeDialog only forgets it)
		rig.until(() -> shadowOf(settings).getDialogById(MICBaseActivity.PROGRESS_DIALOG) == null);
	}

	@Test
	public void refreshOfflineSaysThereIsNoConnection() {
		// With no active network the app counts as offline, so the confirmed refresh ends in the
		// no-connection toast.
		shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		settings.findViewById(R.id.rl_refresh_data).performClick();
		answer(settings.getString(R.string.msg_ref_data_sync), DialogInterface.BUTTON_POSITIVE);
		assertEquals(settings.getString(R.string.err_no_network_conn), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearEmptiesTheTablesAndLogsOut() throws Exception {
		// The assets must be present first, otherwise finding them empty afterwards would prove
		// nothing.
		assertFalse(rig.db.getAllAssetList().isEmpty());
		settings.findViewById(R.id.btn_clear_cache).performClick();
		answer(settings.getString(R.string.msg_clear_cache), DialogInterface.BUTTON_POSITIVE);
		// Clearing ends by finishing Settings, so the tables and the toast are checked only after
		// that.
		rig.until(() -> settings.isFinishing());
		assertTrue(rig.db.getAllAssetList().isEmpty());
		assertTrue(rig.db.getAllMakeList().isEmpty());
		assertEquals(settings.getString(R.string.cleared_app_data), ShadowToast.getTextOfLatestToast());
		follow(settings, LoginActivity.class);
		assertTrue(home.isFinishing());
		// Clearing also blanks the stored password, to "" and not to null.
		assertEquals("", prefs.getString("get_user_pwd", null));
	}

	@Test
	public void logoutClosesTheScreensAndOpensLoginWithTheName() {
		settings.findViewById(R.id.rl_logout).performClick();
		// Unlike clearing, logout finishes Settings at once, so no waiting is needed.
		assertTrue(settings.isFinishing());
		assertEquals("", prefs.getString("get_user_pwd", null));
		LoginActivity login = follow(settings, LoginActivity.class);
		assertTrue(home.isFinishing());
		assertEquals("inspector", ((EditText) login.findViewById(R.id.txt_username)).getText().toString());
		assertFalse(prefs.getBoolean("has_user_logged", true));
	}

	@Test
	public void aboutShowsVersionUserAndLicenceAndFaqOpens() {
		settings.findViewById(R.id.rl_help_about).performClick();
		SettingsHelpActivity about = follow(settings, SettingsHelpActivity.class);
		// The expected string is the version label, " : " and the version 1.0.1.
		assertEquals(about.getString(R.string.version) + " : 1.0.1",
				((TextView) about.findViewById(R.id.version)).getText().toString());
		assertEquals("inspector", ((TextView) about.findViewById(R.id.tv_username)).getText().toString());
		about.findViewById(R.id.tv_about_content_1).performClick();
		LicenceTermActivity licence = follow(about, LicenceTermActivity.class);
		assertEquals("file:///android_asset/eula.html",
				shadowOf((WebView) licence.findViewById(R.id.disclaim_text)).getLastLoadedUrl());
		about.findViewById(R.id.tv_about_content_2).performClick();
		assertEquals(about.getString(R.string.copyright_url), shadowOf(about).getNextStartedActivity().getDataString());

		settings.findViewById(R.id.rl_help_faq).performClick();
		SettingsHelpActivity faq = follow(settings, SettingsHelpActivity.class);
		ArrayList<View> shown = new ArrayList<View>();
		// The FAQ screen must show the faq_html text in exactly one view.
		faq.getWindow().getDecorView().findViewsWithText(shown, settings.getString(R.string.faq_html), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
	}

	@Test
	public void feedbackIsMailedWithTheDeviceDetails() {
		settings.findViewById(R.id.rl_help_feedback).performClick();
		SettingsHelpActivity feedback = follow(settings, SettingsHelpActivity.class);
		((EditText) feedback.findViewById(R.id.txt_feedback_content)).setText("Works well");
		feedback.findViewById(R.id.btn_send_feedback).performClick();
		Intent chooser = shadowOf(feedback).getNextStartedActivity();
		// The send button starts a chooser, and the ACTION_SEND mail is the intent wrapped in the
		// chooser's EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(feedback.getString(R.string.help_feedback_email_alternate_sendto),
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		String stText = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(stText.contains("Device Details"));
		// The text carries the device details and ends with the typed feedback in quotes after a
		// "Feedback: " line.
		assertTrue(stText.endsWith("Feedback: \n\"Works well\""));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void backOnHomeAndLoginAsksBeforeExit() throws Exception {
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Answering No on Home's exit dialog must leave Home running; the same dialog is later
		// answered Yes.
		AlertDialog dialog = answer(home.getString(R.string.app_exit_message), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(home.getString(R.string.app_exit_title), shadowOf(dialog).getTitle());
		assertFalse(home.isFinishing());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(login.getString(R.string.app_exit_message), DialogInterface.BUTTON_POSITIVE);
		assertTrue(login.isFinishing());

		// Yes on Home's exit stops every location update the app asked for
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(home.getString(R.string.app_exit_message), DialogInterface.BUTTON_POSITIVE);
		LocationManager locations = (LocationManager) rig.app.getSystemService(Context.LOCATION_SERVICE);
		// Yes on Home removes location listeners, so the test waits until the shadow
		// LocationManager has none left.
		rig.until(() -> shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void logIsWrittenWhileLoggingIsOnAndEachSyncIsProfiled() throws Exception {
		// The profile was written by setUp's sync, so it can be read before any click.
		File profile = new File(Constants.getStoreRoot(), "time_profiling.txt");
		String stProfile = new String(Files.readAllBytes(profile.toPath()));
		assertTrue(stProfile.startsWith("Syncing started on "));
		assertTrue(stProfile.contains("Updating Time = "));
		// each request's download is timed, and updating counts from its answer, not from 1970
		assertTrue(stProfile.contains("Downloading Time = "));
		// Fails if any "Updating Time = " is followed by something other than "0h0m": "Updating
		// Time = 0h0m3s" passes, and "Updating Time = 12h..." fails.
		assertFalse(stProfile.matches("(?s).*Updating Time = (?!0h0m).*"));
		File log = new File(Constants.getStoreRoot(), "logcat.txt");
		// No logcat file may exist while logging is off; after the toggle is turned on, the test
		// waits until the file has content.
		assertFalse(log.exists());
		settings.findViewById(R.id.toggle_log).performClick();
		rig.until(() -> log.length() > 0);
	}
}
