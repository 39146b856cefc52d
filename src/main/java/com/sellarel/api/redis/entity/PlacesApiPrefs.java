/*
 * Holds one code string exposed only through a getter, with no setter.
 */
package com.sellarel.api.redis.entity;

public class PlacesApiPrefs {
	private String code;

	public String getCode() {
		return code;
	}
}
