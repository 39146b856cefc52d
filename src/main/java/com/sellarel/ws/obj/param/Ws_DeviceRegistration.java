/*
 * Holds a device id, platform and push token from the constructor; the customer id stays 0 until
 * setCustId is called.
 */
package com.sellarel.ws.obj.param;

public class Ws_DeviceRegistration {
	private String deviceId;
	private String platform;
	private String pushToken;
	private int custId;

	public Ws_DeviceRegistration(String deviceId, String platform, String pushToken) {
		this.deviceId = deviceId;
		this.platform = platform;
		this.pushToken = pushToken;
	}

	public void setCustId(int custId) {
		this.custId = custId;
	}
}
