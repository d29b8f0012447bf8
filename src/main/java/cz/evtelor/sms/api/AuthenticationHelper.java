/*
 * Contract for putting credentials on an HTTP request and its client context, backed by an SSO
 * token or by a username and password that callers can read and replace.
 */
package cz.evtelor.sms.api;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;

public interface AuthenticationHelper {

	public void addAuthentication(HttpRequestBase httpMethod, HttpClientContext httpClientContext);

	public String getSsoToken();

	public void setSsoToken(String ssoToken);

	public String getUsername();

	public void setUsername(String username);

	public String getPassword();

	public void setPassword(String password);

	public boolean isSsoTokenEnabled();
}
