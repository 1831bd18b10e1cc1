/*
 * Concrete database whose two DAOs are created lazily through DaoFactory and reused after first
 * access. Clearing and invalidation tracking cover the same tables, items and categories. No auto
 * migrations or spec classes are declared, and opening is handed to AppDatabaseOpenDelegate.
 */
package ru.daldefen.data.local;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import unnamed.AppDatabaseOpenDelegate;
import unnamed.CategoryDao;
import unnamed.ClearTablesBlock;
import unnamed.DaoFactory;
import unnamed.NoConverter;
import unnamed.RoomUtil;
import unnamed.ItemDao;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each Kotlin Lazy runs its factory only on the first getValue and returns that same DAO
     * afterwards, and the default mode synchronizes that first call. The factory built with 0
     * backs itemDao and the one built with 1 backs categoryDao.
     */
    public final Lazy itemDao$delegate = LazyKt.lazy(new DaoFactory(this, 0));
    public final Lazy categoryDao$delegate = LazyKt.lazy(new DaoFactory(this, 1));

    // Очистка таблиц items и categories.
    @Override
    public final void clearAllTables() {
        // These names must match the tables listed in createInvalidationTracker(), or some tables
        // would stay uncleared.
        final String tableNames[] = {
            "items", "categories"
        };
        // Both checks run before any work is done, so a call from the main thread or inside a
        // suspending transaction fails before a table is touched.
        assertNotMainThread();
        assertNotSuspendingTransaction();
        RoomUtil.execute(new ClearTablesBlock(this, tableNames, null, 16));
    }

    @Override
    public final List<Migration> createAutoMigrations(Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
        // Returns a fresh empty list, so no automatic migrations are applied whatever specs are
        // passed in.
        return new ArrayList();
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        final LinkedHashMap shadowTablesMap = new LinkedHashMap();
        final LinkedHashMap viewTables = new LinkedHashMap();
        // Tracks the same two tables that clearAllTables() clears.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "items", "categories");
    }

    @Override
    protected final RoomOpenDelegate createOpenDelegate() {
        return new AppDatabaseOpenDelegate(this);
    }

    @Override
    public final Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
        // Empty, so no AutoMigrationSpec classes have to be supplied.
        return new LinkedHashSet();
    }

    @Override
    protected final Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
        // Maps each DAO class to NoConverter.NONE. LinkedHashMap keeps the insertion order, items
        // first.
        LinkedHashMap map = new LinkedHashMap();
        map.put(JvmClassMappingKt.getKotlinClass(ItemDao.class), NoConverter.NONE);
        map.put(JvmClassMappingKt.getKotlinClass(CategoryDao.class), NoConverter.NONE);
        return map;
    }

    @Override
    public final CategoryDao categoryDao() {
        // The cast is needed because the Lazy field is raw, so getValue returns an Object.
        return (CategoryDao) categoryDao$delegate.getValue();
    }

    @Override
    public final ItemDao itemDao() {
        return (ItemDao) itemDao$delegate.getValue();
    }
}
