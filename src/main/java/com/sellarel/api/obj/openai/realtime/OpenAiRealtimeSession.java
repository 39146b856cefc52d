/*
 * Holds the settings of one realtime session as a plain mutable bean, with a getter and setter per
 * field and no checks or defaults of its own. Field and accessor names keep the underscore form,
 * so bean-style property naming gives keys such as expires_at rather than expiresAt. Nested
 * settings live in a turn detection object, an input transcription object and an array of tool
 * objects.
 */
package com.sellarel.api.obj.openai.realtime;

public class OpenAiRealtimeSession {
	  private String id;
	   private String object;
	   /**
	    * Boxed numeric types leave each of these fields null until set, so a caller can tell an
	    * unset value from zero; expires_at is a Long, so it can hold values beyond the int range.
	    */
	   private Long expires_at;
	   private String input_audio_noise_reduction;
	   private String input_audio_format;
	   /**
	    * Modalities and tools are arrays that the setters store by reference and the getters
	    * return as is, so a caller that changes an array after setting it changes this session as
	    * well.
	    */
	   private String[] modalities;
	   private String instructions;
	   private String voice;
	   private OpenAiRealtimeInputAudioTranscription input_audio_transcription;
	   private String tool_choice;
	   private Double temperature;
	   /**
	    * This limit is held as text rather than a number, so any string is accepted here and any
	    * parsing is left to whoever reads it.
	    */
	   private String max_response_output_tokens;
	   private String output_audio_format;
	   private OpenAiRealtimeTurnDetection turn_detection;
	   private OpenAiRealtimeTool[] tools;
	   
	    
	   public String getId() {
			return id;
		}


		public void setId(String id) {
			this.id = id;
		}


		public String getObject() {
			return object;
		}


		public void setObject(String object) {
			this.object = object;
		}


		public Long getExpires_at() {
			return expires_at;
		}


		public void setExpires_at(Long expires_at) {
			this.expires_at = expires_at;
		}


		public String getInput_audio_noise_reduction() {
			return input_audio_noise_reduction;
		}


		public void setInput_audio_noise_reduction(String input_audio_noise_reduction) {
			this.input_audio_noise_reduction = input_audio_noise_reduction;
		}


		public String getInput_audio_format() {
			return input_audio_format;
		}


		public void setInput_audio_format(String input_audio_format) {
			this.input_audio_format = input_audio_format;
		}


		public String[] getModalities() {
			return modalities;
		}


		public void setModalities(String[] modalities) {
			this.modalities = modalities;
		}


		public String getInstructions() {
			return instructions;
		}


		public void setInstructions(String instructions) {
			this.instructions = instructions;
		}


		public String getVoice() {
			return voice;
		}


		public void setVoice(String voice) {
			this.voice = voice;
		}


		public OpenAiRealtimeInputAudioTranscription getInput_audio_transcription() {
			return input_audio_transcription;
		}


		public void setInput_audio_transcription(OpenAiRealtimeInputAudioTranscription input_audio_transcription) {
			this.input_audio_transcription = input_audio_transcription;
		}


		public String getTool_choice() {
			return tool_choice;
		}


		public void setTool_choice(String tool_choice) {
			this.tool_choice = tool_choice;
		}


		public Double getTemperature() {
			return temperature;
		}


		public void setTemperature(Double temperature) {
			this.temperature = temperature;
		}


		public String getMax_response_output_tokens() {
			return max_response_output_tokens;
		}


		public void setMax_response_output_tokens(String max_response_output_tokens) {
			this.max_response_output_tokens = max_response_output_tokens;
		}


		public String getOutput_audio_format() {
			return output_audio_format;
		}


		public void setOutput_audio_format(String output_audio_format) {
			this.output_audio_format = output_audio_format;
		}


		public OpenAiRealtimeTurnDetection getTurn_detection() {
			return turn_detection;
		}


		public void setTurn_detection(OpenAiRealtimeTurnDetection turn_detection) {
			this.turn_detection = turn_detection;
		}


		public OpenAiRealtimeTool[] getTools() {
			return tools;
		}


		public void setTools(OpenAiRealtimeTool[] tools) {
			this.tools = tools;
		}
	
}
