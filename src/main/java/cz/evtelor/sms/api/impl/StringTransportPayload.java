/*
 * Holds a string payload paired with an HttpClient ContentType as a TransportPayload; both are
 * plain mutable fields with no checks, and the no-argument constructor leaves them null.
 */
package cz.evtelor.sms.api.impl;

import cz.evtelor.sms.api.TransportPayload;

import org.apache.http.entity.ContentType;

public class StringTransportPayload implements TransportPayload<String> {

	private static final long serialVersionUID = -5338763039733165346L;

	private String data;
	private ContentType contentType;

	public StringTransportPayload() {
		super();
	}

	public StringTransportPayload(String data, ContentType contentType) {
		super();
		this.data = data;
		this.contentType = contentType;
	}

	@Override
	public String getPayload() {
		return data;
	}

	@Override
	public void setPayload(String payload) {
		this.data = payload;
	}

	@Override
	public ContentType getContentType() {
		return contentType;
	}

	@Override
	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}
}
