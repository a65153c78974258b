/*
 * Turns emoticon markup into image tags but leaves the text inside code blocks alone. render first
 * masks every colon and double quote inside each top-level <pre class="loom_code prettyprint">
 * block. It then replaces each new-style emoticon syntax, and then each legacy emoticon string,
 * with an image tag under the context's asset base path. Finally it unmasks the colons and quotes.
 * The masking must come before both replacement loops and the unmasking after them; otherwise
 * emoticons inside code would be converted, or the code would keep the placeholder text.
 */
package com.nulabinc.backlogmail.wiki;

import jp.co.nulab.loom.filter.Filter;
import jp.co.nulab.loom.filter.FilterContext;

import org.apache.commons.lang3.StringUtils;

public final class EmoticonImageFilter implements Filter {

    private static final String ESCAPE_TARGET_COLON = ":";
    private static final String ESCAPE_TARGET_DQUOTE = "\"";

    private static String ESCAPE_STRING_COLON = "=backlog_escaped_colon=";
    private static String ESCAPE_STRING_DQUOTE = "=backlog_escaped_dquote=";

    @Override
    public CharSequence render(CharSequence text, FilterContext filterContext) {
        String result = text.toString();
        // The cast requires the filter chain to pass a BacklogFilterContext; any other context
        // type throws ClassCastException.
        final BacklogFilterContext ctx = (BacklogFilterContext) filterContext;

        // コードシンタックス内で使用されている新絵文字記法をエスケープ処理
        result = escapeNewEmoticonSyntaxInCodeSyntax(result);

        // 絵文字変換→コードシンタックス内のものは除いて残っているものに対して変換
        for (String emoticon : NewEmoticonConverter.getAllEmoticons()) {
            String emoticonWithSyntax = NewEmoticonConverter.getEmoticonWithSyntax(emoticon);
            // The contains check only skips needless work; StringUtils.replace swaps every
            // occurrence, so a repeated emoticon becomes repeated image tags.
            if (result.contains(emoticonWithSyntax)) {
                result = StringUtils.replace(result, emoticonWithSyntax, NewEmoticonConverter.getImageTag(emoticon, ctx.getAssetBasePath()));
            }
        }

        // Runs on the output of the first loop, so the legacy strings are searched in text that
        // may already hold the new image tags.
        for (EmoticonConverter emoticonConverter : EmoticonConverter.EMOTICONS) {
            if (result.contains(emoticonConverter.getEmoticonString())) {
                result = StringUtils.replace(result, emoticonConverter.getEmoticonString(), emoticonConverter.getImageTag(ctx.getAssetBasePath()));
            }
        }

        // エスケープ処理していたものをもとに戻す
        result = decodeNewEmoticonSyntaxInCodeSyntax(result);

        return result;
    }

    /**
     * コードシンタックス内に新絵文字記法が含まれている場合エスケープ処理を実施
     * @param text
     * @return エスケープ処理後の文字列
     */
    private String escapeNewEmoticonSyntaxInCodeSyntax(String text){

        // pre class="loom_code prettyprint" の中で処理を行う
        String opeText = text;
        String startCode = "<pre class=\"loom_code prettyprint\">";
        String endCode = "</pre>";
        int stack = 0; // preの開始終了を積み重ね
        StringBuffer result = new StringBuffer();
        StringBuffer inCodeText = new StringBuffer();

        int startPos = opeText.indexOf(startCode);
        int endPos = opeText.indexOf(endCode);

        // Walks the text one tag at a time. Outside any block, text up to and including an opening
        // tag goes straight to result; inside a block, everything is buffered in inCodeText.
        // Example: for a, then the opening tag, then x:y</pre>b, result first gets a plus the tag
        // at depth 1. The close then masks x:y</pre> into x=backlog_escaped_colon=y</pre>, and b
        // is appended at the end.
        while(true){
            if(startPos < 0 && endPos < 0){
                // 終わり
                result.append(inCodeText + opeText);
                return result.toString();
            }
            else if((startPos >= 0 && startPos < endPos) || endPos < 0) {
                // 次に開始タグが見つかった or startだけ検出された場合
                if( stack == 0){
                    // preがないときは現在のバッファをresultに追加
                    result.append(opeText.substring(0, startPos + startCode.length()));
                    inCodeText = new StringBuffer();
                }else{
                    // コードテキスト中は溜めておく
                    inCodeText.append(opeText.substring(0, startPos + startCode.length()));
                }
                // Drops the consumed prefix so the next indexOf searches start after this tag.
                opeText = opeText.substring(startPos + startCode.length(), opeText.length());
                stack++;
            }
            else if( (endPos >= 0 && startPos > endPos) || startPos < 0){
                // 次に終了タグが見つかった or endだけ検出された場合
                stack--;
                // The buffered block is masked only when the depth returns to zero, so quotes in
                // nested opening tags are masked as well and restored later by the decode step.
                if(stack == 0) {
                    // コードシンタックス内の処理
                    String escaped = inCodeText + opeText.substring(0, endPos + endCode.length());
                    // 新絵文字記法のエスケープ
                    escaped = escaped.replace(ESCAPE_TARGET_COLON, ESCAPE_STRING_COLON);
                    escaped = escaped.replace(ESCAPE_TARGET_DQUOTE, ESCAPE_STRING_DQUOTE);

                    result.append(escaped);
                    inCodeText = new StringBuffer();
                }else{
                    inCodeText.append(opeText.substring(0, endPos + endCode.length()));
                }
                opeText = opeText.substring(endPos + endCode.length(), opeText.length());
            }

            // もう一度検索
            startPos = opeText.indexOf(startCode);
            // Both positions are recomputed relative to the shortened opeText after every step.
            endPos = opeText.indexOf(endCode);

            // preがネストしまくる場合は安全のため無視。Each pass consumes a tag, so the loop ends;
            // nesting deeper than 10 returns the input unchanged, with no escaping at all.
            if( stack > 10){
                break;
            }
        }
        return text;
    }

    /**
     * Replaces the placeholders anywhere in the text, not only inside code blocks, turning each
     * back into a colon or a double quote.
     */
    private String decodeNewEmoticonSyntaxInCodeSyntax(String text) {
        text = text.replace(ESCAPE_STRING_COLON, ESCAPE_TARGET_COLON);
        text = text.replace(ESCAPE_STRING_DQUOTE, ESCAPE_TARGET_DQUOTE);

        return text;
    }
}
