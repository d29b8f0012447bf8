/*
 * Keeps SMS services in a ConcurrentHashMap keyed by CountryServiceKey, so threads can look up and
 * change entries without outside locking. The constructor turns a map of country codes to services
 * into keys and registers each one through register. A code the key rejects aborts construction
 * with IllegalArgumentException.
 */
package cz.evtelor.sms.api.impl;

import cz.evtelor.sms.api.SmsService;
import cz.evtelor.sms.api.SmsServiceRegistry;
import cz.evtelor.sms.api.TransportPayload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultSmsServiceRegistry implements SmsServiceRegistry<CountryServiceKey, String> {

	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultSmsServiceRegistry.class);

	private Map<CountryServiceKey, SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>>> registry;

	public DefaultSmsServiceRegistry(
			Map<String, SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>>> mappings) {
		// ConcurrentHashMap rejects null keys and values, so registering a null service throws
		// NullPointerException.
		registry = new ConcurrentHashMap<>();
		if (mappings != null) {
			for (Map.Entry<String, SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>>> entry : mappings
					.entrySet()) {
				register(new CountryServiceKey(entry.getKey()), entry.getValue());
			}
		}
	}

	@Override
	public SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>> register(CountryServiceKey serviceKey,
			SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>> smsService) {
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Registering sms service {} under key {}", smsService, serviceKey);
		}
		// Returns the service previously held under this key, or null; registering the same
		// country twice replaces the first service.
		return registry.put(serviceKey, smsService);
	}

	@Override
	public SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>> get(CountryServiceKey serviceKey) {
		return registry.get(serviceKey);
	}

	@Override
	public SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>> unregister(CountryServiceKey serviceKey) {
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Unregistering sms service under key {}", serviceKey);
		}
		// Returns the removed service, or null when the key was not registered.
		return registry.remove(serviceKey);
	}

	@Override
	public int size() {
		return registry.size();
	}

	@Override
	public boolean hasService(CountryServiceKey serviceKey) {
		return registry.containsKey(serviceKey);
	}

	@Override
	public void afterPropertiesSet() throws Exception {
	}
}
