/*
 * Checks that Utils.getLocaleFromNumber derives the country from an international number, here CZ
 * from the +420 prefix.
 */
package cz.evtelor.sms.api.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void localeOfAnInternationalNumber() throws Exception {
		assertEquals("CZ", Utils.getLocaleFromNumber("+420 601 123 456").getCountry());
	}
}
