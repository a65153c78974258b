/*
 * Holds the answers to a space deletion questionnaire as thirteen SpaceField objects. Each object
 * is created with a key made of the prefix "deleteSpace.2." and the question id, for example
 * "deleteSpace.2.q211", together with an English label. The getters and setters expose each field
 * one by one, and list gathers all of them in a fixed order.
 */
package com.nulabinc.backlogmail.domain.model.licence;

import com.nulabinc.backlogmail.domain.model.space.SpaceField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Every field starts filled, so each getter returns a non-null SpaceField unless a setter has
 * replaced it with null.
 */
public class DeleteSpaceEnquete implements Serializable {

  private static final long serialVersionUID = 2482612821581086112L;

  /**
   * Enquete input value keys.
   */
  public static final String FIELD_KEY_PREFIX = "deleteSpace.2.";

  /** 解約理由. */
  private SpaceField q1 = new SpaceField(FIELD_KEY_PREFIX + "q1", "Reason for cancellation");

  /** 移行先サービス. */
  private SpaceField q211 = new SpaceField(FIELD_KEY_PREFIX + "q211", "Service you are switching to");

  /** 移行理由. */
  private SpaceField q212 = new SpaceField(FIELD_KEY_PREFIX + "q212", "Reason for the switch");

  /** 使えなくなった機能. */
  private SpaceField q213 = new SpaceField(FIELD_KEY_PREFIX + "q213", "Essential functions");

  /** その他理由. */
  private SpaceField q214 = new SpaceField(FIELD_KEY_PREFIX + "q214", "Other reasons");

  /** 使用しない理由. */
  private SpaceField q221 = new SpaceField(FIELD_KEY_PREFIX + "q221", "Reason for not using Backlog regularly");

  /** その他理由. */
  private SpaceField q222 = new SpaceField(FIELD_KEY_PREFIX + "q222", "Other reason for not using Backlog regularly");

  /** 解約理由. */
  private SpaceField q231 = new SpaceField(FIELD_KEY_PREFIX + "q231", "Reason for deleting this Space");

  /** その他理由. */
  private SpaceField q232 = new SpaceField(FIELD_KEY_PREFIX + "q232", "Other reasons for deleting this Space");

  /** 今後の利用. */
  private SpaceField q233 = new SpaceField(FIELD_KEY_PREFIX + "q233", "Using Backlog in the future");

  /** 使い続けたい理由. */
  private SpaceField q234 = new SpaceField(FIELD_KEY_PREFIX + "q234", "Reason for using Backlog");

  /** 使用しない理由. */
  private SpaceField q235 = new SpaceField(FIELD_KEY_PREFIX + "q235", "Reason for not using Backlog");

  /** Backlogに関するお気づき. */
  private SpaceField q3 = new SpaceField(FIELD_KEY_PREFIX + "q3", "Feedback about Backlog");

  public SpaceField getQ1() {
    return q1;
  }

  /**
   * The setters replace the whole field object, so the key and label of a replacement are whatever
   * the caller built, not the prefixed defaults.
   */
  public void setQ1(SpaceField q1) {
    this.q1 = q1;
  }

  /**
   * Fields q211 to q235 follow the same getter and setter pattern as q1, each reading or replacing
   * one field object.
   */
  public SpaceField getQ211() {
    return q211;
  }

  public void setQ211(SpaceField q211) {
    this.q211 = q211;
  }

  public SpaceField getQ212() {
    return q212;
  }

  public void setQ212(SpaceField q212) {
    this.q212 = q212;
  }

  public SpaceField getQ213() {
    return q213;
  }

  public void setQ213(SpaceField q213) {
    this.q213 = q213;
  }

  public SpaceField getQ214() {
    return q214;
  }

  public void setQ214(SpaceField q214) {
    this.q214 = q214;
  }

  public SpaceField getQ221() {
    return q221;
  }

  public void setQ221(SpaceField q221) {
    this.q221 = q221;
  }

  public SpaceField getQ222() {
    return q222;
  }

  public void setQ222(SpaceField q222) {
    this.q222 = q222;
  }

  public SpaceField getQ231() {
    return q231;
  }

  public void setQ231(SpaceField q231) {
    this.q231 = q231;
  }

  public SpaceField getQ232() {
    return q232;
  }

  public void setQ232(SpaceField q232) {
    this.q232 = q232;
  }

  public SpaceField getQ233() {
    return q233;
  }

  public void setQ233(SpaceField q233) {
    this.q233 = q233;
  }

  public SpaceField getQ234() {
    return q234;
  }

  public void setQ234(SpaceField q234) {
    this.q234 = q234;
  }

  public SpaceField getQ235() {
    return q235;
  }

  public void setQ235(SpaceField q235) {
    this.q235 = q235;
  }

  /**
   * q3 is the last entry in the order returned by list.
   */
  public SpaceField getQ3() {
    return q3;
  }

  public void setQ3(SpaceField q3) {
    this.q3 = q3;
  }

  public List<SpaceField> list() {
    // Arrays.asList returns a fixed-size list: set works, but add and remove throw
    // UnsupportedOperationException. The list holds the field objects present at the time of the
    // call, so a later setQ call does not change a list already returned, and a field set to null
    // appears as null.
    return Arrays.asList(q1, q211, q212, q213, q214, q221, q222, q231, q232, q233, q234, q235, q3);
  }
}
