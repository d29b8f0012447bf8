/*
 * Shows a caller sending one SMS: main gathers credentials from the arguments or system
 * properties, wraps them in a JsonGatewaySmsService, registers that service under CZ and asks a
 * locator for the service that matches the SMS, then prints the reply. The four send overloads
 * funnel into the last one, which validates the entity, turns it into a JSON payload and hands it
 * to an HTTP transport handler with the URI from the service properties. It then turns the reply
 * back into an SmsEntityResponse. setServiceProperties has to run before send, or getURI reads the
 * initial empty map.
 */
package cz.evtelor.sms.api.example;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import cz.evtelor.sms.api.AuthenticationHelper;
import cz.evtelor.sms.api.HttpTransportHandler;
import cz.evtelor.sms.api.SmsMessageValidator;
import cz.evtelor.sms.api.SmsService;
import cz.evtelor.sms.api.exception.SmsProcessingException;
import cz.evtelor.sms.api.impl.DefaultHttpTransportHandler;
import cz.evtelor.sms.api.impl.DefaultServiceLocator;
import cz.evtelor.sms.api.impl.DefaultSmsMessageValidator;
import cz.evtelor.sms.api.impl.DefaultSmsServiceRegistry;
import cz.evtelor.sms.api.impl.SSOTokenAwareAuthenticationHelper;
import cz.evtelor.sms.api.impl.StringTransportPayload;
import cz.evtelor.sms.api.util.Utils;
import cz.evtelor.sms.api.vo.SmsEntity;
import cz.evtelor.sms.api.vo.SmsEntityResponse;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ContentType;

/**
 * Example caller of the library: it writes its own SmsService for a JSON-over-HTTP gateway,
 * registers it for CZ and sends one SMS through the located service.
 *
 * <pre>
 * Arguments: recipient text sender [token | username password]
 * Missing credentials come from the system properties sms.token, sms.username and sms.password;
 * the gateway's URI from sms.uri (default http://127.0.0.1:8089/sms).
 * </pre>
 */
public final class SmsExample {

	private SmsExample() {
		super();
	}

	/**
	 * Sends an SmsEntity as JSON and reads the gateway's reply as an SmsEntityResponse.
	 */
	static final class JsonGatewaySmsService implements SmsService<StringTransportPayload, StringTransportPayload> {

		private static final ObjectMapper MAPPER = new ObjectMapper();

		/**
		 * Used only by the one-argument send; the other overloads use the helper they are given.
		 */
		private final AuthenticationHelper authHelper;
		/**
		 * send runs the validator before any payload is built, so an SMS it refuses never reaches
		 * the transport.
		 */
		private SmsMessageValidator smsMessageValidator = new DefaultSmsMessageValidator();
		/**
		 * Read by getURI on each call under the key "uri"; setServiceProperties replaces the whole
		 * map rather than copying entries into it.
		 */
		private Map<String, String> serviceProperties = new HashMap<>();

		JsonGatewaySmsService(AuthenticationHelper authHelper) {
			this.authHelper = authHelper;
		}

		@Override
		public SmsEntityResponse send(SmsEntity sms) throws SmsProcessingException {
			return send(sms, authHelper);
		}

		@Override
		public SmsEntityResponse send(SmsEntity sms, AuthenticationHelper authHelper) throws SmsProcessingException {
			// Each call builds a fresh DefaultHttpTransportHandler, so no handler state carries
			// over between sends.
			return send(sms, new DefaultHttpTransportHandler(), authHelper);
		}

		@Override
		public SmsEntityResponse send(SmsEntity sms, HttpTransportHandler transportHandler, AuthenticationHelper authHelper)
				throws SmsProcessingException {
			// null means no extra HTTP headers beyond what the helper adds.
			return send(sms, transportHandler, authHelper, null);
		}

		@Override
		public SmsEntityResponse send(SmsEntity sms, HttpTransportHandler transportHandler, AuthenticationHelper authHelper,
				Map<String, String> additionalHttpHeaders) throws SmsProcessingException {
			smsMessageValidator.validate(sms);
			// The inner transform serializes the SMS, the handler posts it to getURI() and returns
			// the reply as a StringTransportPayload, and the outer transform parses that reply; a
			// non-2xx answer throws SmsHttpTransportException from handle before any parsing
			// happens.
			return transform(transportHandler.handle(getURI(), authHelper, additionalHttpHeaders, transform(sms),
					StringTransportPayload.class));
		}

		@Override
		public void setSmsMessageValidator(SmsMessageValidator smsMessageValidator) {
			this.smsMessageValidator = smsMessageValidator;
		}

		@Override
		public StringTransportPayload transform(SmsEntity sms) throws SmsProcessingException {
			try {
				// The body is declared as application/json, and its text is the JSON form of the
				// SmsEntity.
				return new StringTransportPayload(MAPPER.writeValueAsString(sms), ContentType.APPLICATION_JSON);
			} catch (JsonProcessingException e) {
				// Jackson's checked exception is wrapped so callers only deal with
				// SmsProcessingException.
				throw new SmsProcessingException(e);
			}
		}

		@Override
		public SmsEntityResponse transform(StringTransportPayload reply) throws SmsProcessingException {
			try {
				// The reply body must be JSON in SmsEntityResponse's shape, e.g.
				// {"status_code":"OK","message_id":"7"}.
				return MAPPER.readValue(reply.getPayload(), SmsEntityResponse.class);
			} catch (JsonProcessingException e) {
				throw new SmsProcessingException(e);
			}
		}

		@Override
		public Map<String, String> getServiceProperties() {
			// Returns the live map, so entries changed through it show up in the next getURI call.
			return serviceProperties;
		}

		@Override
		public void setServiceProperties(Map<String, String> serviceProperties) {
			this.serviceProperties = serviceProperties;
		}

		/**
		 * This gateway takes the message as it is.
		 */
		@Override
		public <U> void secureMessage(U message, SmsEntity smsEntity) {
		}

		@Override
		public URI getURI() {
			// The "uri" entry goes through Utils.getStringOrDefault with the loopback address as
			// the default; URI.create throws IllegalArgumentException if the chosen text is not a
			// valid URI.
			return URI.create(Utils.getStringOrDefault(serviceProperties.get("uri"), "http://127.0.0.1:8089/sms"));
		}

		@Override
		public void afterPropertiesSet() {
		}
	}

	public static void main(String[] args) throws SmsProcessingException {
		// Fewer than three arguments would leave the recipient, text or sender unset.
		if (args.length < 3) {
			throw new IllegalArgumentException("Arguments: recipient text sender [token | username password]");
		}
		// Exactly four arguments means the fourth is a token; five or more means username and
		// password in the fourth and fifth, and the token then comes from sms.token. With three
		// arguments, all three credentials come from system properties.
		String token = args.length == 4 ? args[3] : System.getProperty("sms.token");
		String username = args.length > 4 ? args[3] : System.getProperty("sms.username");
		String password = args.length > 4 ? args[4] : System.getProperty("sms.password");
		JsonGatewaySmsService service = new JsonGatewaySmsService(new SSOTokenAwareAuthenticationHelper(token, username,
				password));
		Map<String, String> properties = new HashMap<>();
		// System.getProperty returns null when sms.uri is unset, so this map may hold a null
		// value; HashMap accepts that, whereas Map.of would throw.
		properties.put("uri", System.getProperty("sms.uri"));
		service.setServiceProperties(properties);

		// The registry key must be an upper-case country code; a lower-case "cz" is refused, as
		// DefaultServiceLocatorTest shows.
		DefaultSmsServiceRegistry registry = new DefaultSmsServiceRegistry(Map.of("CZ", service));
		DefaultServiceLocator locator = new DefaultServiceLocator(registry);
		// SmsEntity takes the text first, then the recipient, then the sender, so the arguments
		// are reordered here.
		SmsEntity sms = new SmsEntity(args[1], args[0], args[2]);
		// locate picks the service by the recipient's country, so a number outside CZ throws
		// SmsProcessingException unless a default service has been set up.
		System.out.println(locator.locate(sms).send(sms));
	}
}
