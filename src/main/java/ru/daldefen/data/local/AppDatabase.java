/*
 * Abstract database base that exposes the category and item DAOs and keeps static holders: a
 * shared instance slot, a lock object and two schema migration objects.
 */
package ru.daldefen.data.local;

import unnamed.AppRoomDatabase;
import unnamed.CategoryDao;
import unnamed.DbLock;
import unnamed.SchemaMigration;
import unnamed.ItemDao;

/**
 * База данных приложения с таблицами items и categories.
 */
public abstract class AppDatabase extends AppRoomDatabase {

    /**
     * Volatile, so a write to this slot is visible to every thread that reads it.
     */
    public static volatile AppDatabase instance = null;
    public static final DbLock LOCK = new DbLock(18);
    public static final SchemaMigration migration4To5 = new SchemaMigration(4, 5, 11);
    public static final SchemaMigration migration3To4 = new SchemaMigration(3, 4, 10);

    public abstract CategoryDao categoryDao();

    public abstract ItemDao itemDao();
}
