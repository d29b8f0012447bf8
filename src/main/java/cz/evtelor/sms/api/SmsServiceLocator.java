package cz.evtelor.sms.api;

import cz.evtelor.sms.api.exception.SmsProcessingException;
import cz.evtelor.sms.api.vo.SmsEntity;

/**
 * S is the registry key type, and it wraps a raw key of type T.
 */
public interface SmsServiceLocator<S extends SmsServiceKey<T>, T> {

	/**
	 * <pre>
	 * Locates the corresponding service for the specified SMS entity (recipient).
	 * 
	 * Recipient phone number is obtained from the SmsEntity.
	 * </pre>
	 * 
	 * @param smsEntity
	 * @return
	 * @throws SmsProcessingException
	 */
	public SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>> locate(SmsEntity smsEntity) throws SmsProcessingException;

	public void setRegistry(SmsServiceRegistry<S, T> smsServiceRegistry);

	public void setDefaultService(SmsService<? extends TransportPayload<?>, ? extends TransportPayload<?>> defaultService);

	/**
	 * When this is on, a recipient with no registered service goes to the default service instead
	 * of failing.
	 */
	public void setUseDefaultService(boolean useDefaultService);

	public boolean isUseDefaultService();
}
