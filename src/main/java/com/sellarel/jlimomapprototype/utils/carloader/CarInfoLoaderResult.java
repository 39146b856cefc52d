package com.sellarel.jlimomapprototype.utils.carloader;

/**
 * Outcome of one car request: how it ended, how long it took and the error text if any.
 */
public interface CarInfoLoaderResult {

    enum RequestStatus {
        OK,
        EMPTY_RESPONSE,
        ERROR,
        NOT_ACTUAL_RESPONSE,
        JSON_EXCEPTION,
        JSON_RPC_EXCEPTION,
        RESPONSE_PROCESS_EXCEPTION
    }

    CarInfoLoader getLoader();

    long getDurationMs();

    RequestStatus getRequestStatus();

    String getMessage();
}
