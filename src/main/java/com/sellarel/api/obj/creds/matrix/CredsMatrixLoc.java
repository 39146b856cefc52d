package com.sellarel.api.obj.creds.matrix;

import java.util.List;

/**
 * One origin or destination of a matrix request, as given by the caller ("lat,lng" or an
 * address), with the extra stops on the way to it.
 */
public class CredsMatrixLoc {
    /**
     * Held as the caller gave it, either "lat,lng" or an address. Nothing here parses it.
     */
    private String loc;
    private List<String> extraStops;     // optional

    /**
     * Extra stops are not set here and stay null until setExtraStops is called, so readers must
     * handle null.
     */
    public CredsMatrixLoc(String loc) {
        this.loc = loc;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public List<String> getExtraStops() {
        return extraStops;
    }

    public void setExtraStops(List<String> extraStops) {
        this.extraStops = extraStops;
    }
}
