/*
 * Represents a user's permissions as a bit mask in a single int. Each ROLE_ constant is a distinct
 * power of two, and the GROUP_ constants OR several of them into preset masks. Instances add,
 * remove and test bits, and compare the whole mask against the presets to classify a user. A
 * static initializer uses reflection to map each constant name, without its ROLE_ prefix, to its
 * value for the static getRoleType(String).
 */
package com.nulabinc.backlogmail.domain.model.space;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * ユーザーに紐づく権限を扱うためのモデルクラス
 */
public class Role implements Serializable {

  private static final long serialVersionUID = 8199680317682717392L;

  /** ROLE_NONE */
  public static int ROLE_NONE = 0;
  /** ROLE_CREATE_PROJECT */
  public static int ROLE_CREATE_PROJECT = 1;
  /** ROLE_CREATE_COMPONENT */
  public static int ROLE_CREATE_COMPONENT = 2;
  /** ROLE_POST_ISSUE */
  public static int ROLE_POST_ISSUE = 4;
  /** ROLE_EDIT_ISSUE */
  public static int ROLE_EDIT_ISSUE = 8;
  /** ROLE_POST_COMMENT */
  public static int ROLE_POST_COMMENT = 16;
  /** ROLE_EDIT_USER */
  public static int ROLE_EDIT_USER = 32;
  /** ROLE_EDIT_PROFILE */
  public static int ROLE_EDIT_PROFILE = 64;
  /** ROLE_CREATE_ATTRIBUTE */
  public static int ROLE_CREATE_ATTRIBUTE = 128;

  /**
   * These masks depend on the ROLE_ fields above, which textual initialization order sets first.
   * GROUP_USER is 4|16|64 = 84. GROUP_DEVELOPER adds 8 and 2 for 94; repeating EDIT_PROFILE adds
   * nothing. GROUP_ADMIN adds 1, 32 and 128 for 255, every ROLE_ bit.
   */
  public static int GROUP_USER = ROLE_POST_ISSUE | ROLE_POST_COMMENT | ROLE_EDIT_PROFILE;
  public static int GROUP_DEVELOPER = GROUP_USER | ROLE_EDIT_ISSUE | ROLE_CREATE_COMPONENT | ROLE_EDIT_PROFILE;
  public static int GROUP_ADMIN = GROUP_DEVELOPER | ROLE_CREATE_PROJECT | ROLE_EDIT_USER | ROLE_EDIT_PROFILE | ROLE_CREATE_ATTRIBUTE;
  /**
   * GROUP_VIEWER is 64, GROUP_GUEST_REPORTER is 4|16 = 20, and GROUP_GUEST_VIEWER is 0.
   */
  public static int GROUP_VIEWER = ROLE_EDIT_PROFILE;
  public static int GROUP_GUEST_REPORTER = ROLE_POST_ISSUE | ROLE_POST_COMMENT;
  public static int GROUP_GUEST_VIEWER = ROLE_NONE;

  /** ROLE_で始まる定数の名称(接頭辞を除く)と値の対応 */
  private static Map<String, Integer> roles = new HashMap<String, Integer>();

  static {

    // The map above is already created here, since static initializers run in textual order. The
    // filter below keeps only int fields named ROLE_, which skips the GROUP_ fields, roleType and
    // the long serialVersionUID.
    Field[] fields = Role.class.getDeclaredFields();

    for (int i = 0; i < fields.length; i++) {
      Field field = fields[i];

      String name = field.getName();

      if (field.getType() == Integer.TYPE && name.startsWith("ROLE_")) {
        try {
          // substring(5) strips the prefix, so ROLE_EDIT_ISSUE is stored as EDIT_ISSUE with 8, and
          // ROLE_NONE as NONE with 0. get(null) works because the fields are static.
          roles.put(name.substring(5), (Integer) field.get(null));

        } catch (IllegalAccessException e) {
          // An exception thrown here aborts class initialization.
          throw new RuntimeException(e);
        }
      }
    }
  }

  /** 権限 */
  private int roleType;

  /**
   * 権限を取得します。
   *
   * @return 権限
   */
  public int getRoleType() {
    return roleType;
  }

  /**
   * 権限を設定します。
   *
   * @param roleType 権限
   */
  public void setRoleType(int roleType) {
    this.roleType = roleType;
  }

  /**
   * 指定の権限を追加します。
   *
   * @param roleType 権限
   */
  public void addRole(int roleType) {
    // ORs bits in, so re-adding a held role changes nothing. For example, 84 plus ROLE_EDIT_ISSUE
    // gives 92.
    this.roleType = this.roleType | roleType;
  }

  /**
   * 指定の権限を削除します。
   *
   * @param roleType 権限
   */
  public void removeRole(int roleType) {
    // Clears the given bits and leaves unheld ones alone. For example, removing 2 from 94 gives
    // 92.
    this.roleType = this.roleType & ~roleType;
  }

  /**
   * 指定の権限を持っているかを確認します。
   *
   * @param roleType 権限
   * @return 指定の権限を持っている場合true
   */
  public boolean hasRole(int roleType) {
    // True if any of the given bits is held, not all of them. hasRole(GROUP_DEVELOPER) is true for
    // a mask of 64 alone. An argument of 0 always gives false.
    return ((this.roleType & roleType) != 0);
  }

  /**
   * 管理者権限かを確認します。
   *
   * @return 管理者権限の場合true
   */
  public boolean isAdmin() {
    // Exact match against 255, so an admin mask missing one bit is not admin.
    return (getRoleType() == GROUP_ADMIN);
  }

  /**
   * 開発者権限かを確認します。
   *
   * @return 開発者権限の場合true
   */
  public boolean isDeveloper() {
    // True only for exactly 94 or 255. A developer mask with an extra bit, such as 95, gives
    // false.
    return (isAdmin() || getRoleType() == GROUP_DEVELOPER);
  }

  /**
   * ビューアかを確認します。
   *
   * @return ビューアの場合true
   */
  public boolean isViewer() {
    // True only for a mask of exactly 64 or 0.
    return (getRoleType() == GROUP_VIEWER
            || getRoleType() == GROUP_GUEST_VIEWER);
  }

  /**
   * 権限の名称をIDに変換して取得します。
   *
   * @param roleName 権限の名称
   * @return 権限のID
   */
  public static final int getRoleType(String roleName) {
    // The lookup is case-sensitive and takes the name without its prefix, so "POST_ISSUE" gives 4.
    // "ROLE_POST_ISSUE" and GROUP_ names are not in the map and throw.
    Integer i = roles.get(roleName);
    if (i == null) {
      throw new RuntimeException("Role type not found : name=" + roleName);
    }

    return i.intValue();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    sb.append("roleType=").append(roleType);

    return sb.toString();
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof Role)) {
      return false;
    }
    Role castObj = (Role) obj;
    // Equal when the whole masks match, so 94 built by addRole equals 94 set directly.
    return (castObj.getRoleType() == roleType);
  }

}
