/*
 * Loads language and time zone tables from classpath properties once, when the class is
 * initialised, and uses them to resolve a user's locale, time zone and mail charset. The static
 * block reads numbered entries, skips incomplete ones, fills the lists and maps and then swaps in
 * unmodifiable views. The fallback aliases are built after the language map is full, because each
 * alias must point at an already loaded Language. createLocaleContext chooses the time zone and
 * the language from the user, then the space, then the server. It then maps the language through
 * the canonical table and then the alias table, and getCharsetForMail picks a charset from the
 * resulting language key.
 */
package com.nulabinc.backlogmail.util;

import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import jp.co.nulab.loom.core.IORuntimeException;

import org.apache.commons.collections.KeyValue;
import org.apache.commons.collections.keyvalue.DefaultKeyValue;

/**
 * Locale関連のUtil
 */
public final class LocaleUtil {

    private static final String UTF8 = "UTF-8";
    /**
     * Keeps the (id, label) pairs in properties index order; the list is replaced by an
     * unmodifiable view once loading finishes.
     */
    private static List<KeyValue> languageList = new ArrayList<KeyValue>();
    private static List<KeyValue> timezoneList = new ArrayList<KeyValue>();
    private static Map<String, String> languageMap = new HashMap<String, String>();
    private static Map<String, String> timezoneMap = new HashMap<String, String>();
    /**
     * Maps a configured language id to its full Language entry; createLocaleContext and the
     * charset lookup both read it.
     */
    private static Map<String, Language> languageObjectMap = new HashMap<String, Language>();
    /**
     * Maps an alias key to the Language of a configured id, so that an alias resolves to that id's
     * locale and lang key.
     */
    private static Map<String, Language> fallbackObjectMap = new HashMap<String, Language>();

    static {
        // If the resource is missing, getResourceAsStream throws and class initialisation fails,
        // so every later use of LocaleUtil fails too.
        Properties languages = getProperties("languages.properties");
        // maxno is required: a missing value makes Integer.parseInt throw during class
        // initialisation.
        int maxno = Integer.parseInt(languages.getProperty("maxno"));
        // Indices run from 1 to maxno inclusive; an index with no id or no label is skipped at the
        // check below, so gaps are allowed.
        for (int i = 1; i <= maxno; i++) {
            String idx = String.valueOf(i);
            KeyValue item = new DefaultKeyValue(languages.getProperty("language." + idx),
                    languages.getProperty("language.label." + idx));
            if (item.getKey() == null || item.getValue() == null) {
                continue;
            }
            languageList.add(item);
            String key = item.getKey().toString();
            String value = item.getValue().toString();
            languageMap.put(key, value);
            // The language, country and mailcharset keys are optional here, and a missing one
            // leaves that field null.
            Language language = new Language(key, value,
                    languages.getProperty("language.l." + idx),
                    languages.getProperty("language.c." + idx),
                    languages.getProperty("language.mailcharset." + idx));
            languageObjectMap.put(key, language);
        }
        // Freezing happens only after the loop, because the loop itself must still add to the
        // mutable collections.
        languageList = Collections.unmodifiableList(languageList);
        languageMap = Collections.unmodifiableMap(languageMap);
        languageObjectMap = Collections.unmodifiableMap(languageObjectMap);

        int maxnoFallback = Integer.parseInt(languages.getProperty("fallback.maxno"));
        // For example, if fallback.1 names alias A and fallback.language.1 names a loaded id B,
        // then A maps to B's Language; an alias whose target was never loaded is dropped.
        for (int i = 1; i <= maxnoFallback; i++) {
            String idx = String.valueOf(i);
            String idxKey = languages.getProperty("fallback." + idx);
            String idxValue = languages.getProperty("fallback.language." + idx);
            if (idxKey != null && idxValue != null && languageObjectMap.containsKey(idxValue)) {
                // If two indices use the same alias key, the higher index overwrites the lower
                // one.
                fallbackObjectMap.put(idxKey, languageObjectMap.get(idxValue));
            }
        }

        Properties timezones = getProperties("timezones.properties");

        int timezonesMaxno = Integer.parseInt(timezones.getProperty("maxno"));
        // Follows the same numbered, gap-tolerant scheme as the languages, using timezone.id and
        // timezone.label.
        for (int i = 1; i <= timezonesMaxno; i++) {
            String idx = String.valueOf(i);
            KeyValue item = new DefaultKeyValue(timezones.getProperty("timezone.id." + idx),
                    timezones.getProperty("timezone.label." + idx));
            if (item.getKey() == null || item.getValue() == null) {
                continue;
            }
            timezoneList.add(item);
            // For a duplicate id, the map keeps the last label while the list keeps both entries.
            timezoneMap.put(item.getKey().toString(), item.getValue().toString());
        }
        timezoneList = Collections.unmodifiableList(timezoneList);
        timezoneMap = Collections.unmodifiableMap(timezoneMap);
    }

    /**
     * ユーザー、スペース、サーバーの順に設定を優先して LocaleContext を作成します
     */
    public static LocaleContext createLocaleContext(
            final Space space, final User user,
            ServerLocale serverLocale) {

        String serverTimeZoneString = serverLocale.getTimezone();
        String serverLanguage = serverLocale.getLang();

        // Both server values are required even when the user or space would supply both, because
        // the server zone is always stored in the context.
        if (serverTimeZoneString == null) {
            throw new RuntimeException("serverTimeZone is null");
        }

        if (serverLanguage == null) {
            throw new RuntimeException("serverLanguage is null");
        }

        String timezone = null;
        // The time zone and the language are resolved independently, so the zone can come from the
        // user while the language comes from the space.
        if (user != null && user.getTimezone() != null) {
            timezone = user.getTimezone();
        } else if (space != null && space.getTimezone() != null) {
            timezone = space.getTimezone();
        } else {
            timezone = serverTimeZoneString;
        }

        String language = null;
        if (user != null && user.getLang() != null) {
            language = user.getLang();
        } else if (space != null && space.getLang() != null) {
            language = space.getLang();
        } else {
            language = serverLanguage;
        }

        Locale locale;
        String lang;
        // Canonical ids are checked before aliases, so a key that is both resolves to its own
        // entry.
        if (languageObjectMap.containsKey(language)) {
            Language objectLanguage = languageObjectMap.get(language);
            locale = new Locale(objectLanguage.getLanguage(), objectLanguage.getCountry());
            lang = objectLanguage.getId();
        } else if (fallbackObjectMap.containsKey(language)) {
            Language objectLanguage = fallbackObjectMap.get(language);
            locale = new Locale(objectLanguage.getLanguage(), objectLanguage.getCountry());
            lang = objectLanguage.getId();
        } else {
            // An unknown language gets a Locale with no country, and its raw string becomes the
            // lang key.
            locale = new Locale(language);
            lang = language;
        }

        LocaleContext mlContext = new LocaleContext();
        mlContext.setLangKey(lang);
        // TimeZone.getTimeZone returns GMT for an unrecognised id rather than failing.
        mlContext.setServerTimeZone(TimeZone.getTimeZone(serverTimeZoneString));
        mlContext.setLocale(locale);
        mlContext.setTimeZone(TimeZone.getTimeZone(timezone));
        return mlContext;
    }

    /**
     * A user's force-UTF-8 mail setting overrides any charset configured for the language.
     */
    public static String getCharsetForMail(final Space space, final User user, ServerLocale serverLocale) {
        if (isMailForceUtf8(user)) {
            return UTF8;
        }
        return getCharsetForMailWithoutMailSettings(space, user, serverLocale);
    }

    /**
     * Package-private variant that ignores the user's force flag and picks the charset purely from
     * the resolved language.
     */
    static String getCharsetForMailWithoutMailSettings(final Space space,
            final User user, ServerLocale serverLocale) {
        String lang = createLocaleContext(space, user, serverLocale).getLangKey();
        // A fallback alias has already been turned into its canonical id by createLocaleContext,
        // so this lookup misses only for unconfigured languages or ones without a mail charset.
        if (languageObjectMap.containsKey(lang) && languageObjectMap.get(lang).getMailcharset() != null) {
            return languageObjectMap.get(lang).getMailcharset();
        } else {
            return UTF8;
        }
    }

    private static boolean isMailForceUtf8(User user) {
        // A null user or null mail settings means no forcing.
        return user != null && user.getMail() != null && user.getMail().getForceUtf8();
    }

    /**
     * Properties.load on an InputStream reads ISO-8859-1, so non-Latin labels must be written as
     * unicode escapes; the stream is closed by try-with-resources, and IOException is rethrown
     * unchecked.
     */
    private static Properties getProperties(String fileName) {
        Properties props = new Properties();
        try (InputStream is = getResourceAsStream(fileName)) {
            props.load(is);
        } catch (IOException ex) {
            throw new IORuntimeException(ex);
        }
        return props;
    }

    private static InputStream getResourceAsStream(String name) throws IOException {
        // Uses the context class loader of the current thread, which during static initialisation
        // is whichever thread first touches this class.
        URL url = Thread.currentThread().getContextClassLoader().getResource(name);
        if (url == null) {
            throw new IllegalArgumentException("Not found " + name);
        }
        return url.openStream();
    }
}
