/*
 * Three message priority levels, declared from highest to lowest.
 */
package cz.evtelor.sms.api;

public enum Priority {

	high, normal, low;
}
