/*
 * Builds the app's navigation graph in a single pass through invoke. Two helpers, an items loader
 * and an items state factory, are created first. Ten routes are then registered in a fixed
 * sequence: Home, SignUp, EmailVerified, Registration, SignIn, PasswordChange, Items, ItemProps,
 * Settings and Feedback. Each route pairs a string key with a content object wrapped in a
 * ComposableBlock. The constructor is the only writer of the final fields, so every invoke reads
 * the same instances, while the two helpers are rebuilt on each call.
 */
package unnamed;

import android.content.Context;
import androidx.navigation.NavGraphBuilder;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Registers every navigation route on the builder passed to invoke. Each destination's content captures
 * shared dependencies from this object, so all routes use the same repository, navigator and store
 * instances.
 */
public final class AppNavGraph implements ValueHandler {
    public final ItemsViewModel itemsViewModel;
    public final UserPreferencesRepository preferences;
    public final Navigator navigator;
    public final AuthRepository authRepository;
    public final ItemsRepository itemRepository;
    public final Actions actions;
    public final Dispatcher dispatcher;
    public final Context context;
    public final ItemEditorViewModel editorViewModel;
    public final CategoriesViewModel categories;
    public final Analytics analytics;

    /**
     * Stores each dependency as given, with no null checks here; all of them are read later by
     * invoke, and being final none can be replaced after construction.
     */
    public AppNavGraph(ItemsViewModel itemsViewModel, UserPreferencesRepository preferences, Navigator navigator, AuthRepository authRepository, ItemsRepository itemRepository, Actions actions, Dispatcher dispatcher, Context context, ItemEditorViewModel editorViewModel, CategoriesViewModel categories, Analytics analytics) {
        this.itemsViewModel = itemsViewModel;
        this.preferences = preferences;
        this.navigator = navigator;
        this.authRepository = authRepository;
        this.itemRepository = itemRepository;
        this.actions = actions;
        this.dispatcher = dispatcher;
        this.context = context;
        this.editorViewModel = editorViewModel;
        this.categories = categories;
        this.analytics = analytics;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException if invoke receives anything other than a NavGraphBuilder.
        NavGraphBuilder navGraphBuilder = (NavGraphBuilder) obj;
        // A null builder passes the cast but fails here with a NullPointerException before any
        // route is added, so this failure never leaves a partly registered graph.
        Intrinsics.checkNotNullParameter(navGraphBuilder, "$this$NavHost");

        // Created fresh on every invoke call and handed only to the Items destination below.
        ItemsLoader itemsLoader = new ItemsLoader(
                this.itemsViewModel,
                this.preferences,
                this.navigator,
                13
        );

        // Shared by the Items and ItemProps destinations, so both work from the same factory
        // instance within one graph build.
        ItemsStateFactory itemsStateFactory = new ItemsStateFactory(
                28,
                this.navigator,
                this.itemsViewModel
        );

        Navigator navigator = this.navigator;

        HomeContent homeContent = new HomeContent(3, navigator);
        // Every route wraps its content in a ComposableBlock with its own integer key and true as
        // the last argument; the keys differ between routes and are passed through unchanged.
        ComposableBlock homeComposable = new ComposableBlock(259817375, homeContent, true);
        NavGraphBuilderExtensions.composable(navGraphBuilder, "Home", homeComposable);

        AuthRepository authRepository = this.authRepository;

        // AuthScreenContent backs four routes built from the same navigator and auth repository,
        // differing only in the trailing integer: SignUp 2, EmailVerified 3, SignIn 0 and Feedback
        // 1.
        AuthScreenContent signUpContent = new AuthScreenContent(navigator, authRepository, 2);
        ComposableBlock signUpComposable = new ComposableBlock(-1810271402, signUpContent, true);
        NavGraphBuilderExtensions.composable(navGraphBuilder, "SignUp", signUpComposable);

        AuthScreenContent emailVerifiedContent = new AuthScreenContent(navigator, authRepository, 3);
        ComposableBlock emailVerifiedComposable = new ComposableBlock(-1560993001, emailVerifiedContent, true);
        NavGraphBuilderExtensions.composable(navGraphBuilder, "EmailVerified", emailVerifiedComposable);

        ItemsRepository itemRepository = this.itemRepository;

        // AuthFlowContent backs Registration with 1 and PasswordChange with 0, both built from the
        // auth and item repositories and no navigator.
        AuthFlowContent registrationContent = new AuthFlowContent(authRepository, itemRepository, 1);
        ComposableBlock registrationComposable = new ComposableBlock(-1311714600, registrationContent, true);
        NavGraphBuilderExtensions.composable(navGraphBuilder, "Registration", registrationComposable);

        AuthScreenContent authContent = new AuthScreenContent(navigator, authRepository, 0);
        ComposableBlock authComposable = new ComposableBlock(-1062436199, authContent, true);
        NavGraphBuilderExtensions.composable(navGraphBuilder, "SignIn", authComposable);

        AuthFlowContent authChangeContent = new AuthFlowContent(authRepository, itemRepository, 0);
        ComposableBlock authChangeComposable = new ComposableBlock(-813157798, authChangeContent, true);
        NavGraphBuilderExtensions.composable(navGraphBuilder, "PasswordChange", authChangeComposable);

        Actions actions = this.actions;
        Dispatcher dispatcher = this.dispatcher;
        ItemsViewModel itemsViewModel = this.itemsViewModel;
        UserPreferencesRepository preferences = this.preferences;
        Context context = this.context;
        CategoriesViewModel categories = this.categories;
        Analytics analytics = this.analytics;

        // ItemsContent is the only destination that receives itemsLoader, editorViewModel and
        // analytics.
        ItemsContent itemsContent = new ItemsContent(itemsViewModel, actions, dispatcher, itemsLoader, preferences, itemsStateFactory, navigator, context, this.editorViewModel, categories, analytics, authRepository);
        ComposableBlock itemsComposable = new ComposableBlock(-563879397, itemsContent, true);
        NavGraphBuilderExtensions.composable(navGraphBuilder, "Items", itemsComposable);

        // These re-read the same fields as the earlier itemRepository and navigator locals, so
        // they hold the very same instances.
        ItemsRepository itemRepository2 = this.itemRepository;
        Navigator navigator2 = this.navigator;

        // ItemProps receives the itemsViewModel, dispatcher, context and categories locals copied
        // above, plus the shared itemsStateFactory.
        ItemPropsContent itemPropsContent = new ItemPropsContent(itemRepository2, itemsViewModel, dispatcher, itemsStateFactory, context, categories, navigator2);
        ComposableBlock itemPropsComposable = new ComposableBlock(-314600996, itemPropsContent, true);
        NavGraphBuilderExtensions.composable(navGraphBuilder, "ItemProps", itemPropsComposable);

        // Settings is built from the navigator, dispatcher and auth repository only, with no view
        // model.
        SettingsContent settingsContent = new SettingsContent(navigator2, dispatcher, authRepository);
        ComposableBlock settingsComposable = new ComposableBlock(-65322595, settingsContent, true);
        NavGraphBuilderExtensions.composable(navGraphBuilder, "Settings", settingsComposable);

        AuthScreenContent feedbackContent = new AuthScreenContent(navigator2, authRepository, 1);
        ComposableBlock feedbackComposable = new ComposableBlock(183955806, feedbackContent, true);
        NavGraphBuilderExtensions.composable(navGraphBuilder, "Feedback", feedbackComposable);

        // Returns Unit because registration works purely through side effects on the builder and
        // leaves no value to give back.
        return Unit.INSTANCE;
    }
}
