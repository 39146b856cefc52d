/*
 * Declares four constants with no fields, methods or parse helper.
 */
package com.sellarel.api.redis.entity;

public enum PlacesApi {
	LS_API, WS_JSON, JLIMO_API, GOOGLE;
}
