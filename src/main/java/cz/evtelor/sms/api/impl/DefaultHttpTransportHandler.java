/*
 * Posts a payload to a gateway with Apache HttpClient and returns the reply body wrapped in a
 * caller-chosen payload class. Each call builds its own client, sets the caller's headers and then
 * Content-Type, lets the AuthenticationHelper attach credentials, and executes the POST. If the
 * first try answers 401 while the helper has SSO enabled, the token is cleared and the request is
 * sent once more with whatever credentials the helper then adds. A reply outside 2xx becomes
 * SmsHttpTransportException, and the response and client are closed when the request part
 * finishes.
 */
package cz.evtelor.sms.api.impl;

import cz.evtelor.sms.api.AuthenticationHelper;
import cz.evtelor.sms.api.HttpTransportHandler;
import cz.evtelor.sms.api.TransportPayload;
import cz.evtelor.sms.api.exception.SmsHttpTransportException;
import cz.evtelor.sms.api.exception.SmsSendException;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.UnsupportedCharsetException;
import java.text.MessageFormat;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultHttpTransportHandler implements HttpTransportHandler {

	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultHttpTransportHandler.class);

	@Override
	public <U extends TransportPayload<String>, V extends TransportPayload<String>> V handle(URI uri,
			AuthenticationHelper authHelper, Map<String, String> httpHeaders, U payload, Class<V> outClazz) throws SmsSendException {
		// These checks run before a client is created, so invalid input opens no connection.
		if (uri == null) {
			throw new SmsSendException("Target URI cannot be null. Please correct this issue.");
		}
		if (payload == null || payload.getPayload() == null) {
			throw new SmsSendException("Payload cannot be null. Please correct this issue.");
		}
		if (outClazz == null) {
			throw new SmsSendException("Output class cannot be null. Please correct this issue.");
		}
		// A new client for every call; the finally block closes it.
		CloseableHttpClient httpclient = HttpClients.createDefault();
		HttpPost post = new HttpPost(uri);
		if (httpHeaders != null) {
			for (Map.Entry<String, String> entry : httpHeaders.entrySet()) {
				post.setHeader(entry.getKey(), entry.getValue());
			}
		}
		// Set after the caller's headers, so setHeader replaces any Content-Type the caller
		// passed; text/plain is used when the payload has no content type.
		post.setHeader("Content-Type", payload.getContentType() == null ? ContentType.TEXT_PLAIN
				.getMimeType() : payload.getContentType().getMimeType());
		CloseableHttpResponse response = null;
		try {
			// The entity is encoded in the charset of the payload's content type, if it names one,
			// else in HttpClient's default text encoding.
			post.setEntity(new StringEntity(payload.getPayload(), payload.getContentType()));
		} catch (UnsupportedCharsetException e) {
			throw new SmsSendException(e);
		}
		try {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("HTTP sending: {} : {}", post.getRequestLine(), payload.getPayload());
			}
			// One context is shared by the first try and any retry, so whatever the helper stores
			// in it applies to both.
			HttpClientContext httpClientContext = HttpClientContext.create();
			if (authHelper != null) {
				authHelper.addAuthentication(post, httpClientContext);
			}
			response = httpclient.execute(post, httpClientContext);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("HTTP response status: {}", response.getStatusLine());
			}
			int status = response.getStatusLine().getStatusCode();
			// check for SSO token, if this fails, retry with standard auth
			if (status == HttpStatus.SC_UNAUTHORIZED && authHelper != null && authHelper.isSsoTokenEnabled()) {
				// The token is cleared first so that the second addAuthentication call runs with
				// no SSO token set.
				authHelper.setSsoToken(null);// end sso
				authHelper.addAuthentication(post, httpClientContext);
				try {
					// The first response is closed before the retry to release its connection; a
					// close failure does not stop the retry.
					response.close();
				} catch (IOException e) {
					// ignore
				}
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("SSO authentication failed! Retrying with Basic authentication.");
				}
				// There is only one retry; a second 401 falls through to the status check below
				// and throws.
				response = httpclient.execute(post, httpClientContext);
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("HTTP response status: {}", response.getStatusLine());
				}
				status = response.getStatusLine().getStatusCode();
			}
			HttpEntity entity = response.getEntity();
			// The body is read into a string before the status check so it can go into the error
			// message.
			String responseEntityText = EntityUtils.toString(entity);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("HTTP response entity: {}", responseEntityText);
			}
			EntityUtils.consume(entity);
			// Any status outside 200 to 299 is an error; for example, 302 and 404 both throw,
			// carrying the status, the reply's MIME type if it has one, and the body.
			if (status < 200 || status >= 300) {
				ContentType ct = ContentType.get(entity);
				LOGGER.debug("Response Content-Type: {}", ct);
				throw new SmsHttpTransportException(status, ct == null ? null : ct.getMimeType(), MessageFormat.format(
						"Error invoking SMS gateway! {0}", responseEntityText));
			}
			V responseObj = null;
			try {
				// outClazz needs an accessible no-argument constructor; a reflection failure is
				// rethrown as SmsSendException.
				responseObj = outClazz.newInstance();
				responseObj.setPayload(responseEntityText);
				// The reply's content type comes from the response entity and is null when the
				// gateway sends none.
				responseObj.setContentType(ContentType.get(entity));
				return responseObj;
			} catch (InstantiationException | IllegalAccessException e) {
				throw new SmsSendException(e);
			}
		} catch (IOException e) {
			// Failures in execute or in reading the body surface as SmsSendException.
			throw new SmsSendException(e);
		} finally {
			// This closes the current response, which is the retry's response if a retry happened,
			// and then the client with its connections.
			if (response != null) {
				try {
					response.close();
				} catch (IOException e) {
					// ignore
				}
			}
			try {
				httpclient.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
