/*
 * Enumerates the two provider choices held in ChatbotParams' ttsProvider field.
 */
package com.sellarel.api.obj.chatbot;

public enum TTSProvider {
    OPEN_AI,
    ELEVEN_LABS
}
