/*
 * Tests DefaultHttpTransportHandler against the SmsGateway server, started once for the class on a
 * port the system picks and stopped after all tests. The gateway accepts a matching Bearer token
 * or Basic credentials, answers 401 to anything else and 400 when the body has no recipient field,
 * so each test steers it into one of these replies. One test uses a raw ServerSocket instead, to
 * see the exact bytes the handler sends and whether it closes the connection.
 */
package cz.evtelor.sms.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import cz.evtelor.sms.api.AuthenticationHelper;
import cz.evtelor.sms.api.exception.SmsHttpTransportException;
import cz.evtelor.sms.api.exception.SmsSendException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.apache.http.entity.ContentType;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs against the stand-in gateway from stubs/ on a free loopback port.
 */
public class DefaultHttpTransportHandlerTest {

	/**
	 * Must equal the token passed to SmsGateway.start, or every Bearer request gets 401.
	 */
	private static final String TOKEN = "test-token";
	/**
	 * Has a recipient field, so the gateway accepts it once the request is authenticated.
	 */
	private static final StringTransportPayload SMS = new StringTransportPayload(
			"{\"message_text\":\"Hello\",\"recipient\":\"+420601123456\",\"sender\":\"Evtelor\"}", ContentType.APPLICATION_JSON);

	private static HttpServer gateway;
	private static URI uri;

	@BeforeClass
	public static void startGateway() throws Exception {
		// SmsGateway sits in the default package, which cannot be imported, so start is reached by
		// reflection; port 0 lets the system choose a free port, which is read back from the
		// server's address below.
		gateway = (HttpServer) Class.forName("SmsGateway").getMethod("start", int.class, String.class, String.class,
				String.class).invoke(null, 0, TOKEN, "user", "pass");
		uri = URI.create("http://127.0.0.1:" + gateway.getAddress().getPort() + "/sms");
	}

	@AfterClass
	public static void stopGateway() {
		// A delay of 0 stops the server at once without waiting for open exchanges.
		gateway.stop(0);
	}

	private static StringTransportPayload send(AuthenticationHelper authHelper, Map<String, String> headers,
			StringTransportPayload payload) throws SmsSendException {
		return new DefaultHttpTransportHandler().handle(uri, authHelper, headers, payload, StringTransportPayload.class);
	}

	@Test
	public void payloadAndHeadersArriveAndTheReplyComesBack() throws SmsSendException {
		// No helper is passed, so the only credential is the extra header; the OK reply therefore
		// proves that additional headers reach the gateway.
		StringTransportPayload reply = send(null, Map.of("Authorization", "Bearer " + TOKEN), SMS);
		// The gateway's message id grows with every accepted SMS across all tests, so only the
		// start of the reply is fixed.
		assertTrue(reply.getPayload(), reply.getPayload().startsWith("{\"status_code\":\"OK\",\"message_id\":"));
		// The gateway sends application/json; charset=UTF-8, and the handler is expected to expose
		// just the MIME type part.
		assertEquals("application/json", reply.getContentType().getMimeType());
	}

	@Test
	public void tokenOrUsernameAndPasswordPass() throws SmsSendException {
		// Either credential alone is enough; a non-2xx answer would throw, so reaching the end is
		// the assertion.
		send(new SSOTokenAwareAuthenticationHelper(TOKEN, null, null), null, SMS);
		send(new SSOTokenAwareAuthenticationHelper(null, "user", "pass"), null, SMS);
	}

	@Test
	public void wrongTokenIsRetriedWithBasic() throws SmsSendException {
		// The token is refused with 401, yet an OK reply is expected, so the handler must retry
		// with the Basic credentials and the helper must turn its token mode off.
		SSOTokenAwareAuthenticationHelper helper = new SSOTokenAwareAuthenticationHelper("wrong", "user", "pass");
		assertTrue(send(helper, null, SMS).getPayload().contains("\"OK\""));
		assertFalse(helper.isSsoTokenEnabled());
	}

	@Test
	public void textIsSentInThePayloadsCharsetAndTheConnectionIsClosed() throws Exception {
		// Non-ASCII letters make a wrong charset visible in the bytes sent over the wire.
		String json = "{\"message_text\":\"Dobrý den, řidiči\",\"recipient\":\"+420601123456\"}";
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Reads the request until the client closes the connection, or fails after 5 s.
			CompletableFuture<byte[]> request = CompletableFuture.supplyAsync(() -> {
				try (Socket socket = server.accept()) {
					socket.setSoTimeout(5000);
					// Content-Length 2 matches the body {}, so the handler can read a complete
					// reply without waiting for the socket to close.
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\n{}".getBytes(
							StandardCharsets.US_ASCII));
					// readAllBytes returns only at end of stream, so this completes only if the
					// handler closes its connection; otherwise the 5 s timeout fails it.
					return socket.getInputStream().readAllBytes();
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
			new DefaultHttpTransportHandler().handle(URI.create("http://127.0.0.1:" + server.getLocalPort() + "/sms"),
					null, null, new StringTransportPayload(json, ContentType.APPLICATION_JSON), StringTransportPayload.class);
			// The request is decoded as UTF-8 and its body, after the blank line ending the
			// headers, must match the JSON exactly.
			assertTrue(new String(request.get(), StandardCharsets.UTF_8).endsWith("\r\n\r\n" + json));
		}
	}

	@Test
	public void errorRepliesCarryStatusAndMimeType() {
		// A right username with a wrong password gets 401, and the gateway's JSON content type
		// must reach the exception.
		SmsHttpTransportException e = assertThrows(SmsHttpTransportException.class,
				() -> send(new SSOTokenAwareAuthenticationHelper(null, "user", "wrong"), null, SMS));
		assertEquals(401, e.getStatus());
		assertEquals("application/json", e.getMimeType());
		// A valid token passes authentication, so the missing recipient yields 400 with the
		// gateway's reply body in the message.
		e = assertThrows(SmsHttpTransportException.class, () -> send(new SSOTokenAwareAuthenticationHelper(TOKEN, null,
				null), null, new StringTransportPayload("{\"message_text\":\"Hello\"}", ContentType.APPLICATION_JSON)));
		assertEquals(400, e.getStatus());
		assertTrue(e.getMessage(), e.getMessage().contains("No recipient"));
	}

	@Test
	public void missingUriPayloadOrOutputClassIsRefused() {
		DefaultHttpTransportHandler handler = new DefaultHttpTransportHandler();
		// Refused in turn: a null URI, an empty payload from the no-argument constructor, and a
		// null output class.
		assertThrows(SmsSendException.class, () -> handler.handle(null, null, null, SMS, StringTransportPayload.class));
		assertThrows(SmsSendException.class, () -> handler.handle(uri, null, null, new StringTransportPayload(),
				StringTransportPayload.class));
		assertThrows(SmsSendException.class, () -> handler.handle(uri, null, null, SMS, null));
	}
}
