/*
 * Stores a List of Strings in one text column for greenDAO as comma-joined text and splits it back
 * on commas when reading, so the entity always gets a list.
 */
package com.talvetra.framework.storage.db.convert;

import android.text.TextUtils;

import com.talvetra.mmutil.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class StringListConverter implements PropertyConverter<List<String>, String> {
    @Override
    public List<String> convertToEntityProperty(String s) {
        if (!TextUtils.isEmpty(s)) {
            // Copying into a new ArrayList gives a resizable list, since the list from
            // Arrays.asList has a fixed size.
            return new ArrayList<>(Arrays.asList(StringUtils.str2Arr(s, ",")));
        }
        // An empty or null column yields an empty list instead of null.
        return new ArrayList<>(1);
    }

    @Override
    public String convertToDatabaseValue(List<String> strings) {
        return StringUtils.join(strings, ",");
    }
}
