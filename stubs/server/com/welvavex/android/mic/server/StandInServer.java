/*
 * Stand-in for the inspection service's REST API (not the real service). A small HTTP server over
 * in-memory state, started from stubs/server/data.json, serving the paths and query parameters
 * that webservices/NetworkManager builds under <base>/api. Tests start it in-process on a loopback
 * port; run alone with
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.welvavex.android.mic.server.StandInServer
 * (port 8089, the one in res/values/servers.xml; -Dexec.args=PORT for another).
 */
package com.welvavex.android.mic.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

	/** The kinds of the sync page, in the order the app reads them. */
	static final String[] SYNC_KEYS = { "category", "make", "site", "model", "asset", "actionField",
			"actionFieldTemplate", "user", "company", "action" };

	/** The fixed words of the paths; every other path segment is an id. */
	static final List<String> WORDS = Arrays.asList("login", "register", "password", "reset", "user", "permissions",
			"companies", "dealer", "contact", "sync", "assets", "fieldValues", "actionTypes", "sites", "categories",
			"makes", "models", "actions", "values", "attachments", "pdf");

	/** Every call received, as "METHOD /path?query". */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/** Mails the service would send: password resets and dealer contact requests. */
	public final List<JSONObject> outbox = Collections.synchronizedList(new ArrayList<JSONObject>());
	/** Uploaded photos by attachment id. */
	public final Map<String, byte[]> photos = new HashMap<String, byte[]>();

	private final HttpServer http;
	private final Map<String, List<JSONObject>> rows = new LinkedHashMap<String, List<JSONObject>>();
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final JSONObject company;
	/** The organisation users log in with: the company's name at the start; a rename changes only the display name. */
	private final String orgName;
	private final JSONArray actionTypes;

	public StandInServer(int port, String dataFile) throws IOException, JSONException {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		String now = now();
		for (String kind : new String[] { "category", "make", "site", "model", "asset", "actionField",
				"actionFieldTemplate", "action" }) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONArray seed = data.optJSONArray(kind);
			for (int i = 0; seed != null && i < seed.length(); i++) {
				JSONObject row = seed.getJSONObject(i);
				row.put("dateCreated", now).put("lastUpdated", now);
				list.add(row);
			}
			rows.put(kind, list);
		}
		JSONArray seedUsers = data.getJSONArray("users");
		for (int i = 0; i < seedUsers.length(); i++) {
			JSONObject user = seedUsers.getJSONObject(i).put("lastUpdated", now);
			users.put(user.getString("userName").toLowerCase(), user);
		}
		company = data.getJSONObject("company").put("lastUpdated", now);
		orgName = company.getString("name");
		actionTypes = data.getJSONArray("actionTypes");
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/api", this::handle);
	}

	public static StandInServer start(int port) throws IOException, JSONException {
		StandInServer server = new StandInServer(port, "stubs/server/data.json");
		server.http.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("REST stand-in listening on " + server.url());
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
	}

	public void stop() {
		http.stop(0);
	}

	/** Ends every login session, as the service does when sessions time out. */
	public synchronized void expireSessions() {
		sessions.clear();
	}

	/** Adds a row of one kind (e.g. "make") to the state, stamped as changed now. */
	public synchronized JSONObject add(String kind, JSONObject row) throws JSONException {
		if (!row.has("id")) {
			row.put("id", UUID.randomUUID().toString());
		}
		row.put("dateCreated", now()).put("lastUpdated", now());
		rows.get(kind).add(row);
		return row;
	}

	public synchronized JSONObject find(String kind, String id) {
		for (JSONObject row : rows.get(kind)) {
			if (row.optString("id").equals(id)) {
				return row;
			}
		}
		return null;
	}

	public synchronized JSONObject user(String userName) {
		return users.get(userName.toLowerCase());
	}

	public synchronized JSONObject company() {
		return company;
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static class Fail extends Exception {
		final int status;

		Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath().substring("/api".length());
		String query = ex.getRequestURI().getRawQuery();
		calls.add(method + " " + path + (query == null ? "" : "?" + query));
		ByteArrayOutputStream in = new ByteArrayOutputStream();
		ex.getRequestBody().transferTo(in);
		int status = 200;
		byte[] out;
		String type = "application/json";
		try {
			Object result;
			synchronized (this) {
				result = route(ex, method, path, query(query), in.toByteArray());
			}
			if (result instanceof byte[]) {
				out = (byte[]) result;
				type = "application/pdf";
			} else {
				if (method.equals("POST") && !path.equals("/login")) {
					status = 201;
				}
				out = result.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Fail f) {
			status = f.status;
			out = message(f.getMessage());
		} catch (JSONException e) {
			status = 400;
			out = message("Bad request: " + e.getMessage());
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static byte[] message(String text) {
		try {
			return new JSONObject().put("message", text).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> params = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private Object route(HttpExchange ex, String method, String path, Map<String, String> q, byte[] body)
			throws Fail, JSONException {
		String[] p = path.substring(1).split("/");
		StringBuilder routeOf = new StringBuilder(method + " ");
		for (String segment : p) {
			routeOf.append('/').append(WORDS.contains(segment) ? segment : "{id}");
		}
		String route = routeOf.toString();
		switch (route) {
		case "POST /login":
			return login(ex, json(body));
		case "POST /register":
			return register(json(body));
		case "POST /password/reset":
			return resetPassword(json(body));
		default:
			break;
		}
		JSONObject user = sessionUser(ex);
		switch (route) {
		case "POST /user/password":
			return changePassword(user, json(body));
		case "PUT /user":
			return updateUser(user, json(body));
		case "GET /user/permissions":
			return new JSONObject().put("permissions", user.optJSONArray("permissions"));
		case "PUT /companies/{id}":
			return updateCompany(user, p[1], json(body));
		case "POST /dealer/contact":
			outbox.add(json(body).put("to", "dealer").put("from", user.getString("userName")));
			return new JSONObject().put("message", "A dealer will contact you");
		case "GET /sync":
			return sync(q);
		case "GET /assets":
			return uninspectable(q);
		case "GET /assets/fieldValues":
			return assetFieldValues(q);
		case "GET /actionTypes":
			return new JSONObject().put("rows", actionTypes);
		case "POST /assets":
			return createAsset(json(body));
		case "POST /sites":
			return created(add("site", pick(json(body), "name", "beginDate", "endDate")));
		case "POST /categories":
			return createCategory(json(body));
		case "POST /makes":
			return created(add("make", pick(json(body), "name")));
		case "POST /models":
			return createModel(json(body));
		case "POST /assets/{id}/actions":
			return uploadReport(p[1], json(body));
		case "GET /assets/{id}/actions/{id}":
			return new JSONObject().put("values", report(p[1], p[3]).getJSONArray("values"));
		case "POST /assets/{id}/actions/{id}/values/{id}/attachments":
			return uploadPhoto(p[1], p[3], p[5], ex, body);
		case "GET /actions/{id}/pdf":
			return pdf(p[1]);
		default:
			throw new Fail(404, "No such resource: " + method + " " + path);
		}
	}

	private static JSONObject json(byte[] body) throws JSONException {
		return new JSONObject(new String(body, StandardCharsets.UTF_8));
	}

	private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
		JSONObject row = new JSONObject();
		for (String key : keys) {
			row.put(key, from.opt(key));
		}
		return row;
	}

	private static JSONObject created(JSONObject row) throws JSONException {
		return new JSONObject().put("id", row.getString("id"));
	}

	private JSONObject sessionUser(HttpExchange ex) throws Fail {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		Matcher m = Pattern.compile("MICSESSION=([^;\\s]+)").matcher(cookie == null ? "" : cookie);
		String userName = m.find() ? sessions.get(m.group(1)) : null;
		if (userName == null) {
			throw new Fail(401, "Not Logged in");
		}
		return users.get(userName);
	}

	private JSONObject login(HttpExchange ex, JSONObject body) throws Fail, JSONException {
		JSONObject user = users.get(body.optString("userName").toLowerCase());
		if (!body.optString("orgName").equalsIgnoreCase(orgName)) {
			throw new Fail(401, "Unknown organization " + body.optString("orgName"));
		}
		if (user == null || !user.getString("password").equals(body.optString("password"))) {
			throw new Fail(401, "Invalid user name or password");
		}
		String token = UUID.randomUUID().toString();
		sessions.put(token, user.getString("userName").toLowerCase());
		ex.getResponseHeaders().add("Set-Cookie", "MICSESSION=" + token + "; Path=/");
		return new JSONObject().put("userName", user.getString("userName")).put("orgName", orgName);
	}

	private JSONObject register(JSONObject body) throws Fail, JSONException {
		String userName = body.optString("userName");
		if (userName.isEmpty() || body.optString("password").isEmpty()) {
			throw new Fail(400, "User name and password are required");
		}
		if (users.containsKey(userName.toLowerCase())) {
			throw new Fail(409, "User name " + userName + " is taken");
		}
		JSONObject user = pick(body, "userName", "password", "emailAddress", "phone", "firstName", "lastName")
				.put("permissions", new JSONArray()).put("lastUpdated", now());
		users.put(userName.toLowerCase(), user);
		return new JSONObject().put("userName", userName);
	}

	private JSONObject resetPassword(JSONObject body) throws Fail, JSONException {
		JSONObject user = users.get(body.optString("userName").toLowerCase());
		if (user == null || !body.optString("orgName").equalsIgnoreCase(orgName)
				|| !user.optString("emailAddress").equalsIgnoreCase(body.optString("emailAddress"))) {
			throw new Fail(404, "No user with that name and e-mail address");
		}
		String password = UUID.randomUUID().toString().substring(0, 8);
		user.put("password", password);
		outbox.add(new JSONObject().put("to", user.getString("emailAddress")).put("password", password));
		return new JSONObject().put("message", "A new password was sent to " + user.getString("emailAddress"));
	}

	private JSONObject changePassword(JSONObject user, JSONObject body) throws Fail, JSONException {
		if (!user.getString("password").equals(body.optString("currentPassword"))) {
			throw new Fail(400, "The current password is wrong");
		}
		if (body.optString("newPassword").isEmpty()) {
			throw new Fail(400, "The new password is empty");
		}
		user.put("password", body.getString("newPassword"));
		return new JSONObject().put("message", "Password changed");
	}

	private JSONObject updateUser(JSONObject user, JSONObject body) throws JSONException {
		for (String key : new String[] { "firstName", "lastName", "phone", "emailAddress", "timeZone",
				"passEmailList", "failEmailList" }) {
			if (body.has(key)) {
				user.put(key, body.get(key));
			}
		}
		user.put("lastUpdated", now());
		return new JSONObject().put("userName", user.getString("userName"));
	}

	private JSONObject updateCompany(JSONObject user, String id, JSONObject body) throws Fail, JSONException {
		if (!hasPermission(user, "companies:update")) {
			throw new Fail(403, "Not allowed to change the company");
		}
		if (!company.getString("id").equals(id)) {
			throw new Fail(404, "No company " + id);
		}
		for (String key : new String[] { "name", "address", "city", "state", "country", "postalCode" }) {
			if (body.has(key)) {
				company.put(key, body.get(key));
			}
		}
		company.put("lastUpdated", now());
		return new JSONObject().put("id", id);
	}

	private static boolean hasPermission(JSONObject user, String permission) throws JSONException {
		JSONArray permissions = user.optJSONArray("permissions");
		for (int i = 0; permissions != null && i < permissions.length(); i++) {
			if (permissions.getString(i).equals(permission)) {
				return true;
			}
		}
		return false;
	}

	/** Rows of one kind changed after since, as {"updates":{"total","rows"}} for one page. */
	private JSONObject page(List<JSONObject> all, Map<String, String> q) throws JSONException {
		Date since = null;
		String stSince = q.getOrDefault("since", "");
		if (!stSince.isEmpty()) {
			try {
				since = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(stSince);
			} catch (ParseException e) {
				throw new JSONException("since is not a date: " + stSince);
			}
		}
		List<JSONObject> changed = new ArrayList<JSONObject>();
		for (JSONObject row : all) {
			try {
				if (since == null || new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
						.parse(row.getString("lastUpdated")).after(since)) {
					changed.add(row);
				}
			} catch (ParseException e) {
				throw new JSONException(e.getMessage());
			}
		}
		int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
		int limit = Integer.parseInt(q.getOrDefault("limit", "100"));
		List<JSONObject> slice = changed.subList(Math.min(offset, changed.size()), Math.min(offset + limit, changed.size()));
		return new JSONObject().put("updates", new JSONObject().put("total", changed.size()).put("rows", new JSONArray(slice)));
	}

	private JSONObject sync(Map<String, String> q) throws JSONException {
		JSONObject result = new JSONObject();
		for (String key : SYNC_KEYS) {
			List<JSONObject> all;
			if (key.equals("user")) {
				all = new ArrayList<JSONObject>();
				for (JSONObject user : users.values()) {
					JSONObject row = new JSONObject(user.toString()).put("orgName", orgName);
					row.remove("password");
					row.remove("permissions");
					all.add(row);
				}
			} else if (key.equals("company")) {
				all = Collections.singletonList(company);
			} else {
				all = rows.get(key);
			}
			result.put(key, page(all, q));
		}
		return result;
	}

	private JSONObject uninspectable(Map<String, String> q) throws JSONException {
		List<JSONObject> assets = new ArrayList<JSONObject>();
		for (JSONObject asset : rows.get("asset")) {
			if (asset.optString("inspectable").equals(q.getOrDefault("inspectable", asset.optString("inspectable")))) {
				assets.add(asset);
			}
		}
		return new JSONObject().put("asset", page(assets, q));
	}

	private JSONObject assetFieldValues(Map<String, String> q) throws JSONException {
		List<JSONObject> assets = new ArrayList<JSONObject>();
		for (JSONObject asset : rows.get("asset")) {
			JSONArray values = asset.optJSONArray("fieldValues");
			if (values == null || values.length() == 0) {
				continue;
			}
			JSONArray named = new JSONArray();
			for (int i = 0; i < values.length(); i++) {
				JSONObject value = values.getJSONObject(i);
				JSONObject field = find("actionField", value.getJSONObject("field").getString("id"));
				named.put(new JSONObject().put("field", new JSONObject().put("id", field.getString("id"))
						.put("name", field.getString("name"))).put("value", value.opt("value")));
			}
			assets.add(new JSONObject().put("id", asset.getString("id")).put("fieldValues", named)
					.put("lastUpdated", asset.getString("lastUpdated")));
		}
		return new JSONObject().put("asset", page(assets, q));
	}

	private JSONObject need(String kind, JSONObject ref, String what) throws Fail, JSONException {
		JSONObject row = ref == null ? null : find(kind, ref.optString("id"));
		if (row == null) {
			throw new Fail(400, "Unknown " + what + " " + (ref == null ? "" : ref.optString("id")));
		}
		return row;
	}

	private JSONObject createCategory(JSONObject body) throws Fail, JSONException {
		JSONObject row = pick(body, "name");
		if (body.has("parent")) {
			JSONObject group = need("category", body.getJSONObject("parent"), "group");
			row.put("parent", new JSONObject().put("id", group.getString("id")).put("name", group.getString("name")));
		}
		return created(add("category", row));
	}

	private JSONObject createModel(JSONObject body) throws Fail, JSONException {
		JSONObject make = need("make", body.optJSONObject("make"), "make");
		JSONObject type = need("category", body.optJSONObject("category"), "type");
		JSONObject row = pick(body, "name").put("make", new JSONObject().put("id", make.getString("id")))
				.put("category", new JSONObject().put("id", type.getString("id")).put("parent", type.opt("parent")));
		return created(add("model", row));
	}

	private JSONObject createAsset(JSONObject body) throws Fail, JSONException {
		JSONObject row = pick(body, "assetId", "description", "inspectable");
		row.put("subCategory", new JSONObject().put("id", need("category", body.optJSONObject("category"), "type").getString("id")));
		row.put("make", new JSONObject().put("id", need("make", body.optJSONObject("make"), "make").getString("id")));
		if (body.optJSONObject("model") != null && body.getJSONObject("model").has("id")) {
			row.put("model", new JSONObject().put("id", need("model", body.getJSONObject("model"), "model").getString("id")));
		}
		if (body.has("fieldTemplate")) {
			row.put("fieldTemplate", new JSONObject().put("id", need("actionFieldTemplate", body.getJSONObject("fieldTemplate"), "template").getString("id")));
		}
		JSONArray values = new JSONArray();
		JSONArray sent = body.optJSONArray("fieldValues");
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject value = sent.getJSONObject(i);
			need("actionField", value.getJSONObject("field"), "field");
			values.put(value.put("id", UUID.randomUUID().toString()));
		}
		row.put("fieldValues", values);
		return created(add("asset", row));
	}

	private JSONObject uploadReport(String assetId, JSONObject body) throws Fail, JSONException {
		JSONObject asset = need("asset", new JSONObject().put("id", assetId), "asset");
		need("actionFieldTemplate", body.optJSONObject("template"), "template");
		JSONObject type = body.optJSONObject("type");
		String typeId = type == null ? "" : type.optString("id");
		boolean known = false;
		for (int i = 0; i < actionTypes.length(); i++) {
			known |= actionTypes.getJSONObject(i).getString("id").equals(typeId);
		}
		if (!known) {
			throw new Fail(400, "Unknown action type " + typeId);
		}
		JSONArray values = body.getJSONArray("values");
		for (int i = 0; i < values.length(); i++) {
			JSONObject value = values.getJSONObject(i);
			need("actionField", value.getJSONObject("field"), "field");
			value.put("id", UUID.randomUUID().toString()).put("attachments", new JSONArray());
		}
		JSONObject report = pick(body, "notes", "template", "type", "location", "updated", "values")
				.put("asset", new JSONObject().put("id", asset.getString("id")));
		add("action", report);
		asset.put("lastUpdated", now());
		return new JSONObject().put("success", true).put("id", report.getString("id"));
	}

	private JSONObject report(String assetId, String reportId) throws Fail, JSONException {
		JSONObject report = find("action", reportId);
		if (report == null || !report.getJSONObject("asset").getString("id").equals(assetId)) {
			throw new Fail(404, "No report " + reportId + " for asset " + assetId);
		}
		return report;
	}

	private JSONObject uploadPhoto(String assetId, String reportId, String valueId, HttpExchange ex, byte[] body)
			throws Fail, JSONException {
		JSONArray values = report(assetId, reportId).getJSONArray("values");
		JSONObject value = null;
		for (int i = 0; i < values.length(); i++) {
			if (values.getJSONObject(i).getString("id").equals(valueId)) {
				value = values.getJSONObject(i);
			}
		}
		if (value == null) {
			throw new Fail(404, "No value " + valueId + " in report " + reportId);
		}
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
		Map<String, byte[]> parts = m.find() ? multipart(body, m.group(1)) : new HashMap<String, byte[]>();
		if (!parts.containsKey("file") || parts.get("file").length == 0) {
			throw new Fail(400, "No file part");
		}
		String id = UUID.randomUUID().toString();
		photos.put(id, parts.get("file"));
		String name = parts.containsKey("filename") ? new String(parts.get("filename"), StandardCharsets.UTF_8) : id;
		value.getJSONArray("attachments").put(new JSONObject().put("id", id).put("filename", name)
				.put("size", parts.get("file").length));
		return new JSONObject().put("id", id);
	}

	private static Map<String, byte[]> multipart(byte[] body, String boundary) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
		while (pos >= 0) {
			int start = pos + delimiter.length - 2;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd);
			if (next < 0) {
				break;
			}
			Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1));
			if (m.find()) {
				parts.put(m.group(1), Arrays.copyOfRange(body, headersEnd + 4, next));
			}
			pos = next + 2;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** The report as a one-page PDF: asset, template, time, place, notes, every answer and its photos. */
	private byte[] pdf(String reportId) throws Fail, JSONException {
		JSONObject report = find("action", reportId);
		if (report == null) {
			throw new Fail(404, "No report " + reportId);
		}
		JSONObject asset = find("asset", report.getJSONObject("asset").getString("id"));
		JSONObject template = find("actionFieldTemplate", report.getJSONObject("template").getString("id"));
		List<String> lines = new ArrayList<String>();
		lines.add("Inspection " + reportId);
		lines.add("Asset: " + asset.optString("assetId") + " - " + asset.optString("description"));
		lines.add("Template: " + template.optString("name"));
		lines.add("Updated: " + report.optString("updated"));
		JSONObject location = report.optJSONObject("location");
		if (location != null) {
			lines.add("Location: " + location.opt("lat") + ", " + location.opt("lon"));
		}
		lines.add("Notes: " + report.optString("notes"));
		JSONArray values = report.getJSONArray("values");
		for (int i = 0; i < values.length(); i++) {
			JSONObject value = values.getJSONObject(i);
			JSONObject field = find("actionField", value.getJSONObject("field").getString("id"));
			String answer = value.optString("value");
			JSONObject chosen = value.optJSONObject("value");
			JSONArray options = field.optJSONArray("options");
			for (int j = 0; chosen != null && options != null && j < options.length(); j++) {
				if (options.getJSONObject(j).getString("id").equals(chosen.optString("id"))) {
					answer = options.getJSONObject(j).getString("name");
				}
			}
			lines.add(field.getString("name") + ": " + answer
					+ (value.has("comment") ? " (" + value.getString("comment") + ")" : ""));
			JSONArray attachments = value.getJSONArray("attachments");
			for (int j = 0; j < attachments.length(); j++) {
				JSONObject photo = attachments.getJSONObject(j);
				lines.add("    Photo " + photo.getString("filename") + ", " + photo.getInt("size") + " bytes");
			}
		}
		try (PDDocument doc = new PDDocument()) {
			PDPage page = new PDPage();
			doc.addPage(page);
			try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
				text.beginText();
				text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 11);
				text.setLeading(15);
				text.newLineAtOffset(50, 740);
				for (String line : lines) {
					text.showText(line.replaceAll("[^\\x20-\\x7E]", "?"));
					text.newLine();
				}
				text.endText();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			doc.save(out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new Fail(500, e.getMessage());
		}
	}
}
