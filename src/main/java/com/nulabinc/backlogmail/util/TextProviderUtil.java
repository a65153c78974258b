/*
 * Builds an xwork TextProvider that resolves message keys through the resources tied to
 * BaseAction, always for one fixed locale.
 */
package com.nulabinc.backlogmail.util;

import com.nulabinc.backlogmail.sender.BaseAction;
import com.opensymphony.xwork.LocaleProvider;
import com.opensymphony.xwork.TextProvider;
import com.opensymphony.xwork.TextProviderSupport;

import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * TextProvider関連のUtil
 */
public class TextProviderUtil {

    protected static final Log log = LogFactory.getLog(TextProviderUtil.class);

    private static final String LOCALIZED_TEXT_PROVIDER = "localizedTextProvider";

    public static final TextProvider getTextProvider(final Locale locale) {
        // A new provider is made on each call, and its anonymous LocaleProvider always returns the
        // locale captured here.
        return new TextProviderSupport(BaseAction.class, new LocaleProvider() {

            public Locale getLocale() {
                return locale;
            }
        });
    }

}
