/*
 * Checked exception carrying a message key; inside this package it shadows
 * java.lang.SecurityException.
 */
package de.valroto.urlmaintenance;

/**
 * Implements a SecurityException.
 *
 */
public class SecurityException extends Exception{

	private static final long serialVersionUID = -1448999675553825104L;

	public SecurityException(String key) {
		super(key);
	}

}
