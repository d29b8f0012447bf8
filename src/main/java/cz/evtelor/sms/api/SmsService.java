/*
 * Contract for a gateway service that turns an SmsEntity into its outbound payload type S, sends
 * it, and turns the gateway's reply of type T back into an SmsEntityResponse. The send overloads
 * let a caller supply its own authentication, transport handler and extra HTTP headers. As an
 * InitializingBean, it has afterPropertiesSet called by Spring once properties such as the
 * validator and service properties have been set.
 */
package cz.evtelor.sms.api;

import cz.evtelor.sms.api.exception.SmsProcessingException;
import cz.evtelor.sms.api.vo.SmsEntity;
import cz.evtelor.sms.api.vo.SmsEntityResponse;

import java.net.URI;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;

public interface SmsService<S extends TransportPayload<?>, T extends TransportPayload<?>> extends InitializingBean {

	public SmsEntityResponse send(SmsEntity sms) throws SmsProcessingException;

	public SmsEntityResponse send(SmsEntity sms, AuthenticationHelper authHelper) throws SmsProcessingException;

	public SmsEntityResponse send(SmsEntity sms, HttpTransportHandler transportHandler, AuthenticationHelper authHelper)
			throws SmsProcessingException;

	public SmsEntityResponse send(SmsEntity sms, HttpTransportHandler transportHandler, AuthenticationHelper authHelper,
			Map<String, String> additionalHttpHeaders) throws SmsProcessingException;

	public void setSmsMessageValidator(SmsMessageValidator smsMessageValidator);

	public S transform(SmsEntity sms) throws SmsProcessingException;

	public SmsEntityResponse transform(T reply) throws SmsProcessingException;

	public Map<String, String> getServiceProperties();

	public void setServiceProperties(Map<String, String> serviceProperties);

	public <U> void secureMessage(U message, SmsEntity smsEntity) throws SmsProcessingException;

	public URI getURI();
}
