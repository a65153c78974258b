/*
 * Chooses the service display name, country label and URL prefix path for a space from its service
 * type. The static methods depend only on the space. getServiceName also uses the locale of the
 * LocaleContext given to the constructor. getPrefixPath lets the user's language replace the
 * space's service type through a repository lookup.
 */
package com.nulabinc.backlogmail.util;

import com.nulabinc.backlogmail.domain.model.space.ServiceType;
import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;
import com.nulabinc.backlogmail.sender.RepositoryFacade;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * サービス変換Util
 */
public class ServiceTypeUtil {
    public static final String DEFAULT_SERVICE_NAME = "Backlog";

    /** 中国本土向けサービス名 */
    static final String CHINA_SERVICE_NAME = "\u8d1d\u683c\u4e50";

    /** 台湾向けサービス名 */
    static final String TAIWAN_SERVICE_NAME = "\u8c9d\u683c\u6a02";

    /** 中国本土向けサービス名(フル) */
    static final String CHINA_SERVICE_FULLNAME = String.format("%s (%s)", CHINA_SERVICE_NAME, DEFAULT_SERVICE_NAME);

    /** 台湾向けサービス名(フル) */
    static final String TAIWAN_SERVICE_FULLNAME = String.format("%s (%s)", TAIWAN_SERVICE_NAME, DEFAULT_SERVICE_NAME);

    /**
     * This context's locale, not the space or the user, decides whether a Chinese or Taiwanese
     * name is shown.
     */
    private final LocaleContext context;
    private final RepositoryFacade repositoryFacade;

    public ServiceTypeUtil(LocaleContext context, RepositoryFacade repositoryFacade) {
        this.context = context;
        this.repositoryFacade = repositoryFacade;
    }

    /**
     * サービスの国名を返します
     */
    public static String getServiceCountryName(Space space) {
        ServiceType serviceType = space.getServiceType();
        // A service type without an id is treated the same as having none.
        if (serviceType == null || serviceType.getId() == null) {
            return "";
        }

        return serviceType.getName();
    }

    /**
     * サービスの国名を [] で囲んで返します
     */
    public static String formatServiceCountryName(Space space) {
        String country = getServiceCountryName(space);
        if (StringUtils.isEmpty(country)) {
            return "";
        }

        // A country name X is returned as "[X]".
        return String.format("[%s]", country);
    }

    /**
     * サービス名を返します
     */
    public String getServiceName(final Space space, final User user) {
        // The space must be non-null.
        ServiceType serviceType = space.getServiceType();
        if (serviceType == null || serviceType.getId() == null) {
            return DEFAULT_SERVICE_NAME;
        }

        // The regional names are used only for China or Taiwan service types when the context
        // country is CN or TW, so a China-type space read with a TW locale gets the Taiwan name,
        // and any other locale gets the default name.
        if (serviceType.isChina() || serviceType.isTaiwan()) {
            Locale locale = context.getLocale();
            if (Locale.CHINA.getCountry().equals(locale.getCountry())) {
                return CHINA_SERVICE_FULLNAME;
            } else if (Locale.TAIWAN.getCountry().equals(locale.getCountry())) {
                return TAIWAN_SERVICE_FULLNAME;
            }
        }

        return DEFAULT_SERVICE_NAME;
    }

    /**
     * プレフィックスパス
     */
    public String getPrefixPath(final Space space, final User user) {
        ServiceType serviceType = space.getServiceType();
        if (serviceType == null || serviceType.getId() == null) {
            return "";
        }

        // ユーザーの言語を優先
        String lang = user.getLang();
        if (lang != null) {
            serviceType = repositoryFacade.getServiceType(lang);
        }

        return serviceType.getPrefixPath();
    }

}
