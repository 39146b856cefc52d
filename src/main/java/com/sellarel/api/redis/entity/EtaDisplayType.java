package com.sellarel.api.redis.entity;

/**
 * How an ETA is shown; the server names it as text.
 */
public enum EtaDisplayType {
	/**
	 * There are no constants, so parse returns null for every input.
	 */
	;

	/**
	 * Returns null for null or unknown names.
	 */
	public static EtaDisplayType parse(String name) {
		for (EtaDisplayType type : values()) {
			if (type.name().equals(name))
				return type;
		}
		return null;
	}
}
