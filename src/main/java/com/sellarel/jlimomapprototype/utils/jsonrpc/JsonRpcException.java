package com.sellarel.jlimomapprototype.utils.jsonrpc;

/**
 * A failed JSON-RPC call: a server error code with its message, or a negative transport code
 * (-1 no connection or bad reply, -3 timeout, -4 other I/O failure).
 */
public class JsonRpcException extends Exception {

    private final int code;
    /**
     * Null when built with the two-argument constructor; code and message then describe the
     * failure alone.
     */
    private final String methodName;

    public JsonRpcException(int code, String message) {
        this(code, null, message);
    }

    public JsonRpcException(int code, String methodName, String message) {
        super(message);
        this.code = code;
        this.methodName = methodName;
    }

    public int getCode() {
        return code;
    }

    public String getMethodName() {
        return methodName;
    }
}
