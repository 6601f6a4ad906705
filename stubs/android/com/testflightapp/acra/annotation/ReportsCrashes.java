// Stand-in for the crash-report annotation of the TestFlight SDK, which no registry serves.
package com.testflightapp.acra.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReportsCrashes {
	String formKey();
}
