/*
 * Declares a contract that maps a user to an icon source string.
 */
package com.nulabinc.backlogmail.sender;

import com.nulabinc.backlogmail.domain.model.space.User;

public interface IconSupport {
  String getUserIconSrc(User user);
}
