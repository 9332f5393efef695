/*
 * Stores a String array in one text column for greenDAO by joining its elements with commas, and
 * splits the column on commas when reading it back.
 */
package com.talvetra.framework.storage.db.convert;

import android.text.TextUtils;

import com.talvetra.mmutil.StringUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

public class StringArrayConverter implements PropertyConverter<String[], String> {
    @Override
    public String[] convertToEntityProperty(String s) {
        // A null or empty column value gives a null array rather than an empty one.
        if (!TextUtils.isEmpty(s)) {
            return StringUtils.str2Arr(s, ",");
        }
        return null;
    }

    @Override
    public String convertToDatabaseValue(String[] strings) {
        return StringUtils.join(strings, ",");
    }
}
