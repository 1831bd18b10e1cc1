package ru.daldefen.data.local;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.CategoryDao;
import unnamed.ClearTablesBlock;
import unnamed.DaoFactory;
import unnamed.Lazies;
import unnamed.NoConverter;
import unnamed.OpenHelper;
import unnamed.OpenHelperFactory;
import unnamed.RoomUtil;
import unnamed.ItemDao;
import unnamed.Tk0;
import unnamed.bg;
import unnamed.fI;
import unnamed.y80;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO is built on first access. Factory index 0 gives the item DAO, and index 1 gives the
     * category DAO.
     */
    public final Tk0 itemDao$delegate = Lazies.create(new DaoFactory(this, 0));
    public final Tk0 categoryDao$delegate = Lazies.create(new DaoFactory(this, 1));

    // Очистка таблиц items и categories.
    @Override
    public final void d() {
        // These names must match the tables listed in f(), or some tables would stay uncleared.
        final String tableNames[] = {
            "items", "categories"
        };
        a();
        b();
        RoomUtil.execute(new ClearTablesBlock(this, tableNames, null, 16));
    }

    @Override
    public final List e(LinkedHashMap taskMap) {
        // A new empty list on every call.
        return new ArrayList();
    }

    @Override
    public final fI f() {
        final LinkedHashMap shadowTablesMap = new LinkedHashMap();
        final LinkedHashMap viewTables = new LinkedHashMap();
        // Tracks the same two tables that d() clears.
        return new fI(this, shadowTablesMap, viewTables, "items", "categories");
    }

    @Override
    public final OpenHelper g() {
        return new OpenHelperFactory(this);
    }

    @Override
    public final Set k() {
        return new LinkedHashSet();
    }

    @Override
    public final LinkedHashMap l() {
        // One entry per DAO class. A new DAO needs its own entry here.
        LinkedHashMap map = new LinkedHashMap();
        bg itemDaoClass = y80.a(ItemDao.class);
        map.put(itemDaoClass, NoConverter.NONE);
        map.put(y80.a(CategoryDao.class), NoConverter.NONE);
        return map;
    }

    @Override
    public final CategoryDao categoryDao() {
        // The cast depends on factory index 1. Swapping the indices causes a ClassCastException.
        return (CategoryDao) categoryDao$delegate.getValue();
    }

    @Override
    public final ItemDao itemDao() {
        return (ItemDao) itemDao$delegate.getValue();
    }
}
