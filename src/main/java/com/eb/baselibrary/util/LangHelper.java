/*
 * Reports the app's current language and maps locales and numeric ids to a small set of language
 * types. getLangType sorts a Locale into one of those types and falls back to EN. getLangTypeById
 * finds the type that carries a given id.
 */
package com.eb.baselibrary.util;

import com.eb.baselibrary.BaseApplication;

import java.util.Locale;

public class LangHelper {
    public static String getSystemLang() {
        return BaseApplication.baseApplication.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Ids are not contiguous (1 to 4, then 7 and 8). CHH and CHT both carry TRADITIONAL_CHINESE,
     * so two types share one locale.
     */
    public enum LANG_TYPE {
        CHS(1, Locale.SIMPLIFIED_CHINESE), CHH(2, Locale.TRADITIONAL_CHINESE), EN(3, Locale.US),
        JP(4, Locale.JAPANESE), CHT(7, Locale.TRADITIONAL_CHINESE), KO(8, Locale.KOREAN);

        public int id;
        public Locale locale;

        LANG_TYPE(int id, Locale locale) {
            this.id = id;
            this.locale = locale;
        }

        public static LANG_TYPE getLangTypeById(int id) {
            for (LANG_TYPE lang : LANG_TYPE.values()) {
                if (lang.id == id) {
                    return lang;
                }
            }
            // An id no type carries, such as 5, returns null.
            return null;
        }

        public static LANG_TYPE getLangType(Locale locale) {
            if (locale == null) {
                return EN;
            }
            // Language and country are compared in lower case. zh with country CN gives CHS, TW
            // gives CHT, and any other country, such as HK or none, gives CHH.
            if ("zh".equals(locale.getLanguage().toLowerCase())) {
                if ("cn".equals(locale.getCountry().toLowerCase())) {
                    return CHS;
                } else if ("tw".equals(locale.getCountry().toLowerCase())) {
                    return CHT;
                } else {
                    return CHH;
                }
            } else if ("ja".equals(locale.getLanguage().toLowerCase())) {
                return JP;
            } else if ("ko".equals(locale.getLanguage().toLowerCase())) {
                return KO;
            } else {
                return EN;
            }
        }
    }

}
