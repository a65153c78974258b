/*
 * Defines five fixed resolution values, ids 0 to 4 with display names, and looks them up by id or
 * by exact name. Unlike Priority the ids start at zero, so each id is its own array index.
 */
package com.nulabinc.backlogmail.domain.model.project;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 完了理由
 * </p>
 */
public class Resolution implements Serializable {

  private static final long serialVersionUID = -194804884874458063L;

  /** 対応済み */
  public final static Resolution RESOLUTION_0 = new Resolution(0, "対応済み");

  /** 対応しない */
  public final static Resolution RESOLUTION_1 = new Resolution(1, "対応しない");

  /** 無効 */
  public final static Resolution RESOLUTION_2 = new Resolution(2, "無効");

  /** 重複 */
  public final static Resolution RESOLUTION_3 = new Resolution(3, "重複");

  /** 再現しない */
  public final static Resolution RESOLUTION_4 = new Resolution(4, "再現しない");

  /**
   * Ordered by id so valueOf can index it with the id directly.
   */
  private final static Resolution[] resolutions = new Resolution[] {RESOLUTION_0, RESOLUTION_1,
      RESOLUTION_2, RESOLUTION_3, RESOLUTION_4};

  /**
   * ID
   */
  private final Integer id;

  /**
   * 完了理由名
   */
  private final String name;

  private Resolution(Integer id, String name) {
    this.id = id;
    this.name = name;
  }

  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  /**
   * 完了理由IDから完了理由を取得します
   * 
   * @param id 完了理由ID
   * @return 完了理由
   */
  public final static Resolution valueOf(Integer id) {
    // Only ids 0 to 4 pass; e.g. id 4 returns RESOLUTION_4, while null, -1 or 5 throw
    // IllegalArgumentException.
    if (id == null || id < 0 || id > resolutions.length - 1)
      throw new IllegalArgumentException("id is invalid [" + id + "]");
    return resolutions[id];
  }

  /**
   * 完了理由名から完了理由を取得します
   * 
   * @param name 完了理由名
   * @return 完了理由
   */
  public final static Resolution nameOf(String name) {
    // Null or empty input returns null without scanning; a name with no exact, case-sensitive
    // match also returns null.
    if (name == null || name.length() == 0 || "".equals(name)) {
      return null;
    } else {
      for (Resolution resolution : resolutions) {
        if (resolution.getName().equals(name)) {
          return resolution;
        }
      }
      return null;
    }
  }

  /**
   * 完了理由の一覧を取得します
   * 
   * @return 完了理由
   */
  public final static List<Resolution> resolutions() {
    // Wraps the shared array read-only so callers cannot replace or reorder the constants.
    return Collections.unmodifiableList(Arrays.asList(resolutions));
  }
}
