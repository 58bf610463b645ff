/*
 * Resolves localized interface texts (menu entries, button captions and field labels) from the
 * letterings resource bundle. The nested classes hold the keys to pass to getString together with
 * a locale.
 */
package de.valroto.urlmaintenance;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Helper class holding the letterings.
 *
 */
public class Lettering {

	/**
	 * Base name of the bundle, looked up on the classpath with locale suffixes such as
	 * letterings_de.
	 */
	private static final String BUNDLE_NAME = "letterings";
	
	/**
	 * 
	 * @param locale
	 * @param key
	 * @return The message depending on the locale.
	 */
	public static String getString(Locale locale, String key) {
		// The bundle is requested on every call, and getBundle caches loaded bundles. An unknown
		// key makes getString throw MissingResourceException instead of returning null.
		ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);
		return bundle.getString(key);
	}
	
	public static final class MENU {
		public static final String SIGN_IN = "sign.in";
		public static final String SIGN_OUT = "sign.out";
		public static final String HOME = "home";
		public static final String SIGNED_IN_STRING = "signed-in-string";
	}
	
	public static final class BUTTON {
		public static final String SUBMIT = "submit";
		public static final String CANCEL = "cancel";
		public static final String CREATE = "create";
		public static final String DELETE = "delete";
		public static final String LOGIN = "login";
		public static final String ADD = "add";
		public static final String NEXT = "next";
	}
	
	public static final class LABEL {
		// default
		public static final String SUBJECT = "subject";
		// user stuff
		public static final String USER_NAME = "user.name";
		public static final String USER_PASSWORD = "user.password";
		public static final String USER_EMAIL = "user.email";
	}
		
}
