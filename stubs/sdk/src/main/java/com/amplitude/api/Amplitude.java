// Stands in for com.amplitude:android-sdk's Amplitude: records the events logged, for a test to read.
package com.amplitude.api;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Amplitude {

    private static final Amplitude instance = new Amplitude();

    private final List<Event> events = new CopyOnWriteArrayList<>();

    private Amplitude() {
    }

    public static Amplitude getInstance() {
        return instance;
    }

    /**
     * A blank eventType is kept here; the real client rejects it.
     */
    public void logEvent(String eventType, JSONObject eventProperties) {
        events.add(new Event(eventType, eventProperties));
    }

    /** The events logged so far, oldest first. */
    public List<Event> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    public record Event(String eventType, JSONObject eventProperties) {
    }
}
