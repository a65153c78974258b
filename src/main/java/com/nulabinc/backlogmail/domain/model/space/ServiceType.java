/*
 * Describes the regional service a space belongs to: its id, name, country code and path prefix,
 * and how amounts are shown in its currency. Two helpers test the country code for the regions
 * that the code treats separately.
 */
package com.nulabinc.backlogmail.domain.model.space;

import java.io.Serializable;

/**
 * Regional service a space belongs to, with its currency settings.
 */
public class ServiceType implements Serializable {

  private static final long serialVersionUID = 4458648250943301606L;

  private Integer id;
  private String name;
  private String countryCode;
  private String prefixPath;
  private String currencyCode;
  private String currencyUnit;
  private String currencyFormat;
  /**
   * Primitive, so it is 0 until set, just as currencyUnitHead is false until set; every other
   * field is null until set.
   */
  private int currencyUnitAmount;
  private boolean currencyUnitHead;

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

  public String getCountryCode() {
    return countryCode;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public String getPrefixPath() {
    return prefixPath;
  }

  public void setPrefixPath(String prefixPath) {
    this.prefixPath = prefixPath;
  }

  public String getCurrencyCode() {
    return currencyCode;
  }

  public void setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
  }

  public String getCurrencyUnit() {
    return currencyUnit;
  }

  public void setCurrencyUnit(String currencyUnit) {
    this.currencyUnit = currencyUnit;
  }

  public String getCurrencyFormat() {
    return currencyFormat;
  }

  public void setCurrencyFormat(String currencyFormat) {
    this.currencyFormat = currencyFormat;
  }

  public int getCurrencyUnitAmount() {
    return currencyUnitAmount;
  }

  public void setCurrencyUnitAmount(int currencyUnitAmount) {
    this.currencyUnitAmount = currencyUnitAmount;
  }

  public boolean isCurrencyUnitHead() {
    return currencyUnitHead;
  }

  public void setCurrencyUnitHead(boolean currencyUnitHead) {
    this.currencyUnitHead = currencyUnitHead;
  }

  public boolean isChina() {
    // The literal comes first, so a null countryCode gives false instead of throwing; the match is
    // case sensitive, so "cn" does not count as China.
    return "CN".equals(countryCode);
  }

  public boolean isTaiwan() {
    // The same exact, case-sensitive match, here against "TW".
    return "TW".equals(countryCode);
  }
}
