/*
 * Null-tolerant emptiness checks and joins, plus a literal split that keeps empty parts.
 */
package com.talvetra.mmutil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Joins the items with the separator; null gives "". */
    public static String join(Object[] items, String separator) {
        return items == null ? "" : join(Arrays.asList(items), separator);
    }

    public static String join(Collection<?> items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // The separator goes only between items: [1, 2, 3] with "-" gives "1-2-3". An empty
        // collection gives "", and a null item adds "null".
        for (Object item : items) {
            if (!first) {
                sb.append(separator);
            }
            sb.append(item);
            first = false;
        }
        return sb.toString();
    }

    /** Splits the text at each separator (taken literally); empty parts are kept. */
    public static String[] str2Arr(String text, String separator) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        int at;
        // Example: "a,,b" with "," yields "a", "", "b"; "a," yields "a", ""; text without the
        // separator yields itself alone.
        while ((at = text.indexOf(separator, start)) >= 0) {
            parts.add(text.substring(start, at));
            start = at + separator.length();
        }
        // The text after the last separator is always added, so the result has one more part than
        // separators found.
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }
}
