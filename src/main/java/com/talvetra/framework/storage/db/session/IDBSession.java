/*
 * Declares a session contract that clears the database and looks up a DAO by class.
 */
package com.talvetra.framework.storage.db.session;

import org.greenrobot.greendao.AbstractDao;

public interface IDBSession {

    void clearDB();

    AbstractDao getMomoDao(Class<?> clazz);
}
