package com.sellarel.api.obj.creds;

/**
 * Traffic modes of a feature mode, stored as their name in trafficMode. The flag marks modes that
 * apply traffic to the result.
 */
public enum CredsTrafficMode {
    /**
     * Every current mode passes true. isWithTraffic reports whatever a constant was built with.
     */
    LiveFromProvider(true),
    LiveHeatmanager(true),
    OneYearHack(true),
    LsTraffic(true),
    Predictive(true);

    /**
     * Set only by the constructor. It has no setter.
     */
    private boolean isWithTraffic;

    CredsTrafficMode(boolean isWithTraffic) {
        this.isWithTraffic = isWithTraffic;
    }

    public boolean isWithTraffic() {
        return isWithTraffic;
    }

    /**
     * Exact, case-sensitive match on the enum name. Null, empty or unknown input returns null.
     */
    public static CredsTrafficMode parse(String sTrafficMode) {
        // Exact names only, so "predictive" does not match Predictive.
        for (CredsTrafficMode e : values()) {
            if (e.name().equals(sTrafficMode)) return e;
        }
        return null;
    }
}
