/*
 * Stand-in for the outside mail library's Mail (not served by any registry here): a plain holder
 * of what one message carries, with only the members the project calls.
 */
package com.ozacc.mail;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.mail.internet.InternetAddress;

public class Mail {

    /** A file shown inline in the HTML part under its Content-ID. */
    public static final class InlineFile {
        private final URL url;
        private final String fileName;
        private final String cid;

        public InlineFile(URL url, String fileName, String cid) {
            this.url = url;
            this.fileName = fileName;
            this.cid = cid;
        }

        public URL getUrl() {
            return url;
        }

        public String getFileName() {
            return fileName;
        }

        public String getCid() {
            return cid;
        }
    }

    private InternetAddress from;
    private InternetAddress replyTo;
    private InternetAddress returnPath;
    private List<InternetAddress> to = new ArrayList<>();
    private String subject;
    private String text;
    private String htmlText;
    private String charset;
    private Map<String, String> headers = new LinkedHashMap<>();
    private Map<String, String> xHeaders = new LinkedHashMap<>();
    private List<InlineFile> inlineFiles = new ArrayList<>();
    private String localPartOfMessageId;
    private String localPartOfInReplyTo;

    public Mail() {
    }

    /** Copies every field; the collections are new, the addresses are shared. */
    public Mail(Mail source) {
        from = source.from;
        replyTo = source.replyTo;
        returnPath = source.returnPath;
        to = new ArrayList<>(source.to);
        subject = source.subject;
        text = source.text;
        htmlText = source.htmlText;
        charset = source.charset;
        headers = new LinkedHashMap<>(source.headers);
        xHeaders = new LinkedHashMap<>(source.xHeaders);
        inlineFiles = new ArrayList<>(source.inlineFiles);
        localPartOfMessageId = source.localPartOfMessageId;
        localPartOfInReplyTo = source.localPartOfInReplyTo;
    }

    public InternetAddress getFrom() {
        return from;
    }

    /** Keeps the very object given, so a later change to it shows in this mail. */
    public void setFrom(InternetAddress from) {
        this.from = from;
    }

    public InternetAddress getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(InternetAddress replyTo) {
        this.replyTo = replyTo;
    }

    public InternetAddress getReturnPath() {
        return returnPath;
    }

    public void setReturnPath(InternetAddress returnPath) {
        this.returnPath = returnPath;
    }

    public List<InternetAddress> getTo() {
        return to;
    }

    public void addTo(InternetAddress address) {
        to.add(address);
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHtmlText() {
        return htmlText;
    }

    public void setHtmlText(String htmlText) {
        this.htmlText = htmlText;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getXHeaders() {
        return xHeaders;
    }

    public void addXHeader(String name, String value) {
        xHeaders.put(name, value);
    }

    public List<InlineFile> getInlineFiles() {
        return inlineFiles;
    }

    public void addInlineFile(URL url, String fileName, String cid) {
        inlineFiles.add(new InlineFile(url, fileName, cid));
    }

    public void addInlineFile(File file, String fileName, String cid) {
        try {
            addInlineFile(file.toURI().toURL(), fileName, cid);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getLocalPartOfMessageId() {
        return localPartOfMessageId;
    }

    public void setLocalPartOfmessageId(String localPartOfMessageId) {
        this.localPartOfMessageId = localPartOfMessageId;
    }

    public String getLocalPartOfInReplyTo() {
        return localPartOfInReplyTo;
    }

    public void setLocalPartOfInReplyTo(String localPartOfInReplyTo) {
        this.localPartOfInReplyTo = localPartOfInReplyTo;
    }

    @Override
    public String toString() {
        return "Mail[from=" + from + ", to=" + to + ", subject=" + subject + "]";
    }
}
