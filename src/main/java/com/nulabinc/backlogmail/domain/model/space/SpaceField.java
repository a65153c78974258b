/*
 * Holds one answered question of a questionnaire whose keys look like deleteSpace.2.q1, along with
 * a space ID and a title, and renders the raw answer as display text. getFieldValue dispatches on
 * the key. Five keys map coded answers to fixed English sentences through private decoders. Eight
 * keys return free text with line feeds turned into spaces. A null answer shows as "--", and an
 * unlisted key throws NoSuchFieldException.
 */
package com.nulabinc.backlogmail.domain.model.space;

import com.nulabinc.backlogmail.domain.model.Entity;

public class SpaceField extends Entity {

  private static final long serialVersionUID = -8785715033237709100L;

  /** スペースID */
  private Integer spaceId;

  /** 退会理由のキー */
  private String fieldKey;

  /** 退会理由の値 */
  private String value;

  /**
   * Set through the two-argument constructor or the setter, and left out of toString.
   */
  private String title;

  /**
   * スペースIDを取得します。
   *
   * @return スペースID
   */
  public Integer getSpaceId() {
    return spaceId;
  }

  /**
   * スペースIDを設定します。
   *
   * @param spaceId スペースID
   */
  public void setSpaceId(Integer spaceId) {
    this.spaceId = spaceId;
  }

  /**
   * 退会理由のキーを取得します。
   *
   * @return 退会理由のキー
   */
  public String getFieldKey() {
    return fieldKey;
  }

  /**
   * 退会理由のキーを設定します。
   *
   * @param fieldKey 退会理由のキー
   */
  public void setFieldKey(String fieldKey) {
    this.fieldKey = fieldKey;
  }

  /**
   * 退会理由の値を取得します。
   *
   * @return 退会理由の値
   */
  public String getValue() {
    return value;
  }

  /**
   * 退会理由の値を設定します。
   *
   * @param value 退会理由の値
   */
  public void setValue(String value) {
    this.value = value;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * The null-answer check comes before any key comparison, so a record with no answer never
   * throws. A non-null answer needs a non-null key. For example, key deleteSpace.2.q212 with
   * answer "price" yields "Less cost".
   */
  public String getFieldValue() throws NoSuchFieldException {
    if (value == null) {
      return "--";
    }
    // Keys q1, q212, q221, q231 and q233 decode coded answers. The remaining eight listed keys
    // hold free text.
    if (fieldKey.equals("deleteSpace.2.q1")) {
      return getQ1DispValue();
    } else if (fieldKey.equals("deleteSpace.2.q211")) {
      return getNoLineBreakValue();
    } else if (fieldKey.equals("deleteSpace.2.q212")) {
      return getQ212DispValue();
    } else if (fieldKey.equals("deleteSpace.2.q213")) {
      return getNoLineBreakValue();
    } else if (fieldKey.equals("deleteSpace.2.q214")) {
      return getNoLineBreakValue();
    } else if (fieldKey.equals("deleteSpace.2.q221")) {
      return getQ221DispValue();
    } else if (fieldKey.equals("deleteSpace.2.q222")) {
      return getNoLineBreakValue();
    } else if (fieldKey.equals("deleteSpace.2.q231")) {
      return getQ231DispValue();
    } else if (fieldKey.equals("deleteSpace.2.q232")) {
      return getNoLineBreakValue();
    } else if (fieldKey.equals("deleteSpace.2.q233")) {
      return getQ233DispValue();
    } else if (fieldKey.equals("deleteSpace.2.q234")) {
      return getNoLineBreakValue();
    } else if (fieldKey.equals("deleteSpace.2.q235")) {
      return getNoLineBreakValue();
    } else if (fieldKey.equals("deleteSpace.2.q3")) {
      return getNoLineBreakValue();
    } else {
      throw new NoSuchFieldException("No such key:" + fieldKey);
    }
  }

  /**
   * Leaves every field null, so getFieldValue returns "--" until setValue is called.
   */
  public SpaceField() {

  }

  /**
   * Sets only the key and title; the answer stays null, so getFieldValue returns "--" until
   * setValue is called.
   */
  public SpaceField(String fieldKey, String title) {
    this.fieldKey = fieldKey;
    this.title = title;
  }

  /**
   * Unlike the other decoders, an unrecognized code throws instead of returning "--", and the
   * exception propagates out of getFieldValue.
   */
  private String getQ1DispValue() throws NoSuchFieldException {
    if (value.equals("moving")) {
      return "Switching to another service";
    } else if (value.equals("unused")) {
      return "The space was not used often";
    } else if (value.equals("other")) {
      return "The space is no longer needed";
    } else {
      throw new NoSuchFieldException("No such q1:" + value);
    }
  }

  /**
   * An unrecognized code falls back to "--", as in the next two decoders and in getQ233DispValue.
   */
  private String getQ212DispValue() {
    if (value.equals("useful")) {
      return "Easier to use";
    } else if (value.equals("price")) {
      return "Less cost";
    } else if (value.equals("function" )) {
      return "Has the functions we need";
    } else if (value.equals("other")) {
      return "Other";
    } else {
      return "--";
    }
  }

  private String getQ221DispValue() {
    if (value.equals("unuseful")) {
      return "It was too difficult to use";
    } else if (value.equals("mailchat")) {
      return "Used other means (i.e. emails and chat tools)";
    } else if (value.equals("unnecessary")) {
      return "Not many situations for Backlog";
    } else if (value.equals("other")) {
      return "Other";
    } else {
      return "--";
    }
  }

  private String getQ231DispValue() {
    if (value.equals("closeproject")) {
      return "Finished the project";
    } else if (value.equals("backlog")) {
      return "Merging to another Backlog Space";
    } else if (value.equals("other")) {
      return "Other";
    } else {
      return "--";
    }
  }

  /**
   * Only the exact lowercase codes match; "YES" gives "--".
   */
  private String getQ233DispValue() {
    if (value.equals("yes")) {
      return "Yes";
    } else if (value.equals("no")) {
      return "No";
    } else {
      return "--";
    }
  }

  /**
   * replaceAll treats its pattern as a regex that matches line feeds only. Carriage returns stay,
   * so "a\r\nb" becomes "a\r b".
   */
  private String getNoLineBreakValue() {
    return value.replaceAll("\\n", " ");
  }

  /**
   * Lists the space ID, key and answer but not the title. The parent class's text is appended
   * right after the answer, with no separating comma.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    sb.append("spaceId=").append(spaceId);
    sb.append(",");
    sb.append("fieldKey=").append(fieldKey);
    sb.append(",");
    sb.append("value=").append(value);
    sb.append(super.toString());

    return sb.toString();
  }

}
