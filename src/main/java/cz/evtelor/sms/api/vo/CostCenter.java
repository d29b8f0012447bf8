package cz.evtelor.sms.api.vo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A cost center that an SMS is charged to; SmsEntity keeps them by key in cost_centers.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class CostCenter {

	@JsonProperty(value = "name")
	private String name;

	public CostCenter() {
		super();
	}

	public CostCenter(String name) {
		super();
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "CostCenter [name=" + name + "]";
	}
}
