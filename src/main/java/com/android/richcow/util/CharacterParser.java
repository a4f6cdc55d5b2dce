package com.android.richcow.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.nio.charset.Charset;

/**
 * Chinese text to pinyin (lower case, no tones); other characters are kept.
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** The first character of each initial in GB2312's first level, which is ordered by pinyin. */
    private static final String GB_FIRST = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String GB_INITIALS = "abcdefghjklmnopqrstwxyz";

    private static int gbCode(char c) {
        byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        return b.length == 2 ? (b[0] & 0xff) << 8 | (b[1] & 0xff) : 0;
    }

    /** The initial of the character's common reading; 0 outside GB2312's first level (0xB0A1-0xD7F9). */
    private static char gbInitial(char c) {
        int code = gbCode(c);
        char initial = 0;
        for (int i = 0; code <= 0xD7F9 && i < GB_FIRST.length() && code >= gbCode(GB_FIRST.charAt(i)); i++) {
            initial = GB_INITIALS.charAt(i);
        }
        return initial;
    }

    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyin != null && pinyin.length > 0) {
                // of several readings (长 zhang/chang) take the one GB2312 files the character under
                String reading = pinyin[0];
                for (String p : pinyin) {
                    if (p.charAt(0) == gbInitial(c)) {
                        reading = p;
                        break;
                    }
                }
                sb.append(reading);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
