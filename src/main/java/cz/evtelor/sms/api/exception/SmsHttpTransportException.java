package cz.evtelor.sms.api.exception;

/**
 * Thrown when the gateway answers with a non-2xx status; the message carries the reply body.
 */
public class SmsHttpTransportException extends SmsSendException {

	private static final long serialVersionUID = -2419685214358927160L;

	private final int status;
	private final String mimeType;

	public SmsHttpTransportException(int status, String mimeType, String message) {
		super(message);
		this.status = status;
		this.mimeType = mimeType;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The MIME type of the reply, or null when the reply had no Content-Type.
	 */
	public String getMimeType() {
		return mimeType;
	}
}
