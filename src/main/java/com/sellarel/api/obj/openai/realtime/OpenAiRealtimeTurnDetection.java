/*
 * Groups the turn detection settings of a realtime session into a mutable bean, held by the
 * session object in its turn_detection field. Every field is a boxed type, so each stays null
 * until set and an unset flag or number can be told apart from false or zero.
 */
package com.sellarel.api.obj.openai.realtime;

public class OpenAiRealtimeTurnDetection {
	  private String type; // server_vad
	  private Double threshold;
	  /**
	   * Both durations are Integer, so they can be null but cannot hold fractional values.
	   */
	  private Integer prefix_padding_ms;
	  private Integer silence_duration_ms;
	  private Boolean create_response;
	  private Boolean interrupt_response;
	  
	  public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Double getThreshold() {
		return threshold;
	}
	public void setThreshold(Double threshold) {
		this.threshold = threshold;
	}
	public Integer getPrefix_padding_ms() {
		return prefix_padding_ms;
	}
	public void setPrefix_padding_ms(Integer prefix_padding_ms) {
		this.prefix_padding_ms = prefix_padding_ms;
	}
	public Integer getSilence_duration_ms() {
		return silence_duration_ms;
	}
	public void setSilence_duration_ms(Integer silence_duration_ms) {
		this.silence_duration_ms = silence_duration_ms;
	}
	public Boolean getCreate_response() {
		return create_response;
	}
	public void setCreate_response(Boolean create_response) {
		this.create_response = create_response;
	}
	public Boolean getInterrupt_response() {
		return interrupt_response;
	}
	public void setInterrupt_response(Boolean interrupt_response) {
		this.interrupt_response = interrupt_response;
	}
	
}
