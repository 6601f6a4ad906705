// Stand-in for the TestFlight crash-reporting SDK, which no registry serves: the app only starts it.
package com.testflightapp.lib;

import android.app.Application;

public class TestFlight {

	public static void takeOff(Application application, String token) {
	}
}
