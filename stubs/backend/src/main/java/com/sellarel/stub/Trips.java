// Stands in for the app's backend: the JSON-RPC methods for rides, prices, coupons, places, airports, cars, languages and devices.
package com.sellarel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static com.sellarel.stub.Store.*;

/** Ride, place and car methods; Methods adds the profile side and runs the calls. */
abstract class Trips {
	final Store store;

	Trips(Store store) {
		this.store = store;
	}

	void registerTrips(Map<String, Function<JsonObject, JsonObject>> h) {
		h.put("SaveReservation", in -> {
			try {
				return saveReservation(in);
			} catch (Methods.Fail f) {
				// the app keeps the payment of a refused save's answer, and sends the ride again with it
				if (f.extra == null) f.extra = obj("payment", o(in, "payment"));
				throw f;
			}
		});
		h.put("GetJob", p -> jobJson(ownJob(p)));
		h.put("GetFutureJob", this::futureJob);
		h.put("GetJobInfo", p -> jobInfo(progress(job(p))));
		h.put("GetJobList", this::jobList);
		h.put("CancelReservation", this::cancel);
		h.put("RateRide", this::rate);
		h.put("GetDriverComments", this::comments);
		h.put("SendMsgToDriver", this::messageDriver);
		h.put("SetCustomerArrived", this::customerArrived);
		h.put("GetDriverPic", this::driverPicture);
		h.put("CarPrices", this::carPrices);
		h.put("PriceOnDemand", this::priceOnDemand);
		h.put("VerifyCoupon", p -> coupon(p, o(p, "ws_JobObj"), 0));
		h.put("RecentAddrByCustId", this::recentAddresses);
		h.put("VerifyAddress", this::verifyAddress);
		h.put("AddressByAutoCompleteFromJLimo", this::autocomplete);
		h.put("GetBTHTownList", p -> obj("towns", store.data.get("bthTowns"), "areas", store.data.get("bthAreas")));
		h.put("AirportByCoord", this::airportsNear);
		h.put("AirportByAutoComplete", this::airportsByText);
		h.put("AirlineTerminalByAirport", this::airlineTerminals);
		h.put("GetTerminalByGps", this::terminalsByGps);
		h.put("GetAirportTerminalByGps", this::airportTerminalByGps);
		h.put("CheckFlight", this::checkFlight);
		h.put("ClosestCarsByCoord", this::closestCars);
		h.put("GetETAMatrix", this::etaMatrix);
		h.put("GetDirs", this::directions);
		h.put("ApiProxy", this::apiProxy);
		h.put("LanguageList", p -> obj("languages", store.data.get("languages")));
		h.put("GetTranslations", this::translations);
		h.put("SendLanguageFeedback", this::languageFeedback);
		h.put("RegisterDevice", this::registerDevice);
		h.put("LogGoogleUsage", p -> {
			store.googleUsage++;
			return new JsonObject();
		});
		h.put("GetCustAffPref", this::affiliatePrefs);
		h.put("SaveCustAffPref", this::saveAffiliatePrefs);
	}

	static Methods.Fail fail(String msg, String type) {
		return new Methods.Fail(msg, type);
	}

	static Methods.Fail fail(String msg) {
		return new Methods.Fail(msg, null);
	}

	// ---- rides

	Job job(JsonObject p) {
		int id = i(p, "jobId");
		Job j = store.jobs.get(id);
		if (j == null) throw fail("Ride " + id + " not found");
		return j;
	}

	/** A ride of the customer the call names. */
	Job ownJob(JsonObject p) {
		Job j = job(p);
		int custId = i(p, "custId");
		if (custId > 0 && custId != j.custId) throw fail("Ride " + j.jobId + " belongs to another customer");
		return j;
	}

	private static boolean open(Job j) {
		return !j.status.equals("FINISHED") && !j.status.equals("CANCELLED");
	}

	private Date when(Job j) {
		Date d = date(get(j.obj, "datetime"));
		return d == null ? new Date(j.created) : d;
	}

	private JsonObject saveReservation(JsonObject in) {
		Profile pr = store.profile(i(in, "custId"));
		if (pr == null) throw fail("Customer profile not found, please sign in", "ERROR_CALL_BASE");
		JsonObject init = store.data.getAsJsonObject("initParam"), area = store.data.getAsJsonObject("serviceArea");
		if (b(init, "showTermsAndConditions") && !b(pr.fields, "chargeAgree"))
			throw fail("Please accept the terms and conditions", "TERMS_AND_CONDITIONS_ERROR");
		JsonObject pu = pickUp(in), dof = dropOff(in);
		if (!hasPoint(pu)) throw fail("Please enter the pick up address", "MESSAGE_TO_CUSTOMER_EXCEPTION");
		if (haversine(d(pu, "lat"), d(pu, "lon", "lng"), d(area, "lat"), d(area, "lon")) > d(area, "radiusMiles"))
			throw fail("Pick up address is not in service area", "PU_ADDRESS_IS_NOT_IN_SERVICE_AREA");
		if (b(init, "requireDestination") && (dof == null || (!hasPoint(dof) && !b(dof, "asDirected"))))
			throw fail("Please enter the drop off address", "DROPOFF_REQUIRED");
		JsonObject cc = store.carClass(s(o(in, "carClass"), "carClassId"));
		if (cc == null) throw fail("Car class " + s(o(in, "carClass"), "carClassId") + " is not offered", "CAR_CLASSES_NOT_FOUND");
		if (store.isAirport(pu) && (empty(s(pu, "airline")) || empty(s(pu, "flight"))))
			throw fail("Please enter the airline and flight number for the airport pick up", "INCOMPLETE_AIRPORT_INFORMATION");
		int pax = i(in, "passengers"), lug = i(in, "luggage");
		if (!b(in, "passengerAndLuggageConfirmed") && (pax < 0 || lug < 0 || pax > i(cc, "passangerQty") || lug > i(cc, "luggageQty")))
			throw fail("A " + s(cc, "carClassDesc") + " takes up to " + i(cc, "passangerQty") + " passengers and " + i(cc, "luggageQty") + " bags", "CONFIRM_PASSENGER_AND_LUGGAGE");
		Date time = date(get(in, "datetime"));
		boolean asap = time == null;
		int jobId = i(in, "jobId");
		Job j = jobId > 0 ? store.jobs.get(jobId) : null;
		if (jobId > 0 && (j == null || j.custId != pr.custId)) throw fail("Ride " + jobId + " not found", "MESSAGE_TO_CUSTOMER_EXCEPTION");
		// a ride sent again with the time it was given keeps it, though that time has passed
		boolean keptTime = !asap && j != null && Math.abs(time.getTime() - when(j).getTime()) <= 60000;
		if (!keptTime && (asap ? System.currentTimeMillis() : time.getTime()) < System.currentTimeMillis() + i(cc, "leadTimeMinutes") * 60000L - 60000L)
			throw fail("A " + s(cc, "carClassDesc") + " must be booked at least " + i(cc, "leadTimeMinutes") + " minutes ahead", "MESSAGE_TO_CUSTOMER_EXCEPTION");
		if (j != null) {
			if (!open(j) || j.status.equals("PICKED_UP")) throw fail("The ride can not be changed any more", "MESSAGE_TO_CUSTOMER_EXCEPTION");
			boolean moved = miles(pu, pickUp(j.obj)) > 0.05 || Math.abs((asap ? j.created : time.getTime()) - when(j).getTime()) > 60000;
			if (j.carKey != null && moved) throw fail("The ride can not be changed while a driver is assigned", "CAN_NOT_MOBIFY_JOB_WITH_DRIVER");
		} else if (!b(in, "existResByTimeConfirmed")) {
			long t = asap ? System.currentTimeMillis() : time.getTime();
			for (Job o : store.jobs.values())
				if (o.custId == pr.custId && open(o) && Math.abs(when(o).getTime() - t) < 3600000L) {
					throw fail("You already have a ride at " + new SimpleDateFormat("h:mm a", Locale.US).format(when(o)) + ". Do you want to create another ride?", "EXIST_RES_BY_TIME");
				}
		}
		checkPayment(pr, in, cc);
		JsonObject q = store.quote(in, cc);
		double couponAmt = 0;
		JsonObject cp = o(in, "coupon");
		if (cp != null && !empty(s(cp, "couponCd"))) {
			JsonObject v = coupon(obj("couponCode", s(cp, "couponCd"), "custId", pr.custId), in, j == null ? 0 : j.jobId);
			couponAmt = d(v, "couponAmt");
			store.couponUses.computeIfAbsent(s(v, "couponCd"), k -> new java.util.HashSet<>()).add(pr.custId);
		}
		JsonObject oldFare = o(in, "fare");
		boolean cash = "CA".equals(s(o(in, "payment"), "type"));
		double total = d(q, "totalCarPrice"), pct = cash ? 0 : d(oldFare, "gratuityPercent");
		double grat = cash ? 0 : d(oldFare, "gratuityAmount") > 0 ? d(oldFare, "gratuityAmount") : round(total * pct / 100.0);
		JsonArray items = q.getAsJsonArray("fareItems").deepCopy();
		if (couponAmt > 0) items.add(obj("amount", -couponAmt, "desc", "Coupon"));
		if (grat > 0) items.add(obj("amount", grat, "desc", "Gratuity"));
		JsonObject fare = obj("baseFare", d(q, "price"), "stopsAmount", d(q, "stopsAmt"), "miscAmount", d(q, "addlAmt"), "taxAmount", d(q, "taxAmt"),
				"taxPct", d(q, "taxPct"), "taxDescription", s(q, "taxDesc"), "tollsAmount", 0.0, "couponAmount", couponAmt, "gratuityAmount", grat,
				"gratuityPercent", pct, "fareItems", items);
		if (q.has("subjectToConditions")) fare.add("subjectToConditions", q.get("subjectToConditions"));
		if (j == null) {
			j = new Job();
			j.jobId = store.nextJobId++;
			j.custId = pr.custId;
			store.jobs.put(j.jobId, j);
		}
		JsonObject kept = in.deepCopy();
		for (String k : new String[]{"jobInfo", "error", "errorType", "serverMessage", "existResByTimeConfirmed"}) kept.remove(k);
		kept.addProperty("jobId", j.jobId);
		kept.addProperty("custId", pr.custId);
		if (empty(s(kept, "compId"))) kept.addProperty("compId", s(pr.fields, "compId"));
		kept.add("fare", fare);
		kept.addProperty("carPrice", total);
		j.obj = kept;
		// a rider at the airport says so with the ride (or later, through SetCustomerArrived)
		j.custArrived |= b(in, "custArrived");
		// an ASAP ride gets the time it was requested, as a dispatch backend gives it
		if (asap) kept.addProperty("datetime", iso(new Date(j.created)));
		System.out.println("[backend stub] ride " + j.jobId + " saved for customer " + pr.custId);
		return confirmation(progress(j));
	}

	private void checkPayment(Profile pr, JsonObject in, JsonObject cc) {
		JsonObject pay = o(in, "payment");
		String type = s(pay, "type");
		if (pay == null || type.isEmpty()) throw fail("Please choose a form of payment", "MESSAGE_TO_CUSTOMER_EXCEPTION");
		if (";1C;AE;DC;DS;JB;MC;VI;".contains(";" + type + ";")) {
			JsonObject card = null;
			for (JsonObject c : pr.cards)
				if (i(c, "seq") == i(pay, "seq") || (!empty(s(pay, "details")) && s(c, "details").equals(s(pay, "details")))) card = c;
			if (card == null) throw fail("Invalid credit card. Please select another form of payment", "INVALID_CREDIT_CARD");
			if (Methods.expired(s(o(card, "creditCardInfo"), "expire"))) {
				Methods.Fail f = fail("Your card has expired. Please enter the card again", "OUTDATED_CREDIT_CARD");
				JsonObject p = card.deepCopy();
				p.addProperty("reenterCCInfo", true);
				f.extra = obj("payment", p);
				throw f;
			}
			if (b(cc, "noCC")) throw fail("Credit card payment is not allowed for " + s(cc, "carClassDesc"), "MESSAGE_TO_CUSTOMER_EXCEPTION");
		} else if (type.equals("CA")) {
			if (b(cc, "noCash") || !b(store.data.getAsJsonObject("initParam"), "enableCashFOP"))
				throw fail("Cash is not accepted for " + s(cc, "carClassDesc"), "MESSAGE_TO_CUSTOMER_EXCEPTION");
		} else if (";CH;CV;PV;".contains(";" + type + ";")) {
			String disp = empty(s(in, "accountDispId")) ? s(pay, "details", "name") : s(in, "accountDispId");
			String key = null;
			for (String k : pr.accounts.keySet()) if (k.endsWith("|" + disp)) key = k;
			if (key == null) throw fail("Account " + disp + " is not on your profile", "MESSAGE_TO_CUSTOMER_EXCEPTION");
			String[] kk = key.split("\\|", 2);
			JsonObject a = store.account(kk[0], kk[1]);
			if (b(cc, "noCh") || (a.has("restrictedCarClasses") && a.get("restrictedCarClasses").toString().contains("\"" + s(cc, "carClassId") + "\"")))
				throw fail("Account " + disp + " can not book a " + s(cc, "carClassDesc"), "MESSAGE_TO_CUSTOMER_EXCEPTION");
			JsonObject values = pr.accounts.get(key).getAsJsonObject("values").deepCopy();
			JsonArray given = arr(in, "acctReq");
			if (given != null) for (JsonElement r : given)
				if (r.isJsonObject() && !empty(s(r.getAsJsonObject(), "value"))) values.addProperty(s(r.getAsJsonObject(), "seq"), s(r.getAsJsonObject(), "value"));
			for (JsonElement r : a.getAsJsonArray("reqs"))
				if (b(r.getAsJsonObject(), "must") && empty(s(values, s(r.getAsJsonObject(), "seq"))))
					throw fail("Please fill in " + s(r.getAsJsonObject(), "desc") + " for account " + disp, "MESSAGE_TO_CUSTOMER_EXCEPTION");
		}
	}

	/** Dispatches a ride that is due: ASAP or within 30 minutes, and for airport pick ups once the customer has arrived. */
	Job progress(Job j) {
		if (!j.status.equals("FUTURE") && !j.status.equals("LOOKING")) return j;
		JsonObject pu = pickUp(j.obj);
		boolean due = date(get(j.obj, "datetime")) == null || when(j).getTime() - System.currentTimeMillis() <= 30 * 60000L;
		if (!due || (store.isAirport(pu) && !j.custArrived)) return j;
		JsonObject car = store.nearestFreeCar(d(pu, "lat"), d(pu, "lon", "lng"), s(o(j.obj, "carClass"), "carClassId"), 20);
		if (car == null) {
			j.status = "LOOKING";
		} else {
			j.carKey = s(car, "compId") + "|" + s(car, "carId");
			j.status = "ASSIGNED";
		}
		return j;
	}

	/** The dispatcher's side, from GET /stub/job: ASSIGNED, ON_LOCATION, PICKED_UP, FINISHED or CANCELLED. */
	JsonObject dispatch(int jobId, String status) {
		Job j = store.jobs.get(jobId);
		if (j == null) throw new BackendStub.Http(404, "Ride " + jobId + " not found");
		if (!open(j)) throw new BackendStub.Http(409, "Ride " + jobId + " is " + j.status);
		JsonObject pu = pickUp(j.obj), dof = dropOff(j.obj);
		if (!status.equals("CANCELLED") && j.carKey == null) {
			JsonObject car = store.nearestFreeCar(d(pu, "lat"), d(pu, "lon", "lng"), s(o(j.obj, "carClass"), "carClassId"), 100);
			if (car == null) throw new BackendStub.Http(409, "No free car for ride " + jobId);
			j.carKey = s(car, "compId") + "|" + s(car, "carId");
		}
		JsonObject car = j.carKey == null ? null : store.cars.get(j.carKey);
		switch (status) {
			case "ASSIGNED":
				break;
			case "ON_LOCATION":
			case "PICKED_UP":
				moveCar(car, d(pu, "lat"), d(pu, "lon", "lng"));
				break;
			case "FINISHED":
				if (hasPoint(dof)) moveCar(car, d(dof, "lat"), d(dof, "lon", "lng"));
				break;
			case "CANCELLED":
				j.cancelMsg = "Cancelled by the dispatcher";
				break;
			default:
				throw new BackendStub.Http(400, "Unknown status " + status);
		}
		j.status = status;
		return obj("jobId", jobId, "status", status, "jobInfo", jobInfo(j));
	}

	JsonObject jobInfo(Job j) {
		String st = j.status;
		boolean car = j.carKey != null && !st.equals("CANCELLED"), fin = st.equals("FINISHED"), cancelled = st.equals("CANCELLED");
		boolean editable = st.equals("FUTURE") || st.equals("LOOKING"), cancelable = open(j) && !st.equals("PICKED_UP");
		JsonObject pu = pickUp(j.obj), dof = dropOff(j.obj);
		JsonObject r = obj("jobId", j.jobId, "lookingForACar", st.equals("LOOKING"), "carAssigned", car, "onLocation", st.equals("ON_LOCATION"),
				"pickedUp", st.equals("PICKED_UP") || fin, "finished", fin, "jobCancelled", cancelled, "jobCancelMsg", cancelled ? j.cancelMsg : "",
				"custArrived", j.custArrived, "airpotPU", store.isAirport(pu), "pickUp", pu, "jobFinalized", fin || cancelled,
				"canBeEditted", editable, "cantBeEdittedReason", editable ? null : "The ride is " + st.toLowerCase(Locale.ROOT).replace('_', ' '),
				"canBeCanceled", cancelable, "cantBeCanceledReason", cancelable ? null : "The ride is " + st.toLowerCase(Locale.ROOT).replace('_', ' '));
		if (fin && hasPoint(dof)) {
			r.addProperty("doLat", d(dof, "lat"));
			r.addProperty("doLon", d(dof, "lon", "lng"));
		}
		if (car) {
			JsonObject c = store.cars.get(j.carKey);
			r.add("carInfo", obj("carId", s(c, "carId"), "compId", s(c, "compId"), "lat", d(c, "lat"), "lon", d(c, "lng"),
					"prevLat", get(c, "prevLat"), "prevLon", get(c, "prevLng"), "locationTimeStamp", get(c, "gpsDtm"), "prevLocationTimeStamp", get(c, "prevGpsDtm"),
					"ETA", st.equals("ASSIGNED") ? etaMinutes(c, d(pu, "lat"), d(pu, "lon", "lng")) : 0, "make", s(c, "make"), "model", s(c, "model"),
					"color", s(c, "color"), "plate", s(c, "plate"), "driverName", s(c, "driverName"), "driverRating", d(c, "driverRating"),
					"compName", s(store.data.getAsJsonObject("company"), "name"), "affBlngId", i(c, "affBlngId"),
					"affCarDispatcherPhoneNum", get(c, "affCarDispatcherPhoneNum")));
		}
		return r;
	}

	/** The number the customer is given for the driver; /maskedphone turns it back into the driver's. */
	static String maskedPhone(Job j) {
		return String.format("+1555700%04d", j.jobId % 10000);
	}

	/** What Ws_Fare.getTotal() gives for a fare without totalCarPrice. */
	static double fareTotal(JsonObject f) {
		return round(d(f, "baseFare") + d(f, "stopsAmount") + d(f, "miscAmount") + d(f, "taxAmount") + d(f, "tollsAmount") + d(f, "gratuityAmount") - d(f, "couponAmount"));
	}

	JsonObject jobJson(Job j) {
		JsonObject o = j.obj.deepCopy();
		o.add("jobInfo", jobInfo(j));
		o.addProperty("rated", j.rated);
		return o;
	}

	JsonObject confirmation(Job j) {
		JsonObject jo = jobJson(j);
		return obj("jobId", j.jobId, "jobInfo", jo.get("jobInfo"), "jobObj", jo, "payment", get(jo, "payment"));
	}

	private JsonObject futureJob(JsonObject p) {
		Job j = ownJob(p);
		if (!j.status.equals("FUTURE") && !j.status.equals("LOOKING")) throw fail("Ride " + j.jobId + " is not a future ride");
		return jobJson(j);
	}

	private JsonObject jobList(JsonObject p) {
		int custId = i(p, "custId", "customerId"), max = i(p, "historyJobs");
		Date before = date(get(p, "maxJobDtm"));
		List<Job> l = new ArrayList<>();
		for (Job j : store.jobs.values())
			if (j.custId == custId && (!b(p, "futureNotFinishedOnly") || open(j)) && (before == null || when(j).before(before))) l.add(progress(j));
		l.sort(Comparator.comparing(this::when).reversed());
		JsonArray a = new JsonArray();
		for (Job j : l.subList(0, max > 0 ? Math.min(max, l.size()) : l.size())) a.add(jobJson(j));
		return obj("jobList", a, "totalJobs", l.size());
	}

	private JsonObject cancel(JsonObject p) {
		Job j = ownJob(p);
		if (!open(j)) throw fail("Ride " + j.jobId + " is already " + j.status.toLowerCase(Locale.ROOT));
		if (j.status.equals("PICKED_UP")) throw fail("The ride can not be cancelled after pick up");
		j.status = "CANCELLED";
		j.cancelMsg = "Cancelled by the customer";
		return obj("serverMessage", "Ride " + j.jobId + " was cancelled");
	}

	private JsonObject rate(JsonObject p) {
		Job j = ownJob(p);
		int rating = i(p, "rating");
		if (!j.status.equals("FINISHED")) throw fail("Only finished rides can be rated");
		if (j.rated) throw fail("Ride " + j.jobId + " is already rated");
		if (rating < 1 || rating > 5) throw fail("The rating must be from 1 to 5");
		j.rated = true;
		j.obj.addProperty("rated", true);
		j.obj.addProperty("rating", rating);
		if (!empty(s(p, "comment"))) j.obj.addProperty("rateComment", s(p, "comment"));
		JsonObject fare = o(j.obj, "fare");
		if (fare != null && (d(p, "gratuityAmount") > 0 || d(p, "gratuityPercentage") > 0)) {
			// The app sends the percentage as a fraction of the ride's price (0.15 for 15%).
			double grat = d(p, "gratuityAmount") > 0 ? d(p, "gratuityAmount") : round(d(j.obj, "carPrice") * d(p, "gratuityPercentage"));
			fare.addProperty("gratuityAmount", grat);
		}
		return new JsonObject();
	}

	/** The notes to drivers the customer wrote on earlier rides, newest first. */
	private JsonObject comments(JsonObject p) {
		int custId = i(p, "cust_id", "custId");
		List<Job> l = new ArrayList<>(store.jobs.values());
		l.sort(Comparator.comparingInt((Job j) -> j.jobId).reversed());
		JsonArray a = new JsonArray();
		for (Job j : l) {
			String c = s(j.obj, "comments").trim();
			if (j.custId == custId && !c.isEmpty() && !a.toString().contains(GSON.toJson(c))) a.add(c);
		}
		return obj("driverCommentArray", a);
	}

	private JsonObject messageDriver(JsonObject p) {
		Job j = ownJob(p);
		String text = s(p, "message");
		if (j.carKey == null || !open(j)) throw fail("No driver is assigned to ride " + j.jobId);
		if (empty(text)) throw fail("The message is empty");
		j.driverMessages.add(obj("text", text, "place", s(p, "place"), "time", iso(new Date())));
		store.send("DRIVER", s(store.cars.get(j.carKey), "driverName"), text, null);
		return new JsonObject();
	}

	private JsonObject customerArrived(JsonObject p) {
		Job j = ownJob(p);
		if (!open(j)) throw fail("Ride " + j.jobId + " is " + j.status.toLowerCase(Locale.ROOT));
		j.custArrived = true;
		return jobInfo(progress(j));
	}

	/** A plain placeholder picture of the assigned driver (one solid card in the driver's colour), as Base64 PNG. */
	private JsonObject driverPicture(JsonObject p) {
		Job j = ownJob(p);
		if (j.carKey == null || !open(j)) throw fail("No driver is assigned to ride " + j.jobId);
		BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x404040 | (s(store.cars.get(j.carKey), "driverName").hashCode() & 0x7f7f7f)));
		g.fillRect(0, 0, 90, 120);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (java.io.IOException e) {
			throw fail("The picture can not be made");
		}
		return obj("iconData64", Base64.getEncoder().encodeToString(out.toByteArray()));
	}

	// ---- prices and coupons

	private static JsonObject jobParam(JsonObject p) {
		JsonObject job = o(p, "jobObj");
		if (job == null) throw fail("The ride is missing");
		return job;
	}

	private JsonObject carPrices(JsonObject p) {
		JsonObject job = jobParam(p), area = store.data.getAsJsonObject("serviceArea"), pu = pickUp(job);
		if (!hasPoint(pu)) throw fail("Please enter the pick up address");
		if (haversine(d(pu, "lat"), d(pu, "lon", "lng"), d(area, "lat"), d(area, "lon")) > d(area, "radiusMiles"))
			throw fail("Pick up address is not in service area", "PU_ADDRESS_IS_NOT_IN_SERVICE_AREA");
		JsonArray a = new JsonArray();
		for (JsonElement c : store.data.getAsJsonArray("carClasses")) a.add(store.quote(job, c.getAsJsonObject()));
		return obj("carPrices", a);
	}

	private JsonObject priceOnDemand(JsonObject p) {
		Job j = job(p);
		JsonObject cc = store.carClass(s(o(j.obj, "carClass"), "carClassId"));
		return obj("jobId", String.valueOf(j.jobId), "onDemandPrice", d(store.quote(j.obj, cc), "totalCarPrice"), "timestamp", iso(new Date()));
	}

	/** Checks a coupon for a customer and ride (Ws_Coupon); the amount comes off the ride's price. */
	JsonObject coupon(JsonObject p, JsonObject job, int jobId) {
		String code = s(p, "couponCode").trim();
		int custId = i(p, "custId");
		for (JsonElement e : store.data.getAsJsonArray("coupons")) {
			JsonObject c = e.getAsJsonObject();
			if (!s(c, "couponCd").equalsIgnoreCase(code)) continue;
			if (date(c.get("expires")).getTime() + 86400000L < System.currentTimeMillis()) throw fail("Coupon " + code + " has expired");
			boolean usedBefore = store.couponUses.getOrDefault(s(c, "couponCd"), java.util.Set.of()).contains(custId);
			boolean sameRide = jobId > 0 && s(o(store.jobs.get(jobId).obj, "coupon"), "couponCd").equalsIgnoreCase(code);
			if (b(c, "oncePerCustomer") && usedBefore && !sameRide) throw fail("Coupon " + code + " was already used");
			boolean airport = false;
			if (job != null) for (JsonObject a : stops(job)) airport |= store.isAirport(a);
			if (b(c, "airportOnly") && !airport) throw fail("Coupon " + code + " is for airport rides only");
			JsonObject cc = job == null ? null : store.carClass(s(o(job, "carClass"), "carClassId"));
			double total = cc == null ? 0 : d(store.quote(job, cc), "totalCarPrice");
			if (total < d(c, "minTotal")) throw fail("Coupon " + code + " needs a ride of at least " + d(c, "minTotal"));
			double amt = c.has("percent") ? round(total * d(c, "percent") / 100.0) : d(c, "amount");
			return obj("couponCd", s(c, "couponCd"), "couponDesc", s(c, "couponDesc"), "couponAmt", amt, "couponVerification", "CV-" + token(6));
		}
		throw fail("Coupon " + code + " is not valid");
	}

	// ---- addresses

	private JsonObject recentAddresses(JsonObject p) {
		int custId = i(p, "value", "custId");
		Map<String, JsonObject> seen = new LinkedHashMap<>();
		List<Job> l = new ArrayList<>(store.jobs.values());
		l.sort(Comparator.comparingInt((Job j) -> j.jobId).reversed());
		for (Job j : l)
			if (j.custId == custId) for (JsonObject a : stops(j.obj))
				if (hasPoint(a) && seen.size() < 10) seen.putIfAbsent(s(a, "address").isEmpty() ? a.get("lat") + "," + a.get("lon") : s(a, "address"), a);
		JsonArray a = new JsonArray();
		seen.values().forEach(a::add);
		return obj("addresses", a);
	}

	private static JsonObject wsAddress(JsonObject place) {
		String name = s(place, "name");
		return obj("address", s(place, "building") + " " + s(place, "street") + ", " + s(place, "town") + ", " + s(place, "state") + " " + s(place, "zip"),
				"building", s(place, "building"), "street", s(place, "street"), "city", s(place, "town"), "state", s(place, "state"), "zip", s(place, "zip"),
				"country", "US", "lat", d(place, "lat"), "lon", d(place, "lon"), "nameOfPlace", name, "precise", true);
	}

	private JsonObject airportAddress(JsonObject ap, JsonObject base) {
		JsonObject r = base.deepCopy();
		r.addProperty("airport", s(ap, "code"));
		r.addProperty("nameOfPlace", s(ap, "name"));
		r.addProperty("address", s(ap, "name") + " (" + s(ap, "code") + ")");
		r.addProperty("city", s(ap, "town"));
		r.addProperty("areaCode", s(ap, "areaCode"));
		r.addProperty("zoneId", s(ap, "zoneId"));
		r.addProperty("precise", true);
		r.addProperty("noInsidePickup", b(ap, "noInsidePickup"));
		if (!hasPoint(r)) {
			r.addProperty("lat", d(ap, "latitude"));
			r.addProperty("lon", d(ap, "longitude"));
		}
		return r;
	}

	/** Matches an address to the nearest known place or airport, or to one found by its text. */
	private JsonObject verifyAddress(JsonObject a) {
		if (hasPoint(a)) {
			JsonObject ap = store.airportAt(d(a, "lat"), d(a, "lon", "lng"));
			if (ap != null) return airportAddress(ap, a);
			for (JsonElement e : store.data.getAsJsonArray("places")) {
				JsonObject pl = e.getAsJsonObject();
				if (haversine(d(a, "lat"), d(a, "lon", "lng"), d(pl, "lat"), d(pl, "lon")) < 0.1) {
					JsonObject r = a.deepCopy();
					for (Map.Entry<String, JsonElement> f : wsAddress(pl).entrySet()) if (!f.getKey().equals("lat") && !f.getKey().equals("lon")) r.add(f.getKey(), f.getValue());
					return r;
				}
			}
			JsonObject r = a.deepCopy();
			r.addProperty("precise", !empty(s(a, "building")) && !empty(s(a, "street")));
			return r;
		}
		List<JsonObject> found = BackendStub.search(BackendStub.allPlaces(), s(a, "address"), null);
		if (found.isEmpty()) throw fail("Address not found");
		JsonObject pl = found.get(0);
		if (!empty(s(pl, "airportCd"))) return airportAddress(store.airport(s(pl, "airportCd")), a);
		for (JsonElement e : store.data.getAsJsonArray("places"))
			if (s(e.getAsJsonObject(), "name").equals(s(pl, "nameOfPlace"))) return wsAddress(e.getAsJsonObject());
		throw fail("Address not found");
	}

	private JsonObject autocomplete(JsonObject p) {
		String text = s(p, "value");
		JsonArray addrs = new JsonArray(), aps = new JsonArray();
		for (JsonObject pl : BackendStub.search(BackendStub.allPlaces(), text, null)) {
			if (!empty(s(pl, "airportCd"))) aps.add(airportJson(store.airport(s(pl, "airportCd"))));
			else for (JsonElement e : store.data.getAsJsonArray("places"))
				if (s(e.getAsJsonObject(), "name").equals(s(pl, "nameOfPlace"))) addrs.add(wsAddress(e.getAsJsonObject()));
		}
		return obj("addresses", addrs, "airports", aps);
	}

	// ---- airports and flights

	static JsonObject airportJson(JsonObject a) {
		JsonArray ring = new JsonArray(), polys = new JsonArray();
		for (JsonElement pt : a.getAsJsonArray("polygon")) ring.add(obj("lat", pt.getAsJsonArray().get(0), "lon", pt.getAsJsonArray().get(1)));
		polys.add(ring);
		return obj("code", s(a, "code"), "name", s(a, "name"), "town", s(a, "town"), "areaCode", s(a, "areaCode"), "zoneId", s(a, "zoneId"),
				"latitude", d(a, "latitude"), "longitude", d(a, "longitude"), "noInsidePickup", b(a, "noInsidePickup"), "polygons", polys, "terminals", a.get("terminals"));
	}

	private static double lat(JsonObject p) {
		return d(p, "lat", "latitude");
	}

	private static double lon(JsonObject p) {
		return d(p, "lng", "lon", "longitude");
	}

	private JsonObject airportsNear(JsonObject p) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : store.data.getAsJsonArray("airports"))
			if (haversine(lat(p), lon(p), d(e.getAsJsonObject(), "latitude"), d(e.getAsJsonObject(), "longitude")) <= 50) l.add(e.getAsJsonObject());
		l.sort(Comparator.comparingDouble(a -> haversine(lat(p), lon(p), d(a, "latitude"), d(a, "longitude"))));
		JsonArray r = new JsonArray();
		l.forEach(a -> r.add(airportJson(a)));
		return obj("airports", r);
	}

	private JsonObject airportsByText(JsonObject p) {
		String t = s(p, "value").trim().toLowerCase(Locale.ROOT);
		JsonArray r = new JsonArray();
		for (JsonElement e : store.data.getAsJsonArray("airports")) {
			JsonObject a = e.getAsJsonObject();
			if (!t.isEmpty() && (s(a, "code") + " " + s(a, "name") + " " + s(a, "town")).toLowerCase(Locale.ROOT).contains(t)) r.add(airportJson(a));
		}
		return obj("airports", r);
	}

	private JsonObject airportParam(JsonObject p) {
		JsonObject ap = store.airport(s(p, "airportCode"));
		if (ap == null) throw fail("Airport " + s(p, "airportCode") + " not found");
		return ap;
	}

	private JsonObject airlineTerminals(JsonObject p) {
		JsonObject ap = airportParam(p), byAirline = new JsonObject();
		for (JsonElement e : store.data.getAsJsonArray("airlines"))
			if (o(e.getAsJsonObject(), "terminals").has(s(ap, "code")))
				byAirline.add(s(e.getAsJsonObject(), "code"), o(e.getAsJsonObject(), "terminals").get(s(ap, "code")));
		if (byAirline.size() == 0) throw fail("No airline serves " + s(ap, "code"));
		return obj("airportCode", s(ap, "code"), "allAirline", b(p, "allAirline"), "airlineTerminals", byAirline);
	}

	private JsonArray terminals(JsonObject ap, double lat, double lon) {
		List<JsonObject> l = new ArrayList<>();
		for (Map.Entry<String, JsonElement> t : ap.getAsJsonObject("terminals").entrySet()) {
			JsonObject c = t.getValue().getAsJsonObject();
			l.add(obj("terminalName", t.getKey(), "airportCode", s(ap, "code"), "lat", d(c, "lat"), "lon", d(c, "lon"),
					"distance", round(haversine(lat, lon, d(c, "lat"), d(c, "lon")))));
		}
		l.sort(Comparator.comparingDouble(t -> d(t, "distance")));
		JsonArray r = new JsonArray();
		l.forEach(r::add);
		return r;
	}

	private JsonObject terminalsByGps(JsonObject p) {
		return obj("terminalList", terminals(airportParam(p), lat(p), lon(p)));
	}

	private JsonObject airportTerminalByGps(JsonObject p) {
		for (JsonElement e : store.data.getAsJsonArray("airports"))
			if (haversine(lat(p), lon(p), d(e.getAsJsonObject(), "latitude"), d(e.getAsJsonObject(), "longitude")) <= 10) return new JsonObject();
		throw fail("No airport terminal near this point");
	}

	private JsonObject checkFlight(JsonObject p) {
		String cd = s(p, "airlineCd"), num = s(p, "flightNum").trim();
		Date day = date(get(p, "arrivalDate"));
		if (store.data.getAsJsonArray("airlines").toString().indexOf("\"code\":\"" + cd.toUpperCase(Locale.ROOT) + "\"") < 0) throw fail("Unknown airline " + cd);
		if (!num.matches("\\d{1,4}")) throw fail("Flight " + cd + " " + num + " not found");
		if (day != null && day.getTime() < System.currentTimeMillis() - 86400000L) throw fail("The flight date has passed");
		return new JsonObject();
	}

	// ---- cars, ETA and directions

	/** Free cars within the radius (miles), nearest first, as Ws_CarInfo. */
	JsonArray carsNear(double lat, double lon, double radius, String carClass, int limit, String group) {
		List<JsonObject> l = new ArrayList<>();
		for (Map.Entry<String, JsonObject> e : store.cars.entrySet()) {
			JsonObject c = e.getValue();
			if ((empty(carClass) || carClass.equals(s(c, "carClass"))) && (empty(group) || group.equals(s(c, "group")))
					&& !store.carBusy(e.getKey()) && haversine(lat, lon, d(c, "lat"), d(c, "lng")) <= radius) l.add(c);
		}
		l.sort(Comparator.comparingDouble(c -> haversine(lat, lon, d(c, "lat"), d(c, "lng"))));
		JsonArray r = new JsonArray();
		for (JsonObject c : l.subList(0, Math.min(limit > 0 ? limit : l.size(), l.size()))) {
			if (!c.has("gpsDtm")) c.addProperty("gpsDtm", iso(new Date()));
			double bearing = c.has("prevLat") ? (Math.toDegrees(Math.atan2(d(c, "lng") - d(c, "prevLng"), d(c, "lat") - d(c, "prevLat"))) + 360) % 360 : 0;
			r.add(obj("compId", s(c, "compId"), "carId", s(c, "carId"), "carClass", s(c, "carClass"), "lat", d(c, "lat"), "lng", d(c, "lng"),
					"prevLat", c.has("prevLat") ? d(c, "prevLat") : d(c, "lat"), "prevLng", c.has("prevLng") ? d(c, "prevLng") : d(c, "lng"),
					"gpsDtm", s(c, "gpsDtm"), "prevGpsDtm", c.has("prevGpsDtm") ? s(c, "prevGpsDtm") : s(c, "gpsDtm"), "bearing", bearing,
					"affSysComp", "MTA".equals(s(c, "group")) ? s(c, "compId") : null, "childCarClassList", new JsonArray()));
		}
		return r;
	}

	private JsonObject closestCars(JsonObject p) {
		JsonObject ll = o(p, "paramlatlng");
		String cls = s(p, "carClass");
		JsonArray cars = carsNear(lat(ll), lon(ll), get(ll, "radius") == null ? 20 : d(ll, "radius"), cls, i(p, "limit"), null);
		if (!b(p, "askAffiliate")) {
			JsonArray own = new JsonArray();
			for (JsonElement c : cars) if (s(c.getAsJsonObject(), "affSysComp").isEmpty()) own.add(c);
			cars = own;
		}
		return obj("cars", cars);
	}

	private JsonObject etaMatrix(JsonObject p) {
		JsonArray list = arr(p, "cars");
		if (list == null) throw fail("No cars given");
		JsonArray r = new JsonArray();
		for (JsonElement e : list) {
			JsonObject g = e.getAsJsonObject(), known = store.cars.get(s(g, "compId") + "|" + s(g, "carId"));
			JsonObject c = known != null ? known : obj("lat", lat(g), "lng", lon(g));
			double dist = round(haversine(d(c, "lat"), d(c, "lng"), lat(p), lon(p)) * 1.25);
			int min = etaMinutes(c, lat(p), lon(p));
			r.add(obj("compId", s(g, "compId"), "carId", s(g, "carId"), "timeMin", min, "distance", dist, "timeSec", min * 60));
		}
		return obj("carETAList", r);
	}

	private JsonObject directions(JsonObject p) {
		JsonArray pts = arr(p, "latLngList");
		if (pts == null || pts.size() < 2) throw fail("At least two points are needed");
		List<double[]> line = new ArrayList<>();
		double miles = 0;
		for (int k = 0; k < pts.size(); k++) {
			JsonObject cur = pts.get(k).getAsJsonObject();
			if (k > 0) {
				JsonObject prev = pts.get(k - 1).getAsJsonObject();
				double leg = haversine(lat(prev), lon(prev), lat(cur), lon(cur));
				miles += leg * 1.25;
				int steps = Math.max(1, (int) Math.ceil(leg / 0.5));
				for (int s = 1; s < steps; s++)
					line.add(new double[]{lat(prev) + (lat(cur) - lat(prev)) * s / steps, lon(prev) + (lon(cur) - lon(prev)) * s / steps});
			}
			line.add(new double[]{lat(cur), lon(cur)});
		}
		JsonArray r = new JsonArray();
		r.add(obj("overviewPolyline", polyline(line), "distanceMeters", Math.round(miles * 1609.34), "durationSec", Math.round(miles / 22.0 * 3600)));
		return obj("responses", r);
	}

	/** Places autocomplete in the form of Google's web service, from the places the stand-in knows. */
	private JsonObject apiProxy(JsonObject p) {
		if (!"PLACES_AUTOCOMPLETE".equals(s(p, "apiType"))) throw fail("API " + s(p, "apiType") + " is not served");
		String q = s(p, "params");
		Map<String, String> args = new LinkedHashMap<>();
		// Only the input and location parameters are read from the query. Google's Places
		// Autocomplete also narrows its predictions by other parameters, such as radius, types,
		// language and components, and this stub ignores them. The predictions also come only from
		// the stub's own place list, and each one carries fewer fields than Google gives (no
		// matched_substrings or terms).
		for (String kv : q.split("&"))
			if (kv.contains("=")) args.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), StandardCharsets.UTF_8));
		double[] near = null;
		if (args.containsKey("location")) {
			String[] ll = args.get("location").split(",");
			near = new double[]{Double.parseDouble(ll[0]), Double.parseDouble(ll[1])};
		}
		JsonArray preds = new JsonArray();
		for (JsonObject pl : BackendStub.search(BackendStub.allPlaces(), args.get("input"), near))
			preds.add(obj("description", s(pl, "nameOfPlace") + ", " + s(pl, "addressString"), "place_id", s(pl, "osmPlaceId"),
					"structured_formatting", obj("main_text", s(pl, "nameOfPlace"), "secondary_text", s(pl, "addressString")),
					"types", List.of(empty(s(pl, "airportCd")) ? "establishment" : "airport")));
		// The status here is only ever OK or ZERO_RESULTS, whereas Google's service also answers
		// with error statuses such as INVALID_REQUEST or REQUEST_DENIED.
		return obj("apiCallResult", GSON.toJson(obj("predictions", preds, "status", preds.size() == 0 ? "ZERO_RESULTS" : "OK")));
	}

	// ---- languages, devices, preferences

	private JsonObject translations(JsonObject p) {
		JsonArray codes = arr(p, "languages");
		JsonObject all = store.data.getAsJsonObject("translations"), r = new JsonObject();
		if (codes != null) for (JsonElement c : codes) {
			JsonObject t = all.getAsJsonObject(c.getAsString());
			if (t == null) continue;
			JsonArray list = new JsonArray();
			for (Map.Entry<String, JsonElement> e : t.entrySet())
				list.add(obj("languageCode", c.getAsString(), "phrase", e.getKey(), "translated", e.getValue().getAsString()));
			r.add(c.getAsString(), list);
		}
		return obj("languageTranslations", r);
	}

	private JsonObject languageFeedback(JsonObject p) {
		if (empty(s(p, "code")) || empty(s(p, "phrase"))) throw fail("Language and phrase are required");
		store.languageFeedback.add(obj("code", s(p, "code"), "phrase", s(p, "phrase"), "time", iso(new Date())));
		return new JsonObject();
	}

	private JsonObject registerDevice(JsonObject p) {
		String dev = s(p, "deviceId"), tok = s(p, "pushToken");
		if (empty(dev) || empty(tok)) throw fail("Device id and push token are required");
		store.devices.put(dev, obj("deviceId", dev, "platform", s(p, "platform"), "pushToken", tok, "custId", i(p, "custId")));
		return new JsonObject();
	}

	private JsonObject affiliatePrefs(JsonObject p) {
		Profile pr = ((Methods) this).profile(p);
		return obj("affiliateCustPrefItems", pr.affPrefs != null ? pr.affPrefs : store.data.get("affiliates"));
	}

	private JsonObject saveAffiliatePrefs(JsonObject p) {
		Profile pr = ((Methods) this).profile(p);
		JsonArray items = arr(p, "affiliateCustPrefItems");
		if (items == null) throw fail("No preferences given");
		pr.affPrefs = items.deepCopy();
		return new JsonObject();
	}
}
