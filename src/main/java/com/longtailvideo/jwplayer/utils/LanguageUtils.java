package com.longtailvideo.jwplayer.utils;

import java.util.Locale;

public final class LanguageUtils {

    /**
     * The English name of a language code such as "fr", or the fallback for a missing or unknown
     * code.
     */
    public static String getDisplayLanguage(String code, String fallback) {
        if (code == null || code.isEmpty()) {
            return fallback;
        }
        // For a code Java has no name for, the name comes back empty or equal to the code; both
        // give the fallback.
        String language = Locale.forLanguageTag(code).getDisplayLanguage(Locale.US);
        return language.isEmpty() || language.equalsIgnoreCase(code) ? fallback : language;
    }
}
