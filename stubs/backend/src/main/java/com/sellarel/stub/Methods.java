// Stands in for the app's backend: the JSON-RPC methods for profiles, sign-in, company accounts, payments and settings.
package com.sellarel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.sellarel.stub.Store.*;

/** JSON-RPC method name to handler; handlers read the client's param object and answer its result object. */
class Methods extends Trips {
	private final Map<String, Function<JsonObject, JsonObject>> h = new HashMap<>();
	/** "account|e-mail" to the verification code handed out once the e-mail's code was checked. */
	private final Map<String, String> emailVerifications = new HashMap<>();

	Methods(Store store) {
		super(store);
		registerTrips(h);
		// init, languages and device
		h.put("GetInitParam", p -> initParam());
		// profiles
		h.put("SaveProfile", this::saveProfile);
		h.put("GetProfileInfo", p -> store.profileJson(profile(p), true));
		h.put("LogOut", this::logOut);
		h.put("ReqProfileActivation", this::reqActivation);
		h.put("ActivateProfile", this::activateProfile);
		h.put("ResendActivationEmail", this::resendActivation);
		h.put("RequestEmailCode", this::requestEmailCode);
		h.put("ActivateEmail", this::activateEmail);
		h.put("ProfileByPhoneNumber", this::profileByPhone);
		h.put("ReqProfileSignInByPhoneNum", this::reqSignInByPhone);
		h.put("ProfileSignInPhoneNumber", this::signInByPhone);
		h.put("ProfileSignIn", this::signIn);
		h.put("SaveUsernamePassword", this::saveUsernamePassword);
		h.put("ForgotPassword", this::forgotPassword);
		h.put("ProfileByAccount", this::profileByAccount);
		h.put("CheckAlephLogin", this::checkAleph);
		h.put("DeleteProfile", this::deleteProfile);
		h.put("GetEhailProfile", this::ehailProfile);
		h.put("GetCCFraudStatus", p -> fraudStatus(profile(p)));
		// social sign-in: the token or uid the app hands over is checked and linked
		h.put("ProfileSignInFB", p -> socialSignIn("FACEBOOK", uid(p, "facebookUID"), p));
		h.put("ProfileSignInGoogle", p -> socialSignIn("GOOGLE", uid(p, "googleUID"), p));
		h.put("ProfileSignInOAuth", p -> socialSignIn(provider(p), jwtSubject(s(p, "token")), p));
		h.put("ConnectFB2Cust", p -> connect("FACEBOOK", uid(p, "facebookUID"), p, false));
		h.put("ConnectGoogle2Cust", p -> connect("GOOGLE", uid(p, "googleUID"), p, false));
		h.put("ProfileConnectOAuth", p -> connect(provider(p), jwtSubject(s(p, "token")), p, true));
		h.put("DisconnectFBFromCust", p -> disconnect("FACEBOOK", uid(p, "facebookUID"), p));
		h.put("DisconnectGoogleFromCust", p -> disconnect("GOOGLE", uid(p, "googleUID"), p));
		h.put("DisconnectOAuthFromCust", p -> disconnect(provider(p), jwtSubject(s(p, "token")), p));
		// company accounts
		h.put("GetAcctValidationTypes", this::validationTypes);
		h.put("ValidateAcctByPassword", this::validateByPassword);
		h.put("ValidateAcctByEmailDomain", this::validateByEmailDomain);
		h.put("ValidateActivationCodeForEmailDomainLogin", this::validateEmailDomainCode);
		h.put("VerifyAccountByEmail", p -> verifyAccount(p, true));
		h.put("VerifyAccountByEmailPhoneNumDomain", p -> verifyAccount(p, false));
		h.put("AccountSignInVerification", this::accountSignInWithCode);
		h.put("AccountSignInEmailPhoneNum", this::accountSignInWithCode);
		h.put("AccountSignIn", this::accountSignIn);
		h.put("CheckAccountForLogin", this::checkAccountForLogin);
		h.put("FindAccountByEmailCellNum", this::findAccounts);
		h.put("AddCompanyAccount", p -> addCompanyAccount(p, true));
		h.put("CheckCompanyAccount", p -> addCompanyAccount(p, false));
		h.put("AddAccountWithEmailVerification", this::addAccountByEmail);
		h.put("AddAccountsByEmail", this::addAccountsByEmail);
		h.put("EditCompanyAccount", this::editAccount);
		h.put("RemoveCompanyAccount", this::removeAccount);
		h.put("GetAccountInfo", this::accountInfo);
		h.put("GetAccountAutocompleteOptions", this::accountOptions);
		h.put("ValidateAccountReqs", this::validateReqs);
		// payment methods
		h.put("SavePayment", this::savePayment);
		h.put("RemovePayment", this::removePayment);
		h.put("GetPaymentsByCustList", this::payments);
		h.put("AuthorizeWalletPay", this::authorizeWalletPay);
	}

	/** Runs one method; null for an unknown one. A refused call answers {"error":..,"errorType":..}. */
	JsonObject call(String method, JsonElement params) {
		Function<JsonObject, JsonObject> f = h.get(method);
		if (f == null) return null;
		JsonObject p = params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject();
		if (params != null && params.isJsonPrimitive()) {
			JsonElement e = parse(params.getAsString());
			p = e.isJsonObject() ? e.getAsJsonObject() : obj("value", params);
		}
		try {
			JsonObject r = f.apply(p);
			if (!r.has("error")) r.addProperty("error", "");
			return r;
		} catch (Fail x) {
			System.out.println("[backend stub] " + method + " refused: " + x.getMessage());
			JsonObject r = x.extra == null ? new JsonObject() : x.extra;
			r.addProperty("error", x.getMessage());
			if (x.type != null) r.addProperty("errorType", x.type);
			return r;
		}
	}

	// ---- init

	private JsonObject initParam() {
		JsonObject o = store.data.getAsJsonObject("initParam").deepCopy();
		o.addProperty("sellarelGeoApiKey", store.geoApiKey);
		o.addProperty("jlimoApiUserId", store.webLoginUser);
		o.addProperty("jlimoApiPass", store.webLoginPass);
		o.addProperty("jlimoApiUrl", store.baseUrl);
		// the company's car classes, for the device's company and under the company's own id
		o.add("carClasses", store.data.getAsJsonArray("carClasses").deepCopy());
		JsonObject own = o(o, "compParameters") == null ? null : o(o(o, "compParameters"), s(store.data.getAsJsonObject("company"), "compId"));
		if (own != null) own.add("carClasses", store.data.getAsJsonArray("carClasses").deepCopy());
		return o;
	}

	// ---- profiles

	Profile profile(JsonObject p) {
		int custId = i(p, "custId");
		if (custId <= 0 && o(p, "profile") != null) custId = i(o(p, "profile"), "custId");
		Profile pr = store.profile(custId);
		if (pr == null) throw new Fail("Profile " + custId + " not found");
		return pr;
	}

	private static String phone(JsonObject p) {
		String ph = s(p, "phoneNumber");
		if (digits(ph).length() < 10) throw new Fail("Missing or not valid phone number", "MISSING_OR_NOT_VALID_PHONE_NUMBER");
		return ph;
	}

	private JsonObject saveProfile(JsonObject p) {
		JsonObject in = o(p, "profile");
		if (in == null) throw new Fail("Profile is missing");
		String email = s(in, "email");
		if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Invalid e-mail address");
		Profile other = store.profileBy("phoneNumber", phone(in));
		Profile pr;
		if (i(in, "custId") <= 0) {
			if (other != null) throw new Fail("Phone number " + s(in, "phoneNumber") + " already exists", "PHONE_NUMBER_ALREADY_EXIST");
			pr = store.newProfile();
			pr.fields.addProperty("compId", empty(s(p, "compId")) ? s(store.data.getAsJsonObject("company"), "compId") : s(p, "compId"));
		} else {
			pr = profile(in);
			if (other != null && other != pr) throw new Fail("Phone number " + s(in, "phoneNumber") + " already exists", "PHONE_NUMBER_ALREADY_EXIST");
			if (!email.equalsIgnoreCase(s(pr.fields, "email"))) pr.emailVerified = false;
		}
		for (Map.Entry<String, JsonElement> e : in.entrySet())
			if (!List.of("custId", "active", "error", "errorType", "serverMessage", "linkedProfiles", "success").contains(e.getKey()))
				pr.fields.add(e.getKey(), e.getValue());
		if (get(p, "alephPassword") != null) pr.alephPassword = s(p, "alephPassword");
		return store.profileJson(pr, true);
	}

	private JsonObject logOut(JsonObject p) {
		// A profile that is gone (deleted) has nothing to end: its log-out succeeds.
		if (store.profile(i(p, "custId")) == null && o(p, "profile") == null) return obj("custId", i(p, "custId"));
		Profile pr = profile(p);
		JsonObject dev = store.devices.get(s(p, "deviceId"));
		if (dev != null && i(dev, "custId") == pr.custId) store.devices.remove(s(p, "deviceId"));
		return store.profileJson(pr, true);
	}

	private JsonObject reqActivation(JsonObject p) {
		Profile pr = profile(p);
		if (pr.active) return obj("active", true, "activateCodeSent", false);
		if (b(p, "onlyCheck")) return obj("active", false, "activateCodeSent", false);
		store.sendCode("SMS", s(pr.fields, "phoneNumber"), null);
		return obj("active", false, "activateCodeSent", true);
	}

	private JsonObject activateProfile(JsonObject p) {
		Profile pr = profile(p);
		if (!pr.active && !store.checkCode(s(pr.fields, "phoneNumber"), s(p, "activationCode"))) throw new Fail("Invalid activation code");
		pr.active = true;
		return obj("active", true, "activateCodeSent", false);
	}

	private JsonObject resendActivation(JsonObject p) {
		Profile pr = profile(p);
		if (b(p, "resendActivationEmail")) {
			if (empty(s(pr.fields, "email"))) throw new Fail("The profile has no e-mail address");
			store.sendCode("EMAIL", s(pr.fields, "email"), null);
		} else {
			store.sendCode("SMS", s(pr.fields, "phoneNumber"), null);
		}
		return new JsonObject();
	}

	private JsonObject requestEmailCode(JsonObject p) {
		Profile pr = profile(p);
		String email = s(pr.fields, "email");
		if (empty(email)) throw new Fail("The profile has no e-mail address");
		store.sendCode("EMAIL", email, null);
		return obj("serverMessage", "An activation code was sent to " + email);
	}

	private JsonObject activateEmail(JsonObject p) {
		Profile pr = profile(p);
		String email = empty(s(p, "email")) ? s(pr.fields, "email") : s(p, "email");
		if (!store.checkCode(email, s(p, "activationCode"))) throw new Fail("Invalid activation code");
		pr.fields.addProperty("email", email);
		pr.emailVerified = true;
		return store.profileJson(pr, true);
	}

	/** Without a code it sends one to the phone; with the code it gives the phone's profile, made on first use. */
	private JsonObject profileByPhone(JsonObject p) {
		String ph = phone(p);
		if (empty(s(p, "activationCode"))) {
			store.sendCode("SMS", ph, null);
			return new JsonObject();
		}
		if (!store.checkCode(ph, s(p, "activationCode"))) throw new Fail("Invalid activation code");
		return store.profileJson(phoneProfile(ph, p), true);
	}

	private Profile phoneProfile(String ph, JsonObject p) {
		Profile pr = store.profileBy("phoneNumber", ph);
		if (pr == null) {
			pr = store.newProfile();
			pr.fields.addProperty("phoneNumber", ph);
			pr.fields.addProperty("compId", empty(s(p, "compId")) ? s(store.data.getAsJsonObject("company"), "compId") : s(p, "compId"));
			if (!empty(s(p, "languageCode", "lngCode"))) pr.fields.addProperty("lngCode", s(p, "languageCode", "lngCode"));
		}
		pr.active = true;
		return pr;
	}

	private JsonObject reqSignInByPhone(JsonObject p) {
		String ph = phone(p);
		store.sendCode("SMS", ph, null);
		return obj("serverMessage", "An activation code was sent to " + ph);
	}

	private JsonObject signInByPhone(JsonObject p) {
		String ph = phone(p);
		if (!store.checkCode(ph, s(p, "activationCode"))) throw new Fail("Invalid activation code");
		Profile pr = phoneProfile(ph, p);
		store.link(pr, optInt(p, "masterProfileCustId"));
		return store.profileJson(pr, true);
	}

	private JsonObject signIn(JsonObject p) {
		Profile pr = store.profileByLogin(s(p, "username"));
		if (pr == null || pr.passwordHash == null || !pr.passwordHash.equals(hash(s(p, "password")))) throw new Fail("Invalid username or password");
		if (!pr.active && b(p, "resendCode")) store.sendCode("SMS", s(pr.fields, "phoneNumber"), null);
		store.link(pr, optInt(p, "masterProfileCustId"));
		return store.profileJson(pr, true);
	}

	private JsonObject saveUsernamePassword(JsonObject p) {
		Profile pr = profile(p);
		String user = s(p, "username"), pass = s(p, "password");
		if (empty(user) || pass.length() < 4) throw new Fail("Username and a password of at least 4 characters are required");
		for (Profile o : store.profiles.values())
			if (o != pr && user.equalsIgnoreCase(o.username)) throw new Fail("Username " + user + " is already taken");
		if (pr.passwordHash != null && !pr.passwordHash.equals(hash(s(p, "prevPassword")))) throw new Fail("The previous password is not correct");
		pr.username = user;
		pr.passwordHash = hash(pass);
		return obj("serverMessage", "Username and password saved");
	}

	/** Sets a fresh temporary password and sends it by e-mail or SMS. */
	JsonObject forgotPassword(JsonObject p) {
		String info = s(p, "restoreInfo");
		Profile pr = store.profileByLogin(info);
		if (pr == null) throw new Fail("No profile found for " + info);
		String temp = token(6);
		pr.passwordHash = hash(temp);
		if (pr.username == null) pr.username = info;
		boolean mail = info.contains("@") || s(p, "restoreType").toUpperCase(Locale.ROOT).contains("MAIL");
		String to = mail ? s(pr.fields, "email") : s(pr.fields, "phoneNumber");
		if (empty(to)) throw new Fail("The profile has nowhere to send a password to");
		store.send(mail ? "EMAIL" : "SMS", to, "Your temporary password: " + temp, temp);
		return obj("serverMessage", "A temporary password was sent to " + to);
	}

	private JsonObject profileByAccount(JsonObject p) {
		String acct = s(p, "clientId"), first = s(p, "firstName"), last = s(p, "lastName"), ph = s(p, "phoneNumber");
		for (Profile pr : store.profiles.values()) {
			boolean hasAcct = empty(acct) || pr.accounts.keySet().stream().anyMatch(k -> k.endsWith("|" + acct));
			if (hasAcct && first.equalsIgnoreCase(s(pr.fields, "nameFirst")) && last.equalsIgnoreCase(s(pr.fields, "nameLast"))
					&& digits(ph).equals(digits(s(pr.fields, "phoneNumber")))) return store.profileJson(pr, true);
		}
		return obj("custId", 0);
	}

	/** Deletes the profile, its links and its open rides. */
	private JsonObject deleteProfile(JsonObject p) {
		Profile pr = profile(p);
		store.profiles.remove(pr.custId);
		store.profiles.values().forEach(o -> o.linked.remove(pr.custId));
		store.jobs.values().removeIf(j -> j.custId == pr.custId && !j.status.equals("FINISHED"));
		return new JsonObject();
	}

	/** The subsidised rides of a customer's eHail account this month (Ws_EhailProfile). */
	private JsonObject ehailProfile(JsonObject p) {
		Profile pr = profile(p);
		for (String k : pr.accounts.keySet()) {
			JsonObject sub = o(store.account(k.split("\\|", 2)[0], k.split("\\|", 2)[1]), "subsidy");
			if (sub == null) continue;
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DAY_OF_MONTH, 1);
			long used = store.jobs.values().stream().filter(j -> j.custId == pr.custId && !j.status.equals("CANCELLED")
					&& k.endsWith("|" + s(j.obj, "accountDispId")) && j.created >= c.getTimeInMillis() - 86400000L).count();
			return obj("aarId", pr.custId, "fare", d(sub, "fare"), "maxSubsidizedAmount", d(sub, "maxSubsidizedAmount"),
					"subsidizedRideUsed", used, "subsidizedRideRemain", Math.max(0, i(sub, "ridesPerMonth") - used));
		}
		throw new Fail("The profile has no eHail account");
	}

	private static JsonObject fraudStatus(Profile pr) {
		boolean blocked = pr.badCards >= 5;
		return obj("isBlockedFromAddingCC", blocked, "attemptCountUntilBlock", Math.max(0, 5 - pr.badCards),
				"ccBlockMsg", blocked ? "Too many invalid cards; please call the dispatcher" : null);
	}

	private JsonObject checkAleph(JsonObject p) {
		if (empty(profile(p).alephPassword)) throw new Fail("The profile has no Aleph login");
		return new JsonObject();
	}

	// ---- social sign-in ---------------------------------------------------------------------------------------

	private static String uid(JsonObject p, String... keys) {
		String v = s(p, keys);
		if (empty(v)) throw new Fail("The account id is missing");
		return v;
	}

	private static String provider(JsonObject p) {
		String v = s(p, "provider");
		if (empty(v)) throw new Fail("The sign-in provider is missing");
		return v.toUpperCase(Locale.ROOT);
	}

	/** The subject of an ID token (a JWT) that has not expired. */
	static String jwtSubject(String token) {
		// Reads the ID token's claims without checking its signature, issuer or audience, all of
		// which OpenID Connect requires a client to validate. Only exp (in seconds, hence the
		// times 1000) and a non-empty sub are checked, so any well-formed, unexpired token is
		// accepted.
		String[] parts = nz(token).split("\\.");
		try {
			JsonObject claims = parse(new String(Base64.getUrlDecoder().decode(parts[1].replace('+', '-').replace('/', '_').replace("=", "")), StandardCharsets.UTF_8)).getAsJsonObject();
			if (get(claims, "exp") != null && claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis()) throw new Fail("The sign-in token has expired");
			if (empty(s(claims, "sub"))) throw new Fail("The sign-in token has no subject");
			return s(claims, "sub");
		} catch (Fail f) {
			throw f;
		} catch (RuntimeException e) {
			throw new Fail("Invalid sign-in token");
		}
	}

	private Profile linkedTo(String link) {
		for (Profile pr : store.profiles.values()) if (pr.socialLinks.contains(link)) return pr;
		return null;
	}

	private JsonObject socialSignIn(String provider, String id, JsonObject p) {
		Profile pr = linkedTo(provider + ":" + id);
		if (pr == null) return obj("resultCode", "NO_PROFILE_CONNECTED");
		store.link(pr, optInt(p, "masterProfileCustId"));
		return obj("resultCode", "OK", "profile", store.profileJson(pr, true));
	}

	private JsonObject connect(String provider, String id, JsonObject p, boolean oauthResult) {
		Profile pr = profile(p), other = linkedTo(provider + ":" + id);
		if (other != null && other != pr) throw new Fail("This " + provider.toLowerCase(Locale.ROOT) + " account is connected to another profile");
		pr.socialLinks.add(provider + ":" + id);
		return oauthResult ? obj("resultCode", "OK", "profile", store.profileJson(pr, true)) : store.profileJson(pr, true);
	}

	private JsonObject disconnect(String provider, String id, JsonObject p) {
		if (!profile(p).socialLinks.remove(provider + ":" + id)) throw new Fail("This " + provider.toLowerCase(Locale.ROOT) + " account is not connected to the profile");
		return new JsonObject();
	}

	// ---- company accounts

	private JsonObject oneAccount(JsonObject p) {
		String compId = s(p, "compId"), id = s(p, "accountDispId", "accountNum");
		List<JsonObject> l = store.accounts(compId, id);
		if (l.isEmpty()) throw new Fail("Account " + id + " not found");
		if (l.size() > 1) throw new Fail("More than one account " + id + " was found; choose the company", "MORE_THEN_ONE_ACCOUNT_FOUND_DURING_VALIDATION_PROCESS");
		return l.get(0);
	}

	private JsonObject validationTypes(JsonObject p) {
		String id = s(p, "accountId");
		List<JsonObject> l = store.accounts(s(p, "compId"), id);
		if (l.isEmpty()) throw new Fail("Account " + id + " not found");
		if (l.size() > 1) {
			JsonArray list = new JsonArray();
			for (JsonObject a : l) list.add(accountJson(a, null));
			return obj("errorType", "MORE_THEN_ONE_ACCOUNT_FOUND_DURING_VALIDATION_PROCESS", "listOfAcounts", list);
		}
		JsonObject a = l.get(0);
		// Ws_AccountValidationTypes.AccountValidationType holds PASSWORD only
		return obj("accountValidationTypes", List.of("PASSWORD"), "passwordNA", !a.has("password"), "acctId", s(a, "accountDispId"), "compId", s(a, "compId"));
	}

	private JsonObject validateByPassword(JsonObject p) {
		for (JsonObject a : store.accounts(null, s(p, "acctDispId")))
			if (a.has("password") && s(a, "password").equals(s(p, "password")))
				return obj("acctDispId", s(a, "accountDispId"), "verificationCd", token(9));
		throw new Fail("Invalid account or password");
	}

	private JsonObject domainAccount(String acctId) {
		for (JsonObject a : store.accounts(null, acctId)) if (a.has("emailDomain")) return a;
		throw new Fail("Account " + acctId + " can not be validated by e-mail");
	}

	private static boolean inDomain(String email, JsonObject acct) {
		return nz(email).toLowerCase(Locale.ROOT).endsWith("@" + s(acct, "emailDomain"));
	}

	private JsonObject validateByEmailDomain(JsonObject p) {
		String acctId = s(p, "acctId");
		JsonObject a = domainAccount(acctId);
		JsonObject prof = o(p, "profile");
		String email = prof == null ? "" : s(prof, "email");
		if (!inDomain(email, a)) throw new Fail("The e-mail address does not belong to account " + acctId);
		store.sendCode("EMAIL", email, null);
		return obj("serverMessage", "A verification code was sent to " + email);
	}

	private JsonObject validateEmailDomainCode(JsonObject p) {
		String acctId = s(p, "acctId"), email = s(p, "email"), code = s(p, "activationCode");
		JsonObject a = domainAccount(acctId);
		if (!inDomain(email, a)) throw new Fail("The e-mail address does not belong to account " + acctId);
		if (!store.checkCode(email, code)) throw new Fail("Invalid verification code");
		String verificationCd = token(9);
		emailVerifications.put((s(a, "accountDispId") + "|" + email).toLowerCase(Locale.ROOT), verificationCd);
		return obj("acctDispId", s(a, "accountDispId"), "verificationCd", verificationCd);
	}

	/** Checks that the e-mail, phone or employee id belongs to the account, then sends a code there. */
	private JsonObject verifyAccount(JsonObject p, boolean withCustId) {
		JsonObject v = o(p, "custVerificationObj");
		String email = v != null && !empty(s(v, "email")) ? s(v, "email") : s(p, "email");
		String ph = v != null && !empty(s(v, "phoneNum")) ? s(v, "phoneNum") : s(p, "phoneNumber");
		String emp = s(p, "employeeId"), acctId = s(p, "accountId");
		for (JsonObject a : store.accounts(s(p, "acctCompId"), acctId)) {
			boolean byEmail = !empty(email) && a.has("emailDomain") && inDomain(email, a);
			boolean byPhone = !empty(ph) && a.has("phones") && a.getAsJsonArray("phones").toString().contains("\"" + norm(ph) + "\"");
			boolean byEmp = !empty(emp) && a.has("employeeIds") && a.getAsJsonArray("employeeIds").toString().contains("\"" + emp + "\"");
			if (!byEmail && !byPhone && !(byEmp && (!empty(email) || !empty(ph)))) continue;
			String to = byEmail || empty(ph) ? email : ph;
			store.sendCode(to.contains("@") ? "EMAIL" : "SMS", to, ("acct|" + acctId + "|" + norm(to)).toLowerCase(Locale.ROOT));
			Profile known = byEmail ? store.profileBy("email", email) : store.profileBy("phoneNumber", ph);
			return withCustId ? obj("verificationCodeSent", true, "custId", known == null ? 0 : known.custId) : new JsonObject();
		}
		throw new Fail("The e-mail or phone number is not registered for account " + acctId);
	}

	private JsonObject accountSignInWithCode(JsonObject p) {
		String acctId = s(p, "accountId"), email = s(p, "email"), ph = s(p, "phoneNumber"), code = s(p, "verificationCode");
		boolean ok = (!empty(email) && store.checkCode("acct|" + acctId + "|" + norm(email), code))
				|| (!empty(ph) && store.checkCode("acct|" + acctId + "|" + norm(ph), code));
		if (!ok) throw new Fail("Invalid verification code");
		JsonObject a = null;
		for (JsonObject x : store.accounts(null, acctId))
			if ((!empty(email) && inDomain(email, x)) || (!empty(ph) && x.has("phones"))) a = x;
		if (a == null) throw new Fail("Account " + acctId + " not found");
		Profile pr = store.profile(i(p, "custId"));
		if (pr == null) pr = !empty(email) ? store.profileBy("email", email) : store.profileBy("phoneNumber", ph);
		if (pr == null) {
			pr = store.newProfile();
			pr.fields.addProperty("compId", s(a, "compId"));
			if (!empty(email)) pr.fields.addProperty("email", email);
			if (!empty(ph)) pr.fields.addProperty("phoneNumber", ph);
		}
		pr.active = true;
		addAccount(pr, a, pr.accounts.isEmpty());
		store.link(pr, optInt(p, "masterProfileCustId"));
		return store.profileJson(pr, true);
	}

	private JsonObject accountSignIn(JsonObject p) {
		String acctId = s(p, "accountId"), emp = s(p, "employeeId");
		for (JsonObject a : store.accounts(null, acctId)) {
			if (!a.has("password") || !s(a, "password").equals(s(p, "password"))) continue;
			if (a.has("employeeIds") && !a.getAsJsonArray("employeeIds").toString().contains("\"" + emp + "\"")) throw new Fail("Invalid employee id");
			String login = key(a) + "|" + emp;
			Profile pr = null;
			for (Profile x : store.profiles.values()) if (login.equals(x.accountLogin)) pr = x;
			if (pr == null) {
				pr = store.newProfile();
				pr.accountLogin = login;
				pr.fields.addProperty("compId", s(a, "compId"));
				pr.fields.addProperty("nameFirst", s(a, "fullCompanyName"));
				pr.fields.addProperty("nameLast", empty(emp) ? "Account " + acctId : emp);
			}
			pr.active = true;
			JsonObject copy = addAccount(pr, a, true);
			if (!empty(emp)) copy.addProperty("employeeId", emp);
			return store.profileJson(pr, true);
		}
		throw new Fail("Invalid account or password");
	}

	private JsonObject checkAccountForLogin(JsonObject p) {
		for (JsonObject a : store.accounts(null, s(p, "login")))
			if (a.has("password") && s(a, "password").equals(s(p, "password"))) {
				JsonArray reqs = accountJson(a, null).getAsJsonArray("reqs");
				return reqs.size() > 0 ? reqs.get(0).getAsJsonObject() : obj("desc", "", "options", new JsonArray());
			}
		throw new Fail("Invalid account or password");
	}

	private JsonObject findAccounts(JsonObject p) {
		String email = s(p, "email"), cell = norm(s(p, "cellNum"));
		JsonArray r = new JsonArray();
		for (JsonElement e : store.data.getAsJsonArray("companies")) {
			JsonObject a = e.getAsJsonObject();
			if ((!empty(email) && a.has("emailDomain") && inDomain(email, a)) || (!cell.isEmpty() && a.has("phones") && a.getAsJsonArray("phones").toString().contains("\"" + cell + "\"")))
				r.add(accountJson(a, null));
		}
		if (r.size() == 0) throw new Fail("No accounts were found for this e-mail or cell number");
		return obj("accounts", r);
	}

	private JsonObject addAccount(Profile pr, JsonObject acct, boolean asDefault) {
		JsonObject copy = pr.accounts.computeIfAbsent(key(acct), k -> obj("isDefault", false, "values", new JsonObject()));
		if (asDefault) {
			pr.accounts.values().forEach(c -> c.addProperty("isDefault", false));
			copy.addProperty("isDefault", true);
		}
		return copy;
	}

	private JsonObject addCompanyAccount(JsonObject p, boolean add) {
		JsonObject a = oneAccount(p);
		// an account that needs no password (passwordNA) is added by the account wizard without its PIN
		boolean noPin = add && empty(s(p, "pin")) && !a.has("password");
		if (!noPin && !s(a, "pin").equals(s(p, "pin"))) throw new Fail("Invalid PIN for account " + s(a, "accountDispId"));
		if (!add) return obj("serverMessage", "Account " + s(a, "accountDispId") + " is valid");
		Profile pr = profile(p);
		addAccount(pr, a, b(p, "useDefaultAccount") || pr.accounts.isEmpty());
		return obj("serverMessage", "Account " + s(a, "accountDispId") + " was added");
	}

	private JsonObject addAccountByEmail(JsonObject p) {
		Profile pr = profile(p);
		JsonObject a = domainAccount(s(p, "accountId"));
		// an e-mail verified in the account wizard comes with its verification code; else the profile's own
		String email = empty(s(p, "email")) ? s(pr.fields, "email") : s(p, "email");
		if (!empty(s(p, "email")) && !s(p, "verificationCd").equals(emailVerifications.get((s(a, "accountDispId") + "|" + email).toLowerCase(Locale.ROOT))))
			throw new Fail("The e-mail address " + email + " is not verified for account " + s(a, "accountDispId"));
		if (!inDomain(email, a)) throw new Fail("Your e-mail address does not belong to account " + s(a, "accountDispId"));
		addAccount(pr, a, pr.accounts.isEmpty());
		store.send("EMAIL", email, "Account " + s(a, "accountDispId") + " (" + s(a, "fullCompanyName") + ") was added to your profile", null);
		return new JsonObject();
	}

	private JsonObject addAccountsByEmail(JsonObject p) {
		Profile pr = profile(p);
		List<String> added = new ArrayList<>();
		for (JsonElement e : store.data.getAsJsonArray("companies")) {
			JsonObject a = e.getAsJsonObject();
			if (a.has("emailDomain") && inDomain(s(pr.fields, "email"), a) && !pr.accounts.containsKey(key(a))) {
				addAccount(pr, a, pr.accounts.isEmpty());
				added.add(s(a, "accountDispId") + " (" + s(a, "fullCompanyName") + ")");
			}
		}
		return obj("serverMessage", added.isEmpty() ? "" : "Accounts added to your profile: " + String.join(", ", added));
	}

	private JsonObject editAccount(JsonObject p) {
		Profile pr = profile(p);
		JsonObject m = o(p, "account");
		if (m == null) throw new Fail("The account is missing");
		JsonObject copy = pr.accounts.get(s(m, "compId") + "|" + s(m, "accountDispId"));
		if (copy == null) throw new Fail("Account " + s(m, "accountDispId") + " is not on this profile");
		if (b(m, "isDefault")) addAccount(pr, store.account(s(m, "compId"), s(m, "accountDispId")), true);
		if (!empty(s(m, "employeeId"))) copy.addProperty("employeeId", s(m, "employeeId"));
		JsonArray reqs = arr(m, "reqs");
		if (reqs != null) for (JsonElement r : reqs)
			if (r.isJsonObject() && get(r.getAsJsonObject(), "value") != null)
				copy.getAsJsonObject("values").addProperty(s(r.getAsJsonObject(), "seq"), s(r.getAsJsonObject(), "value"));
		return new JsonObject();
	}

	private JsonObject removeAccount(JsonObject p) {
		Profile pr = profile(p);
		String compId = s(p, "compId"), id = s(p, "cardId");
		if (!pr.accounts.keySet().removeIf(k -> k.equals(compId + "|" + id) || (empty(compId) && k.endsWith("|" + id))))
			throw new Fail("Account " + id + " is not on this profile");
		return new JsonObject();
	}

	private JsonObject accountInfo(JsonObject p) {
		JsonObject a = oneAccount(p);
		Profile pr = store.profile(i(p, "custId"));
		return accountJson(a, pr == null ? null : pr.accounts.get(key(a)));
	}

	private JsonObject req(JsonObject acct, int seq) {
		for (JsonElement r : acct.getAsJsonArray("reqs")) if (i(r.getAsJsonObject(), "seq") == seq) return r.getAsJsonObject();
		throw new Fail("Account " + s(acct, "accountDispId") + " has no field " + seq);
	}

	private JsonObject accountOptions(JsonObject p) {
		JsonObject a = oneAccount(p);
		int seq = i(p, "seq");
		String text = s(p, "searchText").toLowerCase(Locale.ROOT);
		JsonArray opts = new JsonArray(), all = arr(req(a, seq), "options");
		if (all != null) for (JsonElement o : all)
			if (b(p, "allOptions") || o.getAsString().toLowerCase(Locale.ROOT).contains(text)) opts.add(o);
		return obj("acctDispId", s(a, "accountDispId"), "seq", seq, "options", opts);
	}

	private JsonObject validateReqs(JsonObject p) {
		JsonObject a = oneAccount(p), values = o(p, "acctReqSeqAndVal");
		if (values == null) values = new JsonObject();
		JsonObject result = new JsonObject();
		JsonArray notValid = new JsonArray();
		for (JsonElement e : a.getAsJsonArray("reqs")) {
			JsonObject r = e.getAsJsonObject();
			String v = s(values, s(r, "seq"));
			JsonArray opts = arr(r, "options");
			boolean ok = !(b(r, "must") && empty(v)) && !(b(r, "validate") && opts != null && opts.size() > 0 && !empty(v) && !opts.toString().contains("\"" + v + "\""));
			result.addProperty(s(r, "seq"), ok);
			if (!ok) notValid.add(s(r, "desc"));
		}
		Profile pr = store.profile(i(p, "custId"));
		if (notValid.size() == 0 && pr != null && pr.accounts.containsKey(key(a)))
			for (Map.Entry<String, JsonElement> e : values.entrySet()) pr.accounts.get(key(a)).getAsJsonObject("values").add(e.getKey(), e.getValue());
		return obj("acctDispId", s(a, "accountDispId"), "acctReqsValidationResult", result, "notValidFields", notValid);
	}

	// ---- payment methods

	private static boolean luhn(String n) {
		int sum = 0;
		for (int k = 0; k < n.length(); k++) {
			int dgt = n.charAt(n.length() - 1 - k) - '0';
			if (k % 2 == 1) dgt = dgt * 2 > 9 ? dgt * 2 - 9 : dgt * 2;
			sum += dgt;
		}
		return n.length() >= 13 && n.length() <= 19 && sum % 10 == 0;
	}

	private static String brand(String n) {
		if (n.startsWith("4")) return "VI";
		if (n.matches("^(5[1-5]|2[2-7]).*")) return "MC";
		if (n.matches("^3[47].*")) return "AE";
		if (n.matches("^(6011|65|64[4-9]).*")) return "DS";
		if (n.matches("^35.*")) return "JB";
		if (n.matches("^3[068].*")) return "DC";
		return "1C";
	}

	/** The brand code of a Payrix form's card method ("visa", "mastercard", "amex", "discover", "diners"). */
	private static String gatewayBrand(String method) {
		switch (method) {
			case "visa": return "VI";
			case "mastercard": return "MC";
			case "amex": return "AE";
			case "discover": return "DS";
			case "diners": return "DC";
			default: return "1C";
		}
	}

	/** True when an "MMYY", "MM/YY" or "MM/YYYY" expiry is before this month. */
	static boolean expired(String exp) {
		String d = digits(exp);
		if (d.length() != 4 && d.length() != 6) return true;
		int month = Integer.parseInt(d.substring(0, 2)), year = Integer.parseInt(d.substring(2));
		if (year < 100) year += 2000;
		Calendar now = Calendar.getInstance();
		return month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
	}

	private JsonObject savePayment(JsonObject p) {
		Profile pr = profile(p);
		JsonObject pay = o(p, "payment");
		if (pay == null) throw new Fail("The payment is missing");
		JsonObject card = null;
		for (JsonObject c : pr.cards) if (i(pay, "seq") > 0 && i(c, "seq") == i(pay, "seq")) card = c;
		if (card != null) { // a saved payment: only its default flag changes
			if (b(pay, "isDefault", "default")) pr.cards.forEach(c -> c.addProperty("isDefault", false));
			card.addProperty("isDefault", b(pay, "isDefault", "default"));
			return obj("serverMessage", "Payment saved", "payment", card);
		}
		if ("GP".equals(s(pay, "type"))) {
			card = obj("type", "GP", "name", "Google Pay", "details", "Google Pay");
		} else {
			JsonObject cc = o(pay, "creditCardInfo");
			// A card from the Payrix form comes as brand, last four and the gateway's token ("visa1111_tok"): no number to check.
			Matcher gateway = Pattern.compile("([a-z]+)(\\d{4})_\\S+").matcher(s(cc, "number"));
			String num = gateway.matches() ? gateway.group(2) : digits(s(cc, "number"));
			if (pr.badCards >= 5) throw new Fail(s(fraudStatus(pr), "ccBlockMsg"));
			String bad = !gateway.matches() && !luhn(num) ? "Invalid credit card number" : expired(s(cc, "expire")) ? "The card has expired"
					: !gateway.matches() && !digits(s(cc, "cvv")).matches("\\d{3,4}") ? "Invalid CVV" : null;
			if (bad != null) {
				pr.badCards++;
				throw new Fail(bad);
			}
			String last4 = num.substring(num.length() - 4), brand = gateway.matches() ? gatewayBrand(gateway.group(1)) : brand(num);
			JsonObject info = obj("displayNumber", "************" + last4, "expire", s(cc, "expire"), "acctDispId", get(cc, "acctDispId"), "acctCompId", get(cc, "acctCompId"));
			card = obj("type", brand, "name", brand + " ****" + last4, "details", "****" + last4, "creditCardInfo", info, "compId", get(pay, "compId"), "address", get(pay, "address"));
			pr.cards.removeIf(c -> s(c, "details").equals("****" + last4) && s(c, "type").equals(brand));
		}
		boolean def = b(pay, "isDefault", "default") || pr.cards.isEmpty();
		if (def) pr.cards.forEach(c -> c.addProperty("isDefault", false));
		card.addProperty("isDefault", def);
		card.addProperty("blockedForFraud", false);
		card.addProperty("seq", store.nextSeq++);
		pr.cards.add(card);
		return obj("serverMessage", "Payment saved", "payment", card);
	}

	private JsonObject removePayment(JsonObject p) {
		int seq = i(p, "fopSeqNum");
		if (!profile(p).cards.removeIf(c -> i(c, "seq") == seq)) throw new Fail("Payment " + seq + " not found");
		return new JsonObject();
	}

	private JsonObject payments(JsonObject p) {
		JsonArray ids = arr(p, "custIds");
		if (ids == null) throw new Fail("No customers given");
		JsonObject map = new JsonObject(), comp = store.data.getAsJsonObject("company");
		for (JsonElement id : ids) {
			Profile pr = store.profile(id.getAsInt());
			if (pr == null) continue;
			JsonArray cards = new JsonArray(), accts = new JsonArray();
			pr.cards.forEach(cards::add);
			boolean ccInCar = false;
			for (Map.Entry<String, JsonObject> e : pr.accounts.entrySet()) {
				String[] k = e.getKey().split("\\|", 2);
				JsonObject a = store.account(k[0], k[1]);
				if (a == null) continue;
				accts.add(accountJson(a, e.getValue()));
				ccInCar |= b(a, "ccInCar");
			}
			map.add(String.valueOf(pr.custId), obj("creditCards", cards, "accounts", accts, "cashEnabled", b(store.data.getAsJsonObject("initParam"), "enableCashFOP"),
					"ccInCar", ccInCar, "googlePayEnabled", b(store.data.getAsJsonObject("initParam"), "googlePayEnabled"), "usePayrixCcGateway", b(store.data.getAsJsonObject("initParam"), "usePayrixCcGateway"), "compNameOnCcStatement", s(comp, "name")));
		}
		return obj("paymentMap", map);
	}

	/** Authorises a ride's Google Pay payment: the token must be whole and the amount (in cents) the ride's total. */
	private JsonObject authorizeWalletPay(JsonObject p) {
		Job j = job(p);
		JsonObject body = o(p, "body"), pay = o(body, "payment"), pd = o(pay, "paymentData"), key = o(pd, "intermediateSigningKey");
		// Checks only that the Google Pay token's fields are present and that the protocol starts
		// with ECv. A Google Pay recipient must also verify the signatures and decrypt
		// signedMessage; this stub does neither.
		if (pd == null || empty(s(pd, "signature")) || empty(s(pd, "signedMessage")) || !s(pd, "protocolVersion").startsWith("ECv")
				|| key == null || empty(s(key, "signedKey")) || arr(key, "signatures") == null || arr(key, "signatures").size() == 0)
			throw new Fail("The Google Pay token is not valid", "INVALID_CREDIT_CARD");
		double total = fareTotal(o(j.obj, "fare"));
		if (Math.abs(d(body, "total") / 100.0 - total) > 0.01 || !s(store.data.getAsJsonObject("company"), "currency").equals(s(body, "currency")))
			throw new Fail("The amount " + round(d(body, "total") / 100.0) + " " + s(body, "currency") + " does not match the ride's total " + total);
		j.paymentAuth = "GP-" + token(8);
		JsonObject payment = obj("type", "GP", "name", "Google Pay", "details", "Google Pay", "authorizationId", j.paymentAuth);
		j.obj.add("payment", payment);
		return confirmation(j);
	}

	static class Fail extends RuntimeException {
		final String type;
		JsonObject extra;

		Fail(String message) {
			this(message, null);
		}

		Fail(String message, String type) {
			super(message);
			this.type = type;
		}
	}
}
