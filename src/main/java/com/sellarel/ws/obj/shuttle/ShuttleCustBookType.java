package com.sellarel.ws.obj.shuttle;

/**
 * Kind of a customer's shuttle booking.
 */
public enum ShuttleCustBookType {
}
