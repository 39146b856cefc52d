package com.sellarel.jlimoapi.wsobj.trip;

import java.io.Serializable;

/**
 * One receipt of a trip.
 */
public class ReceiptObj implements Serializable {
    /**
     * Changing this id stops reading data serialized under the old one.
     */
    private static final long serialVersionUID = 1L;
}
