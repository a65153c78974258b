/*
 * Builds asset URLs by prefixing a path with either a CDN base or the application context path,
 * each normalized once in the constructor to start with a slash and lose one trailing slash.
 */
package com.nulabinc.backlogmail.sender;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AssetSupport {
  private static final Log LOG = LogFactory.getLog(AssetSupport.class);

  private String cdnUrl;
  private String cdnContextPath;
  private String appContextPath;

  /**
   * Arguments must be non-null, since endsWith and startsWith are called on them; a context of "/"
   * becomes "/" and then "", so a root context adds no prefix.
   */
  public AssetSupport(String cdnUrl, String cdnContextPath, String appContextPath) {
    this.cdnUrl = removeTrailingSlash(cdnUrl);
    this.cdnContextPath = removeTrailingSlash(ensureLeadingSlash(cdnContextPath));
    this.appContextPath = removeTrailingSlash(ensureLeadingSlash(appContextPath));
    LOG.info(
        "AssetSupport initialized [cdnUrl=" + this.cdnUrl +
            ",cdnContextPath=" + this.cdnContextPath +
            ",appContextPath=" + this.appContextPath + "]"
    );
  }

  private String removeTrailingSlash(String s) {
    if (s.endsWith("/")) {
      return StringUtils.removeEnd(s, "/");
    } else {
      return s;
    }
  }

  private String ensureLeadingSlash(String s) {
    if (!s.startsWith("/")) {
      return "/" + s;
    } else {
      return s;
    }
  }

  public String getAssetBasePath() {
    return getAssetPath("");
  }

  /**
   * The CDN base is used only when both CDN parts are non-blank; otherwise a context "/app" with
   * path "img/a.png" gives "/app/img/a.png", and an empty path yields just the base.
   */
  public String getAssetPath(String path) {
    final String temp;
    if (StringUtils.isEmpty(path)) {
      temp = "";
    } else {
      temp = ensureLeadingSlash(path);
    }

    final String url;
    if (StringUtils.isNotBlank(cdnUrl) && StringUtils.isNotBlank(cdnContextPath)) {
      url = cdnUrl + cdnContextPath + temp;
    } else if (StringUtils.isNotEmpty(appContextPath)) {
      url = appContextPath + temp;
    } else {
      url = temp;
    }
    return url;
  }
}
