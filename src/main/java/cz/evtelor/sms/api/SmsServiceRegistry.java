/*
 * Contract for a lookup table from service keys to SMS services, with register, lookup, removal, a
 * count and a presence test; Spring calls afterPropertiesSet after wiring.
 */
package cz.evtelor.sms.api;

import org.springframework.beans.factory.InitializingBean;

public interface SmsServiceRegistry<S extends SmsServiceKey<T>, T> extends InitializingBean {

	public SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>> register(S serviceKey,
			SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>> smsService);

	public SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>> get(S serviceKey);

	public SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>> unregister(S serviceKey);

	public int size();

	public boolean hasService(S serviceKey);
}
