/*
 * Checked exception whose message is a key from ExceptionMessages rather than display text.
 */
package de.valroto.urlmaintenance;

/**
 * Implements a DaoException.
 *
 */
public class DaoException extends Exception {

	private static final long serialVersionUID = -5380261500967985915L;

	public DaoException(String key) {
		super(key);
	}

}
