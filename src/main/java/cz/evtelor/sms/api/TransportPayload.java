/*
 * Serializable holder for a payload of type T together with its HTTP content type.
 */
package cz.evtelor.sms.api;

import java.io.Serializable;

import org.apache.http.entity.ContentType;

public interface TransportPayload<T> extends Serializable {

	public T getPayload();

	public void setPayload(T payload);

	public ContentType getContentType();

	public void setContentType(ContentType contentType);
}
