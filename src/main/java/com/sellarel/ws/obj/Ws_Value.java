/*
 * A tagged value built only by fromInt or fromBoolean, because the constructor is private. Each
 * factory sets the type and the one matching field, and the other field keeps its default (0 or
 * false).
 */
package com.sellarel.ws.obj;

/**
 * A setting value: a number or a yes/no.
 */
public class Ws_Value {
	private ValueType type;
	private int intValue;
	private boolean booleanValue;

	/**
	 * UNKNOWN is never produced by either factory.
	 */
	public static enum ValueType {
		UNKNOWN, INT, BOOLEAN;
	}

	private Ws_Value(ValueType type) {
		this.type = type;
	}

	public static Ws_Value fromInt(int value) {
		Ws_Value v = new Ws_Value(ValueType.INT);
		v.intValue = value;
		return v;
	}

	public static Ws_Value fromBoolean(boolean value) {
		Ws_Value v = new Ws_Value(ValueType.BOOLEAN);
		v.booleanValue = value;
		return v;
	}

	public ValueType getType() {
		return type;
	}

	public int getInt() {
		return intValue;
	}

	public boolean getBoolean() {
		return booleanValue;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Ws_Value)) {
			return false;
		}
		Ws_Value v = (Ws_Value) o;
		// Both fields are compared. The unused field is always the default, so two INT 7 values
		// are equal, while INT 1 never equals BOOLEAN true because the types differ.
		return type == v.type && intValue == v.intValue && booleanValue == v.booleanValue;
	}

	@Override
	public int hashCode() {
		// Mixes in only the field that the type uses. For example, BOOLEAN true gives
		// BOOLEAN.hashCode()*31+1. Equal values share a type and fields, so their hashes match.
		return type.hashCode() * 31 + (type == ValueType.BOOLEAN ? (booleanValue ? 1 : 0) : intValue);
	}

	@Override
	public String toString() {
		// Every type other than BOOLEAN prints the int, so INT 5 gives "5".
		return type == ValueType.BOOLEAN ? String.valueOf(booleanValue) : String.valueOf(intValue);
	}
}
