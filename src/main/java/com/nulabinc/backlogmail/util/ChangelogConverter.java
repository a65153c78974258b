/*
 * Turns an issue changelog into mail text, either as one string from convert or as a new Changelog
 * from convertForMail. Both route each property value through convertValue. That method handles
 * blank values, applies the FieldConverter registered in converterMap for the property's field,
 * then escapes illegal XML characters and cuts the value to 300 characters. Converters for
 * priority and resolution are registered at construction, and others come through addConverter.
 * Labels, the empty-value text and converter output all read from the one TextProvider given to
 * the constructor.
 */
package com.nulabinc.backlogmail.util;

import com.nulabinc.backlogmail.domain.model.issue.Changelog;
import com.nulabinc.backlogmail.domain.model.issue.ChangelogProperty;
import com.nulabinc.backlogmail.domain.model.issue.CommitInfo;
import com.nulabinc.backlogmail.domain.model.project.Priority;
import com.nulabinc.backlogmail.domain.model.project.Project;
import com.nulabinc.backlogmail.domain.model.project.Resolution;
import com.nulabinc.backlogmail.domain.model.project.Status;
import com.opensymphony.xwork.TextProvider;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ChangelogConverter {

    /**
     * Shared with the default converters, which receive this same provider in init.
     */
    private TextProvider textProvider;

    /**
     * Keyed by the property's field name; a put with an existing key replaces the earlier
     * converter, so addConverter can override the priority or resolution defaults.
     */
    private Map<String, FieldConverter> converterMap;

    public ChangelogConverter(TextProvider textProvider) {
        this.textProvider = textProvider;
        // Must run after textProvider is assigned, because the default converters capture it when
        // they are created.
        init();
    }

    /**
     * FieldConverterを初期化する。
     */
    private void init() {
        converterMap = new HashMap<String, FieldConverter>();
        converterMap.put("priority", new PriorityConverter(textProvider));
        converterMap.put("resolution", new ResolutionConverter(textProvider));
    }

    /**
     * 値の変換処理を追加する
     */
    public void addConverter(String field, FieldConverter converter) {
        converterMap.put(field, converter);
    }

    /**
     * Renders only new values, each as "[ label:value ]" with no separator between properties. A
     * null changelog or one without properties yields "" rather than null. A blank non-commit
     * value shows as the localized empty-value text because convertEmpty is true.
     */
    public String convert(Changelog changelog) {
        if (changelog == null || CollectionUtils.isEmpty(changelog.getProperties())) {
            return "";
        }
        StringBuilder buf = new StringBuilder();
        for (ChangelogProperty property : changelog.getProperties()) {
            buf.append("[ ").append(toLabel(property)).append(":");
            buf.append(convertValue(property.getNewValue(), property, true));
            buf.append(" ]");
        }
        return buf.toString();
    }

    /**
     * Unlike convert, returns null for a null or empty changelog and leaves blank values as null.
     * Commit info and field are copied unchanged, and both original and new values are converted.
     */
    public Changelog convertForMail(Changelog changelog) {
        if (changelog == null || CollectionUtils.isEmpty(changelog.getProperties())) {
            return null;
        }
        Changelog retChangelog = new Changelog();
        for (ChangelogProperty property : changelog.getProperties()) {
            ChangelogProperty converted = new ChangelogProperty();

            converted.setCommitInfo(property.getCommitInfo());
            converted.setField(property.getField());
            converted.setOriginalValue(convertValue(property.getOriginalValue(), property, false));
            converted.setNewValue(convertValue(property.getNewValue(), property, false));

            retChangelog.addProperty(converted);
        }
        return retChangelog;
    }

    /**
     * The blank check is skipped for commit properties because their text comes from commit info
     * rather than from the value. A field with no registered converter keeps its raw value. Either
     * way the result is escaped and cut; for example, a 350-character value becomes its first 300
     * characters plus "...".
     */
    private String convertValue(String value, ChangelogProperty property, boolean convertEmpty) {
        if (!StringUtils.isNotBlank(value) && !property.isCommit()) {
            if (convertEmpty) {
                return getEmpty();
            } else {
                return null;
            }
        }
        // 属性付きの項目は値を変換しない
        if (!property.hasAttribute()) {
            FieldConverter converter = converterMap.get(property.getField());
            if (converter != null) {
                if (property.isCommit()) {
                    // Commit properties use the property-based convert, which by default reads the
                    // new value and which CommitConverter overrides to build revision text.
                    value = converter.convert(property);
                } else {
                    value = converter.convert(value);
                }
            }
        }
        return escapeAndChop(value, 300);
    }

    /**
     * 項目名を取得する。
     */
    String toLabel(ChangelogProperty property) {
        String field = property.getField();
        return property.hasAttribute() ? field : textProvider.getText("lbl.changelog." + field);
    }

    /**
     * 空値の文字列を取得する。
     */
    String getEmpty() {
        return textProvider.getText("lbl.changelog.emptyValue");
    }

    /**
     * Escaping happens before cutting, so the length limit is measured on the escaped text.
     */
    String escapeAndChop(String src, int length) {
        return ConvertUtil.chopByLength(XmlUtil.escapeIllegalCharacter(src), length);
    }

    /**
     * 項目値をメール用文字列に変換するクラスの抽象クラス。
     */
    public static abstract class FieldConverter {

        protected TextProvider textProvider;

        public FieldConverter(TextProvider textProvider) {
            this.textProvider = textProvider;
        }

        String convert(ChangelogProperty property) {
            return convert(property.getNewValue());
        }

        abstract String convert(String value);

    }

    /**
     * 優先度のコンバータ。
     */
    public static class PriorityConverter extends FieldConverter {

        public PriorityConverter(TextProvider textProvider) {
            super(textProvider);
        }

        @Override
        public String convert(String value) {
            // An unknown name yields "", and a missing message key also yields "" through the
            // default argument of getText.
            Priority priority = Priority.nameOf(value);
            if (priority == null) {
                return "";
            }
            return textProvider.getText("lbl.priority." + priority.getId(), "");
        }

    }

    /**
     * 完了理由のコンバータ。
     */
    public static class ResolutionConverter extends FieldConverter {

        public ResolutionConverter(TextProvider textProvider) {
            super(textProvider);
        }

        @Override
        public String convert(String value) {
            Resolution resolution = Resolution.nameOf(value);
            if (resolution == null) {
                return "";
            }
            return textProvider.getText("lbl.resolution." + resolution.getId(), "");
        }

    }

    /**
     * ステータスのコンバータ。
     */
    public static abstract class StatusConverter extends FieldConverter {

        public StatusConverter(TextProvider textProvider) {
            super(textProvider);
        }

        @Override
        public String convert(String value) {
            Status status = getStatus(value);
            if (status == null) {
                return "";
            }
            return textProvider.getText("lbl.status." + status.getId(), "");
        }

        public abstract Status getStatus(String value);

    }

    /**
     * コミットのコンバータ。
     */
    public static abstract class CommitConverter extends FieldConverter {

        /**
         * When null, every valid commit gets its project key appended.
         */
        private Integer currentProjectId;

        public CommitConverter(Integer currentProjectId) {
            // No text provider is needed, since both convert methods build their text without
            // messages.
            super(null);
            this.currentProjectId = currentProjectId;
        }

        @Override
        protected String convert(ChangelogProperty property) {
            CommitInfo info = property.getCommitInfo();
            if (info == null || !info.isValid()) {
                return "";
            }
            // For example, revision 42 from project 3 while the current project is 5 gives "r42("
            // plus project 3's key plus ")", while revision 42 from project 5 gives just "r42".
            String ret = "r" + info.getRevision();

            if (currentProjectId == null
                    || currentProjectId.intValue() != info.getProjectId().intValue()) {

                String projectKey = getProject(info.getProjectId()).getKey();
                ret += "(" + projectKey + ")";
            }
            return ret;
        }

        @Override
        public String convert(String value) {
            // The plain-value form always gives "", so commit text comes only from the
            // property-based convert.
            return "";
        }

        public abstract Project getProject(Integer projectId);

    }

}
