package cz.evtelor.sms.api;

import cz.evtelor.sms.api.exception.SmsValidationException;
import cz.evtelor.sms.api.vo.SmsEntity;

public interface SmsMessageValidator {

	/**
	 * The default validator puts this code in square brackets at the start of its rejection
	 * message.
	 */
	public static final String INVALID_MOBILE_ERROR_CODE = "SMS_INV_MOBILE";
	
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
	public void validate(SmsEntity smsEntity) throws SmsValidationException;
}
