/*
 * Formats prices according to whether the space is overseas. Overseas contexts take the currency
 * code, label, unit amount and number format from the ServiceType. Domestic contexts use "YEN",
 * the "lbl.price" message and a unit amount of 1. Amounts arrive in currency units and are divided
 * by the unit amount before NumberTool formats them.
 */
package com.nulabinc.backlogmail.util;

import com.nulabinc.backlogmail.domain.model.space.ServiceType;
import com.opensymphony.xwork.TextProvider;

import java.io.Serializable;

import org.apache.velocity.tools.generic.NumberTool;

/**
 * 通貨変換用のコンテキスト。
 */
public class CurrencyContext implements Serializable {

    private static final long serialVersionUID = -7302043365519369367L;

    private boolean overseas;

    private ServiceType serviceType;

    private TextProvider provider;

    private NumberTool numberTool;

    public CurrencyContext(boolean overseas, ServiceType serviceType, TextProvider provider) {
        this.overseas = overseas;
        this.serviceType = serviceType;
        this.provider = provider;
        this.numberTool = new NumberTool();
    }

    public String getCurrencyCode() {
        // serviceType is read only when overseas is true, so it may be null for a domestic
        // context.
        return overseas ? serviceType.getCurrencyCode() : "YEN";
    }

    public String getCurrencyLabel() {
        return overseas ? serviceType.getCurrencyUnit() : provider.getText("lbl.price");
    }

    public int getCurrencyUnitAmount() {
        return overseas ? serviceType.getCurrencyUnitAmount() : 1;
    }

    /**
     * 通貨表記の文字列を取得する。
     * 例：1 円 , $ 50
     *
     * @param amount 通貨単位の値
     * @return 通貨表記に変換した値
     */
    public String formatPrice(int amount) {
        // Uses the context's own format: the ServiceType's format overseas, otherwise the
        // "format.currency" message.
        return formatPrice(amount, getFormat());
    }

    /**
     * 表示用にフォーマットを適用し、通貨表記の文字列を取得する。
     * 例：1 円 , $ 50
     *
     * @param amount 通貨単位の値
     * @param format フォーマット
     * @return 通貨表記に変換した値
     */
    public String formatPrice(int amount, String format) {
        String val = toDisplayPriceString(amount, format);
        String currencyLabel = getCurrencyLabel();
        // Only overseas currencies that declare the unit first get the label before the number, as
        // in "$ 50"; all others put it after, as in "1 円".
        if (overseas && serviceType.isCurrencyUnitHead()) {
            return currencyLabel + " " + val;
        } else {
            return val + " " + currencyLabel;
        }
    }

    /**
     * 通貨単位から表示用に変換したけ値を取得する。
     * 例: 5000 -> 50 , 2300-> 23
     *
     * @param amount 通貨単位の数値
     * @return 変換後の値
     */
    public String toPriceString(int amount) {
        // No format is applied, so a divided amount, which is a Double, prints with a decimal:
        // 5000 with a unit amount of 100 gives "50.0".
        return String.valueOf(toDisplayPrice(amount));
    }

    /**
     * 通貨単位から表示用に変換したけ値を取得する。
     * 例: 5000 -> 50 , 2300-> 23
     *
     * @param amount 通貨単位の数値
     * @return 変換後の値
     */
    public String toDisplayPriceString(int amount) {
        return toDisplayPriceString(amount, getFormat());
    }

    /**
     * 指定したフォーマットにて、通貨単位から表示用に変換した値を取得する。
     * 例：5000 -> 5,000 , 2300-> 2,300 , 2345 -> 2,345.00
     *
     * @param amount 通貨単位の数値
     * @param format フォーマット
     * @return 変換後の値
     */
    public String toDisplayPriceString(int amount, String format) {
        Number price = toDisplayPrice(amount);
        return numberTool.format(format, price);
    }

    private Number toDisplayPrice(int amount) {
        if (overseas) {
            int unitAmount = serviceType.getCurrencyUnitAmount();
            // Zero is rejected here because it would be the divisor below.
            if (unitAmount == 0) {
                throw new IllegalStateException("Currency unit amount must be greater than zero");
            }
            // A unit amount of 1 returns the int unchanged, so no fractional part is introduced;
            // otherwise 2345 with a unit amount of 100 gives 23.45.
            if (unitAmount == 1) {
                return amount;
            }
            return (double) amount / serviceType.getCurrencyUnitAmount();
        } else {
            return amount;
        }
    }

    private String getFormat() {
        return overseas ? serviceType.getCurrencyFormat() : provider.getText("format.currency");
    }

}
