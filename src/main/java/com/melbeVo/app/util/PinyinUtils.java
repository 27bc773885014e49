package com.melbeVo.app.util;

import d.a.a.e.a_2;

public class PinyinUtils {

    public static String getPinyinInitials(String chinese) {

        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        d.a.a.e.b_2 defaultFormat = new d.a.a.e.b_2();
        defaultFormat.a(a_2.b);
        defaultFormat.a(d.a.a.e.c_2.b);
        for (char curChar : arr) {
            // Characters up to 128 are appended unchanged. Higher ones go through the converter.
            if (curChar > 128) {
                try {
                    String curPingyin[] = d.a.a.c_2.b(curChar, defaultFormat);
                    // A character with no reading is skipped. Otherwise only the first letter of
                    // the first listed reading is kept.
                    if (curPingyin != null) {
                        pybf.append(curPingyin[0].charAt(0));
                    }
                } catch (d.a.a.e.e.a_2 e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(curChar);
            }
        }
        // \W removes everything except ASCII letters, digits and underscore. For example, "A-b c"
        // gives "Abc".
        return pybf.toString().replaceAll("\\W", "").trim();
    }

    public static String toPinyin(String str) {
        String tempStr = "";
        d.a.a.e.b_2 format = new d.a.a.e.b_2();
        format.a(a_2.b);
        format.a(d.a.a.e.c_2.b);
        format.a(d.a.a.e.d_2.b);
        char[] nameChar = str.trim().toCharArray();
        // The try wraps the whole loop, so a conversion failure returns only the text built up to
        // that point.
        try {
            for (char c : nameChar) {
                // Only the range U+4E00 to U+9FA5 is converted. Any other character is copied
                // through as it is.
                if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = d.a.a.c_2.b(c, format);
                    tempStr += temp[0];
                } else {
                    tempStr += Character.toString(c);
                }
            }
        } catch (d.a.a.e.e.a_2 e2) {
            e2.printStackTrace();
        }
        return tempStr;
    }

}
