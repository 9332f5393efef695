package com.talvetra.framework.storage.db;

import com.talvetra.framework.storage.db.session.IDBSession;
import com.talvetra.mmutil.log.Log4Android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 数据库操作封装类
 *
 */
public abstract class DBUtils {

    /**
     * Every method here reads this only after checkDB() has returned true.
     */
    protected IDBSession daoSession;

    protected abstract void init(IDBSession session);

    /**
     * When this is false, writes return without effect, and reads return an empty list, 0, null,
     * "" or an empty array instead of touching the database.
     */
    protected abstract boolean checkDB();

    protected abstract void close();

    /**
     * 插入单个实体
     *
     * @param entity 要插入的实体
     */
    public void insert(Object entity) {
        if (!checkDB()) {
            return;
        }
        // The dao is chosen by the entity's runtime class, so a subclass instance is looked up
        // under its own class.
        @SuppressWarnings("unchecked")
        AbstractDao<Object, ?> dao = (AbstractDao<Object, ?>)daoSession.getMomoDao(entity.getClass());
        dao.insert(entity);
    }

    /**
     * 插入多个实体
     *
     * @param entities 要插入的实体
     * @param clazz    插入的实体类型
     */
    public <T> void insert(List<T> entities, Class<T> clazz) {
        if (!checkDB()) {
            return;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        // insertInTx writes the whole list in one transaction.
        dao.insertInTx(entities);
    }


    /**
     * Replaces some rows (or all, when prop is null) with entities inside one transaction. If any
     * step throws, the exception is logged and setTransactionSuccessful is skipped.
     * endTransaction then rolls back both the delete and the insert, and the exception is rethrown
     * to the caller.
     */
    public <T> void insertAfterDelete(List<T> entities, Property prop, Object value, Class<T> clazz) {
        if (!checkDB()) {
            return;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        try {
            dao.getDatabase().beginTransaction();
            // A null prop clears the whole table, matching delete(Property, Object, Class) below.
            if (prop == null) {
                deleteAll(clazz);
            } else {
                delete(prop, value, clazz);
            }
            dao.insertInTx(entities);
            // This must stay the last statement in the try block. A failure in the delete or the
            // insert then leaves the transaction unmarked, so it is rolled back.
            dao.getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            Log4Android.getInstance().e(e);
            throw e;
        } finally {
            // This runs on success and failure alike; every beginTransaction needs this matching
            // end.
            dao.getDatabase().endTransaction();
        }
    }


    /**
     * 插入或替换单个实体
     *
     * @param entity 要插入或替换的实体
     */
    public void insertOrReplace(Object entity) {
        if (!checkDB()) {
            return;
        }
        @SuppressWarnings("unchecked")
        AbstractDao<Object, ?> dao = (AbstractDao<Object, ?>)daoSession.getMomoDao(entity.getClass());
        dao.insertOrReplace(entity);
    }

    /**
     * 插入或替换多个实体
     *
     * @param entities 要插入或替换的实体
     * @param clazz    插入或替换的实体类型
     */
    public <T> void insertOrReplace(Collection<T> entities, Class<T> clazz) {
        if (!checkDB()) {
            return;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        // insertOrReplaceInTx writes the whole collection in one transaction. A row with the same
        // key is replaced rather than rejected.
        dao.insertOrReplaceInTx(entities);
    }

    /**
     * 删除单个实体
     *
     * @param entity 要删除的实体
     */
    public void delete(Object entity) {
        if (!checkDB()) {
            return;
        }
        @SuppressWarnings("unchecked")
        AbstractDao<Object, ?> dao = (AbstractDao<Object, ?>)daoSession.getMomoDao(entity.getClass());
        dao.delete(entity);
    }

    /**
     * 根据主键删除实体
     *
     * @param key   参数关键字的值
     * @param clazz 删除的实体类型
     */
    public <T> void deleteByKey(Object key, Class<T> clazz) {
        if (!checkDB()) {
            return;
        }
        // The Object key type only loosens the generic check. key must still match the table's
        // primary-key type.
        AbstractDao<T, Object> dao = (AbstractDao<T, Object>)daoSession.getMomoDao(clazz);
        dao.deleteByKey(key);
    }

    /**
     * 根据参数关键字删除实体
     *
     * @param key   参数关键字
     * @param value 参数关键字的值
     * @param clazz 删除的实体类型
     */
    public <T> void delete(Property key, Object value, Class<T> clazz) {
        // A null key means no condition at all, so the whole table is cleared rather than the rows
        // whose column is null.
        if (key == null) {
            deleteAll(clazz);
        } else {
            delete(new Property[]{key}, new Object[]{value}, clazz);
        }
    }

    /**
     * 根据参数关键字删除实体
     *
     * @param keys   参数关键字
     * @param values 参数关键字对应的值
     * @param clazz  删除的实体类型
     */
    public <T> void delete(Property[] keys, Object[] values, Class<T> clazz) {
        if (!checkDB()) {
            return;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        QueryBuilder<T> builder = dao.queryBuilder();
        // keys and values are parallel, and values needs at least keys.length entries. Conditions
        // are ANDed, and an empty keys array deletes every row.
        for (int i = 0; i < keys.length; i++) {
            builder.where(keys[i].eq(values[i]));
        }
        DeleteQuery<T> deleteQuery = builder.buildDelete();
        // This deletes in SQL only. Entities already held in the dao's identity scope stay
        // attached, so a later load can still return a cached copy of a deleted row.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }


    public <T> void delete(Property[] keys, Object[] values, String[] symbol, Class<T> clazz) {
        if (!checkDB()) {
            return;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        QueryBuilder<T> builder = dao.queryBuilder();
        for (int i = 0; i < keys.length; i++) {
            // symbol must have at least keys.length entries; assembleWhereCondition lists the
            // accepted operators.
            assembleWhereCondition(builder, keys[i], values[i], symbol[i]);
        }
        DeleteQuery<T> deleteQuery = builder.buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据字符串条件删除实体
     *
     * @param where         字符串条件
     * @param selectionArgs 字符串条件的参数值列表
     * @param clazz         删除的实体类型
     */
    public <T> void delete(String where, Object[] selectionArgs, Class<T> clazz) {
        if (!checkDB()) {
            return;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        // With no key columns, createSqlDelete yields a DELETE with no WHERE clause, and where is
        // appended as given. It must carry its own keyword and leading space, e.g. " WHERE AGE >
        // ?" with selectionArgs {18}. An empty where deletes every row.
        String sql = SqlUtils.createSqlDelete(dao.getTablename(), null) + where;
        Log4Android.getInstance().i("delete sql: " + sql);
        dao.getDatabase().execSQL(sql, selectionArgs);
    }

    /**
     * 删除实例化类型对应表中的所有数据
     *
     * @param clazz 删除的实体类型
     */
    public <T> void deleteAll(Class<T> clazz) {
        if (!checkDB()) {
            return;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        dao.deleteAll();
    }

    /**
     * 更新单个实体
     *
     * @param entity 要更新的实体
     */
    public void update(Object entity) {
        if (!checkDB()) {
            return;
        }
        @SuppressWarnings("unchecked")
        AbstractDao<Object, ?> dao = (AbstractDao<Object, ?>)daoSession.getMomoDao(entity.getClass());
        dao.update(entity);
    }

    /**
     * 根据参数关键字更新一个字段
     *
     * @param key   实体中参数关键字属性的变量
     * @param value 参数关键字的值
     * @param entity    要更改字段的实体对象  会检查key字段是否不为空  如果为空就不会更新
     * @param clazz 要更新的实体类型
     */
    public <T> void update(Property key, Object value, Object entity, Class<T> clazz) {
        if (!checkDB()) {
            return;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        dao.update(key, value, entity);
    }

    /**
     * 根据参数关键字更新多个字段
     *
     * @param keys     实体中参数关键字属性的变量
     * @param values   参数关键字的值
     * @param entity   要更新的实体
     * @param clazz    要更新的实体类型
     */
    public <T> void update(Property[] keys, Object[] values, Object entity, Class<T> clazz) {
        if (!checkDB()) {
            return;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        dao.update(keys, values, entity);
    }


    /**
     * 执行一个update sql 更新满足条件的所有行  并忽略设置的key是否是空值
     *
     * @param key        属性的变量
     * @param value      属性的值
     * @param whereKey   条件的变量
     * @param whereValue 条件的值
     */
    public <T> void update(Property key, Object value, Property whereKey, Object whereValue, Class<T> clazz) {
        if (!checkDB()) {
            return;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) daoSession.getMomoDao(clazz);
        dao.update(key, value, whereKey, whereValue);
    }


    /**
     * 执行一个update sql 更新满足条件的所有行  并忽略设置的key是否是空值
     *
     * @param key        属性的变量
     * @param value      属性的值
     * @param whereKey    条件的变量
     * @param whereValues 条件的值
     */
    public <T> void update(Property key, Object value,  Property[] whereKey, Object[] whereValues, Class<T> clazz) {
        if (!checkDB()) {
            return;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) daoSession.getMomoDao(clazz);
        dao.update(key, value, whereKey, whereValues);
    }

    /**
     * 根据参数关键字批量更新字段  会忽略更新的字段是否是空值
     *
     * @param updateKey     实体中参数关键字属性的变量
     * @param updateValue   参数关键字的值
     * @param conditionKey  条件关键字
     * @param values   条件关键字的值
     * @param clazz    要更新的实体类型
     */
    public <T> void updateIn(Property updateKey, Object updateValue,  Property conditionKey, Object[] values, Class<T> clazz) {
        // The cast selects the single-Property overload. A bare null would match both the Property
        // and the Property[] versions and not compile.
        updateIn(updateKey, updateValue, conditionKey, values, (Property) null, null, clazz);
    }

    /**
     * 根据参数关键字批量更新字段  会忽略更新的字段是否是空值
     *
     * @param updateKey     实体中参数关键字属性的变量
     * @param updateValue   参数关键字的值
     * @param conditionKey  条件关键字
     * @param values   条件关键字的值
     * @param tailKey  额外条件关键字
     * @param tailValue   额外条件关键字的值
     * @param clazz    要更新的实体类型
     */
    public <T> void updateIn(Property updateKey, Object updateValue, Property conditionKey, Object[] values, Property tailKey, Object tailValue, Class<T> clazz) {
        if (!checkDB()) {
            return;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) daoSession.getMomoDao(clazz);
        // A null tailKey drops the extra condition, and tailValue is then ignored.
        if (tailKey != null) {
            // The dao takes the extra equality condition before the IN condition, so the argument
            // order differs from this method's parameter order.
            dao.updateIn(updateKey, updateValue, tailKey, tailValue, conditionKey, values);
        } else {
            dao.updateIn(updateKey, updateValue, conditionKey, values);
        }
    }

    /**
     * 根据参数关键字批量更新字段  会忽略更新的字段是否是空值
     *
     * @param updateKey     实体中参数关键字属性的变量
     * @param updateValue   参数关键字的值
     * @param conditionKey  条件关键字
     * @param values   条件关键字的值
     * @param whereKeys   额外条件关键字
     * @param whereValues 额外条件关键字的值
     * @param clazz    要更新的实体类型
     */
    public <T> void updateIn(Property updateKey, Object updateValue, Property conditionKey, Object[] values, Property[] whereKeys, Object[] whereValues, Class<T> clazz) {
        // The single column and value are wrapped into one-element arrays so the multi-column
        // overload does the work.
        updateIn(new Property[]{updateKey}, new Object[]{updateValue}, conditionKey, values, whereKeys, whereValues, clazz);
    }

    /**
     * 根据参数关键字批量更新多个字段  会忽略更新的字段是否是空值
     *
     * @param keys     实体中参数关键字属性的变量数据
     * @param values   参数关键字的值数据
     * @param conditionKey  条件关键字
     * @param conditionValues   条件关键字的值
     * @param whereKeys   额外条件关键字
     * @param whereValues 额外条件关键字的值
     * @param clazz    要更新的实体类型
     */
    public <T> void updateIn(Property[] keys, Object[] values,  Property conditionKey, Object[] conditionValues, Property[] whereKeys, Object[] whereValues, Class<T> clazz) {
        if (!checkDB()) {
            return;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) daoSession.getMomoDao(clazz);
        // The dao's order puts the equality conditions before the IN condition, unlike this
        // method's parameters.
        dao.updateIn(keys, values, whereKeys, whereValues, conditionKey, conditionValues);
    }


    /**
     * 根据参数关键字更新多个字段
     * @param keys  列名与待更新的值
     * @param entity 要更新的实体对象
     * @param clazz 实体类型
     */
    public <T> void update(Map<Property, Object> keys, Object entity, Class<T> clazz){
    	if (!checkDB()) {
            return;
        }
    	AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
    	// properties and values are filled from the same entry in one pass, so each value stays at
    	// its property's index. A map {A=1, B=2} becomes properties [A, B] and values [1, 2], in the
    	// map's iteration order.
    	Property[] properties = new Property[keys.size()];
        Object[] values = new Object[keys.size()];
    	int index = 0;
    	Iterator<Entry<Property, Object>> iterator = keys.entrySet().iterator();
    	while(iterator.hasNext()){
    		Entry<Property, Object> entry = iterator.next();
    		properties[index] = entry.getKey();
    		values[index] = entry.getValue();
    		index++;
    	}
    	dao.update(properties, values, entity);
    }
    
    
    /**
     * 根据参数关键字更新多个字段
     * @param keys  列名
     * @param values 待更新的值
     * @param whereKeys 查询条件列名
     * @param whereValues 查询条件值
     * @param clazz 实体类型
     */
    public <T> void update(Property[] keys, Object[] values, Property[] whereKeys, Object[] whereValues, Class<T> clazz){
    	if (!checkDB()) {
            return;
        }
    	AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        dao.update(keys, values, whereKeys, whereValues);
    }

    /**
     * 根据参数关键字查询多个实体
     *
     * @param key   参数关键字
     * @param value 参数关键字的值
     * @param clazz 查询的实体类型
     */
    public <T> List<T> list(Property key, Object value, Class<T> clazz) {
        return list(key, value, null, false, clazz);
    }

    /**
     * 根据参数关键字查询多个实体，并按指定字段排序
     *
     * @param key   参数关键字
     * @param value 参数关键字的值
     * @param order 用于排序的字段
     * @param isAsc 按升序排列 true/按降序排列 false
     * @param clazz 查询的实体类型
     */
    public <T> List<T> list(Property key, Object value, Property order, boolean isAsc, Class<T> clazz) {
        return list(key, value, order, isAsc, -1, -1, clazz);
    }

    public <T> List<T> list(Property key, Object value, boolean isAsc, int offset, int limit, Class<T> clazz) {
        return list(key, value, null, isAsc, offset, limit, clazz);
    }

    public <T> List<T> list(Property key, Object value, Property order, boolean isAsc, int offset, int limit, Class<T> clazz) {
        // key is wrapped as it is. Unlike delete, a null key is not read as no condition and fails
        // when its condition is built.
        return list(new Property[]{key}, new Object[]{value}, order, isAsc, offset, limit, clazz);
    }

    /**
     * 根据参数关键字查询多个实体
     *
     * @param keys   参数关键字
     * @param values 参数关键字的值
     * @param clazz  查询的实体类型
     */
    public <T> List<T> list(Property[] keys, Object[] values, Class<T> clazz) {
        return list(keys, values, null, false, clazz);
    }

    /**
     * 根据参数关键字查询多个实体，并按指定字段排序
     *
     * @param keys   参数关键字
     * @param values 参数关键字的值
     * @param order  用于排序的字段
     * @param isAsc  按升序排列 true/按降序排列 false
     * @param clazz  查询的实体类型
     */
    public <T> List<T> list(Property[] keys, Object[] values, Property order, boolean isAsc, Class<T> clazz) {
        return list(keys, values, order, isAsc, -1, -1, clazz);
    }

    public <T> List<T> list(Property[] keys, Object[] values, int offset, int limit, Class<T> clazz) {
        return list(keys, values, null, false, offset, limit, clazz);
    }

    /**
     * 根据参数关键字查询多个实体，并按指定字段排序
     *
     * @param keys   参数关键字
     * @param values 参数关键字的值
     * @param order  用于排序的字段
     * @param isAsc  按升序排列 true/按降序排列 false
     * @param offset 偏移量
     * @param limit  一个页面有多少组数据
     * @param clazz  查询的实体类型
     */
    public <T> List<T> list(Property[] keys, Object[] values, Property order, boolean isAsc, int offset, int limit, Class<T> clazz) {
        if (!checkDB()) {
            // A fresh, modifiable empty list lets callers use the result without a null check when
            // the database is unavailable.
            return new ArrayList<T>(1);
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        QueryBuilder<T> builder = dao.queryBuilder();
        // Conditions are ANDed, and values needs at least keys.length entries. An empty keys array
        // returns all rows.
        for (int i = 0; i < keys.length; i++) {
            builder.where(keys[i].eq(values[i]));
        }
        if (order != null) {
            if (isAsc) {
                builder.orderAsc(order);
            } else {
                builder.orderDesc(order);
            }
        }
        // Paging applies only when offset is 0 or more. The overloads without paging pass -1 for
        // both, and limit is then never applied.
        if (offset >= 0) {
            return builder.offset(offset).limit(limit).list();
        } else {
            return builder.list();
        }
    }


    /**
     * 根据参数关键字查询多个实体，并按指定字段排序
     *
     * @param keys   参数关键字
     * @param values 参数关键字的值
     * @param order  用于排序的字段
     * @param isAsc  按升序排列 true/按降序排列 false
     * @param offset 偏移量
     * @param limit  一个页面有多少组数据
     * @param clazz  查询的实体类型
     */
    public <T> List<T> list(Property[] keys, Object[] values, String[] symbol, Property order, boolean isAsc, int offset, int limit, Class<T> clazz) {
        if (!checkDB()) {
            return new ArrayList<T>(1);
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        QueryBuilder<T> builder = dao.queryBuilder();
        for (int i = 0; i < keys.length; i++) {
            // symbol needs at least keys.length entries, one operator per key.
            assembleWhereCondition(builder, keys[i], values[i], symbol[i]);
        }
        if (order != null) {
            if (isAsc) {
                builder.orderAsc(order);
            } else {
                builder.orderDesc(order);
            }
        }
        if (offset >= 0) {
            return builder.offset(offset).limit(limit).list();
        } else {
            return builder.list();
        }
    }

    /**
     * 根据参数关键字查询多个实体
     *
     * @param where         参数关键字和运算方法
     * @param selectionArgs 参数关键字的值
     * @param clazz         查询的实体类型
     */
    public <T> List<T> list(String where, Object[] selectionArgs, Class<T> clazz) {
        if (!checkDB()) {
            return new ArrayList<T>(1);
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        QueryBuilder<T> builder = dao.queryBuilder();
        // where is the condition text without the WHERE keyword. Its ? placeholders are bound from
        // selectionArgs in order.
        builder.where(new WhereCondition.StringCondition(where, selectionArgs));
        return builder.list();
    }

    /**
     * 根据参数关键字查询多个实体
     *
     * @param where         参数关键字和运算方法
     * @param selectionArgs 参数关键字的值
     * @param order         用于排序的字段
     * @param isAsc         按升序排列 true/按降序排列 false
     * @param offset        偏移量
     * @param limit         一个页面有多少组数据
     * @param clazz         查询的实体类型
     */
    public <T> List<T> list(String[] where, Object[] selectionArgs, Property order, boolean isAsc, int offset, int limit, Class<T> clazz) {
        if (!checkDB()) {
            return new ArrayList<T>(1);
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        QueryBuilder<T> builder = dao.queryBuilder();
        for (int i = 0; i < where.length; i++) {
            // Each clause is bound to exactly one value, selectionArgs[i]. Every where[i] must
            // hold one ? placeholder, and selectionArgs needs at least where.length entries.
            builder.where(new WhereCondition.StringCondition(where[i], selectionArgs[i]));
        }
        if (order != null) {
            if (isAsc) {
                builder.orderAsc(order);
            } else {
                builder.orderDesc(order);
            }
        }
        if (offset >= 0) {
            return builder.offset(offset).limit(limit).list();
        } else {
            return builder.list();
        }
    }

    /**
     * 根据参数关键字查询多个实体，并按指定字段排序
     *
     * @param where         参数关键字和运算方法
     * @param selectionArgs 参数关键字的值
     * @param order         用于排序的字段
     * @param isAsc         按升序排列 true/按降序排列 false
     * @param clazz         查询的实体类型
     */
    public <T> List<T> list(String where, Object[] selectionArgs, Property order, boolean isAsc, Class<T> clazz) {
    	if (!checkDB()) {
            return new ArrayList<T>(1);
        }
    	AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
    	QueryBuilder<T> builder = dao.queryBuilder();
    	builder.where(new WhereCondition.StringCondition(where, selectionArgs));
    	if (order != null) {
    		if (isAsc) {
    			builder.orderAsc(order);
    		} else {
    			builder.orderDesc(order);
    		}
    	}
    	return builder.list();
    }

    /**
     * 查询所有的实体
     *
     * @param clazz 查询的实体类型
     */
    public <T> List<T> listAll(Class<T> clazz) {
        return listAll(null, false, clazz);
    }

    /**
     * 查询所有的实体
     *
     * @param order 用于排序的字段
     * @param isAsc 按升序排列 true/按降序排列 false
     * @param clazz 查询的实体类型
     */
    public <T> List<T> listAll(Property order, boolean isAsc, Class<T> clazz) {
        if (!checkDB()) {
            return new ArrayList<T>(1);
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        QueryBuilder<T> builder = dao.queryBuilder();
        List<T> datas = null;
        if (order != null) {
            if (isAsc) {
                datas = builder.orderAsc(order).list();
            } else
            {
                datas = builder.orderDesc(order).list();
            }
        } else {
            // Without an order, loadAll returns rows in whatever order the database yields them.
            datas = dao.loadAll();
        }
        return datas;
    }

    /**
     * 根据参数关键字批量查询多个实体
     *
     * @param key   参数关键字
     * @param value 参数关键字的值
     * @param clazz 查询的实体类型
     */
    public <T> List<T> listIn(Property key, Object[] value, Class<T> clazz) {
        return listIn(key, value, null, false, clazz);
    }

    /**
     * 根据参数关键字查询多个实体，并按指定字段排序
     *
     * @param key   参数关键字
     * @param value 参数关键字的值
     * @param order 用于排序的字段
     * @param isAsc 按升序排列 true/按降序排列 false
     * @param clazz 查询的实体类型
     */
    public <T> List<T> listIn(Property key, Object[] value, Property order, boolean isAsc, Class<T> clazz) {
        if (!checkDB()) {
            return new ArrayList<T>(1);
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        // This matches rows whose key column equals any element of value.
        QueryBuilder<T> builder = dao.queryBuilder().where(key.in(value));
        if (order != null) {
            if (isAsc) {
                builder.orderAsc(order);
            } else {
                builder.orderDesc(order);
            }
        }
        return builder.list();
    }

    /**
     * 根据参数关键字查询多个实体
     *
     * @param key       参数关键字
     * @param value     参数关键字的值
     * @param wherekey  额外参数条件
     * @param wherevalue  额外参数值
     * @param order     用于排序的字段
     * @param isAsc     按升序排列 true/按降序排列 false
     * @param clazz     查询的实体类型
     */
    public <T> List<T> listIn(Property key, Object[] value, Property wherekey, Object wherevalue, Property order, boolean isAsc, Class<T> clazz) {
        return listIn(key,value,new Property[]{wherekey},new Object[]{wherevalue},order,isAsc,clazz);
    }


    /**
     * 根据参数关键字查询多个实体
     *
     * @param key       参数关键字
     * @param value     参数关键字的值
     * @param wherekey  额外参数条件
     * @param wherevalue  额外参数值
     * @param order     用于排序的字段
     * @param isAsc     按升序排列 true/按降序排列 false
     * @param clazz     查询的实体类型
     */
    public <T> List<T> listIn(Property key, Object[] value, Property[] wherekey, Object[] wherevalue, Property order, boolean isAsc, Class<T> clazz) {
        if (!checkDB()) {
            return new ArrayList<T>(1);
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        QueryBuilder<T> builder = dao.queryBuilder().where(key.in(value));
        // A null wherekey skips the extra conditions; otherwise wherevalue needs at least as many
        // entries. The wrapper above always passes a one-element array, never null.
        if(wherekey != null){
            for(int i=0;i<wherekey.length;i++){
                builder.where(wherekey[i].eq(wherevalue[i]));
            }
        }

        if (order != null) {
            if (isAsc) {
                builder.orderAsc(order);
            } else {
                builder.orderDesc(order);
            }
        }
        return builder.list();
    }


    /**
     * 根据提供的实例仅填充主键之外的数据
     *
     * @param entity 要填充数据的实体
     */
    public <T> void get(T entity) {
        // A null entity is ignored. refresh reloads the row with the entity's primary key into
        // this same instance.
        if (!checkDB() || entity == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(entity.getClass());
        dao.refresh(entity);
    }

    /**
     * 根据主键查询单个实体
     *
     * @param key   参数关键字的值
     * @param clazz 查询的实体类型
     */
    public <T> T get(Object key, Class<T> clazz) {
        if (!checkDB()) {
            return null;
        }
        AbstractDao<T, Object> dao = (AbstractDao<T, Object>)daoSession.getMomoDao(clazz);
        // The result is null when no row has this key, the same as when the database is
        // unavailable.
        return dao.load(key);
    }

    /**
     * 根据参数关键字单字段查询查询数据
     *
     * @param key        参数关键字
     * @param fieldName 想要查询的字段名
     * @param clazz      数据实体类
     */
    public <T> String getField(Property key, String fieldName, Class<T> clazz){
        if(!checkDB()){
            // An empty string is returned when the database is unavailable, and callers cannot
            // tell it from a stored empty value.
            return "";
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        return dao.getFiled(key,fieldName);
    }


    /**
     * 根据参数关键字单字段查询查询数据
     *
     * @param key        参数关键字
     * @param where        参数关键字
     * @param fieldName 想要查询的字段名
     * @param clazz      数据实体类
     */
    public <T> String getField(Property key, Property where, String fieldName, Class<T> clazz){
        if(!checkDB()){
            return "";
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) daoSession.getMomoDao(clazz);
        return dao.getFiled(key,where,fieldName);
    }

    /**
     * 根据参数关键字单字段查询查询数据
     *
     * @param key        参数关键字
     * @param fieldName 想要查询的字段名
     * @param clazz      数据实体类
     */
    public <T> String getField(Property key, Property[] where, String[] fieldName, Class<T> clazz){
        if(!checkDB()){
            return "";
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) daoSession.getMomoDao(clazz);
        return dao.getFiled(key,where,fieldName);
    }

    /**
     * 根据参数关键字单字段查询查询数据
     *
     * @param key        参数关键字
     * @param fieldName 想要查询的字段名
     * @param clazz      数据实体类
     */
    public <T> String[] arrayFiled(Property key, Property where, String fieldName, Class<T> clazz){
        if(!checkDB()){
            // A new empty array is returned when the database is unavailable, so callers can
            // iterate the result without a null check.
            return new String[]{};
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) daoSession.getMomoDao(clazz);
        List<String> strings = dao.arrayFiled(key,where,fieldName);
        // Sizing the target array to the list lets toArray fill it directly.
        return strings.toArray(new String[strings.size()]);
    }



    /**
     * 检测数据是否存在
     *
     * @param value 参数关键字的值
     * @param clazz 检测的实体类型
     */
    public <T> boolean checkExist(Object value, Class<T> clazz) {
        // count(Object, Class) matches on the primary key, so this checks whether a row with that
        // key exists.
        return count(value, clazz) > 0;
    }

    /**
     * 检测数据是否存在
     *
     * @param key   参数关键字
     * @param value 参数关键字的值
     * @param clazz 检测的实体类型
     */
    public <T> boolean checkExist(Property key, Object value, Class<T> clazz) {
        return count(key, value, clazz) > 0;
    }

    /**
     * 数据条目
     *
     * @param clazz 实体类型
     */
    public <T> long count(Class<T> clazz) {
        if (!checkDB()) {
            return 0;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        return dao.count();
    }

    /**
     * 数据条目
     *
     * @param value 参数关键字的值
     * @param clazz 查询的实体类型
     */
    public <T> long count(Object value, Class<T> clazz) {
        if (!checkDB()) {
            return 0;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        QueryBuilder<T> builder = dao.queryBuilder();
        // value is compared against the primary-key column, whatever the entity's key property is
        // named.
        builder.where(dao.getPkProperty().eq(value));
        return builder.count();
    }

    /**
     * 数据条目
     *
     * @param key   参数关键字
     * @param value 参数关键字的值
     * @param clazz 查询的实体类型
     */
    public <T> long count(Property key, Object value, Class<T> clazz) {
        if (!checkDB()) {
            return 0;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        QueryBuilder<T> builder = dao.queryBuilder();
        builder.where(key.eq(value));
        return builder.count();
    }

    /**
     * 数据条目
     *
     * @param keys   参数关键字
     * @param values 参数关键字的值
     * @param clazz  查询的实体类型
     */
    public <T> long count(Property[] keys, Object[] values, Class<T> clazz) {
        if (!checkDB()) {
            return 0;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) daoSession.getMomoDao(clazz);
        QueryBuilder<T> builder = dao.queryBuilder();
        for (int i = 0; i < keys.length; i++) {
            builder.where(keys[i].eq(values[i]));
        }
        return builder.count();
    }


    /**
     * 数据条目
     *
     * @param keys   参数关键字
     * @param values 参数关键字的值
     * @param clazz  查询的实体类型
     */
    public <T> long count(Property[] keys, Object[] values, String[] symbol, Class<T> clazz) {
        if (!checkDB()) {
            return 0;
        }
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>) daoSession.getMomoDao(clazz);
        QueryBuilder<T> builder = dao.queryBuilder();
        for (int i = 0; i < keys.length; i++) {
            assembleWhereCondition(builder, keys[i], values[i], symbol[i]);
        }
        return builder.count();
    }

    /**
     * 数据条目
     *
     * @param where         参数关键字和运算方法
     * @param selectionArgs 参数关键字的值
     * @param clazz         查询的实体类型
     */
    public <T> long count(String where, Object[] selectionArgs, Class<T> clazz) {
        if (!checkDB()) {
            return 0;
        }
        @SuppressWarnings("unchecked")
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        QueryBuilder<T> builder = dao.queryBuilder();
        builder.where(new WhereCondition.StringCondition(where, selectionArgs));
        return builder.count();
    }

    public <T> long countIn(Property key, Object[] value, Class<T> clazz){
        if (!checkDB()) {
            return 0;
        }
        @SuppressWarnings("unchecked")
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        QueryBuilder<T> builder = dao.queryBuilder();
        builder.where(key.in(value));
        return builder.count();
    }

    public <T> long countIn(Property key, Object[] value, Property[] condition, Object[] conditionValue, Class<T> clazz){
        if (!checkDB()) {
            return 0;
        }
        @SuppressWarnings("unchecked")
        AbstractDao<T, ?> dao = (AbstractDao<T, ?>)daoSession.getMomoDao(clazz);
        QueryBuilder<T> builder = dao.queryBuilder();
        builder.where(key.in(value));
        // condition and conditionValue are parallel. An empty condition array leaves only the
        // key.in filter.
        for(int i = 0;i<condition.length;i++){
            builder.where(condition[i].eq(conditionValue[i]));
        }
        builder.where(key.in(value));
        return builder.count();
    }

    /**
     * 组装查询条件
     *
     * @param queryBuilder 查询
     * @param property     查询字段
     * @param value        查询值
     * @param symbol       查询符号
     */
    private <T> void assembleWhereCondition(QueryBuilder<T> queryBuilder, Property property, Object value, String symbol) {

        // A null symbol throws NullPointerException, because a switch on a String cannot take
        // null.
        switch (symbol) {
            case "=":
                queryBuilder.where(property.eq(value));
                break;
            case "!=":
                queryBuilder.where(property.notEq(value));
                break;
            case ">":
                queryBuilder.where(property.gt(value));
                break;
            case "<":
                queryBuilder.where(property.lt(value));
                break;
            case ">=":
                queryBuilder.where(property.ge(value));
                break;
            case "<=":
                queryBuilder.where(property.le(value));
                break;
            // Any unrecognised symbol, such as "==" or "<>", falls back to equality rather than
            // failing.
            default:
                queryBuilder.where(property.eq(value));
        }
    }


}
