/*
 * Binds one ServerLocale to LocaleUtil so callers can obtain a LocaleContext or a mail charset
 * from just a space and a user; both methods pass the stored server locale through unchanged
 * alongside their two arguments.
 */
package com.nulabinc.backlogmail.sender;

import com.nulabinc.backlogmail.domain.model.space.Space;
import com.nulabinc.backlogmail.domain.model.space.User;
import com.nulabinc.backlogmail.util.LocaleContext;
import com.nulabinc.backlogmail.util.LocaleUtil;
import com.nulabinc.backlogmail.util.ServerLocale;

public final class LocaleContextFactory {
  private final ServerLocale serverLocale;

  public LocaleContextFactory(ServerLocale serverLocale) {
    this.serverLocale = serverLocale;
  }

  public LocaleContext getLocaleContext(Space space, User user) {
    return LocaleUtil.createLocaleContext(space, user, serverLocale);
  }

  public String getCharsetForMail(Space space, User user) {
    return LocaleUtil.getCharsetForMail(space, user, serverLocale);
  }
}
