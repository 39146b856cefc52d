/*
 * Carries the settings for one chatbot call: contact and call identifiers, a text-only flag,
 * company details, greeting, voice, passenger name, audio format and speech provider. Instances
 * are made through a Builder, which builder() returns fresh; build() hands it to the private
 * constructor. After that, the public setters can change fields in place. Several getters return
 * an empty string or a stock greeting instead of null. The textOnly flag alone drives both voice
 * predicates.
 */
package com.sellarel.api.obj.chatbot;

public class ChatbotParams {
    private String contactTelephone;
    private String callId;
    private boolean textOnly;

    private String systemCompany;
    private String compId;
    private String greeting;
    private String companyName;

    private String voice;
    private String passengerName;

    private String audioFormat;

    private TTSProvider ttsProvider;

    /**
     * The Builder has no audioFormat, so that field starts null here and can only be filled later
     * through setAudioFormat.
     */
    private ChatbotParams(Builder builder) {
        // Stored exactly as given, so a 10-digit number passed to the builder gets no +1 prefix;
        // only setContactTelephone adds it.
        this.contactTelephone = builder.contactTelephone;
        this.callId = builder.callId;
        this.textOnly = builder.textOnly;
        this.systemCompany = builder.systemCompany;
        this.compId = builder.compId;
        this.greeting = builder.greeting;
        this.companyName = builder.companyName;
        this.voice = builder.voice;
        this.passengerName = builder.passengerName;
        this.ttsProvider = builder.ttsProvider;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getContactTelephone() {
        // A missing number reads as an empty string, so callers can concatenate or compare without
        // a null check.
        return contactTelephone == null ? "" : contactTelephone;
    }

    public void setContactTelephone(String contactTelephone) {
        // Adds +1 only when the input has exactly 10 characters: 5551234567 becomes +15551234567,
        // while +15551234567 is kept as is. A null argument throws NullPointerException because
        // length() is called first.
        this.contactTelephone = contactTelephone.length() == 10 ? "+1" + contactTelephone : contactTelephone;
    }

    public boolean isTextOnly() {
        return textOnly;
    }

    public void setTextOnly(boolean textOnly) {
        this.textOnly = textOnly;
    }

    public String getSystemCompany() {
        return systemCompany;
    }

    public void setSystemCompany(String systemCompany) {
        this.systemCompany = systemCompany;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getGreeting() {
        // The stock greeting replaces only null; an empty string set by a caller is returned
        // unchanged.
        return greeting == null ? "Hi, How can I help you?" : greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public String getCompanyName() {
        return companyName == null ? "" : companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public TTSProvider getTtsProvider() {
        return ttsProvider;
    }

    public void setTtsProvider(TTSProvider ttsProvider) {
        this.ttsProvider = ttsProvider;
    }

    /**
     * Always the inverse of textOnly, so a text-only call neither sends voice nor, per
     * isReceiveOpenAiVoice, receives it.
     */
    public boolean isSendVoice() {
        return !textOnly;
    }

    public boolean isReceiveOpenAiVoice() {
        return !textOnly;
    }

    public String getPassengerName() {
        return passengerName == null ? "" : passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    /**
     * Mutable and reusable: each setter returns this for chaining, and every build() call makes a
     * new ChatbotParams from the current values. textOnly defaults to false, so voice stays on
     * unless it is set.
     */
    public static class Builder {
        private String contactTelephone;
        private String callId;
        private boolean textOnly;
        private String systemCompany;
        private String compId;
        private String greeting;
        private String companyName;
        private String voice;
        private String passengerName;

        private TTSProvider ttsProvider;

        public Builder contactTelephone(String contactTelephone) {
            this.contactTelephone = contactTelephone;
            return this;
        }

        public Builder passengerName(String passengerName) {
            this.passengerName = passengerName;
            return this;
        }

        public Builder callId(String callId) {
            this.callId = callId;
            return this;
        }

        public Builder textOnly(boolean textOnly) {
            this.textOnly = textOnly;
            return this;
        }

        public Builder systemCompany(String systemCompany) {
            this.systemCompany = systemCompany;
            return this;
        }

        public Builder compId(String compId) {
            this.compId = compId;
            return this;
        }

        public Builder greeting(String greeting) {
            this.greeting = greeting;
            return this;
        }

        public Builder companyName(String companyName) {
            this.companyName = companyName;
            return this;
        }

        public Builder voice(String voice) {
            this.voice = voice;
            return this;
        }

        public Builder ttsProvider(TTSProvider ttsProvider) {
            this.ttsProvider = ttsProvider;
            return this;
        }

        public ChatbotParams build() {
            return new ChatbotParams(this);
        }

        /**
         * Plain accessors for the same callId field that callId(String) sets; unlike it, the
         * setter does not return the builder.
         */
        public String getCallId() {
            return callId;
        }

        public void setCallId(String callId) {
            this.callId = callId;
        }
    }

}
