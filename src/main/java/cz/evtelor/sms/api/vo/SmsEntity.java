/*
 * Jackson-mapped value object for one SMS: text, recipient, sender, optional priority and
 * cost-center map, plus delivery-notification and signing flags. Jackson maps the private fields
 * under their JsonProperty names, and since only costCenters has a setter, deserialization writes
 * the other fields directly; the constructors fill the rest but never costCenters. Null fields are
 * left out of the JSON, while the two boolean flags are always written.
 */
package cz.evtelor.sms.api.vo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import cz.evtelor.sms.api.Priority;

import java.util.HashMap;
import java.util.Map;

/**
 * The Sms root name applies only when the ObjectMapper has root wrapping enabled.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonRootName("Sms")
public final class SmsEntity {

	/**
	 * The required flags show up in generated JSON schemas; on plain fields Jackson does not
	 * reject input that lacks them.
	 */
	@JsonProperty(value = "message_text", required = true)
	private String messageText;
	@JsonProperty(value = "recipient", required = true)
	private String recipient;
	/**
	 * defaultValue is metadata only; the field initializers here and on signing are what give
	 * false and true when the JSON omits the key.
	 */
	@JsonProperty(value = "delivery_notification", required = false, defaultValue = "false")
	private boolean deliveryNotification = false;
	@JsonProperty(value = "signing", required = false, defaultValue = "true")
	private boolean signMessage = true;
	@JsonProperty(value = "sender", required = true)
	private String sender;
	@JsonProperty(value = "priority", required = false)
	private Priority priority;
	/**
	 * Makes Jackson build a HashMap for this interface-typed field.
	 */
	@JsonProperty(value = "cost_centers", required = false)
	@JsonDeserialize(as = HashMap.class)
	private Map<String, CostCenter> costCenters;

	public SmsEntity() {
		super();
	}

	public SmsEntity(String messageText, String recipient, String sender) {
		this(messageText, recipient, sender, null);
	}

	/**
	 * Leaves deliveryNotification false and signMessage true from their initializers.
	 */
	public SmsEntity(String messageText, String recipient, String sender, Priority priority) {
		super();
		this.messageText = messageText;
		this.recipient = recipient;
		this.sender = sender;

		this.priority = priority;
	}

	public SmsEntity(String messageText, String recipient, boolean deliveryNotification, boolean signMessage, String sender) {
		this(messageText, recipient, deliveryNotification, signMessage, sender, null);

	}

	public SmsEntity(String messageText, String recipient, boolean deliveryNotification, boolean signMessage, String sender, Priority priority) {
		super();
		this.messageText = messageText;
		this.recipient = recipient;
		this.deliveryNotification = deliveryNotification;
		this.signMessage = signMessage;
		this.sender = sender;
		this.priority = priority;
	}

	public String getMessageText() {
		return messageText;
	}

	public String getRecipient() {
		return recipient;
	}

	public boolean isDeliveryNotification() {
		return deliveryNotification;
	}

	public boolean isSignMessage() {
		return signMessage;
	}

	public String getSender() {
		return sender;
	}

	public Priority getPriority() {
		return priority;
	}

	public Map<String, CostCenter> getCostCenters() {
		return costCenters;
	}

	public void setCostCenters(Map<String, CostCenter> costCenters) {
		
		this.costCenters = costCenters;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SmsEntity [messageText=");
		builder.append(messageText);
		builder.append(", recipient=");
		builder.append(recipient);
		builder.append(", deliveryNotification=");
		builder.append(deliveryNotification);
		builder.append(", signMessage=");
		builder.append(signMessage);
		builder.append(", sender=");
		builder.append(sender);
		builder.append(", priority=");
		builder.append(priority);
		builder.append(", costCenters=");
		builder.append(costCenters);
		builder.append("]");
		return builder.toString();
	}
	

}
