/*
 * Keeps one set of device information labels per language and picks the set that matches the
 * default locale. A static block fills a language-keyed cache through the private setters, each of
 * which fetches or creates the instance for its language and sets one field. Every instance field
 * starts as a copy of the matching public static default, so labels the block does not set keep
 * their English text. The getters read Locale.getDefault() on each call and return the static
 * default when no instance is cached for that language.
 */
package com.valrenix.main.device;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Localized labels for device information, cached per language.
 */
public final class DeviceInfo2
{
	/**
	 * Cache of labels for different locales, keyed by language code.
	 * One DeviceInfo2 instance is created for each cached language.
	 */
	static Hashtable localeCache = new Hashtable();

	/**
	 * Default labels, used when no labels are cached for the current language.
	 */
	public static String trueLabel = "true", falseLabel = "false",
	modelLabel = "Model", brandLabel = "Brand",
	buildLabel = "Build",
	buildIdLabel = "Build ID", osLabel = "OS",
	osNumberLabel = "OS Number",
	osVersionLabel = "OS Version",
	gpsSupportLabel = "GPS Support",
	timezoneLabel = "Timezone",
	tabletLabel = "Tablet", resolutionLabel = "Resolution",
	touchscreenLabel = "Touchscreen",
	localizationLabel = "Localization",
	manufacturerLabel = "Manufacturer"
	,deviceIdLabel = "Device ID",
	deviceSwLabel = "Device SW",
	versionIdLabel = "Version ID",
	versionCodeLabel = "Version Code",
	versionReleaseLabel = "Version Release",
	versionIncrementLabel = "Version Increment";


	/**
	 * Localized label for "true" values.
	 */
	private String localizedTrueLabel = trueLabel;

	/**
	 * Localized label for "false" values.
	 */
	private String localizedFalseLabel = falseLabel;

	/**
	 * Localized label for device model.
	 */
	private String localizedModelLabel = modelLabel;

	/**
	 * Localized label for the devices brand.
	 */
	private String localizedBrandLabel = brandLabel;

	/**
	 * Localized label for the devices build.
	 */
	private String localizedBuildLabel = buildLabel;

	/**
	 * Localized label for the devices build id.
	 */
	private String localizedBuildIdLabel = buildIdLabel;

	/**
	 * Localized label for the devices os.
	 */
	private String localizedOsLabel = osLabel;

	/**
	 * Localized label for the devices os number.
	 */
	private String localizedOsNumberLabel = osNumberLabel;

	/**
	 * Localized label for the devices os version.
	 */
	private String localizedOsVersionLabel = osVersionLabel;

	/**
	 * Localized label for the devices gps support.
	 */
	private String localizedGpsSupportLabel = gpsSupportLabel;

	/**
	 * Localized label for the devices timezone.
	 */
	private String localizedTimezoneLabel = timezoneLabel;

	/**
	 * Localized label to describe if the device can be considered a tablet.
	 */
	private String localizedTabletLabel = tabletLabel;

	/**
	 * Localized label for the devices screen resolution.
	 */
	private String localizedResolutionLabel = resolutionLabel;

	/**
	 * Localized label to identify devices that have touchscreen support.
	 */
	private String localizedTouchscreenLabel = touchscreenLabel;

	/**
	 * Localized label for the devices language.
	 */
	private String localizedLanguageLabel = localizationLabel;

	/**
	 * Localized label for the devices manufacturer.
	 */
	private String localizedManufacturerLabel = manufacturerLabel;

	/**
	 * No setter assigns this field or the five below it, so every cached instance keeps the
	 * English default copied when it was created.
	 */
	private String localizedDeviceIdLabel = deviceIdLabel;

	private String localizedDeviceSwLabel = deviceSwLabel;

	private String localizedVersionIdLabel = versionIdLabel;

	private String localizedVersionCodeLabel = versionCodeLabel;

	private String localizedVersionReleaseLabel = versionReleaseLabel;

	private String localizedVersionIncrementLabel = versionIncrementLabel;

	/**
	 * Static initializers run in textual order, so localeCache and the default labels are already
	 * set when the first setter runs and new DeviceInfo2() copies them. The first call for a
	 * language creates its instance and the other fifteen reuse it, leaving four instances cached
	 * under fr, ro, de and pl.
	 */
	static
	{
		// Cache the french labels for french devices.
		setTrueLabel(new Locale("fr"), "Oui");
		setFalseLabel(new Locale("fr"), "Non");
		setModelLabel(new Locale("fr"), "Mod\u00e8le");
		setBrandLabel(new Locale("fr"), "Marque");
		setBuildLabel(new Locale("fr"), "Build");
		setBuildIdLabel(new Locale("fr"), "Build ID");
		setOsLabel(new Locale("fr"), "OS");
		setOsNumberLabel(new Locale("fr"), "Num\u00e9ro de OS");
		setOsVersionLabel(new Locale("fr"), "Version de OS");
		setGpsSupportLabel(new Locale("fr"), "GPS support");
		setTimezoneLabel(new Locale("fr"), "Fuseau horaire");
		setTabletLabel(new Locale("fr"), "Tablette");
		setResolutionLabel(new Locale("fr"), "R\u00e9solution de l'\u00e9cran");
		setTouchscreenLabel(new Locale("fr"), "\u00c9cran tactile");
		setLanguageLabel(new Locale("fr"), "Langue");
		setManufacturerLabel(new Locale("fr"), "Fabricant");

		// Cache the romanian labels for devices of romanian origin
		setTrueLabel(new Locale("ro"), "Da");
		setFalseLabel(new Locale("ro"), "Nu");
		setModelLabel(new Locale("ro"), "Model");
		setBrandLabel(new Locale("ro"), "Brand");
		setBuildLabel(new Locale("ro"), "Build");
		setBuildIdLabel(new Locale("ro"), "Build ID");
		setOsLabel(new Locale("ro"), "OS");
		setOsNumberLabel(new Locale("ro"), "Numar OS");
		setOsVersionLabel(new Locale("ro"), "Versiune OS");
		setGpsSupportLabel(new Locale("ro"), "GPS suport");
		setTimezoneLabel(new Locale("ro"), "Fus orar");
		setTabletLabel(new Locale("ro"), "Tableta");
		setResolutionLabel(new Locale("ro"), "Rezolutie ecran");
		setTouchscreenLabel(new Locale("ro"), "Ecran tactil");
		setLanguageLabel(new Locale("ro"), "Limba");
		setManufacturerLabel(new Locale("ro"), "Producator");

		// Cache the German labels for devices of German origin
		setTrueLabel(new Locale("de"), "Ja");
		setFalseLabel(new Locale("de"), "Nein");
		setModelLabel(new Locale("de"), "Modell");
		setBrandLabel(new Locale("de"), "Marke");
		setBuildLabel(new Locale("de"), "Build");
		setBuildIdLabel(new Locale("de"), "Build ID");
		setOsLabel(new Locale("de"), "OS");
		setOsNumberLabel(new Locale("de"), "Nummer OS");
		setOsVersionLabel(new Locale("de"), "Version OS");
		setGpsSupportLabel(new Locale("de"), "GPS Unterst\u00fctzung");
		setTimezoneLabel(new Locale("de"), "Zeitzone");
		setTabletLabel(new Locale("de"), "Tablette");
		setResolutionLabel(new Locale("de"), "Bildschirmaufl\u00f6sung");
		setTouchscreenLabel(new Locale("de"), "Touchscreen");
		setLanguageLabel(new Locale("de"), "Sprache");
		setManufacturerLabel(new Locale("de"), "Produzent");

		// Cache the Polish labels for devices of Polish origin
		setTrueLabel(new Locale("pl"), "Tok");
		setFalseLabel(new Locale("pl"), "Nie");
		setModelLabel(new Locale("pl"), "Model");
		setBrandLabel(new Locale("pl"), "Marke");
		setBuildLabel(new Locale("pl"), "Build");
		setBuildIdLabel(new Locale("pl"), "Build ID");
		setOsLabel(new Locale("pl"), "OS");
		setOsNumberLabel(new Locale("pl"), "Numer OS");
		setOsVersionLabel(new Locale("pl"), "Wersja OS");
		setGpsSupportLabel(new Locale("pl"), "GPS wsparcie");
		setTimezoneLabel(new Locale("pl"), "Strefa czasowa");
		setTabletLabel(new Locale("pl"), "Tabletka");
		setResolutionLabel(new Locale("pl"), "Rozdzielczo\u015b\u0107 ekranu");
		setTouchscreenLabel(new Locale("pl"), "Ekran dotykowy");
		setLanguageLabel(new Locale("pl"), "J\u0119zyk");
		setManufacturerLabel(new Locale("pl"), "Wytw\u00f3rca");

	}

	// SETTERS AND ACCESSORS FOR STATIC LOCALIZED STRING CONSTANTS

	private static void setTrueLabel(Locale locale, String trueLabel)
	{
		// Locale.getLanguage returns the lowercase language code, so new Locale("fr") gives the
		// key "fr" that the getters look up with the default locale's language.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(locale.getLanguage());
		if (baseInfo == null)
		{
			// A new instance starts with every label copied from the static defaults, so labels
			// never set for this language keep their English text.
			baseInfo = new DeviceInfo2();
		}
		// Save baseInfo in the cache table.
		localeCache.put(locale.getLanguage(), baseInfo);
		// Writing after the put still reaches the cache, because the table holds this same object;
		// when the key already exists the put only stores it again.
		baseInfo.localizedTrueLabel = trueLabel;
	}

	static String getTrueLabel()
	{
		// The default locale is read on each call, so a change of locale takes effect on the next
		// call. With default locale fr_FR the key is "fr" and "Oui" is returned; with en_US there
		// is no "en" entry and "true" is returned.
		String language = Locale.getDefault().getLanguage();
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(language);
		if (baseInfo == null)
		{
			// Reads the public static field at call time, so reassigning trueLabel changes the
			// result only for languages without a cache entry.
			return trueLabel;
		}
		else
		{
			return baseInfo.localizedTrueLabel;
		}
	}

	private static void setFalseLabel(Locale locale, String falseLabel)
	{
		// Only the language of the given Locale is used, so country and variant play no part in
		// the cache key.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(locale.getLanguage());
		if (baseInfo == null)
		{
			baseInfo = new DeviceInfo2();
		}
		// Save baseInfo in the cache table.
		localeCache.put(locale.getLanguage(), baseInfo);
		baseInfo.localizedFalseLabel = falseLabel;
	}

	static String getFalseLabel()
	{
		String language = Locale.getDefault().getLanguage();
		// Because only the language is matched, fr_CA and fr_FR both resolve to the French
		// instance.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(language);
		if (baseInfo == null)
		{
			return falseLabel;
		}
		else
		{
			return baseInfo.localizedFalseLabel;
		}
	}

	private static void setModelLabel(Locale locale, String modelLabel)
	{
		// The parameter shadows the static modelLabel, so the field below receives the given text
		// rather than the default.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(locale.getLanguage());
		if (baseInfo == null)
		{
			baseInfo = new DeviceInfo2();
		}
		// Save baseInfo in the cache table.
		localeCache.put(locale.getLanguage(), baseInfo);
		baseInfo.localizedModelLabel = modelLabel;
	}

	static String getModelLabel()
	{
		String language = Locale.getDefault().getLanguage();
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(language);
		// Any entry for the language wins over the default, even when only other labels were set
		// for it.
		if (baseInfo == null)
		{
			return modelLabel;
		}
		else
		{
			return baseInfo.localizedModelLabel;
		}
	}

	private static void setBrandLabel(Locale locale, String brandLabel)
	{
		// A setter call for a new language makes every getter switch to that language's instance,
		// whose unset labels hold the defaults copied at creation.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(locale.getLanguage());
		if (baseInfo == null)
		{
			baseInfo = new DeviceInfo2();
		}
		// Save baseInfo in the cache table.
		localeCache.put(locale.getLanguage(), baseInfo);
		baseInfo.localizedBrandLabel = brandLabel;
	}

	static String getBrandLabel()
	{
		String language = Locale.getDefault().getLanguage();
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(language);
		if (baseInfo == null)
		{
			// Used for every language outside fr, ro, de and pl.
			return brandLabel;
		}
		else
		{
			return baseInfo.localizedBrandLabel;
		}
	}

	private static void setBuildLabel(Locale locale, String buildLabel)
	{
		// Like every setter here it is private, so only the static block fills the cache.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(locale.getLanguage());
		if (baseInfo == null)
		{
			baseInfo = new DeviceInfo2();
		}
		// Save baseInfo in the cache table.
		localeCache.put(locale.getLanguage(), baseInfo);
		baseInfo.localizedBuildLabel = buildLabel;
	}

	static String getBuildLabel()
	{
		String language = Locale.getDefault().getLanguage();
		// Same lookup as the other getters: one hashtable read keyed by the default language.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(language);
		if (baseInfo == null)
		{
			return buildLabel;
		}
		else
		{
			return baseInfo.localizedBuildLabel;
		}
	}

	private static void setBuildIdLabel(Locale locale, String buildIdLabel)
	{
		// Sets localizedBuildIdLabel on the shared per-language instance; the value is stored even
		// when it equals the default.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(locale.getLanguage());
		if (baseInfo == null)
		{
			baseInfo = new DeviceInfo2();
		}
		// Save baseInfo in the cache table.
		localeCache.put(locale.getLanguage(), baseInfo);
		baseInfo.localizedBuildIdLabel = buildIdLabel;
	}

	static String getOsLabel()
	{
		String language = Locale.getDefault().getLanguage();
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(language);
		if (baseInfo == null)
		{
			return osLabel;
		}
		else
		{
			return baseInfo.localizedOsLabel;
		}
	}

	private static void setOsLabel(Locale locale, String osLabel)
	{
		// Overwrites any earlier OS label for the language, so when a language is set twice only
		// the last text is kept.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(locale.getLanguage());
		if (baseInfo == null)
		{
			baseInfo = new DeviceInfo2();
		}
		// Save baseInfo in the cache table.
		localeCache.put(locale.getLanguage(), baseInfo);
		baseInfo.localizedOsLabel = osLabel;
	}

	static String getOsNumberLabel()
	{
		String language = Locale.getDefault().getLanguage();
		// Returns the localized text for fr, ro, de and pl, and osNumberLabel for all other
		// languages.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(language);
		if (baseInfo == null)
		{
			return osNumberLabel;
		}
		else
		{
			return baseInfo.localizedOsNumberLabel;
		}
	}

	private static void setOsNumberLabel(Locale locale, String osNumberLabel)
	{
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(locale.getLanguage());
		if (baseInfo == null)
		{
			baseInfo = new DeviceInfo2();
		}
		// Save baseInfo in the cache table.
		localeCache.put(locale.getLanguage(), baseInfo);
		baseInfo.localizedOsNumberLabel = osNumberLabel;
	}

    static String getOsVersionLabel()
	{
		String language = Locale.getDefault().getLanguage();
		// For the four cached languages the result is never null, because each field starts from a
		// non-null default or is set from a literal.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(language);
		if (baseInfo == null)
		{
			return osVersionLabel;
		}
		else
		{
			return baseInfo.localizedOsVersionLabel;
		}
	}

	private static void setOsVersionLabel(Locale locale, String osVersionLabel)
	{
		// Creates no second instance for a language already cached, so all sixteen labels of one
		// language live on one object.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(locale.getLanguage());
		if (baseInfo == null)
		{
			baseInfo = new DeviceInfo2();
		}
		// Save baseInfo in the cache table.
		localeCache.put(locale.getLanguage(), baseInfo);
		baseInfo.localizedOsVersionLabel = osVersionLabel;
	}

	static String getGpsSupportLabel()
	{
		String language = Locale.getDefault().getLanguage();
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(language);
		if (baseInfo == null)
		{
			return gpsSupportLabel;
		}
		else
		{
			return baseInfo.localizedGpsSupportLabel;
		}
	}

	private static void setGpsSupportLabel(Locale locale, String gpsSupportLabel)
	{
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(locale.getLanguage());
		if (baseInfo == null)
		{
			baseInfo = new DeviceInfo2();
		}
		// Save baseInfo in the cache table.
		localeCache.put(locale.getLanguage(), baseInfo);
		baseInfo.localizedGpsSupportLabel = gpsSupportLabel;
	}

	static String getTimezoneLabel()
	{
		String language = Locale.getDefault().getLanguage();
		// Returns timezoneLabel when the default language has no entry.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(language);
		if (baseInfo == null)
		{
			return timezoneLabel;
		}
		else
		{
			return baseInfo.localizedTimezoneLabel;
		}
	}

	private static void setTimezoneLabel(Locale locale, String timezoneLabel)
	{
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(locale.getLanguage());
		if (baseInfo == null)
		{
			baseInfo = new DeviceInfo2();
		}
		// Save baseInfo in the cache table.
		localeCache.put(locale.getLanguage(), baseInfo);
		baseInfo.localizedTimezoneLabel = timezoneLabel;
	}

	static String getTabletLabel()
	{
		String language = Locale.getDefault().getLanguage();
		// de and fr both cache "Tablette" here, so they return the same text.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(language);
		if (baseInfo == null)
		{
			return tabletLabel;
		}
		else
		{
			return baseInfo.localizedTabletLabel;
		}
	}

	private static void setTabletLabel(Locale locale, String tabletLabel)
	{
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(locale.getLanguage());
		if (baseInfo == null)
		{
			baseInfo = new DeviceInfo2();
		}
		// Save baseInfo in the cache table.
		localeCache.put(locale.getLanguage(), baseInfo);
		baseInfo.localizedTabletLabel = tabletLabel;
	}

	static String getResolutionLabel()
	{
		String language = Locale.getDefault().getLanguage();
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(language);
		if (baseInfo == null)
		{
			return resolutionLabel;
		}
		else
		{
			return baseInfo.localizedResolutionLabel;
		}
	}

	private static void setResolutionLabel(Locale locale, String resolutionLabel)
	{
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(locale.getLanguage());
		if (baseInfo == null)
		{
			baseInfo = new DeviceInfo2();
		}
		// Save baseInfo in the cache table.
		localeCache.put(locale.getLanguage(), baseInfo);
		baseInfo.localizedResolutionLabel = resolutionLabel;
	}

	static String getTouchscreenLabel()
	{
		String language = Locale.getDefault().getLanguage();
		// de caches "Touchscreen", the same text as the default, but it is still read from the
		// instance, not from the static field.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(language);
		if (baseInfo == null)
		{
			return touchscreenLabel;
		}
		else
		{
			return baseInfo.localizedTouchscreenLabel;
		}
	}

	private static void setTouchscreenLabel(Locale locale, String touchscreenLabel)
	{
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(locale.getLanguage());
		if (baseInfo == null)
		{
			baseInfo = new DeviceInfo2();
		}
		// Save baseInfo in the cache table.
		localeCache.put(locale.getLanguage(), baseInfo);
		baseInfo.localizedTouchscreenLabel = touchscreenLabel;
	}

	static String getLanguageLabel()
	{
		String language = Locale.getDefault().getLanguage();
		// The fallback is localizationLabel, the default that localizedLanguageLabel starts from.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(language);
		if (baseInfo == null)
		{
			return localizationLabel;
		}
		else
		{
			return baseInfo.localizedLanguageLabel;
		}
	}

	private static void setLanguageLabel(Locale locale, String localizationLabel)
	{
		// The parameter named localizationLabel shadows the static default of the same name, so
		// the instance field receives the given text.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(locale.getLanguage());
		if (baseInfo == null)
		{
			baseInfo = new DeviceInfo2();
		}
		// Save baseInfo in the cache table.
		localeCache.put(locale.getLanguage(), baseInfo);
		baseInfo.localizedLanguageLabel = localizationLabel;
	}

	static String getManufacturerLabel()
	{
		String language = Locale.getDefault().getLanguage();
		// Returns manufacturerLabel for any language without an entry.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(language);
		if (baseInfo == null)
		{
			return manufacturerLabel;
		}
		else
		{
			return baseInfo.localizedManufacturerLabel;
		}
	}

	private static void setManufacturerLabel(Locale locale, String manufacturerLabel)
	{
		// The static block calls this setter last for each language; after the pl call the cache
		// holds its final four entries.
		DeviceInfo2 baseInfo = (DeviceInfo2) localeCache.get(locale.getLanguage());
		if (baseInfo == null)
		{
			baseInfo = new DeviceInfo2();
		}
		// Save baseInfo in the cache table.
		localeCache.put(locale.getLanguage(), baseInfo);
		baseInfo.localizedManufacturerLabel = manufacturerLabel;
	}
}
