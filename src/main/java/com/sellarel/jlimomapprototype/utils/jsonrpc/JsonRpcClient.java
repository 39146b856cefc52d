package com.sellarel.jlimomapprototype.utils.jsonrpc;

import java.util.List;

/**
 * Client of the JSON-RPC servlet. Results and errors come back through the callbacks.
 */
public interface JsonRpcClient {

    void call(String methodName, Object argument, Callback callback);

    /**
     * Result entries and callIndex follow the positions of the calls in the list.
     */
    void callBatch(List<Call> calls, BatchCallback callback);

    interface Callback {
        void onSuccess(Object result);

        void onError(JsonRpcException caught);
    }

    interface BatchCallback {
        /**
         * One entry per call, null where that call failed.
         */
        void onData(Object[] result);

        /**
         * callIndex -1 means the whole request failed.
         */
        void onError(int callIndex, JsonRpcException caught);
    }

    /**
     * One method call: its name and its parameters, a JSONObject whose keys go into the call.
     */
    class Call {
        private final String methodName;
        /**
         * Typed Object, so nothing here checks that it is a JSONObject.
         */
        private final Object params;

        public Call(String methodName, Object params) {
            this.methodName = methodName;
            this.params = params;
        }

        public String getMethodName() {
            return methodName;
        }

        public Object getParams() {
            return params;
        }
    }
}
