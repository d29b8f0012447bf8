/*
 * Checked root of the SMS exceptions; every constructor passes straight to Exception, so catching
 * this type also catches send and validation failures.
 */
package cz.evtelor.sms.api.exception;

public class SmsProcessingException extends Exception {

	private static final long serialVersionUID = 5916186363689270212L;

	public SmsProcessingException() {
		super();
	}

	public SmsProcessingException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public SmsProcessingException(String message, Throwable cause) {
		super(message, cause);
	}

	public SmsProcessingException(String message) {
		super(message);
	}

	public SmsProcessingException(Throwable cause) {
		super(cause);
	}
}
