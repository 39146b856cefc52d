package com.sellarel.jlimomapprototype.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.database.obj.JobFareObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentTypeObj;
import com.sellarel.ws.obj.Ws_Language;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.Ws_Translation;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local SQLite store: profiles, reservations, payments, car classes, fares, airports,
 * misc charges, languages with their translations and the account verification cache. Rows keep
 * the data classes as JSON beside the columns they are looked up by. All values go in as
 * parameters.
 */
public class DbProvider {

    private static final String DB_NAME = "jlimo.db";
    private static final int DB_VERSION = 1;

    private static final String T_PROFILE = "profile";
    private static final String T_JOB = "job";
    private static final String T_PAYMENT = "payment";
    private static final String T_CAR_CLASS = "car_class";
    private static final String T_JOB_FARE = "job_fare";
    private static final String T_AIRPORT = "airport";
    private static final String T_MISC_CHARGE = "misc_charge";
    private static final String T_LANGUAGE = "language";
    private static final String T_TRANSLATION = "translation";
    private static final String T_ACCT_VERIFY = "acct_verify_cache";

    /**
     * One open helper for the application, so all providers share one connection.
     */
    private static DbHelper helper;
    private static Context helperContext;

    private final Context context;
    private final DbHelper dbHelper;

    public DbProvider(Context context) {
        this.context = context;
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (DbProvider.class) {
            if (helper == null || helperContext != appContext) {
                helper = new DbHelper(appContext);
                helperContext = appContext;
            }
            dbHelper = helper;
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE profile (cust_id INTEGER PRIMARY KEY, json TEXT NOT NULL)");
            db.execSQL("CREATE TABLE job (job_id INTEGER NOT NULL, cust_id INTEGER NOT NULL, json TEXT NOT NULL, PRIMARY KEY (job_id, cust_id))");
            db.execSQL("CREATE TABLE payment (_id INTEGER PRIMARY KEY AUTOINCREMENT, cust_id INTEGER NOT NULL, payment_type TEXT, display_str TEXT, fop_seq_num INTEGER, is_default INTEGER NOT NULL DEFAULT 0, json TEXT NOT NULL)");
            db.execSQL("CREATE TABLE car_class (car_class_id TEXT NOT NULL, comp_id TEXT NOT NULL, seq INTEGER, visible INTEGER NOT NULL DEFAULT 1, json TEXT NOT NULL, PRIMARY KEY (car_class_id, comp_id))");
            db.execSQL("CREATE TABLE job_fare (job_id INTEGER NOT NULL, car_class_id TEXT NOT NULL, json TEXT NOT NULL, PRIMARY KEY (job_id, car_class_id))");
            db.execSQL("CREATE TABLE airport (code TEXT PRIMARY KEY, json TEXT NOT NULL)");
            db.execSQL("CREATE TABLE misc_charge (code TEXT PRIMARY KEY, json TEXT NOT NULL)");
            db.execSQL("CREATE TABLE language (code TEXT PRIMARY KEY, json TEXT NOT NULL)");
            db.execSQL("CREATE TABLE translation (language_code TEXT NOT NULL, json TEXT NOT NULL)");
            db.execSQL("CREATE TABLE acct_verify_cache (acct_id TEXT NOT NULL, email TEXT NOT NULL, cust_id INTEGER, updated INTEGER, PRIMARY KEY (acct_id, email))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private SQLiteDatabase db() {
        return dbHelper.getWritableDatabase();
    }

    /**
     * Closes the connection; the next call on any provider opens it again.
     */
    public void close() {
        dbHelper.close();
    }

    private List<String> queryJson(String table, String selection, String[] args, String orderBy) {
        List<String> result = new ArrayList<>();
        try (Cursor c = db().query(table, new String[]{"json"}, selection, args, null, null, orderBy)) {
            while (c.moveToNext()) {
                result.add(c.getString(0));
            }
        }
        return result;
    }

    private static String s(Object value) {
        return String.valueOf(value);
    }

    // ---- profiles ----

    public void saveProfile(Ws_Profile profile) {
        if (profile == null) return;
        ContentValues values = new ContentValues();
        values.put("cust_id", profile.getCustId());
        values.put("json", GsonUtils.toJson(profile));
        db().insertWithOnConflict(T_PROFILE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Ws_Profile getProfile(int custId) {
        List<String> rows = queryJson(T_PROFILE, "cust_id = ?", new String[]{s(custId)}, null);
        return rows.isEmpty() ? null : GsonUtils.fromJson(rows.get(0), Ws_Profile.class);
    }

    public List<Ws_Profile> getAllProfiles() {
        List<Ws_Profile> profiles = new ArrayList<>();
        for (String json : queryJson(T_PROFILE, null, null, "rowid")) {
            profiles.add(GsonUtils.fromJson(json, Ws_Profile.class));
        }
        return profiles;
    }

    /**
     * The earliest stored profile, or null when there is none.
     */
    public Ws_Profile getFirstAvailableProfile() {
        List<Ws_Profile> profiles = getAllProfiles();
        return profiles.isEmpty() ? null : profiles.get(0);
    }

    public void deleteProfile(int custId) {
        db().delete(T_PROFILE, "cust_id = ?", new String[]{s(custId)});
    }

    // ---- reservations ----

    public void saveReservation(Reservation reservation) {
        if (reservation == null) return;
        ContentValues values = new ContentValues();
        values.put("job_id", reservation.getJobId());
        values.put("cust_id", reservation.getCustId());
        values.put("json", reservation.getJobObjJson());
        db().insertWithOnConflict(T_JOB, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Reservation getReservation(Integer jobId, Integer custId) {
        if (jobId == null || custId == null) return null;
        List<String> rows = queryJson(T_JOB, "job_id = ? AND cust_id = ?", new String[]{s(jobId), s(custId)}, null);
        return rows.isEmpty() ? null : new Reservation(context, rows.get(0));
    }

    public void deleteJobs(int custId) {
        db().delete(T_JOB, "cust_id = ?", new String[]{s(custId)});
    }

    // ---- payments ----

    private List<PaymentObj> queryPayments(String selection, String[] args) {
        List<PaymentObj> result = new ArrayList<>();
        try (Cursor c = db().query(T_PAYMENT, new String[]{"_id", "json", "is_default"}, selection, args, null, null, "_id")) {
            while (c.moveToNext()) {
                PaymentObj paymentObj = GsonUtils.fromJson(c.getString(1), PaymentObj.class);
                paymentObj.setId(c.getLong(0));
                paymentObj.setDefault(c.getInt(2) != 0);
                result.add(paymentObj);
            }
        }
        return result;
    }

    private static ContentValues paymentValues(int custId, PaymentObj paymentObj) {
        ContentValues values = new ContentValues();
        values.put("cust_id", custId);
        values.put("payment_type", paymentObj.getPaymentType());
        values.put("display_str", paymentObj.getDisplayStr());
        values.put("fop_seq_num", paymentObj.getFopSeqNum());
        values.put("is_default", paymentObj.isDefault() ? 1 : 0);
        values.put("json", GsonUtils.toJson(paymentObj));
        return values;
    }

    /**
     * Adds the payment; a default payment takes the default from the customer's other rows.
     */
    public void savePayment(int custId, PaymentObj paymentObj) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            if (paymentObj.isDefault()) {
                clearDefault(db, custId);
            }
            paymentObj.setId(db.insert(T_PAYMENT, null, paymentValues(custId, paymentObj)));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores the account as a payment row of the given type (CH, CV, PV or CA), replacing the row
     * of the same account and type.
     */
    public void savePaymentAcct(int custId, Ws_MobileAccount account, String paymentType) {
        PaymentObj existing = getPaymentAcct(custId, account.getAccountDispId(), paymentType);
        PaymentObj paymentObj = new PaymentObj();
        paymentObj.setPaymentType(paymentType);
        paymentObj.setDisplayStr(account.getAccountDispId());
        paymentObj.setParentAcctDispId(account.getAccountDispId());
        paymentObj.setCompId(account.getCompId());
        paymentObj.setJsonObj(GsonUtils.toGsonString(account));
        paymentObj.setDefault(existing != null ? existing.isDefault() : account.isDefault());
        if (existing != null) {
            db().delete(T_PAYMENT, "_id = ?", new String[]{s(existing.getId())});
        }
        savePayment(custId, paymentObj);
    }

    public List<PaymentObj> getPaymentObjList(int custId) {
        return queryPayments("cust_id = ?", new String[]{s(custId)});
    }

    public PaymentObj getDefaultPayment(int custId) {
        List<PaymentObj> rows = queryPayments("cust_id = ? AND is_default = 1", new String[]{s(custId)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public PaymentObj getPaymentObjByName(int custId, String displayStr) {
        List<PaymentObj> rows = queryPayments("cust_id = ? AND display_str = ?", new String[]{s(custId), displayStr});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public PaymentObj getPaymentAcct(int custId, String displayStr, String paymentType) {
        if (displayStr == null || paymentType == null) return null;
        List<PaymentObj> rows = queryPayments("cust_id = ? AND display_str = ? AND payment_type = ?",
                new String[]{s(custId), displayStr, paymentType});
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static void clearDefault(SQLiteDatabase db, int custId) {
        ContentValues values = new ContentValues();
        values.put("is_default", 0);
        db.update(T_PAYMENT, values, "cust_id = ?", new String[]{s(custId)});
    }

    private void setDefaultWhere(int custId, String where, String[] args) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            clearDefault(db, custId);
            ContentValues values = new ContentValues();
            values.put("is_default", 1);
            db.update(T_PAYMENT, values, where, args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Makes the payment shown as displayStr (an account id or card number) the default one.
     */
    public void setDefaultPayment(int custId, String displayStr) {
        setDefaultWhere(custId, "cust_id = ? AND display_str = ?", new String[]{s(custId), displayStr});
    }

    /**
     * Makes the payment with this server sequence number the default one.
     */
    public void setDefaultPayment(int custId, int fopSeqNum) {
        setDefaultWhere(custId, "cust_id = ? AND fop_seq_num = ?", new String[]{s(custId), s(fopSeqNum)});
    }

    public void removePayment(long id) {
        db().delete(T_PAYMENT, "_id = ?", new String[]{s(id)});
    }

    public void deletePayments(int custId) {
        db().delete(T_PAYMENT, "cust_id = ?", new String[]{s(custId)});
    }

    /**
     * Payments stored before the customer had an id (-1) become this customer's.
     */
    public void updatePaymentDefaultCustomer(int custId) {
        ContentValues values = new ContentValues();
        values.put("cust_id", custId);
        db().update(T_PAYMENT, values, "cust_id <= 0", null);
    }

    /**
     * The forms of payment stored on the device, each code once.
     */
    public List<PaymentTypeObj> getPaymentTypes() {
        List<PaymentTypeObj> result = new ArrayList<>();
        try (Cursor c = db().query(true, T_PAYMENT, new String[]{"payment_type"}, "payment_type IS NOT NULL", null, null, null, "payment_type", null)) {
            while (c.moveToNext()) {
                result.add(new PaymentTypeObj(c.getString(0)));
            }
        }
        return result;
    }

    // ---- car classes and fares ----

    private List<CarClassObj> queryCarClasses(String selection, String[] args) {
        List<CarClassObj> result = new ArrayList<>();
        try (Cursor c = db().query(T_CAR_CLASS, new String[]{"seq", "visible", "json", "comp_id"}, selection, args, null, null, "seq")) {
            while (c.moveToNext()) {
                CarClassObj obj = new CarClassObj(c.getInt(0), c.getInt(1) != 0, GsonUtils.fromJson(c.getString(2), Ws_CarClass.class));
                obj.setCompId(c.getString(3));
                result.add(obj);
            }
        }
        return result;
    }

    public CarClassObj getCarClass(String carClassId, String compId) {
        if (carClassId == null || compId == null) return null;
        List<CarClassObj> rows = queryCarClasses("car_class_id = ? AND comp_id = ?", new String[]{carClassId, compId});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<CarClassObj> getCarClasses(String compId) {
        return queryCarClasses("comp_id = ?", new String[]{s(compId)});
    }

    public List<CarClassObj> getVisibleCarClasses(String compId) {
        return queryCarClasses("comp_id = ? AND visible = 1", new String[]{s(compId)});
    }

    /**
     * Keeps the company's car classes in the order given, replacing the ones kept before.
     */
    public void saveCarClasses(String compId, List<Ws_CarClass> carClasses) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(T_CAR_CLASS, "comp_id = ?", new String[]{s(compId)});
            for (int i = 0; i < carClasses.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("car_class_id", carClasses.get(i).getCarClassId());
                values.put("comp_id", s(compId));
                values.put("seq", i);
                values.put("visible", 1);
                values.put("json", GsonUtils.toJson(carClasses.get(i)));
                db.insertWithOnConflict(T_CAR_CLASS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Keeps the fare of each car class priced for this job, replacing earlier ones.
     */
    public void saveFareId(int jobId, List<Ws_CarPrice> carPrices) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (Ws_CarPrice price : carPrices) {
                JobFareObj fare = new JobFareObj(jobId, price);
                if (fare.getCarClassId() == null) continue;
                ContentValues values = new ContentValues();
                values.put("job_id", jobId);
                values.put("car_class_id", fare.getCarClassId());
                values.put("json", GsonUtils.toJson(fare));
                db.insertWithOnConflict(T_JOB_FARE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public JobFareObj getFareId(int jobId, String carClassId) {
        if (carClassId == null) return null;
        List<String> rows = queryJson(T_JOB_FARE, "job_id = ? AND car_class_id = ?", new String[]{s(jobId), carClassId}, null);
        return rows.isEmpty() ? null : GsonUtils.fromJson(rows.get(0), JobFareObj.class);
    }

    public List<JobFareObj> getAllFareIds(int jobId) {
        List<JobFareObj> result = new ArrayList<>();
        for (String json : queryJson(T_JOB_FARE, "job_id = ?", new String[]{s(jobId)}, null)) {
            result.add(GsonUtils.fromJson(json, JobFareObj.class));
        }
        return result;
    }

    // ---- airports and misc charges ----

    public void updateOrCreateAirportInfo(Ws_AirportInfo airportInfo) {
        if (airportInfo == null || airportInfo.getCode() == null) return;
        ContentValues values = new ContentValues();
        values.put("code", airportInfo.getCode());
        values.put("json", GsonUtils.toJson(airportInfo));
        db().insertWithOnConflict(T_AIRPORT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Ws_AirportInfo getAirportInfo(String airportCode) {
        if (airportCode == null) return null;
        List<String> rows = queryJson(T_AIRPORT, "code = ?", new String[]{airportCode}, null);
        return rows.isEmpty() ? null : GsonUtils.fromJson(rows.get(0), Ws_AirportInfo.class);
    }

    public void updateWs_MiscChargeLkupItem(Ws_MiscChargeLkupItem item) {
        if (item == null || item.getCode() == null) return;
        ContentValues values = new ContentValues();
        values.put("code", item.getCode());
        values.put("json", GsonUtils.toJson(item));
        db().insertWithOnConflict(T_MISC_CHARGE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Ws_MiscChargeLkupItem> getMiscChargeLkupItems() {
        List<Ws_MiscChargeLkupItem> result = new ArrayList<>();
        for (String json : queryJson(T_MISC_CHARGE, null, null, "rowid")) {
            result.add(GsonUtils.fromJson(json, Ws_MiscChargeLkupItem.class));
        }
        return result;
    }

    // ---- languages and translations ----

    public List<Ws_Language> getLanguageList() {
        List<Ws_Language> result = new ArrayList<>();
        for (String json : queryJson(T_LANGUAGE, null, null, "rowid")) {
            result.add(GsonUtils.fromJson(json, Ws_Language.class));
        }
        return result;
    }

    public List<Ws_Translation> getTranslations() {
        List<Ws_Translation> result = new ArrayList<>();
        for (String json : queryJson(T_TRANSLATION, null, null, "rowid")) {
            result.add(GsonUtils.fromJson(json, Ws_Translation.class));
        }
        return result;
    }

    /**
     * Stores the language and replaces all its translations.
     */
    public void updateTranslation(Ws_Language language, List<Ws_Translation> translations) {
        if (language == null || language.getCode() == null) return;
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("code", language.getCode());
            values.put("json", GsonUtils.toJson(language));
            db.insertWithOnConflict(T_LANGUAGE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.delete(T_TRANSLATION, "language_code = ?", new String[]{language.getCode()});
            if (translations != null) {
                for (Ws_Translation translation : translations) {
                    ContentValues row = new ContentValues();
                    row.put("language_code", language.getCode());
                    row.put("json", GsonUtils.toJson(translation));
                    db.insert(T_TRANSLATION, null, row);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void removeTranslation(String languageCode) {
        if (languageCode == null) return;
        SQLiteDatabase db = db();
        db.delete(T_TRANSLATION, "language_code = ?", new String[]{languageCode});
        db.delete(T_LANGUAGE, "code = ?", new String[]{languageCode});
    }

    // ---- account verification cache ----

    public void updateAccountVerifyCacheRecord(String acctId, String email, int custId) {
        if (acctId == null || email == null) return;
        ContentValues values = new ContentValues();
        values.put("acct_id", acctId);
        values.put("email", email);
        values.put("cust_id", custId);
        values.put("updated", System.currentTimeMillis());
        db().insertWithOnConflict(T_ACCT_VERIFY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteAccountVerifyCache(String acctId, String email) {
        if (acctId == null || email == null) return;
        db().delete(T_ACCT_VERIFY, "acct_id = ? AND email = ?", new String[]{acctId, email});
    }
}
