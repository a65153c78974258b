/*
 * Rewrites the sender of mails whose From address is in a swap domain, for spaces listed under
 * that domain. needSwap checks the space, that domain's space id list and the From domain. swap
 * copies the Mail and replaces the From address with Reply-To, or failing that Return-Path, as
 * long as the candidate is outside both swap domains. If neither qualifies, the copy keeps its
 * original From and a warning is logged.
 */
package com.nulabinc.backlogmail.util;

import com.nulabinc.backlogmail.domain.model.space.Space;
import com.ozacc.mail.Mail;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import javax.mail.internet.InternetAddress;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MailDomainSwapper {

    private static Log LOGGER = LogFactory.getLog(MailDomainSwapper.class);

    /**
     * Each constant supplies a bare domain without "@"; hasDomain adds the "@" itself.
     */
    public static enum SwapDomain {

        PAYPAL {
            @Override
            public String getDomain() {
                return "paypal.com";
            }
        },

        YAHOO {
            @Override
            public String getDomain() {
                return "yahoo.com";
            }
        };

        public abstract String getDomain();

    }

    /**
     * Lists the space ids to swap for each domain; needSwap requires an entry for the domain it is
     * given, since a missing key makes getSpaceIds return null.
     */
    private final Map<SwapDomain, List<Integer>> swapSpaceIds;

    public MailDomainSwapper(Map<SwapDomain, List<Integer>> swapSpaceIds) {
        this.swapSpaceIds = swapSpaceIds;
    }

    public List<Integer> getSpaceIds(SwapDomain domain) {
        return swapSpaceIds.get(domain);
    }

    /**
     * 新しいインスタンスを発行します
     * @param source 元にするインスタンス
     * @return 新しく発行したインスタンス
     */
    private static InternetAddress newAddress(InternetAddress source) {
        // Building a fresh InternetAddress lets swap change the address without touching the
        // InternetAddress object it was built from; the personal name is copied only when it is
        // non-empty.
        InternetAddress ret = new InternetAddress();
        ret.setAddress(source.getAddress());
        if (StringUtils.isNotEmpty(source.getPersonal())) {
            try {
                ret.setPersonal(source.getPersonal());
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        return ret;
    }

    /**
     * ドメインの判定をします
     * @param address メールアドレス
     * @param domains ドメインリスト ( 先端 @ なしで指定: 必須 )
     * @return メールアドレスがドメインに一つでも含まれている場合は true
     */
    static final boolean hasDomain(InternetAddress address, String... domains) {
        // Requires a non-null address with a non-null address string and at least one domain.
        if (address == null || ArrayUtils.isEmpty(domains) || address.getAddress() == null) {
            throw new IllegalArgumentException("address もしくは domain は共に null 以外の値を指定してください");
        }
        for (String domain : domains) {
            // An empty domain throws only if the loop reaches it before a match.
            if (StringUtils.isEmpty(domain)) {
                throw new IllegalArgumentException("domain は null 以外の値を指定してください");
            }
            if (address.getAddress().toLowerCase().endsWith("@" + domain.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 指定したメールが単純に入れ替えの対象か否かを判定します
     * @param swapDomain スワップドメイン
     * @param mail メール
     * @param space スペース
     * @return 入れ替え対象の場合は true
     */
    public boolean needSwap(SwapDomain swapDomain, Mail mail, Space space) {

        if (space == null) {
            return false;
        }

        // 入れ替え対象のスペース以外の場合は入れ替え対象外
        if (!getSpaceIds(swapDomain).contains(space.getId())) {
            return false;
        }

        // from に swapDomain が含まれていなければ入れ替え対象外
        InternetAddress from = mail.getFrom();
        // A mail with no From address is never swapped.
        if (from == null || !hasDomain(from, swapDomain.getDomain())) {
            return false;
        }
        return true;
    }

    /**
     * swapDomain からのメールの送信元を replyTo もしくは returnPath に置き換えた新しい Mail を返します。
     * @param swapDomain 入れ替え対象のドメイン
     * @param mail メール
     * @param space スペース
     * @return 編集後の新しい Mail
     */
    public Mail swap(SwapDomain swapDomain, Mail mail, Space space) {

        // A mail that needs no swap is returned as the same instance, not a copy.
        if (!needSwap(swapDomain, mail, space)) {
            // 入れ替え対象でないものはそのまま返す
            return mail;
        }

        // 新規に Mail を生成
        Mail ret = new Mail(mail);

        // replyTo を優先し、次に returnPath を送信元に使う
        InternetAddress swapFrom = newAddress(ret.getFrom());
        // swapFrom is installed first, so the setAddress calls below change the copy's From
        // through the same object.
        ret.setFrom(swapFrom);
        // Both candidates are read from the original mail.
        InternetAddress replyTo = mail.getReplyTo();
        InternetAddress returnPath = mail.getReturnPath();

        //
        // ReplyTo が対象ドメイン以外の場合は From を ReplyTo で上書き
        //
        if (replyTo != null && !hasDomain(replyTo, SwapDomain.YAHOO.getDomain(), SwapDomain.PAYPAL.getDomain())) {
            // Reply-To is tested against both swap domains whatever swapDomain is, so a Reply-To
            // in the other swap domain is not used either.
            swapFrom.setAddress(replyTo.getAddress());

            //
            // それ以外で ReturnPath が対象ドメイン以外の場合は ReturnPath を From に設定
            //
        } else if (returnPath != null && !hasDomain(returnPath, SwapDomain.YAHOO.getDomain(), SwapDomain.PAYPAL.getDomain())) {
            LOGGER.warn("条件に合致する replyTo が見つからなかったため、returnPath を設定します : \n" + mail.toString());
            // Reached only when Reply-To is null or inside a swap domain.
            swapFrom.setAddress(returnPath.getAddress());

            //
            // 入れ替え可能なアドレスが無かった場合
            //
        } else {
            // No address qualified, so the copy keeps the original From address, and it is still
            // returned as a new Mail.
            LOGGER.warn(swapDomain.getDomain() + " から gmail.com 宛のメールの送信元の変換に失敗しました : \n" + mail.toString());
        }

        return ret;

    }

}
