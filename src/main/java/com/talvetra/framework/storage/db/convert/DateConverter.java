/*
 * Maps a Date entity property to a long millisecond column and back for greenDAO. The two public
 * methods delegate to private helpers that treat 0 as the stored form of a null date.
 */
package com.talvetra.framework.storage.db.convert;

import java.util.Date;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DateConverter implements PropertyConverter<Date, Long> {

    @Override
    public Date convertToEntityProperty(Long databaseValue) {
        return toDate(databaseValue);
    }

    @Override
    public Long convertToDatabaseValue(Date entityProperty) {
        return toDbTime(entityProperty);
    }

    /**
     * Any value of zero or below reads back as null, so a stored 0 (from a null Date) and a
     * negative time both give null.
     */
    private Date toDate(final long dbTime) {
        return dbTime <= 0
                ? null
                : new Date(dbTime);
    }

    /**
     * A null Date is stored as 0L, which toDate turns back into null.
     */
    private long toDbTime(final Date date) {
        return date == null
                ? 0L
                : date.getTime();
    }
}
