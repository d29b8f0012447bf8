/*
 * Base for keys that identify an SMS service in a registry; it wraps a non-null value, and
 * subclasses define equality and hashing.
 */
package cz.evtelor.sms.api;

public abstract class SmsServiceKey<T> {

	protected final T key;

	public SmsServiceKey(T key) {
		if (key == null) {
			throw new IllegalArgumentException("Service key cannot be null!");
		}
		this.key = key;
	}

	@Override
	public abstract boolean equals(Object obj);

	@Override
	public abstract int hashCode();

	@Override
	public String toString() {
		return key.toString();
	}
}
