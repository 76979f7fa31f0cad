/*
 * A lazily created singleton holding one pinyin4j output format, configured once in the
 * constructor. getSelling converts a string one char at a time, appending the first reading of
 * each Chinese character and any other character unchanged.
 */
package com.sylanor.phone.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into pinyin (lower case, no tones) for sorting contacts, e.g. "张三" gives
 * "zhangsan". Other characters are kept as they are.
 */
public class CharacterParser {

    private static CharacterParser instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * synchronized so two threads cannot create two instances.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** The pinyin of chs; "#" when chs is empty, so there is always a first letter. */
    public String getSelling(String chs) {
        if (chs == null || chs.length() == 0) {
            return "#";
        }
        StringBuilder buffer = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                // Gives null for characters with no reading, such as letters and digits, which
                // then take the else branch.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                pinyin = null;
            }
            if (pinyin != null && pinyin.length > 0) {
                // A character with several readings always contributes its first one, whatever the
                // word.
                buffer.append(pinyin[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
