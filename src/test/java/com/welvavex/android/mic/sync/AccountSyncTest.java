/*
 * Drives the account calls through MICSyncManager against the rig's REST server and checks the
 * outcome the screens would get. rig.await returns a result's message, and rig.login logs a user
 * in. rig.server exposes the stored users, the mailed passwords and the calls it received. Each
 * test builds a new rig in setUp and closes it in tearDown.
 */
package com.welvavex.android.mic.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvavex.android.mic.data.MICUser;
import com.welvavex.android.mic.ui.common.UserDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in, register and the password calls, through MICSyncManager as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class AccountSyncTest {

	private SyncRig rig;

	@Before
	public void setUp() throws Exception {
		rig = new SyncRig();
	}

	@After
	public void tearDown() throws Exception {
		rig.close();
	}

	@Test
	public void loginRefusesAWrongPasswordAndKeepsTheSession() throws Exception {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(rig.app);
		// A wrong password must come back as this message and leave has_user_logged unset.
		rig.sync.startLoginProcess(SyncRig.user("inspector", "wrong"));
		assertEquals("Invalid user name or password", rig.await(3));
		assertFalse(prefs.getBoolean("has_user_logged", false));

		rig.login("inspector", "secret");
		assertEquals("tamfq_inspector", prefs.getString("get_org_id", ""));
		assertEquals("inspector", rig.db.getUserSettings().getUserName());
		// the permissions call after login needs the session the login opened
		rig.until(() -> prefs.getBoolean("edit-permission", false));
		assertTrue(rig.server.calls.contains("GET /user/permissions"));
	}

	@Test
	public void registerCreatesTheUserOnceOnly() throws Exception {
		MICUser user = SyncRig.user("newbie", "pw123");
		user.setEmailId("newbie@example.com");
		user.setPhoneNum("5550199");
		user.setFirstName("New");
		user.setLastName("Bie");
		rig.sync.registerUser(user);
		rig.await(1);
		assertEquals("newbie@example.com", rig.server.user("newbie").getString("emailAddress"));

		// Registering the same name again is refused. The login that follows shows the first
		// account still has its password.
		rig.sync.registerUser(user);
		assertEquals("User name newbie is taken", rig.await(8));
		rig.login("newbie", "pw123");
	}

	@Test
	public void resetPasswordMailsANewOneThatCanBeChanged() throws Exception {
		UserDetails reset = new UserDetails();
		reset.setUserName("inspector");
		reset.setOrgName("tamfq");
		reset.setEmailAddress("someone@example.com");
		rig.sync.makePassowrdResetRequest(reset);
		assertEquals("No user with that name and e-mail address", rig.await(7));

		reset.setEmailAddress("inspector@example.com");
		rig.sync.makePassowrdResetRequest(reset);
		rig.await(6);
		// The server's outbox holds the mailed password, which the login then uses.
		String mailed = rig.server.outbox.get(0).getString("password");
		rig.login("inspector", mailed);

		UserDetails change = new UserDetails();
		// The old password secret is refused because the mailed one replaced it; only the mailed
		// password lets the change through.
		change.setOldPassword("secret");
		change.setNewPassword("changed");
		rig.sync.updatePassword(change);
		assertEquals("The current password is wrong", rig.await(8));
		change.setOldPassword(mailed);
		rig.sync.updatePassword(change);
		rig.await(1);
		assertEquals("changed", rig.server.user("inspector").getString("password"));
	}
}
