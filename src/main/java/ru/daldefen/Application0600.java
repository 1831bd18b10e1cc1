/*
 * On creation the application stores itself in a static field, reads the preferences DataStore
 * from the "user_preferences" delegate, builds an AppContainer from that DataStore and itself, and
 * registers a ContainerInitializer wrapping the container with the global dispatcher. getContainer
 * fails until onCreate has run, so any caller must come after it.
 */
package ru.daldefen;

import android.app.Application;

import androidx.datastore.core.DataStore;

import unnamed.AppContainer;
import unnamed.ContainerInitializer;
import unnamed.ContainerProvider;
import unnamed.DataStoreProperty;
import unnamed.DataStores;
import unnamed.EmptyObject;
import unnamed.Globals;
import unnamed.MigrationsHolder;
import unnamed.PreferencesDelegate;
import unnamed.PropertyRef;
import kotlin.jvm.internal.Intrinsics;

/**
 * container — контейнер зависимостей приложения, создаётся в onCreate.
 * preferencesDataStore — DataStore "user_preferences" для хранения настроек.
 */
public final class Application0600 extends Application implements ContainerProvider {

    /**
     * Holds the one PropertyRef that onCreate passes as the property key when it reads the
     * DataStore from the delegate.
     */
    public static final PropertyRef[] dataStoreProperties = {
        new DataStoreProperty(EmptyObject.INSTANCE, Application0600.class, "dataStore", "getDataStore()Landroidx/datastore/core/DataStore;", 0)
    };
    public static final MigrationsHolder dataStoreMigrations = new MigrationsHolder(19);
    public static Application0600 instance;
    public final PreferencesDelegate preferencesDataStore = DataStores.preferencesDataStore("user_preferences", null, null, 14);
    public AppContainer container;

    /**
     * Until onCreate has assigned the container, this never returns normally: if
     * throwUninitializedPropertyAccessException returns, throw null raises a NullPointerException.
     */
    public final AppContainer getContainer() {
        AppContainer container = this.container;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("container");
            throw null;
        }

        return container;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The instance is set before the container, so anything that reaches the application
        // through it during AppContainer construction would still see getContainer fail.
        instance = this;
        DataStore dataStore = this.preferencesDataStore.getValue(this, dataStoreProperties[0]);
        this.container = new AppContainer(dataStore, this);
        // Registration must follow the assignment above, because getContainer throws while the
        // field is null.
        Globals.instance.dispatcher.register(new ContainerInitializer(this.getContainer()));
    }
}
