/*
 * Service key holding an ISO country code that Utils.isValidISOCountry accepts; two keys are equal
 * when their codes are equal, so it can key a hash map.
 */
package cz.evtelor.sms.api.impl;

import cz.evtelor.sms.api.SmsServiceKey;
import cz.evtelor.sms.api.util.Utils;

import java.text.MessageFormat;

public class CountryServiceKey extends SmsServiceKey<String> {

	public CountryServiceKey(String key) {
		super(key);
		// Runs after the superclass's null check, so the validation never receives null.
		if (!Utils.isValidISOCountry(key)) {
			throw new IllegalArgumentException(MessageFormat.format("Provide valid ISO country code for the service key. [{0}]", key));
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof CountryServiceKey) {
			CountryServiceKey anotherObj = (CountryServiceKey) obj;
			return key.equals(anotherObj.key);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}
}
