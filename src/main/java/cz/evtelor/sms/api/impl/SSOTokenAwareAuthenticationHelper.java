/*
 * Adds authentication to each HttpClient request passed to addAuthentication, in one of two modes
 * fixed by whether a token reached the constructor: a bearer Authorization header, or Basic
 * credentials handed to HttpClient through the request context. In Basic mode, one credentials
 * provider, scheme registry and auth cache are shared by every request this helper handles, so
 * credentials stored for a host and port stay in place for later requests to it.
 */
package cz.evtelor.sms.api.impl;

import cz.evtelor.sms.api.AuthenticationHelper;

import java.util.Arrays;

import org.apache.http.Header;
import org.apache.http.HttpHeaders;
import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.AuthCache;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.AuthSchemes;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.Lookup;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.impl.auth.BasicSchemeFactory;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.BasicCredentialsProvider;

/**
 * Provides a way to manage authentication to SMS Gate Platform. Handle 2 ways of authentication to SMS gate: with access
 * token or username/password.
 *
 */
public class SSOTokenAwareAuthenticationHelper implements AuthenticationHelper {

	private CredentialsProvider credentialsProvider;
	private RegistryBuilder<AuthSchemeProvider> registryBuilder;
	private Lookup<AuthSchemeProvider> authRegistry;
	private AuthCache authCache;
	private RequestConfig defaultRequestConfig;

	private String ssoToken;
	private boolean ssoTokenEnabled;
	private String username;
	private String password;

	public SSOTokenAwareAuthenticationHelper(String ssoToken, String username, String password) {
		this.credentialsProvider = new BasicCredentialsProvider();
		this.registryBuilder = RegistryBuilder.<AuthSchemeProvider> create();
		// Only the Basic scheme is registered, so it is the only scheme HttpClient can pick from
		// this registry when answering a challenge.
		this.authRegistry = registryBuilder.register(AuthSchemes.BASIC, new BasicSchemeFactory()).build();
		this.authCache = new BasicAuthCache();
		this.defaultRequestConfig = RequestConfig.custom().setAuthenticationEnabled(true)
				.setTargetPreferredAuthSchemes(Arrays.asList(AuthSchemes.BASIC))
				.build();

		this.ssoTokenEnabled = false;

		// A null token leaves token mode off; username and password are stored either way, so a
		// later setSsoToken(null) can fall back to them.
		if (ssoToken != null) {
			this.ssoToken = ssoToken;
			this.ssoTokenEnabled = true;
		}

		this.username = username;
		this.password = password;
	}

	@Override
	public void addAuthentication(HttpRequestBase httpMethod, HttpClientContext httpClientContext) {

		// remove the previous Authorization header
		Header[] authHeader = httpMethod.getHeaders(HttpHeaders.AUTHORIZATION);
		// Only the first Authorization header is dropped, so calling again on the same request
		// replaces one earlier header instead of adding another.
		if (authHeader != null && authHeader.length > 0) {
			httpMethod.removeHeader(authHeader[0]);
		}

		if (ssoTokenEnabled) {
			httpMethod.addHeader(HttpHeaders.AUTHORIZATION, "Bearer " + this.ssoToken);
		} else {
			// If the URI has no explicit port, getPort() returns -1, which AuthScope treats as any
			// port on that host.
			credentialsProvider.setCredentials(new AuthScope(httpMethod.getURI().getHost(), httpMethod.getURI().getPort()), new UsernamePasswordCredentials(this.username, this.password));
			httpClientContext.setCredentialsProvider(this.credentialsProvider);
			httpClientContext.setAuthSchemeRegistry(this.authRegistry);
			httpClientContext.setAuthCache(this.authCache);

			// A fresh copy replaces whatever RequestConfig the request carried, turning
			// authentication on and preferring Basic.
			httpMethod.setConfig(RequestConfig.copy(this.defaultRequestConfig).build());
		}
	}

	@Override
	public String getSsoToken() {
		return ssoToken;
	}

	@Override
	public void setSsoToken(String ssoToken) {
		// Only a null token switches token mode off; the next addAuthentication then uses the
		// Basic credentials.
		if (ssoToken == null) {
			ssoTokenEnabled = false;
		}
		this.ssoToken = ssoToken;
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public boolean isSsoTokenEnabled() {
		return ssoTokenEnabled;
	}
}
