package com.sellarel.api.obj.openai.realtime;

/**
 * A tool offered to the model in a realtime session.
 */
public class OpenAiRealtimeTool {
}
