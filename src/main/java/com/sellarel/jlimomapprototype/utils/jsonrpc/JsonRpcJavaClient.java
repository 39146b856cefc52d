package com.sellarel.jlimomapprototype.utils.jsonrpc;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.google.common.hash.Hashing;
import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PrivateKeyHelper;
import com.sellarel.jlimomapprototype.utils.network.NetworkUtils;

import io.jsonwebtoken.Jwts;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.security.PrivateKey;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON-RPC client that posts requests through NetworkUtils.
 */
public class JsonRpcJavaClient implements JsonRpcClient {
    /**
     * Log tag, and the name used when logging request bodies.
     */
    public static final String TAG = "JsonRpcJavaClient";
    /**
     * When true, every request is logged with the auth token stripped.
     */
    public static final boolean DEBUG = true;

    private final String rpcUrl;
    private final String debugSource;
    private final int connectionTimeout;

    /**
     * Loaded once per client instance and used only for signing tokens.
     */
    private final PrivateKey privateKey;
    private final String authToken;

    /**
     * Passed to DeviceUtils.executeAsyncTask to choose between serial and parallel AsyncTask
     * execution.
     */
    private boolean serialExecution = false;
    private String languageCode;

    /**
     * Constructor.
     *
     * @param authToken            Token sent with each request, if not empty.
     * @param rpcUrl               JSON-RPC service URL.
     * @param connectionTimeout    Connection timeout used for the requests.
     * @param soTimeout            Not used.
     * @param debugSource          Only for Debugging. Additional String used in log messages to identify the source of the message.
     */

    public JsonRpcJavaClient(String authToken, String rpcUrl, int connectionTimeout, int soTimeout, String debugSource) {
        // soTimeout is accepted but not stored; only connectionTimeout reaches
        // NetworkUtils.sendPost.
        this.rpcUrl = rpcUrl;
        this.authToken = authToken;
        this.debugSource = debugSource;
        this.connectionTimeout = connectionTimeout;

        privateKey = new PrivateKeyHelper().getPrivateKey();
    }

    /**
     * Constructor.
     *
     * @param authToken            Token sent with each request, if not empty.
     * @param rpcUrl               JSON-RPC service URL.
     * @param connectionTimeout    Connection timeout used for the requests.
     * @param soTimeout            Not used.
     */
    public JsonRpcJavaClient(String authToken, String rpcUrl, int connectionTimeout, int soTimeout) {
        this(authToken, rpcUrl, connectionTimeout, soTimeout, null);
    }

    /**
     * Constructor.
     *
     * @param authToken            Token sent with each request, if not empty.
     * @param rpcUrl               JSON-RPC service URL.
     */
    public JsonRpcJavaClient(String authToken, String rpcUrl) {
        // Default connection timeout of 2000, with soTimeout 0.
        this(authToken, rpcUrl, 2000, 0);
    }

    /**
     * Constructor.
     *
     * @param authToken            Token sent with each request, if not empty.
     * @param rpcUrl               JSON-RPC service URL.
     * @param debugSource          Only for Debugging. Additional String used in log messages to identify the source of the message.
     */
    public JsonRpcJavaClient(String authToken, String rpcUrl, String debugSource) {
        this(authToken, rpcUrl, 2000, 0, debugSource);
    }

    /**
     * Invoke a service.
     *
     * @param methodName     Service method name.
     * @param argument       Service method argument.
     * @param callback       See {@link Callback}.
     */
    @Override
    public void call(String methodName, Object argument, final Callback callback) {
        // Wraps a single call as a one-element batch and unwraps result index 0.
        callBatch(Arrays.asList(new Call[]{new Call(methodName, argument)}), new BatchCallback() {
            @Override
            public void onError(int callIndex, JsonRpcException caught) {
                callback.onError(caught);
            }

            @Override
            public void onData(Object[] result) {
                Object data = result[0];
                // A null data result causes no onSuccess call. If no exception was recorded
                // either, the caller gets no callback at all.
                if (data != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    public void setSerialExecution(boolean serialExecution) {
        this.serialExecution = serialExecution;
    }

    public void setCurrentLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * Invoke a batch call. Only the first call of the list is sent.
     *
     * @param calls          See {@link Call}.
     * @param callback       See {@link BatchCallback}.
     */
    @Override
    public void callBatch(final List<Call> calls, final BatchCallback callback) {

        NetworkTask task;

        // Request shape: {"calls":[{method, ...params}], authToken?, clientVersion?, client,
        // languageCode?}.
        final JSONObject request = new JSONObject();

        final JSONArray jArray = new JSONArray();
        try {
            JSONObject call = new JSONObject();
            // Only calls.get(0) is read. An empty list throws IndexOutOfBoundsException.
            call.put("method", calls.get(0).getMethodName());
            if(calls.get(0).getParams()!=null) {
                // The params must be a JSONObject. Its keys are flattened into the call object
                // beside "method" and are not nested under a params key.
                JSONObject params = (JSONObject) calls.get(0).getParams();
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    call.put(key, params.get(key));
                }
            }
            // The call is added whether or not params are present.
            jArray.put(0, call);
            request.put("calls", jArray);

            // An empty or null token leaves the field out entirely.
            if (authToken != null && !authToken.isEmpty())
                request.put("authToken", authToken);

            if (AppState.getVersionName() != null)
                request.put("clientVersion", AppState.getVersionName());

            request.put("client", "android");

            if (languageCode != null && !languageCode.isEmpty())
                request.put("languageCode", languageCode);

            String test = "";
            if (debugSource != null) {
                test = "Source = " + debugSource + " ";
            }

            // The log copy is made by reparsing the serialized request, so removing the token does
            // not touch the request that is sent.
            if (JsonRpcJavaClient.DEBUG) {
                // the auth token is left out of the log
                JSONObject loggedRequest = new JSONObject(request.toString());
                loggedRequest.remove("authToken");
                Logger.print(TAG, test + "POST request: " + loggedRequest.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        task = new NetworkTask(request.toString(), calls.get(0), callback);
        DeviceUtils.executeAsyncTask(task, serialExecution, (Void) null);
    }

    /**
     * Builds a JWT holding jsonData as the "request" claim, signed with privateKey.
     */
    public String generateToken(String jsonData) {

        Date nowDate = new Date();

        // This hash is computed but does not go into the token.
        String publicKey = Hashing.sha1()
                .hashString(JLimoMapPrototype.getContext().getString(R.string.jwt_public_key), Charset.defaultCharset()).toString();

        // The token expires 1000 * 60 * 5 = 300000 ms, which is 5 minutes, after issue.
        return Jwts.builder()
                .setIssuer("Example Software")
                .setIssuedAt(nowDate)
                .setExpiration(new Date(nowDate.getTime() + 1000 * 60 * 5))
                .setAudience("JlimoWSJson")

                .claim("request", jsonData)

                .signWith(privateKey)

                .compact();

    }

    /**
     * Holds per-index results and exceptions for a batch of mSize calls. Index -1 in the
     * exceptions holds a failure of the whole request.
     */
    public static class Result {
        private SparseArray<Object> mResultData = new SparseArray<>();
        private SparseArray<JsonRpcException> mExceptions = new SparseArray<>();
        private int mSize;

        public Result(int size) {
            mSize = size;
        }

        public void addResult(int index, Object data) {
            mResultData.put(index, data);
        }

        public void addException(int index, JsonRpcException e) {
            mExceptions.put(index, e);
        }

        /**
         * Indexes without a stored result come back as null. The returned array always has length
         * mSize.
         */
        public Object[] getResultData() {
            Object[] result = new Object[mSize];
            for (int i = 0; i < mSize; i++) {
                result[i] = mResultData.get(i, null);
            }

            return result;
        }

        public JsonRpcException getException(int index) {
            return mExceptions.get(index, null);
        }
    }

    private class NetworkTask extends AsyncTask<Void, Void, Result> {

        private BatchCallback callback;
        private String requestJson;
        private Call call;

        NetworkTask(final String requestJson, final Call call, final BatchCallback callback) {
            this.call = call;
            this.callback = callback;
            this.requestJson = requestJson;
        }

        /**
         * Always returns a Result, never null. Transport and parse failures are recorded as an
         * exception at index -1.
         */
        private Result provideCall(String rpcUrl, String jsonData, Call call) {
            Result resultAr = new Result(1);
            try {
                NetworkUtils.HttpNetworkResponse httpTxtResult = NetworkUtils.sendPost(rpcUrl, jsonData, connectionTimeout, true, debugSource);
                int httpStatusCode = httpTxtResult.getResponseCode();

                JsonRpcException exception = null;
                // check HTTP status code
                if (httpStatusCode >= HttpURLConnection.HTTP_OK &&
                        httpStatusCode < HttpURLConnection.HTTP_MULT_CHOICE) {

                    // decode json
                    JSONTokener jsonTokener = new JSONTokener(httpTxtResult.getResponse());
                    JSONObject json = new JSONObject(jsonTokener);

                    // A missing "results" array or missing entry 0 throws, and the outer handler
                    // records code -1.
                    JSONArray results = json.getJSONArray("results");
                    JSONObject resultObj;
                    try {
                        resultObj = results.getJSONObject(0);
                    } catch (Exception e) {
                        Logger.print(TAG, results.toString());
                        throw e;
                    }
                    // A server error is recorded at index 0 together with the server's code and
                    // message.
                    if (resultObj.has("error")) {
                        exception = new JsonRpcException(resultObj.getInt("error"), call.getMethodName(), resultObj.getString("message"));
                        resultAr.addException(0, exception);
                        resultAr.addResult(0, null);
                    }

                    // When "comps" is present, the whole result object is returned instead of its
                    // "data" field.
                    if (resultObj.has("comps")) {
                        resultAr.addResult(0, resultObj);
                    } else {
                        resultAr.addResult(0, resultObj.get("data"));
                    }

                } else {
                    resultAr.addException(-1, new JsonRpcException(-1, "No connection to server. Try again."));
                }

            } catch (IOException e) {
                // Timeouts use code -3, other IO failures use -4, and all remaining failures use
                // -1. The message is the same in each case.
                if (e instanceof SocketTimeoutException) {
                    resultAr.addException(-1, new JsonRpcException(-3, "No connection to server. Try again."));
                    e.printStackTrace();
                    return resultAr;
                }
                resultAr.addException(-1, new JsonRpcException(-4, "No connection to server. Try again."));
                e.printStackTrace();
            } catch (Exception e) {
                resultAr.addException(-1, new JsonRpcException(-1, "No connection to server. Try again."));
                e.printStackTrace();
            }

            return resultAr;
        }

        @Override
        protected Result doInBackground(Void... params) {
            return provideCall(rpcUrl, requestJson, call);
        }

        @Override
        public void onPostExecute(Result returnedResult) {

            // Covers a null result from doInBackground, for example when provideCall is replaced.
            if (returnedResult == null) {
                callback.onError(-1, new JsonRpcException(-1, "Unknown error: "));
                return;
            }

            // A whole-request failure is reported once with index -1, and onData is not called.
            if (returnedResult.getException(-1) != null) {
                // TODO: Should we call some exception listener here (and modify the interface accordingly)?
                callback.onError(-1, returnedResult.getException(-1));
                return;
            }

            Object[] result = returnedResult.getResultData();

            for (int i = 0; i < result.length; ++i) {
                // onError is called for an index only when its result is null and an exception
                // exists. onData still follows with the full array.
                if (result[i] == null) { // fatal error?
                    JsonRpcException e = returnedResult.getException(i);

                    if (e != null) {
                        // TODO: Should we call some exception listener here (and modify the interface accordingly)?
                        callback.onError(i, e);
                    }
                }
            }
            callback.onData(result);
        }
    }

}
