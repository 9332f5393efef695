/*
 * Declares one method that receives an Android database Cursor and an array of greenDAO
 * properties.
 */
package com.talvetra.framework.storage.db;

import android.database.Cursor;

import org.greenrobot.greendao.Property;

public interface Simpleable {

    void fillSimple(Cursor cursor, Property[] properties);
}
