package com.welvavex.android.mic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavex.android.mic.db.entity.User;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.sync.SyncRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs as a user does them: start, log in, reset, register, and the account settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** Stands in for the phone's contacts: one contact with one e-mail address. */
	public static class Contacts extends PreviewPhotoActivityTest.MediaProvider {
		/**
		 * The query ignores the uri, projection, selection and order, and returns a new cursor
		 * with this single row each time. Job 24 registers it under ContactsContract.AUTHORITY, so
		 * the pass-list suggestions find exactly one contact.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "display_name", "contact_id", "data1" });
			cursor.addRow(new Object[] { 1, "Site Boss", 1, "boss@example.com" });
			return cursor;
		}
	}

	/**
	 * A new rig per test; its close drops the singletons, so no user, queue or server state
	 * carries over to the next test.
	 */
	private SyncRig rig;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		rig = new SyncRig();
		// Sends the connectivity broadcast up front, so the sync manager treats the network as
		// available before any login request.
		rig.networkUp();
		// The app's default preferences, where the screens keep "accept", "has_user_logged",
		// "get_user_name" and "get_user_pwd"; the tests both write and read these keys.
		prefs = PreferenceManager.getDefaultSharedPreferences(rig.app);
	}

	@After
	public void tearDown() throws Exception {
		rig.close();
	}

	private String text(int id) {
		return rig.app.getString(id);
	}

	/** Types into a field as a user does, who taps it first. */
	private static void type(Activity screen, int id, String text) {
		EditText field = (EditText) screen.findViewById(id);
		// Only the shadow's current focus is set; unlike AssetJobsTest's type, requestFocus is not
		// called, which is enough for code that asks the activity for its focused view.
		shadowOf(screen).setCurrentFocus(field);
		field.setText(text);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Runs the main looper so that work posted by the click handler, such as toasts and
		// activity starts, has happened before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void untilToast(int id) throws Exception {
		// Polled because the toast can follow a server reply handled after the click returns.
		rig.until(() -> text(id).equals(ShadowToast.getTextOfLatestToast()));
	}

	private void untilStarted(Activity screen) throws Exception {
		// peek leaves the intent in place, so SyncRig.next or getNextStartedActivity can still
		// take it afterwards.
		rig.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
	}

	/** The login screen, as the launcher opens it once the EULA has been accepted. */
	private Activity loginScreen() throws Exception {
		// commit writes synchronously, so the launcher reads "accept" as true and starts the login
		// screen rather than the EULA.
		prefs.edit().putBoolean("accept", true).commit();
		return SyncRig.next(rig.launch());
	}

	/** Settings, as a logged-in user reaches it: launcher, Home, btn_settings. */
	private Activity settings(String name, String password) throws Exception {
		// Logs in through the sync manager rather than the login screen, then waits for the queue,
		// so the launch below lands on Home, as the assert checks.
		rig.login(name, password);
		rig.queueIdle();
		prefs.edit().putBoolean("accept", true).commit();
		Activity home = SyncRig.next(rig.launch());
		assertEquals(HomePageActivity.class, home.getClass());
		// the reference data Home syncs on entry
		rig.queueIdle();
		click(home, R.id.btn_settings);
		return SyncRig.next(home);
	}

	// job 1: the accept path is StartApp's
	@Test
	public void declinedEulaClosesTheAppAndShowsAgainOnTheNextStart() throws Exception {
		// With no "accept" stored, the launcher starts the EULA; declining it and handing the
		// result back must finish the launcher.
		Activity launcher = rig.launch();
		Activity eula = SyncRig.next(launcher);
		click(eula, R.id.disclaim_cancel);
		SyncRig.back(eula, launcher);

		assertTrue(launcher.isFinishing());
		// The default passed here is true, so the assert passes only if false was actually
		// written.
		assertFalse(prefs.getBoolean("accept", true));
		assertEquals(EulaActivity.class, SyncRig.next(rig.launch()).getClass());
	}

	// job 2
	@Test
	public void loginOpensHomeAfterAnEmptyPasswordAndARefusal() throws Exception {
		// Three attempts on one screen: a missing password is refused locally, a wrong one by the
		// server, and the right one starts Home.
		Activity login = loginScreen();
		type(login, R.id.txt_username, "inspector");
		click(login, R.id.btn_login);
		assertEquals(text(R.string.msg_enter_all_credentials), ShadowToast.getTextOfLatestToast());

		type(login, R.id.txt_password, "wrong");
		click(login, R.id.btn_login);
		// This text comes from the server's refusal rather than a string resource, so it is
		// compared as a literal and polled for.
		rig.until(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));

		type(login, R.id.txt_password, "secret");
		click(login, R.id.btn_login);
		untilStarted(login);
		// Takes the intent that untilStarted only peeked at.
		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra(HomePageActivity.IS_NEW_LOGIN, false));
		assertTrue(prefs.getBoolean("has_user_logged", false));
		// A successful login also stores the user settings row that the other screens read.
		assertEquals("inspector", rig.db.getUserSettings().getUserName());
	}

	// job 3
	@Test
	public void forgottenPasswordAsksForAValidEmailAndMailsANewOne() throws Exception {
		Activity login = loginScreen();
		type(login, R.id.txt_username, "inspector");
		click(login, R.id.tv_forgot_password);
		// The prompt is the latest dialog Robolectric recorded; the same lookup after each tap
		// picks up the new prompt.
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) prompt.findViewById(R.id.et_email_enter)).setText("inspector@");
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog button is clicked directly, not through click, so the looper is run here
		// before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text(R.string.err_enter_valid_email), ShadowToast.getTextOfLatestToast());

		click(login, R.id.tv_forgot_password);
		prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) prompt.findViewById(R.id.et_email_enter)).setText("inspector@example.com");
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		untilToast(R.string.msg_reset_password_sent);
		assertEquals("inspector@example.com", rig.server.outbox.get(0).getString("to"));

		// a stored user without an address, while the preferences name another user
		prefs.edit().putString("get_user_name", "inspector").commit();
		// This user row has no e-mail address and differs from the name stored under
		// "get_user_name", so the reset must use the address typed into the prompt.
		User viewer = new User();
		viewer.setUserName("viewer");
		viewer.setOrgName("tamfq");
		rig.db.insertUser(viewer);
		type(login, R.id.txt_username, "viewer");
		click(login, R.id.tv_forgot_password);
		prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) prompt.findViewById(R.id.et_email_enter)).setText("viewer@example.com");
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Polled on the outbox size, because the latest toast already holds
		// msg_reset_password_sent from the previous reset and untilToast would pass at once.
		rig.until(() -> rig.server.outbox.size() == 2);
		assertEquals("viewer@example.com", rig.server.outbox.get(1).getString("to"));
	}

	// job 4
	@Test
	public void registrationTakesThreeStepsBackToTheLogin() throws Exception {
		Activity login = loginScreen();
		click(login, R.id.btn_register);
		Activity account = SyncRig.next(login);
		type(account, R.id.txt_reg_firstname, "New");
		// A non-ASCII last name, checked below to reach the server unchanged.
		type(account, R.id.txt_reg_lastname, "Bieńko");
		type(account, R.id.txt_reg_username, "newbie");
		type(account, R.id.txt_reg_password, "pw123");
		type(account, R.id.txt_reg_cnfrmpassword, "pw321");
		// the space is stripped before the address is checked, stored and sent
		type(account, R.id.txt_reg_mail, "newbie @example.com");
		click(account, R.id.btn_reg_register);
		// Mismatched password and confirmation are refused before anything is sent.
		assertEquals(text(R.string.err_pwd_not_matching), ShadowToast.getTextOfLatestToast());

		type(account, R.id.txt_reg_cnfrmpassword, "pw123");
		click(account, R.id.btn_reg_register);
		// The company screen is started after the click returns, so it is polled for before
		// SyncRig.next takes it.
		untilStarted(account);
		Activity company = SyncRig.next(account);
		type(company, R.id.txt_cmpny_name, "Newbie Earthworks");
		type(company, R.id.txt_reg_city, "Dayton");
		click(company, R.id.btn_cmpny_reg);
		Activity days = SyncRig.next(company);
		click(days, R.id.tv_days);
		Activity weeks = SyncRig.next(days);
		// Row 3 of the weeks list; the retention stored for it is the "6" asserted at the end,
		// where job 23's row 4 gives "8".
		shadowOf((ListView) weeks.findViewById(R.id.lst_ref_data)).performItemClick(3);
		SyncRig.back(weeks, days);
		click(days, R.id.btn_done);

		// Done on the last step starts the login screen with the new user name prefilled.
		Intent back = shadowOf(days).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("newbie", back.getStringExtra("get_user_name"));
		rig.queueIdle();
		// The address typed with a space arrives without it.
		assertEquals("newbie@example.com", rig.server.user("newbie").getString("emailAddress"));
		assertEquals("Bieńko", rig.server.user("newbie").getString("lastName"));
		User user = rig.db.getUserByName("newbie");
		assertEquals("Newbie Earthworks", user.getCompanyName());
		assertEquals("6", user.getReportDaysValidity());
	}

	// job 21
	@Test
	public void accountDetailsRefuseABadEmailAndReachTheServer() throws Exception {
		Activity settings = settings("inspector", "secret");
		click(settings, R.id.rl_user_settings);
		Activity account = SyncRig.next(settings);
		// An address without "@" is refused before the screen finishes.
		type(account, R.id.txt_reg_mail, "inspector.example.com");
		click(account, R.id.btn_reg_register);
		assertEquals(text(R.string.err_enter_valid_email), ShadowToast.getTextOfLatestToast());

		type(account, R.id.txt_reg_mail, "boss@example.com");
		type(account, R.id.txt_reg_phone, "5550123");
		click(account, R.id.btn_reg_register);
		// The screen finishes on the click, before the update reaches the server.
		assertTrue(account.isFinishing());
		// The server side is polled on the phone, the last field this save sets.
		rig.until(() -> "5550123".equals(rig.server.user("inspector").optString("phone")));
		assertEquals("boss@example.com", rig.server.user("inspector").getString("emailAddress"));
		assertEquals("boss@example.com", rig.db.getUserSettings().getEmailId());
	}

	// job 22
	@Test
	public void companyDetailsAreSavedAndSent() throws Exception {
		Activity settings = settings("inspector", "secret");
		click(settings, R.id.rl_org_settings);
		Activity company = SyncRig.next(settings);
		type(company, R.id.txt_cmpny_name, "Tamfq Mining");
		type(company, R.id.txt_zip, "45403");
		click(company, R.id.btn_cmpny_reg);

		// The local row is saved at once; the upload to the server follows and is polled for
		// below.
		assertTrue(company.isFinishing());
		assertEquals("Tamfq Mining", rig.db.getUserSettings().getCompanyName());
		rig.until(() -> "Tamfq Mining".equals(rig.server.company().optString("name")));
		assertEquals("45403", rig.server.company().getString("postalCode"));
		// the rename is the company's display name: the organisation still logs in
		rig.login("inspector", "secret");
	}

	@Test
	public void companyDetailsAreReadOnlyWithoutThePermission() throws Exception {
		// A user without the permission sees the organisation name in a disabled field, and the
		// save button reads "back".
		Activity settings = settings("viewer", "viewer");
		click(settings, R.id.rl_org_settings);
		Activity company = SyncRig.next(settings);
		assertEquals("tamfq", ((EditText) company.findViewById(R.id.txt_cmpny_name)).getText().toString());
		assertFalse(company.findViewById(R.id.txt_cmpny_name).isEnabled());
		assertEquals(text(R.string.back), ((Button) company.findViewById(R.id.btn_cmpny_reg)).getText().toString());
	}

	// job 23
	@Test
	public void retentionWeeksAndTheEmailToggleAreKept() throws Exception {
		Activity settings = settings("inspector", "secret");
		click(settings, R.id.rl_mail_settings);
		Activity days = SyncRig.next(settings);
		click(days, R.id.tv_days);
		Activity weeks = SyncRig.next(days);
		// Row 4 of the weeks list, stored as "8".
		shadowOf((ListView) weeks.findViewById(R.id.lst_ref_data)).performItemClick(4);
		SyncRig.back(weeks, days);
		click(days, R.id.check_configuremail);
		click(days, R.id.btn_done);

		assertEquals("8", rig.db.getUserSettings().getReportDaysValidity());
		// The screen is opened again, so the values shown are the stored ones read back rather
		// than the first screen's state.
		click(settings, R.id.rl_mail_settings);
		days = SyncRig.next(settings);
		assertEquals("8 " + text(R.string.weeks), ((TextView) days.findViewById(R.id.tv_days)).getText().toString());
		assertFalse(((CheckBox) days.findViewById(R.id.check_configuremail)).isChecked());
	}

	// the user settings screen, which no menu opens
	@Test
	public void userSettingsKeepTheOperatorAndCompany() throws Exception {
		// Built directly, since no menu starts it; the second build below shows that the checkbox
		// and operator name were stored.
		Activity user = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
		((CheckBox) user.findViewById(R.id.check_tcc)).setChecked(true);
		type(user, R.id.et_oper_name, "Ida Field");
		click(user, R.id.done);
		assertTrue(user.isFinishing());
		user = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
		assertTrue(((CheckBox) user.findViewById(R.id.check_tcc)).isChecked());
		assertEquals("Ida Field", ((EditText) user.findViewById(R.id.et_oper_name)).getText().toString());
	}

	// job 24
	@Test
	public void passListRefusesABadAddressIsStoredAndSentThenEmptied() throws Exception {
		// Registered before any screen opens, so the pass-list screen's contact lookup reaches
		// Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Activity settings = settings("inspector", "secret");
		click(settings, R.id.rl_mail_settings);
		Activity days = SyncRig.next(settings);
		click(days, R.id.btn_add_pass);
		Activity mail = SyncRig.next(days);
		type(mail, R.id.invite_email, "abc");
		click(mail, R.id.btn_contact_done);
		assertEquals(text(R.string.err_enter_valid_email), ShadowToast.getTextOfLatestToast());
		// Resets the recorded toasts, so the next assert sees a toast raised by the Enter key and
		// not the earlier one.
		ShadowToast.reset();
		type(mail, R.id.invite_email, ";");
		// The Enter key on the field validates the input as Done does.
		mail.findViewById(R.id.invite_email).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(text(R.string.err_enter_valid_email), ShadowToast.getTextOfLatestToast());

		// A complete address ending in ";" lets the suggestion list show the one contact; tapping
		// it adds that contact's address after the typed one.
		type(mail, R.id.invite_email, "a@example.com;");
		ListView suggestions = (ListView) mail.findViewById(R.id.contact_listView);
		rig.until(() -> suggestions.getAdapter().getCount() == 1);
		shadowOf(suggestions).performItemClick(0);
		click(mail, R.id.btn_contact_done);
		SyncRig.back(mail, days);
		// The expected text has two spaces here but one at the end of this test; each matches the
		// screen's own formatting for that case.
		assertEquals("2  " + text(R.string.members),
				((TextView) days.findViewById(R.id.tv_pass_list_members)).getText().toString());
		assertEquals("a@example.com;boss@example.com;", rig.db.getUserSettings().getPassedEmailAddressList());
		// The local list is written at once; the server copy is polled for.
		rig.until(() -> "a@example.com;boss@example.com;".equals(rig.server.user("inspector").optString("passEmailList")));

		// emptied, the list has no members when the screen opens again
		click(days, R.id.btn_add_pass);
		mail = SyncRig.next(days);
		// An empty field empties the list, which the stored value and the member count below
		// confirm.
		type(mail, R.id.invite_email, "");
		click(mail, R.id.btn_contact_done);
		SyncRig.back(mail, days);
		click(days, R.id.btn_done);
		assertEquals("", rig.db.getUserSettings().getPassedEmailAddressList());
		click(settings, R.id.rl_mail_settings);
		days = SyncRig.next(settings);
		assertEquals("0 " + text(R.string.members), ((TextView) days.findViewById(R.id.tv_pass_list_members)).getText().toString());
	}

	// job 25
	@Test
	public void passwordChangeChecksTheConfirmationThenLogsOut() throws Exception {
		Activity settings = settings("inspector", "secret");
		click(settings, R.id.rl_password_change);
		Activity change = SyncRig.next(settings);
		type(change, R.id.et_curr_password, "secret");
		type(change, R.id.et_new_password, "changed");
		// The confirmation has two letters swapped, so it does not match the new password.
		type(change, R.id.et_new_pass_confirm, "chnaged");
		click(change, R.id.btn_changePassowrd_Ok);
		assertEquals(text(R.string.err_pwd_not_matching), ShadowToast.getTextOfLatestToast());

		type(change, R.id.et_new_pass_confirm, "changed");
		click(change, R.id.btn_changePassowrd_Ok);
		// The screen finishes only after the server has taken the change, so it is polled for.
		rig.until(change::isFinishing);
		assertEquals("changed", rig.server.user("inspector").getString("password"));
		// The stored login password in the preferences is updated as well.
		assertEquals("changed", prefs.getString("get_user_pwd", ""));
		SyncRig.back(change, settings);
		// After the change, settings finishes and starts the login screen, so the user must log in
		// again.
		assertTrue(settings.isFinishing());
		assertEquals(LoginActivity.class, SyncRig.next(settings).getClass());
	}
}
