/*
 * Turns Chinese text into lowercase, toneless pinyin with pinyin4j, either as first letters only
 * or as full syllables. Both methods take the first reading pinyin4j returns for a character, so a
 * character with several pronunciations always uses that one.
 */
package com.melbeVo.app.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    public static String getPinyinInitials(String chinese) {

        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char curChar : arr) {
            // Every char above 128 is looked up, and one without a pinyin entry gives null and is
            // dropped. Chars up to 128 are kept as they are.
            if (curChar > 128) {
                try {
                    String curPingyin[] = PinyinHelper.toHanyuPinyinStringArray(curChar, defaultFormat);
                    if (curPingyin != null) {
                        pybf.append(curPingyin[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(curChar);
            }
        }
        // \W removes everything except ASCII letters, digits and underscore. For example, "张三 a-b"
        // becomes "zs a-b" and then "zsab".
        return pybf.toString().replaceAll("\\W", "").trim();
    }

    public static String toPinyin(String str) {
        String tempStr = "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        char[] nameChar = str.trim().toCharArray();
        try {
            for (char c : nameChar) {
                // Only ideographs in U+4E00–U+9FA5 are converted, and WITH_V writes ü as v, e.g.
                // "绿a" → "lva". An exception stops the loop and returns what was built so far.
                if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    tempStr += temp[0];
                } else {
                    tempStr += Character.toString(c);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e2) {
            e2.printStackTrace();
        }
        return tempStr;
    }

}
