/*
 * Sends a string payload to a URI with optional credentials and headers, and wraps the reply in
 * the requested payload class.
 */
package cz.evtelor.sms.api;

import cz.evtelor.sms.api.exception.SmsSendException;

import java.net.URI;
import java.util.Map;

public interface HttpTransportHandler {

	public abstract <U extends TransportPayload<String>, V extends TransportPayload<String>> V handle(URI uri,
			AuthenticationHelper authHelper, Map<String, String> httpHeaders, U payload, Class<V> outClazz) throws SmsSendException;
}
