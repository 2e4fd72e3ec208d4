package com.common.common.utils;

import android.content.Context;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

/**
 * @ClassNmae LocaleUtils
 * @Description 系统语言与地区
 * Region codes: 1 mainland China, 2 Taiwan/Hong Kong/Macao (traditional Chinese), 3 US, 4 Japan, 5 Korea,
 * 6 Spain, 7 Mexico, 0 any other. Language codes: 1 simplified Chinese, 2 traditional Chinese, 3 English,
 * 4 Japanese, 5 Korean, 6 Spanish, 0 any other.
 */
public class LocaleUtils {
    private static final String[][] REGIONS = {
            {"CN"}, {"TW", "HK", "MO"}, {"US"}, {"JP"}, {"KR"}, {"ES"}, {"MX"}};
    private static final String[] LANGUAGES = {"en", "ja", "ko", "es"};

    private static LocaleUtils instance;

    private LocaleUtils() {
    }

    public static synchronized LocaleUtils getInstance() {
        if (instance == null) {
            instance = new LocaleUtils();
        }
        return instance;
    }

    private Locale locale(Context context) {
        if (context == null) {
            return Locale.getDefault();
        }
        return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
    }

    /** Language code of the system, e.g. "zh", "en". */
    public String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    public String getOnlyLanguage(Context context) {
        return getLanguage(context);
    }

    /** Language and country, e.g. "zh_CN"; the language alone when there is no country. */
    public String getLanguageString(Context context) {
        Locale locale = locale(context);
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }

    public String getLocaleLanguageString(Context context) {
        return getLanguageString(context);
    }

    public String getLocaleTag(Context context) {
        return getLanguageString(context);
    }

    /** BCP 47 tag, e.g. "zh-Hant-TW". */
    public String getLanguageTag(Context context) {
        return locale(context).toLanguageTag();
    }

    /** Region code, see the class comment. */
    public int getRegion(Context context) {
        Locale locale = locale(context);
        String country = locale.getCountry();
        if (country.isEmpty() && "zh".equals(locale.getLanguage())) {
            country = "Hant".equals(locale.getScript()) ? "TW" : "CN";
        }
        for (int i = 0; i < REGIONS.length; i++) {
            for (String code : REGIONS[i]) {
                if (code.equalsIgnoreCase(country)) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    public int getCountryCode(Context context) {
        return getRegion(context);
    }

    /** Language code, see the class comment. */
    public int getLanguageCode(Context context) {
        Locale locale = locale(context);
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            return getRegion(context) == 2 || "Hant".equals(locale.getScript()) ? 2 : 1;
        }
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(language)) {
                return i + 3;
            }
        }
        return 0;
    }

    /** Id of the string resource named name, 0 when there is none. */
    public int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
