/*
 * Jackson-mapped reply holding an OK or ERROR status with an optional message text and message id,
 * each left out of the JSON when null.
 */
package cz.evtelor.sms.api.vo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonRootName("SmsResponse")
public final class SmsEntityResponse {
	
	public enum SmsResponseEntityStatus { OK, ERROR };

	@JsonProperty(value = "message_text")
	private String messageText;
	/**
	 * Written as the constant name, OK or ERROR, since the enum does not override toString.
	 */
	@JsonProperty(value = "status_code", required = true)
	private SmsResponseEntityStatus status;
	@JsonProperty(value = "message_id")
	private String messageId;
	
	public SmsEntityResponse() {
		super();
	}

	/**
	 * Leaves messageId null, so it is omitted when serialized.
	 */
	public SmsEntityResponse(String messageText, SmsResponseEntityStatus status) {
		super();
		this.messageText = messageText;
		this.status = status;
	}

	public SmsEntityResponse(String messageText, SmsResponseEntityStatus status, String messageId) {
		super();
		this.messageText = messageText;
		this.status = status;
		this.messageId = messageId;
	}

	public String getMessageText() {
		return messageText;
	}

	public SmsResponseEntityStatus getStatus() {
		return status;
	}

	public String getMessageId() {
		return messageId;
	}

	@Override
	public String toString() {
		return "SmsEntityResponse [messageText=" + messageText + ", status=" + status + ", messageId=" + messageId + "]";
	}
}
