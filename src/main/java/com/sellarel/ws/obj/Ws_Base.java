/*
 * Base of results: an error text, its ErrorType and a separate server message, with subclasses
 * adding their payload.
 */
package com.sellarel.ws.obj;

/**
 * Base of every result: carries the error text and its type; no error text means success.
 */
public class Ws_Base {
	public static enum ErrorType {
		UNKNOWN, ERROR_CALL_BASE, INVALID_CREDIT_CARD, COULD_NOT_CHANGE_PAYMENT_TO_CREDIT_CARD, CAN_NOT_MOBIFY_JOB_WITH_DRIVER,
		BLOCKED_BY_ZONE_JOB_BLOCK, TERMS_AND_CONDITIONS_ERROR, FOUND_JOB_IN_PROGRESS, INCOMPLETE_AIRPORT_INFORMATION,
		PU_ADDRESS_IS_NOT_IN_SERVICE_AREA, MESSAGE_TO_CUSTOMER_EXCEPTION, OUTDATED_CREDIT_CARD, CONFIRM_PASSENGER_AND_LUGGAGE,
		EXIST_RES_BY_TIME, PHONE_NUMBER_ALREADY_EXIST, DROPOFF_REQUIRED, CAR_CLASSES_NOT_FOUND, DRIVER_NOT_FOUND,
		MORE_THEN_ONE_ACCOUNT_FOUND_DURING_VALIDATION_PROCESS, MISSING_OR_NOT_VALID_PHONE_NUMBER;
	}

	private String error;
	private ErrorType errorType;
	private String serverMessage;

	public Ws_Base() {
	}

	public String getError() {
		return error;
	}

	public ErrorType getErrorType() {
		return errorType;
	}

	public String getServerMessage() {
		return serverMessage;
	}

	/**
	 * Only the error text decides: null or "" means success even when errorType is set, " " means
	 * failure, and serverMessage plays no part.
	 */
	public boolean isSuccess() {
		return error == null || error.isEmpty();
	}
}
