/*
 * Wraps a request's parameter map as a read-only map of one string per key and offers typed reads
 * over it. The constructor flattens each multi-valued entry to its first value, and every accessor
 * goes through get, which returns null for an absent key. getAsDate, getAsNumber and
 * getCustomAsJson parse a stored string and return null rather than throw when parsing fails,
 * logging at debug level only. toContent renders all pairs as braced text in key order, and the
 * error flag is plain state that callers set and read.
 */
package com.nulabinc.backlogmail.domain.model.paypal;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class IPNParams implements Serializable {

  private static final long serialVersionUID = -7441111230139033105L;

  private Log log = LogFactory.getLog(getClass());

  private Map<String, String> params;

  private boolean error;

  public IPNParams(Map<String, String[]> requestParameterMap) {
    Map<String, String> m = new HashMap<String, String>();
    for (Map.Entry<String, String[]> e: requestParameterMap.entrySet()) {
      String key = e.getKey();
      String[] value = e.getValue();
      // A null or zero-length value array still gets an entry holding the empty string, so such a
      // key differs from an absent one, which get returns as null.
      if (ArrayUtils.isEmpty(value)) {
        m.put(key, "");
        continue;
      }
      // Only the first value of a repeated parameter is kept.
      m.put(key, value[0]);
    }
    this.params = Collections.unmodifiableMap(m);
    this.error = false;
  }

  /**
   * トランザクションタイプ
   */
  public final String getTxnType() {
    return get("txn_type");
  }

  public final String getCustom() {
    return get("custom");
  }

  /**
   * サブスクリプションID
   */
  public final String getRecurringPaymentId() {
    return get("recurring_payment_id");
  }

  /**
   * 値を取得する
   */
  public String get(String name) {
    return params.get(name);
  }

  /**
   * 形式: HH:mm:ss MMM dd, yyyy z
   */
  public Date getAsDate(String name) {
    String value = get(name);
    // The pattern expects time, English month abbreviation, day, comma, four-digit year, then a
    // time zone.
    DateFormat format = new SimpleDateFormat("HH:mm:ss MMM dd, yyyy z", Locale.ENGLISH);
    ParsePosition pos = new ParsePosition(0);
    // This overload does not throw: on failure it returns null and sets the error index.
    Date ret = format.parse(value, pos);
    int idx = pos.getErrorIndex();
    if (idx != -1) {
      if (log.isDebugEnabled()) log.debug("error index ("+ idx +") at "+ value);
    }
    return ret;
  }

  public JSONObject getCustomAsJson() {
    String custom = getCustom();
    try {
      return new JSONObject(custom);
    } catch (JSONException e) {
      if (log.isDebugEnabled()) log.debug(e);
    }
    return null;
  }

  /**
   * 値を取得する
   */
  public <T extends java.lang.Number> T getAsNumber(String name) {
    String value = get(name);
    DecimalFormat df = new DecimalFormat("#,###.##");
    // Parse then yields a BigDecimal, e.g. "1,234.50" becomes 1234.50, which the caller receives
    // as T.
    df.setParseBigDecimal(true);
    try {
      return (T) df.parse(value);
    } catch (ParseException e) {
      if (log.isDebugEnabled()) log.debug(e);
    }
    return null;
  }

  public String toContent() {
    ContentBuilder builder = new ContentBuilder();
    // A TreeSet sorts the keys, so output is stable, e.g. keys b and a give {"a":"…","b":"…"}.
    for (String key: new TreeSet<String>(params.keySet())) {
      builder.put(key, params.get(key));
    }
    return builder.get();
  }

  private static class ContentBuilder {
    StringBuilder buf;
    ContentBuilder() {
      reset();
    }
    void reset() {
      this.buf = new StringBuilder();
    }
    ContentBuilder put(String name, String value) {
      buf.append("\""+ name +"\"");
      buf.append(":");
      buf.append("\""+ value +"\"");
      buf.append(",");
      return this;
    }
    /**
     * Strips the trailing comma, wraps the pairs in braces and resets the buffer so the builder
     * can be reused.
     */
    String get() {
      String body = StringUtils.removeEnd(buf.toString(), ",");
      reset();
      return "{"+ body +"}";
    }
  }

  public void setError(boolean error) {
    this.error = error;
  }

  public boolean isError() {
    return error;
  }
}
