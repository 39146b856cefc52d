package com.sellarel.jlimomapprototype.utils.carloader.impl;

import com.sellarel.jlimomapprototype.utils.carloader.CarInfoLoader;
import com.sellarel.jlimomapprototype.utils.carloader.CarInfoLoaderResult;

public class JlimoCarInfoLoaderResult implements CarInfoLoaderResult {

    private final CarInfoLoader loader;
    private final long durationMs;
    private final RequestStatus requestStatus;
    private final String message;

    public JlimoCarInfoLoaderResult(CarInfoLoader loader, long durationMs, RequestStatus requestStatus) {
        this(loader, durationMs, requestStatus, null);
    }

    public JlimoCarInfoLoaderResult(CarInfoLoader loader, long durationMs, RequestStatus requestStatus, String message) {
        this.loader = loader;
        this.durationMs = durationMs;
        this.requestStatus = requestStatus;
        this.message = message;
    }

    @Override
    public CarInfoLoader getLoader() {
        return loader;
    }

    @Override
    public long getDurationMs() {
        return durationMs;
    }

    @Override
    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
