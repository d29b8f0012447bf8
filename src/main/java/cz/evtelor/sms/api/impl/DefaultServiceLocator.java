/*
 * Picks the SMS service for a message by the recipient's country. locate validates the entity,
 * parses the recipient number with no default region, so the number must carry its own country
 * code, turns it into a region code, and looks that code up in the registry. When nothing is
 * registered for the code, it either fails or, with fallback enabled, returns the configured
 * default service. initialize checks at startup that a default exists whenever fallback is on.
 */
package cz.evtelor.sms.api.impl;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import cz.evtelor.sms.api.SmsMessageValidator;
import cz.evtelor.sms.api.SmsService;
import cz.evtelor.sms.api.SmsServiceLocator;
import cz.evtelor.sms.api.SmsServiceRegistry;
import cz.evtelor.sms.api.TransportPayload;
import cz.evtelor.sms.api.exception.SmsProcessingException;
import cz.evtelor.sms.api.vo.SmsEntity;

import java.text.MessageFormat;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultServiceLocator implements SmsServiceLocator<CountryServiceKey, String> {

	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultServiceLocator.class);

	private SmsServiceRegistry<CountryServiceKey, String> registry;

	private boolean useDefaultService;

	private SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>> defaultService;

	private SmsMessageValidator validator;

	public DefaultServiceLocator() {
		// With onlyMobile false, any valid number passes, mobile or not.
		validator = new DefaultSmsMessageValidator(false);
	}

	public DefaultServiceLocator(SmsServiceRegistry<CountryServiceKey, String> registry) {
		this();
		this.registry = registry;
	}

	@Override
	public SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>> locate(SmsEntity smsEntity) throws SmsProcessingException {
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		String countryCode = null;
		// Validation runs first, so a null entity or an invalid recipient fails with
		// SmsValidationException before the number is parsed here.
		validator.validate(smsEntity);
		try {
			countryCode = phoneUtil.getRegionCodeForNumber(phoneUtil.parse(smsEntity.getRecipient(), null));
		} catch (NumberParseException e) {
			throw new SmsProcessingException(e);
		}
		// The key constructor throws IllegalArgumentException, not SmsProcessingException, when
		// Utils rejects the region code.
		CountryServiceKey key = new CountryServiceKey(countryCode);
		// A registry must be set, through the constructor or setRegistry, before the first call.
		SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>> service = registry.get(key);
		if (service != null) {
			LOGGER.debug("Found service for country {}", countryCode);
		}
		// No service and no fallback throws; no service with fallback returns the default; a found
		// service is returned as is.
		if (service == null && !useDefaultService) {
			throw new SmsProcessingException(MessageFormat.format(
					"Could not find service in the registry associated with the country {0}", countryCode));
		} else
		if (service == null && useDefaultService) {
			// Checked again because the setters can change both fields after initialize has run.
			if (defaultService == null) {
				throw new SmsProcessingException("Default service cannot be null when 'useDefaultService' is enabled");
			}
			LOGGER.info("Using default service for country code {}: {}", countryCode, defaultService);
			return defaultService;
		} else {
			return service;
		}
	}

	@Override
	public void setRegistry(SmsServiceRegistry<CountryServiceKey, String> registry) {
		this.registry = registry;
	}

	@Override
	public void setDefaultService(SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>> defaultService) {
		this.defaultService = defaultService;
	}

	@Override
	public void setUseDefaultService(boolean useDefaultService) {
		this.useDefaultService = useDefaultService;
	}

	@Override
	public boolean isUseDefaultService() {
		return useDefaultService;
	}

	@PostConstruct
	public void initialize() {
		if (useDefaultService && defaultService == null) {
			throw new IllegalStateException("Default service cannot be null when 'useDefaultService' is enabled");
		}
	}
}
