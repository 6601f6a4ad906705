package com.welvavex.android.mic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.sync.SyncRig;
import com.welvavex.android.mic.ui.EulaActivity;
import com.welvavex.android.mic.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user does, from the manifest's launcher activity, with the REST stand-in
 * running, storage mounted and a network up, and prints each screen it reaches with its texts:
 * on a first run the EULA, and after it is accepted the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * The rig is built anew for each test and closed after it, so no test reaches the next one's
	 * app or server state.
	 */
	private SyncRig rig;

	@Before
	public void setUp() throws Exception {
		rig = new SyncRig();
		rig.networkUp();
	}

	@After
	public void tearDown() throws Exception {
		rig.close();
	}

	@Test
	public void firstStartShowsTheEulaThenTheLogin() throws Exception {
		Activity launcher = rig.launch();
		Activity eula = SyncRig.next(launcher);
		print(eula);
		assertEquals(EulaActivity.class, eula.getClass());

		eula.findViewById(R.id.disclaim_accept).performClick();
		// Accepting the EULA returns to the launcher, and the next screen the launcher starts is
		// expected to be the login.
		SyncRig.back(eula, launcher);
		Activity login = SyncRig.next(launcher);
		print(login);
		assertEquals(LoginActivity.class, login.getClass());
	}

	private static void print(Activity screen) {
		System.out.println("Screen: " + screen.getClass().getName());
		// Printing starts at the decor view, so texts outside the content layout are printed too.
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Any TextView, Buttons included, is printed as a leaf and not descended into. A hidden
		// one prints nothing.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
