// Stand-in for the Google Analytics v3 hit builder: it builds the hit's parameter map.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label);
		return builder.set("&ev", value == null ? null : value.toString());
	}

	public static MapBuilder createAppView() {
		return new MapBuilder().set("&t", "appview");
	}

	public MapBuilder set(String key, String value) {
		map.put(key, value);
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
