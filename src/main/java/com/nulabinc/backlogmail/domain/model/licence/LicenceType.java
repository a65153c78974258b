/*
 * Pairs a licence type id with its display name; the static constants give the ids that the rest
 * of the code can test getId() against.
 */
package com.nulabinc.backlogmail.domain.model.licence;

import java.io.Serializable;

/**
 * Type of licence: a plan with its name.
 */
public class LicenceType implements Serializable {

  private static final long serialVersionUID = -7709342380236590731L;

  /**
   * These are Integer objects, so test them against getId() with equals, because == between two
   * Integer objects compares references rather than values.
   */
  public static final Integer FREE_LICENCE_TYPE_ID = 1;
  public static final Integer OLD_FREE_LICENCE_TYPE_ID = 2;
  public static final Integer FREE_LICENCE_TYPE_ID_2 = 3;
  public static final Integer OVERSEAS_FREE_LICENCE_TYPE_ID = 4;
  public static final Integer CHINA_FREE_LICENCE_TYPE_ID = 5;
  public static final Integer TAIWAN_FREE_LICENCE_TYPE_ID = 6;
  public static final Integer KOREA_FREE_LICENCE_TYPE_ID = 7;
  public static final Integer VIETNAM_FREE_LICENCE_TYPE_ID = 8;
  public static final Integer PACKAGE_LICENCE_TYPE_ID = 9;

  private Integer id;
  private String name;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
