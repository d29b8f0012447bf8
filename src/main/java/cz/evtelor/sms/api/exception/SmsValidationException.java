/*
 * Thrown when an SMS fails validation, such as a missing entity or an unacceptable recipient
 * number; being a SmsSendException, handlers of send failures catch it too.
 */
package cz.evtelor.sms.api.exception;

public class SmsValidationException extends SmsSendException {

	private static final long serialVersionUID = 301182002999286622L;

	public SmsValidationException() {
		super();
	}

	public SmsValidationException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public SmsValidationException(String message, Throwable cause) {
		super(message, cause);
	}

	public SmsValidationException(String message) {
		super(message);
	}

	public SmsValidationException(Throwable cause) {
		super(cause);
	}
}
