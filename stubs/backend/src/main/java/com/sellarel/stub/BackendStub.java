// Stands in for the app's backend: the HTTP server, the JSON-RPC envelope, the REST endpoints and the stub's own endpoints.
package com.sellarel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.sellarel.stub.Store.*;

/**
 * A small working replacement for the app's backend, on loopback. Paths served (relative to
 * http://127.0.0.1:PORT): POST /JlimoWSJson/ws (JSON-RPC; any other POST under /JlimoWSJson/ too),
 * /JlimoWSJson/PlacesServlet[/{id}], /JLimoApi/..., /mobilecars, /credentials/{sys}, /maskedphone,
 * /geo/geocoder, and its own /stub/codes, /stub/job and /stub/device.
 */
public class BackendStub {
	private static HttpServer server;
	private static Store store;
	private static Methods methods;
	private static ExecutorService pool;

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8089);
		start(port);
		System.out.println("backend stub listening on http://127.0.0.1:" + port + "/");
	}

	/** Starts the stand-in in this process with a fresh store; port 0 picks a free port. Returns the port. */
	public static synchronized int start(int port) {
		if (server != null) stop();
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new IllegalStateException("backend stub can not listen on port " + port, e);
		}
		int bound = server.getAddress().getPort();
		store = new Store("http://127.0.0.1:" + bound);
		methods = new Methods(store);
		server.createContext("/", BackendStub::handle);
		server.setExecutor(pool = Executors.newCachedThreadPool());
		server.start();
		return bound;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			pool.shutdownNow();
		}
		server = null;
	}

	/** Switches one of the company's init parameters on or off, as the company would set it (a test's StubServer.start("!name")). */
	public static synchronized void setInitParam(String name, boolean on) {
		store.data.getAsJsonObject("initParam").addProperty(name, on);
	}

	/** Base URL of the running stand-in, e.g. http://127.0.0.1:8089 (no trailing slash). */
	public static synchronized String baseUrl() {
		return store == null ? null : store.baseUrl;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), verb = ex.getRequestMethod();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int status = 200;
		JsonElement out;
		try {
			synchronized (store) {
				if (path.startsWith("/stub/")) out = own(path, q);
				else if (path.startsWith("/JlimoWSJson/PlacesServlet")) out = places(path.substring("/JlimoWSJson/PlacesServlet".length()), q, q.get("query"), null);
				else if (path.startsWith("/JlimoWSJson/") && verb.equals("POST")) out = rpc(body);
				else if (path.startsWith("/JLimoApi/")) out = jlimoApi(ex, path.substring("/JLimoApi".length()), q, body);
				else if (path.equals("/mobilecars")) out = mobileCars(ex, q);
				else if (path.startsWith("/credentials/")) out = credentials(ex, path.substring("/credentials/".length()), q);
				else if (path.equals("/maskedphone") && verb.equals("POST")) out = maskedPhone(ex, q, body);
				else if (path.equals("/geo/geocoder")) out = geocoder(q);
				else throw new Http(404, "No such path: " + path);
			}
		} catch (Http h) {
			status = h.status;
			out = obj("message", h.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			out = obj("message", String.valueOf(e));
		}
		byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	static class Http extends RuntimeException {
		final int status;

		Http(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	// ---- JSON-RPC ------------------------------------------------------------------------------------

	/** {"calls":[{"method":..,"params":..}],...} answered as {"results":[{"data":{..}}]}; business errors go inside data. */
	static JsonObject rpc(String body) {
		JsonElement req = parse(body);
		JsonArray calls = req.isJsonObject() ? arr(req.getAsJsonObject(), "calls") : null;
		JsonObject result;
		if (calls == null || calls.size() == 0 || !calls.get(0).isJsonObject()) {
			result = obj("error", -32600, "message", "No call in the request", "data", obj("error", "No call in the request"));
		} else {
			JsonObject call = calls.get(0).getAsJsonObject();
			String method = s(call, "method");
			JsonElement params = call.get("params");
			if (params == null) {
				JsonObject rest = call.deepCopy();
				rest.remove("method");
				params = rest;
			}
			System.out.println("[backend stub] rpc " + method);
			JsonObject data = methods.call(method, params);
			result = data == null
					? obj("error", -32601, "message", "Unknown method " + method, "data", obj("error", "Unknown method " + method))
					: obj("data", data);
		}
		JsonArray results = new JsonArray();
		results.add(result);
		return obj("results", results);
	}

	// ---- JLimoApi REST

	private static JsonElement jlimoApi(HttpExchange ex, String path, Map<String, String> q, String body) {
		JsonObject in = body.isEmpty() || !parse(body).isJsonObject() ? new JsonObject() : parse(body).getAsJsonObject();
		if (path.equals("/profile/saveProfile")) {
			JsonObject params = o(in, "params");
			JsonArray results = new JsonArray();
			results.add(obj("data", methods.call("SaveProfile", params == null ? new JsonObject() : params)));
			return obj("results", results);
		}
		if (path.equals("/webLogin/login")) {
			if (!store.webLoginUser.equals(s(in, "loginId")) || !store.webLoginPass.equals(s(in, "password")))
				throw new Http(401, "Invalid login or password");
			long now = System.currentTimeMillis() / 1000;
			String jwt = b64(obj("alg", "none", "typ", "JWT")) + "." + b64(obj("sub", s(in, "loginId"), "iat", now, "exp", now + 3600)) + ".";
			ex.getResponseHeaders().add("Set-Cookie", "accessToken=" + jwt + "; Path=/; HttpOnly");
			return obj("refreshToken", token(24), "status", obj("statusDesc", "Logged in", "statusType", "SUCCESS"),
					"user", obj("loginId", s(in, "loginId"), "userType", s(in, "loginType")));
		}
		if (path.startsWith("/profile/generateSmsToken/")) {
			String phone = URLDecoder.decode(path.substring("/profile/generateSmsToken/".length()), StandardCharsets.UTF_8);
			if (store.profileByLogin(phone) == null) throw new Http(404, "No profile found for " + phone);
			String t = token(12);
			store.smsTokens.put(norm(phone), t);
			return obj("token", t);
		}
		if (path.equals("/profile/forgotPassword")) {
			String info = s(in, "restoreInfo");
			if (empty(s(in, "token")) || !s(in, "token").equals(store.smsTokens.get(norm(info))))
				throw new Http(403, "Invalid or expired token");
			store.smsTokens.remove(norm(info));
			JsonObject r = methods.call("ForgotPassword", obj("restoreInfo", info, "restoreType", s(in, "restoreType")));
			if (!s(r, "error").isEmpty()) throw new Http(400, s(r, "error"));
			return obj("message", s(r, "serverMessage"), "status", "OK");
		}
		if (path.startsWith("/geo/places")) return places(path.substring("/geo/places".length()), q, q.get("query"), q.get("proximity"));
		throw new Http(404, "No such path: /JLimoApi" + path);
	}

	private static String b64(JsonObject o) {
		return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	// ---- places and geocoding (api.obj.geo.Address)

	private static void checkKey(Map<String, String> q) {
		if (!store.geoApiKey.equals(q.get("key"))) throw new Http(401, "Invalid API key");
	}

	/** A list of places for a query, or, with "/{placeId}", one place. */
	private static JsonElement places(String rest, Map<String, String> q, String query, String proximity) {
		checkKey(q);
		List<JsonObject> all = allPlaces();
		if (rest.length() > 1) {
			String id = URLDecoder.decode(rest.substring(1), StandardCharsets.UTF_8);
			for (JsonObject p : all) if (s(p, "osmPlaceId").equals(id)) return p;
			throw new Http(404, "Place " + id + " not found");
		}
		double[] near = null;
		if (!empty(proximity) && proximity.contains(",")) {
			String[] ll = proximity.split(",");
			near = new double[]{Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim())};
		}
		JsonArray r = new JsonArray();
		for (JsonObject p : search(all, query, near)) r.add(p);
		return r;
	}

	static List<JsonObject> allPlaces() {
		List<JsonObject> r = new ArrayList<>();
		int n = 0;
		for (JsonElement e : store.data.getAsJsonArray("places")) {
			JsonObject p = e.getAsJsonObject();
			String addr = s(p, "building") + " " + s(p, "street") + ", " + s(p, "town") + ", " + s(p, "state") + " " + s(p, "zip");
			r.add(obj("osmPlaceId", "pl-" + (++n), "nameOfPlace", s(p, "name"), "addressString", addr, "building", s(p, "building"),
					"street", s(p, "street"), "town", s(p, "town"), "state", s(p, "state"), "stateCd", s(p, "state"), "zip", s(p, "zip"),
					"country", "US", "countryCd", "US", "type", "PLACE", "details", true, "coord", obj("lat", d(p, "lat"), "lon", d(p, "lon"))));
		}
		for (JsonElement e : store.data.getAsJsonArray("airports")) {
			JsonObject a = e.getAsJsonObject();
			r.add(obj("osmPlaceId", "ap-" + s(a, "code"), "nameOfPlace", s(a, "name"), "addressString", s(a, "name") + " (" + s(a, "code") + "), " + s(a, "town"),
					"town", s(a, "town"), "airportCd", s(a, "code"), "country", "US", "countryCd", "US", "type", "aeroway", "details", true,
					"coord", obj("lat", d(a, "latitude"), "lon", d(a, "longitude"))));
		}
		return r;
	}

	/** Places holding every word of the query (the last one as a prefix), nearest first when a point is given. */
	static List<JsonObject> search(List<JsonObject> all, String query, double[] near) {
		List<JsonObject> r = new ArrayList<>();
		String[] words = nz(query).toLowerCase(Locale.ROOT).split("[\\s,]+");
		if (nz(query).isEmpty()) return r;
		for (JsonObject p : all) {
			String text = (s(p, "nameOfPlace", "name") + " " + s(p, "addressString") + " " + s(p, "airportCd", "code") + " " + s(p, "town")).toLowerCase(Locale.ROOT);
			boolean ok = true;
			for (String w : words) ok &= !w.isEmpty() && text.contains(w);
			if (ok) r.add(p);
		}
		if (near != null) r.sort(Comparator.comparingDouble(p -> haversine(near[0], near[1], d(o(p, "coord"), "lat"), d(o(p, "coord"), "lon"))));
		return r;
	}

	private static JsonElement geocoder(Map<String, String> q) {
		checkKey(q);
		List<JsonObject> found = search(allPlaces(), q.get("address"), null);
		if (found.isEmpty()) throw new Http(404, "Address not found");
		return found.get(0);
	}

	// ---- utility service: cars, credentials, masked phones

	private static void checkAuth(HttpExchange ex) {
		if (empty(ex.getRequestHeaders().getFirst("Authorization"))) throw new Http(401, "Authorization header missing");
	}

	private static JsonElement mobileCars(HttpExchange ex, Map<String, String> q) {
		checkAuth(ex);
		double lat = num(q, "lat"), lon = num(q, "lon"), radius = q.containsKey("radius") ? num(q, "radius") : 20;
		int limit = q.containsKey("limit") ? (int) num(q, "limit") : 100;
		return obj("cars", methods.carsNear(lat, lon, radius, null, limit, q.get("groupId")));
	}

	private static JsonElement credentials(HttpExchange ex, String systemComp, Map<String, String> q) {
		checkAuth(ex);
		if (!systemComp.equals(s(store.data.getAsJsonObject("company"), "compId"))) throw new Http(404, "Unknown system company " + systemComp);
		return obj("systemComp", systemComp, "comp", q.get("comp"), "app", q.get("app"), "apiKey", store.geoApiKey);
	}

	/** Gives the driver's real phone number for the masked number handed to the customer. */
	private static JsonElement maskedPhone(HttpExchange ex, Map<String, String> q, String body) {
		checkAuth(ex);
		String masked = norm(q.get("phoneNum"));
		for (Job j : store.jobs.values()) {
			if (j.carKey != null && !j.status.equals("FINISHED") && !j.status.equals("CANCELLED") && masked.equals(norm(Methods.maskedPhone(j)))) {
				return obj("phoneNum", s(store.cars.get(j.carKey), "driverPhone"), "jobId", j.jobId, "caller", parse(body.isEmpty() ? "{}" : body));
			}
		}
		throw new Http(404, "No ride uses the number " + q.get("phoneNum"));
	}

	// ---- the stand-in's own endpoints -------------------------------------------------------------------------

	/**
	 * GET /stub/codes[?to=..]: messages sent (latest to "to"); GET /stub/job?jobId=..&status=..: dispatcher moves a job;
	 * GET /stub/device?deviceId=..: the device as RegisterDevice keeps it (push token, customer).
	 */
	private static JsonElement own(String path, Map<String, String> q) {
		if (path.equals("/stub/codes")) {
			String to = q.get("to");
			if (empty(to)) {
				JsonArray a = new JsonArray();
				store.messages.forEach(a::add);
				return a;
			}
			for (int k = store.messages.size() - 1; k >= 0; k--) {
				JsonObject m = store.messages.get(k);
				String t = s(m, "to");
				if (t.equalsIgnoreCase(to) || (!norm(to).isEmpty() && norm(t).equals(norm(to)))) return m;
			}
			throw new Http(404, "Nothing was sent to " + to);
		}
		if (path.equals("/stub/job")) return methods.dispatch((int) num(q, "jobId"), nz(q.get("status")).toUpperCase(Locale.ROOT));
		if (path.equals("/stub/device") && store.devices.containsKey(q.get("deviceId"))) return store.devices.get(q.get("deviceId"));
		if (path.equals("/stub/device")) throw new Http(404, "No device " + q.get("deviceId") + " is registered");
		throw new Http(404, "No such path: " + path);
	}

	private static double num(Map<String, String> q, String k) {
		try {
			return Double.parseDouble(q.get(k));
		} catch (RuntimeException e) {
			throw new Http(400, "Parameter " + k + " must be a number");
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw == null) return m;
		for (String kv : raw.split("&")) {
			int eq = kv.indexOf('=');
			String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}
}
