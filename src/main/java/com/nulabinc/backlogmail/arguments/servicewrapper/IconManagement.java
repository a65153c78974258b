package com.nulabinc.backlogmail.arguments.servicewrapper;

import com.nulabinc.backlogmail.domain.model.space.User;

import java.net.URL;

/**
 * Resolves user icon URLs. The second overload also takes the directory that the icon file is
 * written to.
 */
public interface IconManagement {

    URL getUserIconUrl(User user, boolean smallIcon);

    URL getUserIconUrl(User user, boolean smallIcon, String directoryPath);

    boolean useS3();
}
