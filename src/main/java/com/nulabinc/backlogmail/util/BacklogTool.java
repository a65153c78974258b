/*
 * Turns a search keyword that may contain Japanese into an uppercase romanized form.
 * toMigemoKeyword first folds full-width letters, digits and signs to ASCII with zen2han. It then
 * runs each whitespace-separated word through the Sen morphological tagger, replacing tokens with
 * their kana readings. Finally it maps the kana to Latin letters with kana2roma, using the shared
 * kanaToRomaMap. Both helpers are public and work on their own; the map is filled once in the
 * static initializer and only read afterwards.
 */
package com.nulabinc.backlogmail.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.java.sen.SenFactory;
import net.java.sen.StringTagger;
import net.java.sen.dictionary.Token;

import org.apache.commons.lang3.CharUtils;
import org.apache.commons.lang3.StringUtils;

public class BacklogTool {
    /**
     * Keys are single katakana or hiragana, plus two-character contracted sounds ending in a small
     * ya, yu or yo; values are uppercase Latin text. The two-character keys are why kana2roma
     * tries a pair before a single character.
     */
    private static final Map<String, String> kanaToRomaMap = new HashMap<String, String>();
    static {
        kanaToRomaMap.put("ア", "A");
        kanaToRomaMap.put("イ", "I");
        kanaToRomaMap.put("ウ", "U");
        kanaToRomaMap.put("エ", "E");
        kanaToRomaMap.put("オ", "O");
        kanaToRomaMap.put("カ", "KA");
        kanaToRomaMap.put("キ", "KI");
        kanaToRomaMap.put("ク", "KU");
        kanaToRomaMap.put("ケ", "KE");
        kanaToRomaMap.put("コ", "KO");
        kanaToRomaMap.put("サ", "SA");
        kanaToRomaMap.put("シ", "SHI");
        kanaToRomaMap.put("ス", "SU");
        kanaToRomaMap.put("セ", "SE");
        kanaToRomaMap.put("ソ", "SO");
        kanaToRomaMap.put("タ", "TA");
        kanaToRomaMap.put("チ", "CHI");
        kanaToRomaMap.put("ツ", "TU");
        kanaToRomaMap.put("テ", "TE");
        kanaToRomaMap.put("ト", "TO");
        kanaToRomaMap.put("ナ", "NA");
        kanaToRomaMap.put("ニ", "NI");
        kanaToRomaMap.put("ヌ", "NU");
        kanaToRomaMap.put("ネ", "NE");
        kanaToRomaMap.put("ノ", "NO");
        kanaToRomaMap.put("ハ", "HA");
        kanaToRomaMap.put("ヒ", "HI");
        kanaToRomaMap.put("フ", "FU");
        kanaToRomaMap.put("ヘ", "HE");
        kanaToRomaMap.put("ホ", "HO");
        kanaToRomaMap.put("マ", "MA");
        kanaToRomaMap.put("ミ", "MI");
        kanaToRomaMap.put("ム", "MU");
        kanaToRomaMap.put("メ", "ME");
        kanaToRomaMap.put("モ", "MO");
        kanaToRomaMap.put("ヤ", "YA");
        kanaToRomaMap.put("ユ", "YU");
        kanaToRomaMap.put("ヨ", "YO");
        kanaToRomaMap.put("ラ", "RA");
        kanaToRomaMap.put("リ", "RI");
        kanaToRomaMap.put("ル", "RU");
        kanaToRomaMap.put("レ", "RE");
        kanaToRomaMap.put("ロ", "RO");
        kanaToRomaMap.put("ワ", "WA");
        kanaToRomaMap.put("ヲ", "WO");
        kanaToRomaMap.put("ン", "N");

        kanaToRomaMap.put("ガ", "GA");
        kanaToRomaMap.put("ギ", "GI");
        kanaToRomaMap.put("グ", "GU");
        kanaToRomaMap.put("ゲ", "GE");
        kanaToRomaMap.put("ゴ", "GO");
        kanaToRomaMap.put("ザ", "ZA");
        kanaToRomaMap.put("ジ", "ZI");
        kanaToRomaMap.put("ズ", "ZU");
        kanaToRomaMap.put("ゼ", "ZE");
        kanaToRomaMap.put("ゾ", "ZO");
        kanaToRomaMap.put("ダ", "DA");
        kanaToRomaMap.put("ヂ", "DI");
        kanaToRomaMap.put("ヅ", "DU");
        kanaToRomaMap.put("デ", "DE");
        kanaToRomaMap.put("ド", "DO");
        kanaToRomaMap.put("バ", "BA");
        kanaToRomaMap.put("ビ", "BI");
        kanaToRomaMap.put("ブ", "BU");
        kanaToRomaMap.put("ベ", "BE");
        kanaToRomaMap.put("ボ", "BO");
        kanaToRomaMap.put("パ", "PA");
        kanaToRomaMap.put("ピ", "PI");
        kanaToRomaMap.put("プ", "PU");
        kanaToRomaMap.put("ペ", "PE");
        kanaToRomaMap.put("ポ", "PO");
        kanaToRomaMap.put("キャ", "KYA");
        kanaToRomaMap.put("キュ", "KYU");
        kanaToRomaMap.put("キョ", "KYO");
        kanaToRomaMap.put("シャ", "SYA");
        kanaToRomaMap.put("シュ", "SYU");
        kanaToRomaMap.put("ショ", "SYO");
        kanaToRomaMap.put("チャ", "TYA");
        kanaToRomaMap.put("チュ", "TYU");
        kanaToRomaMap.put("チョ", "TYO");
        kanaToRomaMap.put("ニャ", "NYA");
        kanaToRomaMap.put("ニュ", "NYU");
        kanaToRomaMap.put("ニョ", "NYO");
        kanaToRomaMap.put("ヒャ", "HYA");
        kanaToRomaMap.put("ヒュ", "HYU");
        kanaToRomaMap.put("ヒョ", "HYO");
        kanaToRomaMap.put("リャ", "RYA");
        kanaToRomaMap.put("リュ", "RYU");
        kanaToRomaMap.put("リョ", "RYO");
        kanaToRomaMap.put("ギャ", "GYA");
        kanaToRomaMap.put("ギュ", "GYU");
        kanaToRomaMap.put("ギョ", "GYO");
        kanaToRomaMap.put("ジャ", "ZYA");
        kanaToRomaMap.put("ジュ", "ZYU");
        kanaToRomaMap.put("ジョ", "ZYO");
        kanaToRomaMap.put("ヂャ", "DYA");
        kanaToRomaMap.put("ヂュ", "DYU");
        kanaToRomaMap.put("ヂョ", "DYO");
        kanaToRomaMap.put("ビャ", "BYA");
        kanaToRomaMap.put("ビュ", "BYU");
        kanaToRomaMap.put("ビョ", "BYO");
        kanaToRomaMap.put("ピャ", "PYA");
        kanaToRomaMap.put("ピュ", "PYU");
        kanaToRomaMap.put("ピョ", "PYO");
	    kanaToRomaMap.put("ー", "-");

        kanaToRomaMap.put("あ", "A");
        kanaToRomaMap.put("い", "I");
        kanaToRomaMap.put("う", "U");
        kanaToRomaMap.put("え", "E");
        kanaToRomaMap.put("お", "O");
        kanaToRomaMap.put("か", "KA");
        kanaToRomaMap.put("き", "KI");
        kanaToRomaMap.put("く", "KU");
        kanaToRomaMap.put("け", "KE");
        kanaToRomaMap.put("こ", "KO");
        kanaToRomaMap.put("さ", "SA");
        kanaToRomaMap.put("し", "SHI");
        kanaToRomaMap.put("す", "SU");
        kanaToRomaMap.put("せ", "SE");
        kanaToRomaMap.put("そ", "SO");
        kanaToRomaMap.put("た", "TA");
        kanaToRomaMap.put("ち", "CHI");
        kanaToRomaMap.put("つ", "TU");
        kanaToRomaMap.put("て", "TE");
        kanaToRomaMap.put("と", "TO");
        kanaToRomaMap.put("な", "NA");
        kanaToRomaMap.put("に", "NI");
        kanaToRomaMap.put("ぬ", "NU");
        kanaToRomaMap.put("ね", "NE");
        kanaToRomaMap.put("の", "NO");
        kanaToRomaMap.put("は", "HA");
        kanaToRomaMap.put("ひ", "HI");
        kanaToRomaMap.put("ふ", "FU");
        kanaToRomaMap.put("へ", "HE");
        kanaToRomaMap.put("ほ", "HO");
        kanaToRomaMap.put("ま", "MA");
        kanaToRomaMap.put("み", "MI");
        kanaToRomaMap.put("む", "MU");
        kanaToRomaMap.put("め", "ME");
        kanaToRomaMap.put("も", "MO");
        kanaToRomaMap.put("や", "YA");
        kanaToRomaMap.put("ゆ", "YU");
        kanaToRomaMap.put("よ", "YO");
        kanaToRomaMap.put("ら", "RA");
        kanaToRomaMap.put("り", "RI");
        kanaToRomaMap.put("る", "RU");
        kanaToRomaMap.put("れ", "RE");
        kanaToRomaMap.put("ろ", "RO");
        kanaToRomaMap.put("わ", "WA");
        kanaToRomaMap.put("を", "WO");
        kanaToRomaMap.put("ん", "N");

        kanaToRomaMap.put("が", "GA");
        kanaToRomaMap.put("ぎ", "GI");
        kanaToRomaMap.put("ぐ", "GU");
        kanaToRomaMap.put("げ", "GE");
        kanaToRomaMap.put("ご", "GO");
        kanaToRomaMap.put("ざ", "ZA");
        kanaToRomaMap.put("じ", "ZI");
        kanaToRomaMap.put("ず", "ZU");
        kanaToRomaMap.put("ぜ", "ZE");
        kanaToRomaMap.put("ぞ", "ZO");
        kanaToRomaMap.put("だ", "DA");
        kanaToRomaMap.put("ぢ", "DI");
        kanaToRomaMap.put("づ", "DU");
        kanaToRomaMap.put("で", "DE");
        kanaToRomaMap.put("ど", "DO");
        kanaToRomaMap.put("ば", "BA");
        kanaToRomaMap.put("び", "BI");
        kanaToRomaMap.put("ぶ", "BU");
        kanaToRomaMap.put("べ", "BE");
        kanaToRomaMap.put("ぼ", "BO");
        kanaToRomaMap.put("ぱ", "PA");
        kanaToRomaMap.put("ぴ", "PI");
        kanaToRomaMap.put("ぷ", "PU");
        kanaToRomaMap.put("ぺ", "PE");
        kanaToRomaMap.put("ぽ", "PO");
        kanaToRomaMap.put("きゃ", "KYA");
        kanaToRomaMap.put("きゅ", "KYU");
        kanaToRomaMap.put("きょ", "KYO");
        kanaToRomaMap.put("しゃ", "SYA");
        kanaToRomaMap.put("しゅ", "SYU");
        kanaToRomaMap.put("しょ", "SYO");
        kanaToRomaMap.put("ちゃ", "TYA");
        kanaToRomaMap.put("ちゅ", "TYU");
        kanaToRomaMap.put("ちょ", "TYO");
        kanaToRomaMap.put("にゃ", "NYA");
        kanaToRomaMap.put("にゅ", "NYU");
        kanaToRomaMap.put("にょ", "NYO");
        kanaToRomaMap.put("ひゃ", "HYA");
        kanaToRomaMap.put("ひゅ", "HYU");
        kanaToRomaMap.put("ひょ", "HYO");
        kanaToRomaMap.put("りゃ", "RYA");
        kanaToRomaMap.put("りゅ", "RYU");
        kanaToRomaMap.put("りょ", "RYO");
        kanaToRomaMap.put("ぎゃ", "GYA");
        kanaToRomaMap.put("ぎゅ", "GYU");
        kanaToRomaMap.put("ぎょ", "GYO");
        kanaToRomaMap.put("じゃ", "ZYA");
        kanaToRomaMap.put("じゅ", "ZYU");
        kanaToRomaMap.put("じょ", "ZYO");
        kanaToRomaMap.put("ぢゃ", "DYA");
        kanaToRomaMap.put("ぢゅ", "DYU");
        kanaToRomaMap.put("ぢょ", "DYO");
        kanaToRomaMap.put("びゃ", "BYA");
        kanaToRomaMap.put("びゅ", "BYU");
        kanaToRomaMap.put("びょ", "BYO");
        kanaToRomaMap.put("ぴゃ", "PYA");
        kanaToRomaMap.put("ぴゅ", "PYU");
        kanaToRomaMap.put("ぴょ", "PYO");
    }

	/**
	 * Offset between a full-width character and its ASCII twin, e.g. 'Ａ' (0xFF21) - 'A' (0x41) =
	 * 0xFEE0. The same offset holds for full-width digits and for the signs in FULL_WIDTH_SIGNS.
	 */
	private static final int DIFFERENCE = 'Ａ' - 'A';
	private static char[] FULL_WIDTH_SIGNS = { '！', '＃', '＄', '％', '＆', '（', '）', '＊', '＋',
		'，', '\u2212', '．', '／', '：', '；', '＜', '＝', '＞', '？', '＠', '［', '］', '＾',
		'＿', '｛', '｜', '｝' };

    public static String toMigemoKeyword(String keyword) {
    	// Null and all-ASCII-printable input, including the empty string, are returned unchanged
    	// before any tagging happens.
    	if (keyword == null || StringUtils.isAsciiPrintable(keyword)) {
    		return keyword;
    	}
        //全角英数字を半角に
        keyword = zen2han(keyword);
        try {
            StringBuilder sb = new StringBuilder();
            // StringUtils.split with no separator splits on whitespace and drops empty pieces, so
            // runs of spaces or tabs between words come out as a single space.
            String[] temp = StringUtils.split(keyword);
            for (int i = 0; i < temp.length; i++) {
                if (i > 0) sb.append(" ");
                StringTagger tagger = SenFactory.getStringTagger(null);
                List<Token> tokens;
                try {
                    tokens = tagger.analyze(temp[i]);
                } catch (IOException e) {
                    // On an IOException the already folded keyword is returned, and everything
                    // appended so far is dropped.
                    return keyword;
                }
                for (Token value : tokens) {
                    // A lone ASCII letter or digit token keeps its surface text instead of being
                    // replaced by a reading.
                    if(value.getSurface().length() == 1 && CharUtils.isAsciiAlphanumeric(value.getSurface().charAt(0))) {
                        //英数字1文字はそのまま
                        sb.append(value.getSurface());
                    } else {
                        //その他は読みがあれば読みに置き換える
                        if(value.getMorpheme().getReadings().size() > 0) {
                            // All readings of the morpheme are concatenated in order; a token
                            // without readings keeps its surface text, which kana2roma later
                            // copies if it is not kana.
                            for (String r : value.getMorpheme().getReadings()) {
                                sb.append(r);
                            }
                        } else {
                            sb.append(value.getSurface());
                        }
                    }
                }
            }
            // The whole assembled string, spaces included, is romanized at once; spaces are not
            // map keys and pass through.
            return kana2roma(sb.toString());
        } catch(NullPointerException e) {
            // Any NullPointerException during tagging or reading lookup prints its stack trace and
            // falls back to the folded keyword, like the IOException path.
            e.printStackTrace();
            return keyword;
        }
    }

    /**
     * Scans left to right, greedily preferring a two-character key. Example "キャット": at 0, "キャ"
     * gives KYA and i moves to 2. At 2, "ット" and "ッ" are not keys but "ト" is, so only its first
     * letter T is written. At 3 only one character is left and "ト" gives TO, yielding "KYATTO".
     * kanaPattern must not be null.
     */
    public static String kana2roma(String kanaPattern) {
        StringBuilder romanPattern = new StringBuilder();
        for (int i = 0; i < kanaPattern.length(); i++) {
            // True while at least two characters remain, which keeps substring(i, i + 2) and the
            // lookahead at i + 1 in range; the last character goes to the else branch.
            if(i <= kanaPattern.length() - 2) {
                if(kanaToRomaMap.containsKey(kanaPattern.substring(i, i + 2))) {
                    romanPattern.append(kanaToRomaMap.get(kanaPattern.substring(i, i + 2)));
                    // Skips the second character of the matched pair so it is not converted again.
                    i++;
                } else if (kanaToRomaMap.containsKey(kanaPattern.substring(i, i + 1))) {
                    romanPattern.append(kanaToRomaMap.get(kanaPattern.substring(i, i + 1)));
                } else if(kanaPattern.charAt(i) == 'ッ' && kanaToRomaMap.containsKey(kanaPattern.substring(i + 1, i + 2))) {
                    //促音は次の音の先頭の文字で表す
                    romanPattern.append(kanaToRomaMap.get(kanaPattern.substring(i + 1, i + 2)).charAt(0));
                } else {
                    // Characters with no rule are copied as they are. These include kanji, ASCII,
                    // spaces, hiragana 'っ' and a 'ッ' not followed by a mapped kana.
                    romanPattern.append(kanaPattern.charAt(i));
                }
            } else {
                if (kanaToRomaMap.containsKey(kanaPattern.substring(i, i + 1))) {
                    romanPattern.append(kanaToRomaMap.get(kanaPattern.substring(i, i + 1)));
                } else {
                    romanPattern.append(kanaPattern.charAt(i));
                }
            }
        }
        return romanPattern.toString();
    }

	/**
	 * Linear scan over FULL_WIDTH_SIGNS.
	 */
	private static boolean isFullWidthSign(char pc) {
		for (char c : FULL_WIDTH_SIGNS) {
			if (c == pc) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Folds full-width ASCII look-alikes to ASCII one char at a time; every other character,
	 * including half-width text and kana, is copied unchanged. str must not be null.
	 */
	public static String zen2han(String str) {
		char[] cc = str.toCharArray();

		StringBuilder sb = new StringBuilder();

		for (char c : cc) {
			char newchar = c;

			if (c == '\u2212') {
				//マイナス記号は全角ブロック外のため差分では変換できない
				newchar = '-';
			} else if ('Ａ' <= c && c <= 'Ｚ'
					|| 'ａ' <= c && c <= 'ｚ'
					|| '０' <= c && c <= '９'
					|| isFullWidthSign(c)) {
				// Example: 'Ｂ' is 0xFF22, and subtracting 0xFEE0 gives 0x42, 'B'; '５' is 0xFF15,
				// giving 0x35, '5'.
				newchar = (char) (c - DIFFERENCE);
			}

			sb.append(newchar);
		}

		return sb.toString();
	}
}
