/*
 * Defines five fixed priority values, ids 1 to 5 with display names, and looks them up by id or by
 * exact name. The private constructor stops other code from making new instances, so the constants
 * here are the full set.
 */
package com.nulabinc.backlogmail.domain.model.project;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 優先度
 * </p>
 */
public class Priority implements Serializable {

  private static final long serialVersionUID = 6384278486296122511L;

  /** 最高 */
  public final static Priority PRIORITY_1 = new Priority(1, "最高");

  /** 高 */
  public final static Priority PRIORITY_2 = new Priority(2, "高");

  /** 中 */
  public final static Priority PRIORITY_3 = new Priority(3, "中");

  /** 低 */
  public final static Priority PRIORITY_4 = new Priority(4, "低");
  
  /** 最低 */
  public final static Priority PRIORITY_5 = new Priority(5, "最低");

  /**
   * Ordered by id so valueOf can index it with id minus one.
   */
  private final static Priority[] priorities = new Priority[] {PRIORITY_1, PRIORITY_2, PRIORITY_3,
      PRIORITY_4, PRIORITY_5};
  
  private final static Priority[] availablePriorities = new Priority[] {PRIORITY_2, PRIORITY_3,
      PRIORITY_4};

  /**
   * ID
   */
  private final Integer id;

  /**
   * 優先度名
   */
  private final String name;

  private Priority(Integer id, String name) {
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
   * 優先度IDから優先度を取得します
   * 
   * @param id
   * @return
   */
  public final static Priority valueOf(Integer id) {
    // Only ids 1 to 5 pass; e.g. id 3 reads index 2, PRIORITY_3, while null, 0 or 6 throw
    // IllegalArgumentException.
    if (id == null || id < 1 || id > priorities.length)
      throw new IllegalArgumentException("id is invalid [" + id + "]");
    return priorities[id - 1];
  }

  /**
   * 優先度名から優先度を取得します
   * 
   * @param name
   * @return
   */
  public final static Priority nameOf(String name) {
    // Null or empty input returns null without scanning; a name with no exact, case-sensitive
    // match also returns null.
    if (name == null || name.length() == 0 || "".equals(name)) {
      return null;
    } else {
      for (Priority priority : priorities()) {
        if (priority.getName().equals(name)) {
          return priority;
        }
      }
      return null;
    }
  }

  /**
   * 優先度の一覧を取得します
   * 
   * @return 優先度
   */
  public final static List<Priority> priorities() {
    // Wraps the shared array read-only so callers cannot replace or reorder the constants.
    return Collections.unmodifiableList(Arrays.asList(priorities));
  }
}
