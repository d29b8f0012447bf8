/*
 * Static helpers for checking ISO language and country codes, reading optional string settings
 * with defaults, and mapping a country or an international phone number to a JVM locale.
 */
package cz.evtelor.sms.api.util;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.springframework.context.i18n.LocaleContextHolder;

public final class Utils {

	private static Map<String, Locale> localesByCountry = new HashMap<>();
	private static final Set<String> ISO_LANGUAGES = new HashSet<>(Arrays.asList(Locale.getISOLanguages()));
	private static final Set<String> ISO_COUNTRIES = new HashSet<>(Arrays.asList(Locale.getISOCountries()));

	/* Create map to extract locale from country code */
	static {
		Locale[] locales = Locale.getAvailableLocales();
		for (Locale locale : locales) {
			localesByCountry.put(locale.getCountry(), locale);
		}
	}

	private Utils() {
		super();
	}

	public static boolean isValidISOLanguage(String languageCode) {
		if (languageCode == null) {
			return false;
		}

		// Matching is case-sensitive against the JDK list of lowercase language codes, so "cs"
		// passes and "CS" does not.
		return ISO_LANGUAGES.contains(languageCode);
	}

	public static boolean isValidISOCountry(String countryCode) {
		if (countryCode == null) {
			return false;
		}

		return ISO_COUNTRIES.contains(countryCode);
	}

	public static boolean getBooleanOrDefault(String value, boolean defaultIfNull) {
		// parseBoolean ignores case and gives false for anything but "true", so "yes" yields
		// false, not the default.
		return (value == null) ? defaultIfNull : Boolean.parseBoolean(value);
	}

	public static String getStringOrDefault(String value, String defaultIfNull) {
		return (value == null) ? defaultIfNull : value;
	}

	public static Locale getLocaleByCountry(String countryCode) {
		return localesByCountry.get(countryCode);
	}

	public static Locale getLocaleFromNumber(String mobileNumber) throws NumberParseException {
		if (mobileNumber == null) {
			// Without a number, falls back to the locale Spring holds for the current thread.
			return LocaleContextHolder.getLocale();
		}

		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

		// With no default region, parse accepts only numbers in international form starting with
		// +; others throw NumberParseException. The lookup below returns null when no available
		// locale has the region.
		String countryCode = phoneUtil.getRegionCodeForNumber(phoneUtil.parse(mobileNumber, null));

		return getLocaleByCountry(countryCode);
	}
}
