/*
 * Checks that an SmsEntity exists and that its recipient is a valid phone number, optionally
 * limited to mobile types. The recipient is parsed with libphonenumber and no default region, then
 * its region and type are looked up for logging and for the error message. A number passes only
 * when it is valid and, if onlyMobile is set, its type is MOBILE or FIXED_LINE_OR_MOBILE. Parse
 * failures and rejected numbers end in the same SmsValidationException tagged with
 * INVALID_MOBILE_ERROR_CODE.
 */
package cz.evtelor.sms.api.impl;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import cz.evtelor.sms.api.SmsMessageValidator;
import cz.evtelor.sms.api.exception.SmsValidationException;
import cz.evtelor.sms.api.vo.SmsEntity;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultSmsMessageValidator implements SmsMessageValidator {

	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultSmsMessageValidator.class);

	/**
	 * When true, numbers of any type other than mobile or fixed-line-or-mobile are rejected; the
	 * no-argument constructor turns it on.
	 */
	private boolean onlyMobile;

	public DefaultSmsMessageValidator() {
		this.onlyMobile = true;
	}

	public DefaultSmsMessageValidator(boolean onlyMobile) {
		this.onlyMobile = onlyMobile;
	}

	/**
	 * <pre>
	 * Validates sms entity:
	 * - checks null values
	 * - checks valid phone
	 * 
	 * If exception is thrown, this probably means that you should not send this message.
	 * </pre>
	 * 
	 * @param smsEntity
	 * @throws SmsValidationException
	 */
	@Override
	public void validate(SmsEntity smsEntity) throws SmsValidationException {
		if (smsEntity == null) {
			throw new SmsValidationException("Sms message cannot be empty. Please check what you're sending.");
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Validating incoming sms entity: {}", smsEntity);
		}
		String regionCode = null;
		PhoneNumberUtil.PhoneNumberType phoneNumType = null;
		try {
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			// With a null region, parsing succeeds only when the recipient starts with + and its
			// country code.
			Phonenumber.PhoneNumber number = phoneUtil.parse(smsEntity.getRecipient(), null);
			regionCode = phoneUtil.getRegionCodeForNumber(number);
			phoneNumType = phoneUtil.getNumberType(number);
			// With onlyMobile false, a valid fixed-line number passes; with it true, the same
			// number is rejected.
			if (phoneUtil.isValidNumber(number) && (!onlyMobile || PhoneNumberUtil.PhoneNumberType.MOBILE.equals(phoneNumType) || PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE.equals(phoneNumType))) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("The number {} is valid {}number for region {}! Phone type: {}",
							new Object[] { smsEntity.getRecipient(), (onlyMobile ? "mobile " : ""), regionCode,
									phoneNumType });
				}
				return;
			}
		} catch (NumberParseException e) {
			// ignore
		}
		if (LOGGER.isErrorEnabled()) {
			LOGGER.error("The number {} is invalid {}number for region {}! Phone type: {}",
					new Object[] { smsEntity.getRecipient(), (onlyMobile ? "mobile " : ""), regionCode, phoneNumType });
		}
		// Arguments are placed by index, so a parse failure reads "[SMS_INV_MOBILE] The number X
		// is invalid mobile number for region null!" when onlyMobile is true.
		throw new SmsValidationException(MessageFormat.format(
				"[{2}] The number {0} is invalid {3}number for region {1}!", smsEntity.getRecipient(),
				regionCode, SmsMessageValidator.INVALID_MOBILE_ERROR_CODE, (onlyMobile ? "mobile " : "")));
	}
}
