/*
 * Maps the text codes of telephony websocket events to enum constants through a lookup table
 * filled once when the enum is first loaded.
 */
package com.sellarel.api.obj.telephony.websocket;

import java.util.HashMap;
import java.util.Map;

public enum TelephonyWebsocketEventType {

	ERROR("error"),
	CALL_CREATED("call.created"),
	INPUT_AUDIO_BUFFER_APPEND("input_audio_buffer.append"),
	RESPONSE_AUDIO_DELTA("response.audio.delta"),
	INPUT_AUDIO_BUFFER_SPEECH_STARTED("input_audio_buffer.speech_started"),
	TEXT_MESSAGE("text"),
	/**
	 * INTERRUPT reuses the speech-started code, and the static block inserts constants in
	 * declaration order, so this later entry overwrites the earlier one and
	 * parseCode("input_audio_buffer.speech_started") returns INTERRUPT.
	 */
	INTERRUPT("input_audio_buffer.speech_started"),
	RESPONSE_TEXT_DONE("response.text.done"),
	RESPONSE_TEXT_DELTA("response.text.delta")
	;

    private static final Map<String, TelephonyWebsocketEventType> codes = new HashMap<String, TelephonyWebsocketEventType>();

    static {
        for (TelephonyWebsocketEventType item : TelephonyWebsocketEventType.values()) {
        	codes.put(item.getCode(), item);
        }
    }

    private String code;

    private TelephonyWebsocketEventType(String statusCode) {
        code = statusCode;
    }

    public String getCode() {
        return code;
    }

    public static TelephonyWebsocketEventType parseCode(String statusCode) {
    	// A null code, or one with no table entry, yields null rather than an exception, so
    	// callers must check the result.
    	TelephonyWebsocketEventType type = null; // Default
        if (null != statusCode) {
            type = codes.get(statusCode);
        }
        return type;
    }
    
    
}
