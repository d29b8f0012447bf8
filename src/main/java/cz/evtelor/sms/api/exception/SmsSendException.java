/*
 * Checked exception for failures while sending a message, such as bad transport input, HTTP errors
 * or I/O errors; it adds no state of its own.
 */
package cz.evtelor.sms.api.exception;

public class SmsSendException extends SmsProcessingException {

	private static final long serialVersionUID = -3767630602229370024L;

	public SmsSendException() {
		super();
	}

	public SmsSendException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public SmsSendException(String message, Throwable cause) {
		super(message, cause);
	}

	public SmsSendException(String message) {
		super(message);
	}

	public SmsSendException(Throwable cause) {
		super(cause);
	}
}
