package com.sellarel.api.obj.openai.realtime;

/**
 * Client-to-server event names for the realtime API. Each constant carries the exact wire string
 * in its code.
 */
public enum OpenAiRealtimeClientEventType {

	// ===== SESSION CONFIGURATION =====
   	SESSION_UPDATE("session.update"),                         // Update general or transcription session configuration
    TRANSCRIPTION_SESSION_UPDATE("transcription_session.update"),  // Update transcription-specific session configuration

    // ===== AUDIO INPUT MANAGEMENT =====
    INPUT_AUDIO_BUFFER_APPEND("input_audio_buffer.append"),   // Append audio chunk to the input audio buffer
    INPUT_AUDIO_BUFFER_COMMIT("input_audio_buffer.commit"),   // Commit the current audio buffer
    INPUT_AUDIO_BUFFER_CLEAR("input_audio_buffer.clear"),     // Clear the audio input buffer

    // ===== CONVERSATION HANDLING =====
    CONVERSATION_ITEM_CREATE("conversation.item.create"),     // Add a conversation item (e.g., text or audio)
    CONVERSATION_ITEM_TRUNCATE("conversation.item.truncate"), // Truncate a conversation item's audio or content
    CONVERSATION_ITEM_DELETE("conversation.item.delete"),     // Remove a specific conversation item
    CONVERSATION_ITEM_RETRIEVE("conversation.item.retrieve"), // Request a conversation item by ID

    // ===== RESPONSE CONTROL =====
    RESPONSE_CREATE("response.create"),                       // Trigger a model response
    RESPONSE_CANCEL("response.cancel");                       // Cancel a current model response in progress

    
    
    /**
     * Wire string sent as the event type. It must match the server's spelling exactly.
     */
    private final String code;

    OpenAiRealtimeClientEventType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Reverse lookup by exact, case-sensitive match. Unlike the response enum, there is no
     * fallback. An unknown code, or a null one, throws IllegalArgumentException.
     */
    public static OpenAiRealtimeClientEventType fromCode(String code) {
        for (OpenAiRealtimeClientEventType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        // A null code also ends up here, because equals(null) is false for every constant.
        throw new IllegalArgumentException("Invalid OpenAiRealtimeClientEventType code: " + code);
    }
}
