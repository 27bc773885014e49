/*
 * Public-field holder for a region entry, with a comparator that orders entries by name_py.
 */
package com.melbeVo.app.bean;

import java.io.Serializable;
import java.util.Comparator;

public class AreaPhoneBean implements Serializable {
    public String name_py;
    public String name;
    public String en_name;
    public String locale;
    public String code;
    public String fisrtSpell;

    public static class ComparatorPY implements Comparator<AreaPhoneBean> {

        @Override
        public int compare(AreaPhoneBean o1, AreaPhoneBean o2) {
            // Case-insensitive, so "Bei" and "bei" compare equal; a null name_py throws
            // NullPointerException.
            return o1.name_py.compareToIgnoreCase(o2.name_py);
        }
    }
}
