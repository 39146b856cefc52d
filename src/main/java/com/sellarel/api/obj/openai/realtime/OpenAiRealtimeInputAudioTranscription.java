package com.sellarel.api.obj.openai.realtime;

/**
 * Input audio transcription settings of a realtime session.
 */
public class OpenAiRealtimeInputAudioTranscription {
}
