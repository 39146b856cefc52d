// Stands in for the app's backend: the in-memory store, its data file, JSON helpers, codes and geo maths.
package com.sellarel.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** All state of the stand-in; every call runs under the store's lock. */
class Store {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final SecureRandom RANDOM = new SecureRandom();

	final JsonObject data;
	final String baseUrl;
	/** Generated per run and handed out in the init parameters only. */
	final String geoApiKey = token(16), webLoginUser = "CustMobileApp", webLoginPass = token(12);

	final Map<Integer, Profile> profiles = new LinkedHashMap<>();
	final Map<Integer, Job> jobs = new LinkedHashMap<>();
	final List<JsonObject> messages = new ArrayList<>();
	/** Pending codes: key (phone, e-mail, account...) to code. */
	final Map<String, String> codes = new HashMap<>();
	final Map<String, String> smsTokens = new HashMap<>();
	final Map<String, JsonObject> devices = new HashMap<>();
	final Map<String, Set<Integer>> couponUses = new HashMap<>();
	final List<JsonObject> languageFeedback = new ArrayList<>();
	final Map<String, JsonObject> cars = new LinkedHashMap<>();
	int googleUsage;
	int nextCustId = 1001, nextJobId = 500001, nextSeq = 1;

	Store(String baseUrl) {
		this.baseUrl = baseUrl;
		try (InputStreamReader r = new InputStreamReader(Store.class.getResourceAsStream("/stub-data.json"), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(r).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("stub-data.json can not be read", e);
		}
		for (JsonElement c : data.getAsJsonArray("cars")) {
			JsonObject car = c.getAsJsonObject().deepCopy();
			cars.put(s(car, "compId") + "|" + s(car, "carId"), car);
		}
		for (JsonElement c : data.getAsJsonArray("customers")) {
			Profile p = newProfile();
			p.fields = c.getAsJsonObject().deepCopy();
			p.username = p.fields.has("username") ? s(p.fields, "username") : null;
			p.passwordHash = p.fields.has("password") ? hash(s(p.fields, "password")) : null;
			p.fields.remove("username");
			p.fields.remove("password");
			p.active = true;
		}
	}

	// ---- people and things

	static class Profile {
		int custId;
		JsonObject fields = new JsonObject();
		String username, passwordHash, alephPassword, accountLogin;
		boolean active, emailVerified;
		int badCards;
		final Set<String> socialLinks = new LinkedHashSet<>();
		final Set<Integer> linked = new LinkedHashSet<>();
		/** Company accounts: "compId|acctDispId" to the customer's copy (default flag, requirement values). */
		final Map<String, JsonObject> accounts = new LinkedHashMap<>();
		final List<JsonObject> cards = new ArrayList<>();
		JsonArray affPrefs;
	}

	static class Job {
		int jobId, custId;
		long created = System.currentTimeMillis();
		JsonObject obj;
		String status = "FUTURE", carKey, cancelMsg, paymentAuth;
		boolean custArrived, rated;
		final List<JsonObject> driverMessages = new ArrayList<>();
	}

	Profile newProfile() {
		Profile p = new Profile();
		p.custId = nextCustId++;
		profiles.put(p.custId, p);
		return p;
	}

	Profile profile(int custId) {
		return profiles.get(custId);
	}

	Profile profileBy(String key, String value) {
		if (empty(value)) return null;
		for (Profile p : profiles.values()) {
			String v = s(p.fields, key);
			if ("phoneNumber".equals(key) ? norm(value).equals(norm(v)) : value.equalsIgnoreCase(v)) return p;
		}
		return null;
	}

	Profile profileByLogin(String login) {
		if (empty(login)) return null;
		for (Profile p : profiles.values())
			if (login.equalsIgnoreCase(p.username)) return p;
		Profile p = profileBy("email", login);
		return p != null ? p : profileBy("phoneNumber", login);
	}

	/** The profile as the client reads it (Ws_Profile), with the profiles linked to it. */
	JsonObject profileJson(Profile p, boolean withLinks) {
		JsonObject o = p.fields.deepCopy();
		o.addProperty("custId", p.custId);
		o.addProperty("active", p.active);
		o.addProperty("emailVerified", p.emailVerified);
		if (!o.has("chargeAgree")) o.addProperty("chargeAgree", false);
		if (withLinks && !p.linked.isEmpty()) {
			JsonArray a = new JsonArray();
			for (int id : p.linked)
				if (profiles.containsKey(id)) a.add(profileJson(profiles.get(id), false));
			o.add("linkedProfiles", a);
		}
		return o;
	}

	/** Links two profiles both ways (a master profile and one signed in beside it). */
	void link(Profile p, Integer masterCustId) {
		Profile m = masterCustId == null ? null : profiles.get(masterCustId);
		if (m == null || m == p) return;
		m.linked.add(p.custId);
		p.linked.add(m.custId);
	}

	List<JsonObject> accounts(String compId, String dispId) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("companies")) {
			JsonObject a = e.getAsJsonObject();
			if (s(a, "accountDispId").equalsIgnoreCase(nz(dispId)) && (empty(compId) || s(a, "compId").equals(compId))) r.add(a);
		}
		return r;
	}

	JsonObject account(String compId, String dispId) {
		List<JsonObject> l = accounts(compId, dispId);
		return l.size() == 1 ? l.get(0) : null;
	}

	static String key(JsonObject acct) {
		return s(acct, "compId") + "|" + s(acct, "accountDispId");
	}

	/** The account as the client reads it (Ws_MobileAccount), never with its secrets. */
	static JsonObject accountJson(JsonObject acct, JsonObject custCopy) {
		JsonObject o = acct.deepCopy();
		for (String k : new String[]{"password", "pin", "emailDomain", "phones", "employeeIds"}) o.remove(k);
		for (String k : new String[]{"chargeAccount", "ccAccount", "cashAccount", "cvAccount", "pvAccount", "ccInCar"})
			if (!o.has(k)) o.addProperty(k, false);
		if (custCopy != null) {
			o.addProperty("isDefault", b(custCopy, "isDefault"));
			if (custCopy.has("employeeId")) o.add("employeeId", custCopy.get("employeeId"));
			JsonObject values = custCopy.has("values") ? custCopy.getAsJsonObject("values") : new JsonObject();
			for (JsonElement r : o.getAsJsonArray("reqs")) {
				JsonObject req = r.getAsJsonObject();
				String v = s(values, s(req, "seq"));
				if (!v.isEmpty()) req.addProperty("value", v);
			}
		}
		return o;
	}

	JsonObject carClass(String id) {
		for (JsonElement e : data.getAsJsonArray("carClasses"))
			if (s(e.getAsJsonObject(), "carClassId").equals(id)) return e.getAsJsonObject();
		return null;
	}

	JsonObject airport(String code) {
		for (JsonElement e : data.getAsJsonArray("airports"))
			if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(nz(code))) return e.getAsJsonObject();
		return null;
	}

	/** The airport whose area holds the point, or null. */
	JsonObject airportAt(double lat, double lon) {
		for (JsonElement e : data.getAsJsonArray("airports")) {
			JsonArray poly = e.getAsJsonObject().getAsJsonArray("polygon");
			if (inPolygon(lat, lon, poly)) return e.getAsJsonObject();
		}
		return null;
	}

	// ---- codes and messages sent to people

	/** Sends a fresh random code to a phone or an address; tests read it back from /stub/codes. */
	String sendCode(String kind, String to, String keyOverride) {
		String code = String.format("%04d", RANDOM.nextInt(10000));
		codes.put(keyOverride != null ? keyOverride : norm(to), code);
		send(kind, to, "Enter activation code: " + code, code);
		return code;
	}

	boolean checkCode(String key, String code) {
		String k = key.contains("@") || key.contains("|") || key.contains(":") ? key.toLowerCase(Locale.ROOT) : norm(key);
		if (empty(code) || !code.trim().equals(codes.get(k))) return false;
		codes.remove(k);
		return true;
	}

	void send(String kind, String to, String text, String code) {
		JsonObject m = obj("kind", kind, "to", to, "text", text, "time", iso(new Date()));
		if (code != null) m.addProperty("code", code);
		messages.add(m);
		System.out.println("[backend stub] " + kind + " to " + to + ": " + text);
	}

	static String norm(String to) {
		if (to == null) return "";
		return to.contains("@") ? to.trim().toLowerCase(Locale.ROOT) : digits(to).length() > 10 && digits(to).startsWith("1") ? digits(to).substring(1) : digits(to);
	}

	// ---- pricing

	/** Addresses of the trip in order (Ws_JobObj.addrList): pickup, stops, drop-off. */
	static List<JsonObject> stops(JsonObject job) {
		List<JsonObject> r = new ArrayList<>();
		JsonArray list = arr(job, "addrList");
		if (list != null) for (JsonElement e : list) if (e.isJsonObject()) r.add(e.getAsJsonObject());
		return r;
	}

	static JsonObject pickUp(JsonObject job) {
		JsonArray l = arr(job, "addrList");
		return l == null || l.size() == 0 || !l.get(0).isJsonObject() ? null : l.get(0).getAsJsonObject();
	}

	static JsonObject dropOff(JsonObject job) {
		JsonArray l = arr(job, "addrList");
		return l == null || l.size() < 2 || !l.get(l.size() - 1).isJsonObject() ? null : l.get(l.size() - 1).getAsJsonObject();
	}

	static boolean hasPoint(JsonObject a) {
		return a != null && (d(a, "lat") != 0 || d(a, "lon", "lng") != 0);
	}

	boolean isAirport(JsonObject a) {
		return a != null && (!s(a, "airport").isEmpty() || (hasPoint(a) && airportAt(d(a, "lat"), d(a, "lon", "lng")) != null));
	}

	/** One car class's price for a trip (Ws_CarPrice); distance by haversine, 1.25 road factor. */
	JsonObject quote(JsonObject job, JsonObject cc) {
		JsonObject comp = data.getAsJsonObject("company");
		List<JsonObject> pts = stops(job);
		JsonObject dof = dropOff(job);
		double miles = 0;
		for (int i = 1; i < pts.size(); i++)
			if (hasPoint(pts.get(i - 1)) && hasPoint(pts.get(i))) miles += miles(pts.get(i - 1), pts.get(i)) * 1.25;
		double minutes = miles / 22.0 * 60.0;
		JsonArray items = new JsonArray();
		double price;
		boolean bth = dof != null && b(dof, "bthAddress");
		String subject = null;
		if (bth) {
			int hours = Math.max(i(dof, "hours"), i(cc, "hourlyMinBth"));
			price = d(cc, "hourlyRate") * hours;
			items.add(obj("amount", round(price), "desc", hours + " hours"));
		} else {
			price = Math.max(d(cc, "minFare"), d(cc, "base") + d(cc, "perMile") * miles + d(cc, "perMin") * minutes);
			if (dof == null || !hasPoint(dof)) subject = "Final price depends on the destination";
			items.add(obj("amount", round(price), "desc", "Base Fare (" + round(miles) + " mi)"));
		}
		double stopsAmt = Math.max(0, pts.size() - 2) * d(comp, "stopFee");
		if (stopsAmt > 0) items.add(obj("amount", stopsAmt, "desc", "Stops"));
		double addl = 0;
		for (JsonObject a : pts) if (isAirport(a)) addl += d(comp, "airportFee");
		if (addl > 0) items.add(obj("amount", addl, "desc", "Airport Fee"));
		// the ride's chosen misc charges that the car class takes, at the class's price for each (a BOOL one once)
		JsonArray chosen = arr(job, "miscChargeSelectedList"), takes = arr(cc, "miscChargeList");
		if (chosen != null && takes != null) for (JsonElement m : chosen) for (JsonElement t : takes) {
			JsonObject mc = m.getAsJsonObject(), tc = t.getAsJsonObject();
			double amt = s(mc, "code").equals(s(tc, "code")) ? round(d(tc, "price") * ("INT".equals(s(mc, "data_type")) ? i(mc, "count") : 1)) : 0;
			if (amt > 0) items.add(obj("amount", amt, "desc", s(tc, "title")));
			addl += amt;
		}
		double tax = round((price + stopsAmt + addl) * d(comp, "taxPct") / 100.0);
		items.add(obj("amount", tax, "desc", "Tax"));
		double total = round(price + stopsAmt + addl + tax);
		JsonObject r = obj("carType", s(cc, "carClassId"), "price", round(price), "stopsAmt", stopsAmt, "addlAmt", addl,
				"taxAmt", tax, "taxPct", d(comp, "taxPct"), "taxDesc", s(comp, "taxDesc"), "tollAmt", 0.0,
				"totalCarPrice", total, "grandTotalAmt", total, "hourlyRate", d(cc, "hourlyRate"),
				"hourlyMinBth", i(cc, "hourlyMinBth"), "leadTimeMinutes", i(cc, "leadTimeMinutes"),
				"fareId", "F" + Integer.toHexString(Math.abs((s(cc, "carClassId") + total + miles).hashCode())),
				"tipsAmount", round(total * d(data.getAsJsonObject("initParam"), "custMobAppDefaultGratuity") / 100.0));
		r.add("fareItems", items);
		if (subject != null) r.addProperty("subjectToConditions", subject);
		JsonObject pu = pickUp(job);
		JsonObject car = hasPoint(pu) ? nearestFreeCar(d(pu, "lat"), d(pu, "lon", "lng"), s(cc, "carClassId"), 20) : null;
		r.addProperty("waitingMinutes", car == null ? -1 : etaMinutes(car, d(pu, "lat"), d(pu, "lon", "lng")));
		return r;
	}

	// ---- cars

	boolean carBusy(String carKey) {
		for (Job j : jobs.values())
			if (carKey.equals(j.carKey) && !j.status.equals("FINISHED") && !j.status.equals("CANCELLED")) return true;
		return false;
	}

	JsonObject nearestFreeCar(double lat, double lon, String carClass, double radiusMiles) {
		JsonObject best = null;
		double bestD = radiusMiles;
		for (Map.Entry<String, JsonObject> e : cars.entrySet()) {
			JsonObject c = e.getValue();
			if (!empty(carClass) && !carClass.equals(s(c, "carClass"))) continue;
			double dd = haversine(lat, lon, d(c, "lat"), d(c, "lng"));
			if (dd <= bestD && !carBusy(e.getKey())) {
				best = c;
				bestD = dd;
			}
		}
		return best;
	}

	static int etaMinutes(JsonObject car, double lat, double lon) {
		return (int) Math.ceil(haversine(d(car, "lat"), d(car, "lng"), lat, lon) * 1.25 / 25.0 * 60.0);
	}

	/** Moves a car, keeping where it was and when, as the client animates between the two. */
	static void moveCar(JsonObject car, double lat, double lon) {
		car.addProperty("prevLat", d(car, "lat"));
		car.addProperty("prevLng", d(car, "lng"));
		car.addProperty("prevGpsDtm", car.has("gpsDtm") ? s(car, "gpsDtm") : iso(new Date()));
		car.addProperty("lat", lat);
		car.addProperty("lng", lon);
		car.addProperty("gpsDtm", iso(new Date()));
	}

	// ---- geo

	static double haversine(double lat1, double lon1, double lat2, double lon2) {
		double r = 3958.8, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	static double miles(JsonObject a, JsonObject b) {
		return haversine(d(a, "lat", "latitude"), d(a, "lon", "lng", "longitude"), d(b, "lat", "latitude"), d(b, "lon", "lng", "longitude"));
	}

	static boolean inPolygon(double lat, double lon, JsonArray poly) {
		boolean in = false;
		for (int i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
			double yi = poly.get(i).getAsJsonArray().get(0).getAsDouble(), xi = poly.get(i).getAsJsonArray().get(1).getAsDouble();
			double yj = poly.get(j).getAsJsonArray().get(0).getAsDouble(), xj = poly.get(j).getAsJsonArray().get(1).getAsDouble();
			if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) in = !in;
		}
		return in;
	}

	/** Google's encoded polyline form of a list of points. */
	static String polyline(List<double[]> pts) {
		StringBuilder sb = new StringBuilder();
		long pLat = 0, pLon = 0;
		for (double[] p : pts) {
			long lat = Math.round(p[0] * 1e5), lon = Math.round(p[1] * 1e5);
			enc(lat - pLat, sb);
			enc(lon - pLon, sb);
			pLat = lat;
			pLon = lon;
		}
		return sb.toString();
	}

	private static void enc(long v, StringBuilder sb) {
		v = v < 0 ? ~(v << 1) : v << 1;
		while (v >= 0x20) {
			sb.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		sb.append((char) (v + 63));
	}

	// ---- JSON helpers

	/** Builds an object from key, value pairs; values go through Gson. */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v != null) o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
		}
		return o;
	}

	static JsonElement get(JsonObject o, String... keys) {
		if (o == null) return null;
		for (String k : keys) {
			JsonElement e = o.get(k);
			if (e != null && !e.isJsonNull()) return e;
		}
		return null;
	}

	static String s(JsonObject o, String... keys) {
		JsonElement e = get(o, keys);
		return e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double d(JsonObject o, String... keys) {
		JsonElement e = get(o, keys);
		try {
			return e == null ? 0 : e.getAsDouble();
		} catch (RuntimeException ex) {
			return 0;
		}
	}

	static int i(JsonObject o, String... keys) {
		return (int) Math.round(d(o, keys));
	}

	static Integer optInt(JsonObject o, String... keys) {
		return get(o, keys) == null ? null : i(o, keys);
	}

	static boolean b(JsonObject o, String... keys) {
		JsonElement e = get(o, keys);
		return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equalsIgnoreCase(e.getAsString()));
	}

	/** An object member, also when the client sent it as a JSON string. */
	static JsonObject o(JsonObject o, String... keys) {
		JsonElement e = get(o, keys);
		if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) e = parse(e.getAsString());
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
	}

	static JsonArray arr(JsonObject o, String... keys) {
		JsonElement e = get(o, keys);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
	}

	static JsonElement parse(String text) {
		try {
			return JsonParser.parseString(text);
		} catch (RuntimeException e) {
			return new JsonPrimitive(text);
		}
	}

	static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	static String nz(String v) {
		return v == null ? "" : v.trim();
	}

	static String digits(String v) {
		return v == null ? "" : v.replaceAll("\\D", "");
	}

	static double round(double v) {
		return Math.round(v * 100.0) / 100.0;
	}

	static String token(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
	}

	static String hash(String password) {
		try {
			return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Dates in the app's GsonUtils form: local time, "yyyy-MM-dd'T'HH:mm:ss". */
	static String iso(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(d);
	}

	/** Reads a date in whatever form the client's Gson wrote it; null when absent or unreadable. */
	static Date date(JsonElement e) {
		if (e == null || e.isJsonNull()) return null;
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return new Date(e.getAsLong());
		String v = e.getAsString().trim().replace('\u202f', ' ');
		String[] forms = {"yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ss", "MMM d, yyyy h:mm:ss a", "yyyy-MM-dd"};
		for (String f : forms) {
			try {
				SimpleDateFormat df = new SimpleDateFormat(f, Locale.US);
				df.setLenient(false);
				return df.parse(v);
			} catch (Exception ignored) {
			}
		}
		return null;
	}
}
