/*
 * Holds a single code string read through a getter; there is no setter.
 */
package com.sellarel.api.redis.entity;

public class GeocodeApiPrefs {
	private String code;

	public String getCode() {
		return code;
	}
}
