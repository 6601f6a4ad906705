package com.welvavex.android.mic.sync;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.welvavex.android.mic.data.MICLocationManager;
import com.welvavex.android.mic.data.MICUser;
import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.server.StandInServer;
import com.welvavex.android.mic.webservices.APIRequestManager;
import com.welvavex.android.mic.webservices.APIResponseManager;
import com.welvavex.android.mic.webservices.NetworkManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Shared setup of the sync tests: storage mounted, the REST stand-in on a free loopback port, the
 * sync manager pointed at it as the server dialog does, and the sync broadcasts collected. close()
 * drops the singletons, with the code's own clearInstance/releaseInstance where it has one.
 */
public class SyncRig {

	/**
	 * The receiver below adds to this list only while the main looper runs. await idles the main
	 * looper before each look.
	 */
	public final Application app = RuntimeEnvironment.getApplication();
	public final StandInServer server;
	public final MICSyncManager sync;
	public final MICContentProvider db;
	private final List<Intent> events = new ArrayList<Intent>();
	/**
	 * This maps each opened screen to its controller so that leave can pause it. It is static
	 * because next and back are static, and close clears it so screens do not carry over into the
	 * next test.
	 */
	private static final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

	public SyncRig() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 0 lets the system pick a free port. url() reports the port actually bound.
		server = StandInServer.start(0);
		sync = MICSyncManager.getInstance(app);
		NetworkManager.getInstance(app).setBaseUrl(server.url());
		NetworkManager.getInstance(app).changeToServer();
		db = MICContentProvider.getInstance(app);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				events.add(intent);
			}
		}, new IntentFilter("com.welvavex.android.mic.sync.message"));
	}

	public static MICUser user(String name, String password) {
		MICUser user = new MICUser();
		user.setUserName(name);
		user.setPassword(password);
		user.setOrgName("tamfq");
		return user;
	}

	/** Logs in as the login screen does and waits for the result; returns the message of type 4. */
	public String login(String name, String password) throws Exception {
		sync.startLoginProcess(user(name, password));
		return await(4);
	}

	/** Waits until the sync queue's worker has finished its work and waits for more. */
	public void queueIdle() throws Exception {
		until(() -> {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// Only WAITING counts as idle. RUNNABLE, BLOCKED and TIMED_WAITING count as busy,
				// and no worker thread at all counts as idle.
				if (thread.getName().equals("MICSyncQueue") && thread.getState() != Thread.State.WAITING) {
					return false;
				}
			}
			return true;
		});
	}

	/** Tells the sync manager the network is up, as the connectivity broadcast does. */
	public void networkUp() {
		// EXTRA_NO_CONNECTIVITY set to false marks the network as connected. The receivers run on
		// the idle below.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits (20 s at most) for the next sync broadcast of this type; earlier ones are dropped. */
	public String await(int type) throws Exception {
		// 1000 rounds with 20 ms of sleep give at least 20 s. A broadcast of another type is
		// removed here and is lost to any later await.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			while (!events.isEmpty()) {
				Intent event = events.remove(0);
				if (event.getIntExtra("sync_type", -1) == type) {
					return event.getStringExtra("sync_msg");
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no sync broadcast of type " + type);
	}

	/** Waits (20 s at most) until the condition holds. */
	public void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("condition not met in time");
	}

	/** Starts the manifest's launcher activity as the home screen does and lets the 2 s splash pass. */
	public Activity launch() throws Exception {
		Activity launcher = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// This moves the main looper's clock 2 s forward, so the splash's delayed step runs
		// without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return launcher;
	}

	/** Opens the screen that this one started last, as Android would. */
	public static Activity next(Activity from) throws Exception {
		// The finished screen is paused before the next one opens. getNextStartedActivity also
		// takes the intent off the queue.
		leave(from);
		return open(shadowOf(from).getNextStartedActivity());
	}

	/** Hands the result of a finished screen to the screen that started it for a result. */
	public static void back(Activity from, Activity to) {
		leave(from);
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Activity open(Intent intent) throws Exception {
		// The intent must name an explicit component. An implicit intent has none and fails here.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
		Activity activity = controller.get();
		screens.put(activity, controller);
		// Android's getCurrentFocus: the view that took the focus when the window opened
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
		return activity;
	}

	/** Pauses a screen that has finished, as Android does before the next one shows. */
	private static void leave(Activity screen) {
		ActivityController<? extends Activity> controller = screens.get(screen);
		// A screen that has not finished stays resumed and stays in the map.
		if (screen.isFinishing() && controller != null) {
			screens.remove(screen);
			controller.pause();
		}
	}

	public void close() throws Exception {
		try {
			// The finally block drops the singletons even when the queue never goes idle, so the
			// next test never reuses them.
			queueIdle();
		} finally {
			screens.clear();
			shutDown();
		}
	}

	private void shutDown() throws Exception {
		sync.clearInstance();
		NetworkManager.getInstance(app).releaseInstance();
		// The asset jobs wait for this to turn non-empty, so it must start empty in every test.
		NetworkManager.ASSET_INSPECTION_ID = "";
		server.stop();
		// These names must match the classes' static fields. A rename makes getDeclaredField throw
		// NoSuchFieldException.
		drop(MICContentProvider.class, "micContentProvider");
		drop(MICSyncQueue.class, "assetSyncQueue");
		drop(APIRequestManager.class, "mApiReqManager");
		drop(APIResponseManager.class, "mApiResponseManager");
		drop(MICLocationManager.class, "mLocationManager");
	}

	/** Clears a singleton's static instance, so the next getInstance builds a fresh one. */
	public static void drop(Class<?> singleton, String field) throws Exception {
		Field instance = singleton.getDeclaredField(field);
		instance.setAccessible(true);
		// The target object is null because the field is static.
		instance.set(null, null);
	}
}
