package com.sellarel.api.obj.openai.realtime;

/**
 * Server-to-client event names. Lookup scans the constants in declaration order, so that order
 * decides which constant wins when codes repeat.
 */
public enum OpenAiRealtimeResponseEventType {

	CONVERSATION_ITEM_CREATED("conversation.item.created"),
	CONVERSATION_ITEM_ADDED("conversation.item.added"),
    RATE_LIMIT_UPDATE("rate_limits.updated"),
    
    // ===== SESSION LIFECYCLE =====
	// This event is the first event in a Realtime session. It occurs when a new session is created (i.e. a new WebSocket connection).
    SESSION_CREATED("session.created"),             // New session has been created
    
//	This event is sent after a session.update event is processed successfully. 
// It will contain the full updated session. 
    SESSION_UPDATED("session.updated"),             // Session configuration completed

    // ===== RESPONSE LIFECYCLE =====
    RESPONSE_CREATED("response.created"),           // Response generation has started

    
    RESPONSE_OUTPUT_ADDED("response.output_item.added"),           // An output item has been added
    RESPONSE_OUTPUT_ITEM_DONE("response.output_item.done"),   // A single output item is done 
    RESPONSE_FUNCTION_CALL_ARGUMENTS_DELTA("response.function_call_arguments.delta"),   // Function call arguments are streaming 
    
    
    RESPONSE_AUDIO_DELTA("response.audio.delta"),   // Audio content is streaming
    RESPONSE_AUDIO_DONE("response.audio.done"),           // Audio response is complete

	
    RESPONSE_AUDIO_TRANSCRIPT_DELTA("response.audio_transcript.delta"),  // Transcript update
    RESPONSE_AUDIO_TRANSCRIPT_DONE("response.audio_transcript.done"),  // Transcript is complete
    
    RESPONSE_CONTENT_PART_ADDED("response.content_part.added"),
    RESPONSE_CONTENT_PART_DONE("response.content_part.done"),

    
    RESPONSE_TEXT_DELTA("response.text.delta"),  // Text content is streaming
    RESPONSE_TEXT_DONE("response.text.done"),  // Text response is complete
    
    
    // ===== VAD AUDIO CAPTURE	=====
    INPUT_AUDIO_BUFFER_SPEECH_STARTED("input_audio_buffer.speech_started"),  // Speech detected in the input audio
    
    
    RESPONSE_DONE("response.done"),           // Response is fully complete
    RESPONSE_FUNCTION_CALL_ARGUMENTS_DONE("response.function_call_arguments.done"),  

    // ===== NA =====
    NA("NA"),

    // ===== ERROR =====
    ERROR("error");

    private final String code;

    OpenAiRealtimeResponseEventType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Never throws and never returns null. Unknown, new or null codes all map to NA, so callers
     * must handle NA rather than catch an exception.
     */
    public static OpenAiRealtimeResponseEventType fromCode(String code) {
        for (OpenAiRealtimeResponseEventType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return NA; // Fallback to NA if no match found
    }
}
