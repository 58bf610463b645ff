/*
 * Checks the English texts behind the ExceptionMessages and Lettering keys, found by reflection
 * over their nested key classes. It also checks a German lookup, a key carried as an exception
 * message, and an unknown key.
 */
package de.valroto.urlmaintenance;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.Test;

/**
 * Every key ExceptionMessages and Lettering name has an English text in its bundle.
 */
public class UrlMaintenanceBundlesTest {

	/**
	 * Reads each public field of each nested class as a static String key, asserts its English
	 * text is not blank, and returns how many keys it checked; get(null) throws for a non-static
	 * field.
	 */
	private static int checkKeys(Class holder, boolean lettering) throws Exception {
		int keys = 0;
		Class[] groups = holder.getClasses();
		for (int g = 0; g < groups.length; g++) {
			Field[] fields = groups[g].getFields();
			for (int f = 0; f < fields.length; f++) {
				String key = (String) fields[f].get(null);
				String text = lettering ? Lettering.getString(Locale.ENGLISH, key)
						: ExceptionMessages.getString(Locale.ENGLISH, key);
				assertTrue(key, text.trim().length() > 0);
				keys++;
			}
		}
		return keys;
	}

	@Test
	public void resolvesEveryKey() throws Exception {
		// These counts fail as soon as a key is added or removed without updating them.
		assertEquals(18, checkKeys(ExceptionMessages.class, false));
		assertEquals(15, checkKeys(Lettering.class, true));
		// A lookup for Locale.GERMANY returns the English sentence here.
		assertEquals("The entry already exists.", ExceptionMessages.getString(Locale.GERMANY,
				ExceptionMessages.CONTROLLER.ENTITY_ALREADY_EXISTS));
		assertEquals("Permission denied.", ExceptionMessages.getString(Locale.ENGLISH,
				new SecurityException(ExceptionMessages.PERMISSION.SECURITY_PERMISSION_DENIED).getMessage()));
		assertEquals("Next", Lettering.getString(Locale.ENGLISH, Lettering.BUTTON.NEXT));
		try {
			ExceptionMessages.getString(Locale.ENGLISH, "no.such.key");
			fail();
		} catch (MissingResourceException e) {
		}
	}
}
