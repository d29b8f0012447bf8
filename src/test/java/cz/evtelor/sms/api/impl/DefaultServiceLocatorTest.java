/*
 * Tests the country-keyed service registry and the locator that picks a service by the recipient's
 * number. Services are dynamic proxies whose methods all return null, since only their identity is
 * compared. The registry must refuse keys that are not upper-case country codes. The locator must
 * fail for an unregistered country unless a default service is set and initialized.
 */
package cz.evtelor.sms.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import cz.evtelor.sms.api.SmsService;
import cz.evtelor.sms.api.TransportPayload;
import cz.evtelor.sms.api.exception.SmsProcessingException;
import cz.evtelor.sms.api.vo.SmsEntity;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.Test;

public class DefaultServiceLocatorTest {

	/**
	 * +420 is the Czech calling code and +49 the German one, so only TO_CZ has a registered
	 * service here.
	 */
	private static final SmsEntity TO_CZ = new SmsEntity("Hello", "+420 601 123 456", "Evtelor");
	private static final SmsEntity TO_DE = new SmsEntity("Hello", "+49 1512 3456789", "Evtelor");

	private static SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>> service() {
		// The cast through SmsService<?, ?> is needed because the proxy is built from the raw
		// interface.
		return (SmsService<?, ?>) Proxy.newProxyInstance(SmsService.class.getClassLoader(),
				new Class<?>[] { SmsService.class }, (proxy, method, args) -> null);
	}

	@Test
	public void registryKeepsOneServicePerCountry() {
		SmsService<?, ?> cz = service();
		SmsService<?, ?> other = service();
		DefaultSmsServiceRegistry registry = new DefaultSmsServiceRegistry(Map.of("CZ", cz));
		assertSame(cz, registry.get(new CountryServiceKey("CZ")));
		// register returns the service it replaced, like Map.put, and null when the key was free.
		assertSame(cz, registry.register(new CountryServiceKey("CZ"), other));
		assertSame(other, registry.get(new CountryServiceKey("CZ")));
		assertNull(registry.register(new CountryServiceKey("SK"), cz));
		// CZ was replaced, not added, so the count is CZ plus SK.
		assertEquals(2, registry.size());
		assertSame(other, registry.unregister(new CountryServiceKey("CZ")));
		assertFalse(registry.hasService(new CountryServiceKey("CZ")));
	}

	@Test
	public void invalidOrNullCountryKeyIsRefused() {
		assertThrows(IllegalArgumentException.class, () -> new CountryServiceKey("XX"));
		assertThrows(IllegalArgumentException.class, () -> new CountryServiceKey(null));
		// A lower-case "cz" is refused too, so the registry's constructor applies the country-key
		// check to its map keys.
		assertThrows(IllegalArgumentException.class, () -> new DefaultSmsServiceRegistry(Map.of("cz", service())));
	}

	@Test
	public void locatesTheServiceOfTheRecipientsCountry() throws SmsProcessingException {
		SmsService<?, ?> cz = service();
		DefaultServiceLocator locator = new DefaultServiceLocator(new DefaultSmsServiceRegistry(Map.of("CZ", cz)));
		assertSame(cz, locator.locate(TO_CZ));
		assertThrows(SmsProcessingException.class, () -> locator.locate(TO_DE));
	}

	@Test
	public void unregisteredCountryFallsBackToTheDefaultService() throws SmsProcessingException {
		DefaultServiceLocator locator = new DefaultServiceLocator(new DefaultSmsServiceRegistry(null));
		locator.setUseDefaultService(true);
		// initialize refuses useDefaultService while no default service is set.
		assertThrows(IllegalStateException.class, locator::initialize);
		// After the failed initialize, locate still refuses rather than falling back.
		assertThrows(SmsProcessingException.class, () -> locator.locate(TO_DE));
		SmsService<?, ?> fallback = service();
		locator.setDefaultService(fallback);
		// Once a default is set, initialize succeeds and the DE number reaches the fallback.
		locator.initialize();
		assertSame(fallback, locator.locate(TO_DE));
	}
}
