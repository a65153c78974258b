/*
 * Describes the most-starred activity in the my-report mail: its link, title and star count, the
 * users who gave the stars, and the cid and file of its generated medal image. Equality and
 * hashing use only url, title, count and presenters, so two instances that differ only in their
 * image fall into one cache entry.
 */
package com.nulabinc.backlogmail.domain.model.myreport;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * The activity that got the most stars, with the medal image made for the my-report mail. The
 * mail sender caches it by content, so equals and hashCode leave out cid and file.
 */
public class StarActivity implements Serializable {

  private static final long serialVersionUID = 2785094623816745091L;

  private String url;
  private String title;
  private int count;
  private List<StarPresenter> presenters;
  private String cid;
  private File file;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public List<StarPresenter> getPresenters() {
    return presenters;
  }

  public void setPresenters(List<StarPresenter> presenters) {
    this.presenters = presenters;
  }

  public String getCid() {
    return cid;
  }

  public void setCid(String cid) {
    this.cid = cid;
  }

  public File getFile() {
    return file;
  }

  public void setFile(File file) {
    this.file = file;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof StarActivity)) {
      return false;
    }
    StarActivity that = (StarActivity) o;
    // presenters is compared through List.equals and therefore through StarPresenter's equals,
    // which is Object's identity check, so two lists are equal only if they hold the very same
    // presenter objects.
    return count == that.count && Objects.equals(url, that.url) && Objects.equals(title, that.title)
        && Objects.equals(presenters, that.presenters);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals; changing any of them on an instance already used as a
    // key changes its hash.
    return Objects.hash(url, title, count, presenters);
  }
}
