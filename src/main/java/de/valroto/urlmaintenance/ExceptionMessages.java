/*
 * Resolves localized error texts from the exceptionMessages resource bundle and groups the keys
 * that exceptions carry as their message into nested constant classes by area. Callers throw with
 * a key, then turn it into text for a locale through getString.
 */
package de.valroto.urlmaintenance;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Helper class holding the Exceptionmessages.
 *
 */
public class ExceptionMessages {

	private static final String BUNDLE_NAME = "exceptionMessages";

	/**
	 * Private constructor, because the class offers only static members.
	 */
	private ExceptionMessages() {}

	/**
	 * 
	 * @param locale
	 * @param key
	 * @return The message depending on the locale.
	 */
	public static String getString(Locale locale, String key) {
		// ResourceBundle.getBundle falls back through the locale chain to the base bundle and
		// throws MissingResourceException if no bundle is found. getString throws the same
		// exception for an unknown key.
		ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);
		return bundle.getString(key);
	}

	public static final class PERMISSION {
		public static final String SECURITY_PERMISSION_DENIED = "security.permission.denied";
	}

	public static final class VALIDATION {
		public static final String USER_NAME_REQUIRED = "user.name.required";
		public static final String USER_PASSWORD_REQUIRED = "user.password.required";
		public static final String USER_EMAIL_REQUIRED = "user.email.required";
		public static final String USER_EMAIL_INVALID = "user.email.invalid";
		public static final String USER_NAME_INVALID = "user.name.invalid";
		public static final String USER_PASSWORD_INVALID = "user.password.invalid";
	}

	public static final class CONTROLLER {
		public static final String ENTITY_NOT_EXISTS = "entity.not-exists";
		public static final String ENTITY_TRY_TO_LOAD_WITH_NULL_ID = "entity.try-to-load-with-null-id";
		public static final String ENTITY_ALREADY_EXISTS = "entity.already-exists";
		public static final String ENTITY_REDUNDANT = "entity.redundant";
		public static final String ENTITY_BINDING_EXISTS = "entity.binding-exists";
		public static final String USER_ALREADY_EXISTS = "user.already-exists";
		public static final String USER_NOT_EXISTS = "user.not-exists";
		/**
		 * This is the same key string as VALIDATION.USER_PASSWORD_INVALID, so both resolve to one
		 * message.
		 */
		public static final String USER_PASSWORD_INVALID = "user.password.invalid";
		public static final String BLACK_URL_EXISTS = "url.black.exists";
		public static final String WHITE_URL_EXISTS = "url.white.exists";
		public static final String START_URL_EXISTS = "url.start.exists";
	}

}
