/*
 * Tests DefaultSmsMessageValidator's number checks: by default it requires a mobile number, and
 * the false argument relaxes this to any valid number. Even in relaxed mode a number without a
 * country prefix is refused, as is a null entity.
 */
package cz.evtelor.sms.api.impl;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cz.evtelor.sms.api.exception.SmsValidationException;
import cz.evtelor.sms.api.vo.SmsEntity;

import org.junit.Test;

public class DefaultSmsMessageValidatorTest {

	private static SmsEntity sms(String recipient) {
		return new SmsEntity("Hello", recipient, "Evtelor");
	}

	@Test
	public void validMobilePasses() throws SmsValidationException {
		// A Czech mobile number; the spaces between digit groups are accepted.
		new DefaultSmsMessageValidator().validate(sms("+420 601 123 456"));
	}

	@Test
	public void fixedLineIsRefusedOnlyWhenMobileIsRequired() throws SmsValidationException {
		// A Czech fixed-line number, so the default mobile check refuses it.
		SmsValidationException e = assertThrows(SmsValidationException.class,
				() -> new DefaultSmsMessageValidator().validate(sms("+420 222 123 456")));
		// The message starts with the code in brackets, then names the number and the region
		// derived from it.
		assertTrue(e.getMessage(), e.getMessage().startsWith("[SMS_INV_MOBILE] The number +420 222 123 456 is invalid mobile number for region CZ"));
		new DefaultSmsMessageValidator(false).validate(sms("+420 222 123 456"));
	}

	@Test
	public void numberWithoutCountryAndNullEntityAreRefused() {
		assertThrows(SmsValidationException.class, () -> new DefaultSmsMessageValidator(false).validate(sms("601 123 456")));
		assertThrows(SmsValidationException.class, () -> new DefaultSmsMessageValidator(false).validate(null));
	}
}
