/*
 * Holds fixed sender settings: addresses, domains, the default text formatting rule and the space
 * id lists used for domain swapping. The values are set once in the constructor and read through
 * getters, and isOverseas derives a flag from the service domain.
 */
package com.nulabinc.backlogmail.sender;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class SenderConfiguration {

  private final String defaultTextFormattingRule;
  private final String serviceDomain;
  private final String domainPartOfReplyTo;
  private final String siteHostName;
  private final String returnAddress;
  private final String supportAddress;
  private final String notificationsAddressFormat;
  private final String noreplyAddress;
  private final List<Integer> swapSpaceIdsForPaypal;
  private final List<Integer> swapSpaceIdsForYahoo;

  public SenderConfiguration(String defaultTextFormattingRule,
                             String serviceDomain,
                             String domainPartOfReplyTo,
                             String siteHostName,
                             String returnAddress,
                             String supportAddress,
                             String notificationsAddressFormat,
                             String noreplyAddress,
                             List<Integer> swapSpaceIdsForPaypal,
                             List<Integer> swapSpaceIdsForYahoo) {

    this.defaultTextFormattingRule = defaultTextFormattingRule;
    this.serviceDomain = serviceDomain;
    this.domainPartOfReplyTo = domainPartOfReplyTo;
    this.siteHostName = siteHostName;
    this.returnAddress = returnAddress;
    this.supportAddress = supportAddress;
    this.notificationsAddressFormat = notificationsAddressFormat;
    this.noreplyAddress = noreplyAddress;
    // Both id lists are copied into new ArrayLists, so later changes to the caller's lists do not
    // show here; a null list throws NullPointerException.
    this.swapSpaceIdsForPaypal = new ArrayList<>(swapSpaceIdsForPaypal);
    this.swapSpaceIdsForYahoo = new ArrayList<>(swapSpaceIdsForYahoo);
  }

  public String getDefaultTextFormattingRule() {
    return defaultTextFormattingRule;
  }

  public String getServiceDomain() {
    return serviceDomain;
  }

  public String getDomainPartOfReplyTo() {
    return domainPartOfReplyTo;
  }

  public String getSiteHostName() {
    return siteHostName;
  }

  public String getReturnAddress() {
    return returnAddress;
  }

  public String getSupportAddress() {
    return supportAddress;
  }

  public String getNotificationsAddressFormat() {
    return notificationsAddressFormat;
  }

  public String getNoreplyAddress() {
    return noreplyAddress;
  }

  /**
   * This returns the held copy itself, not a fresh one, so changes made through it are seen by
   * every reader of this configuration.
   */
  public List<Integer> getSwapSpaceIdsForPaypal() {
    return swapSpaceIdsForPaypal;
  }

  public List<Integer> getSwapSpaceIdsForYahoo() {
    return swapSpaceIdsForYahoo;
  }

  public boolean isOverseas() {
    // The match ignores case, so overseas or OVERSEAS gives true, while null, empty or any other
    // value gives false.
    return !StringUtils.isEmpty(serviceDomain) && "overseas".equalsIgnoreCase(serviceDomain);
  }
}
