/*
 * Routes incoming links, shared text and the notification permission request into two view models
 * and a Compose screen. At construction it registers a result receiver with the activity's result
 * registry, which has to happen before the lifecycle reaches STARTED. onCreate draws under the
 * system bars, lets the window show over the lock screen, obtains ItemsViewModel and
 * AuthViewModel, handles the launch intent and installs the Compose content, and onNewIntent
 * repeats the lock-screen and link handling for later intents. handleIntent writes into linkAction
 * and deepLink, which are passed to Navigation, so both view models must already be assigned when
 * it runs.
 */
package ru.daldefen

import android.app.KeyguardManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.activity.SystemBarStyle
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import unnamed.AuthViewModel
import unnamed.BaseComponentActivity
import unnamed.ContentViewDefaults
import unnamed.DarkModeCheck
import unnamed.DeepLinkAction
import unnamed.DeepLinkParams
import unnamed.EdgeToEdgeSupport
import unnamed.ItemType
import unnamed.ItemsViewModel
import unnamed.LifecycleContainer
import unnamed.RequestCodeSupplier
import unnamed.ResultCallback
import unnamed.ResultContract
import unnamed.ResultLauncher
import unnamed.ResultLifecycleObserver
import unnamed.StateFactory
import unnamed.SystemBarsImpl
import unnamed.SystemBarsImpl28
import unnamed.SystemBarsImpl29
import unnamed.SystemBarsImpl30
import unnamed.SystemBarsImpl35
import unnamed.SystemBarsTrackingView
import unnamed.SystemBarsUpdater
import unnamed.launchTask
import unnamed.modelScope

class MainActivity : BaseComponentActivity() {
    companion object {
        @JvmField
        val REQUEST_NONE = 0
    }

    /**
     * Both view models are assigned in onCreate before handleIntent can touch them; reading either
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var itemsViewModel: ItemsViewModel
    lateinit var authViewModel: AuthViewModel
    /**
     * Stays null until a link matches the verify, pwd or item branch of handleIntent; the new and
     * overdue branches never change it.
     */
    val linkAction = StateFactory.mutableValueOf<DeepLinkAction?>(null)
    /**
     * itemId starts as null, but after any link has been handled both fields hold a string,
     * possibly blank.
     */
    val deepLink = DeepLinkParams().apply {
        verificationId = ""
        itemId = null
    }
    val resultLauncher: ResultLauncher

    /**
     * Runs during construction, while the lifecycle is still INITIALIZED, so the STARTED check
     * below passes.
     */
    init {
        // Регистрация получателя результата до перехода в STARTED
        val contract = ResultContract(17)
        val callback = ResultCallback(6, this)
        val registry = resultRegistry
        // getAndIncrement gives each registration a distinct key suffix, so two instances never
        // share a registry entry.
        val key = "activity_rq#" + nextLocalRequestCode.getAndIncrement()
        val keyToContainers = registry.keyToContainers
        val lifecycle = this.lifecycle
        // Throws IllegalStateException with this message if the owner is already STARTED or later.
        check(lifecycle.currentState < Lifecycle.State.STARTED) {
            "LifecycleOwner $this is attempting to register while current state is ${lifecycle.currentState}. " +
                    "LifecycleOwners must call register before they are STARTED."
        }
        val codeToKey = registry.codeToKey
        val keyToCode = registry.keyToCode
        // codeToKey and keyToCode are kept as mirror maps, and a code is assigned only once per
        // key.
        if (keyToCode[key] == null) {
            // Первый свободный код запроса
            val requestCode = generateSequence(RequestCodeSupplier(0)).first { !codeToKey.containsKey(it) }
            codeToKey[requestCode] = key
            keyToCode[key] = requestCode
        }
        // An existing container for this key is reused so its earlier observers stay tracked
        // alongside the new one.
        val container = keyToContainers[key] ?: LifecycleContainer(lifecycle)
        val observer = ResultLifecycleObserver(registry, key, callback, contract)
        container.lifecycle.addObserver(observer)
        container.observers.add(observer)
        keyToContainers[key] = container
        // The launcher shares the registry, key and contract with the observer, so a launch here
        // is answered through that observer.
        resultLauncher = ResultLauncher(registry, key, contract, 1)
    }

    /**
     * The data URI wins; the "link" extra is read only when the intent has no data. Branches are
     * tried in order, so a link containing both "verify" and "item" is treated as a registration.
     */
    fun handleIntent(intent: Intent?) {
        // Проверяем Deep Link из обоих источников:
        // 1. Стандартный data URI
        // 2. Extras
        val link = intent?.data?.toString()
            ?: intent?.extras?.getString("link")

        if (link != null) {
            // Both ids are blanked first, so an id from an earlier link never carries over into
            // this one.
            deepLink.verificationId = ""
            deepLink.itemId = ""
            if (link.contains("verify")) {
                // Everything after the first "verification_id=" is kept, minus "&agc" and whatever
                // follows, so "…verify?verification_id=abc&agc_x=1" gives "abc"; without the
                // marker the whole link is kept.
                deepLink.verificationId = link.substringAfter("verification_id=")
                    .replace(Regex("&agc.*"), "")
                linkAction.value = DeepLinkAction.Registration
            } else if (link.contains("pwd")) {
                deepLink.verificationId = link.substringAfter("verification_id=")
                    .replace(Regex("&agc.*"), "")
                linkAction.value = DeepLinkAction.PasswordChange
            } else if (link.contains("item")) {
                // The rest of the link is taken untrimmed: "…item?item_id=42" gives "42".
                deepLink.itemId = link.substringAfter("item_id=")
                linkAction.value = DeepLinkAction.ItemProps
                linkAction.value = DeepLinkAction.ItemProps
            } else if (link.contains("new")) {
                // These two branches switch the list shown by the view model instead of opening a
                // screen.
                itemsViewModel.setSyncStatus(ItemType.New)
            } else if (link.contains("overdue")) {
                itemsViewModel.setSyncStatus(ItemType.Task)
            }
        }
    }

    /**
     * API 27+ uses the activity methods, older versions the window flags; either way the screen is
     * turned on and the window shown above the keyguard.
     */
    fun showOverLockscreen() {
        // Для разблокировки на устройствах с API 27+ используйте setShowWhenLocked()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            )
        }
        // Дополнительно: разблокировка экрана (если требуется)
        val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        // Dismissal is requested only when the keyguard is locked; the null callback means its
        // outcome is not reported.
        if (keyguardManager.isKeyguardLocked) {
            keyguardManager.requestDismissKeyguard(this, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Отрисовка под системными панелями
        val statusBarStyle = SystemBarStyle.auto(0, 0, DarkModeCheck(19))
        val navigationBarStyle = SystemBarStyle.auto(
            EdgeToEdgeSupport.defaultLightScrim,
            EdgeToEdgeSupport.defaultDarkScrim,
            DarkModeCheck(19)
        )
        val decorView = window.decorView
        // The bar implementation is chosen once per process and cached in EdgeToEdgeSupport.impl;
        // on SDK 33, for example, it is SystemBarsImpl30, since 33 is at least 30 but below 35.
        var barsImpl: SystemBarsImpl? = EdgeToEdgeSupport.impl
        if (barsImpl == null) {
            val sdk = Build.VERSION.SDK_INT
            barsImpl = if (sdk >= 35) {
                SystemBarsImpl35()
            } else if (sdk >= 30) {
                SystemBarsImpl30()
            } else if (sdk >= 29) {
                SystemBarsImpl29()
            } else if (sdk >= 28) {
                SystemBarsImpl28()
            } else {
                SystemBarsImpl()
            }
            EdgeToEdgeSupport.impl = barsImpl
        }
        val systemBarsUpdater =
            SystemBarsUpdater(barsImpl, statusBarStyle, navigationBarStyle, this, decorView, 1)
        // Scans the decor children for one whose tag is a SystemBarsImpl and adds the hidden,
        // non-drawing tracking view only when the scan ends without a match, so repeated onCreate
        // calls on one window add it once.
        val decorGroup = decorView as ViewGroup
        // Служебный View добавляется, только если его еще нет среди дочерних
        var index = 0
        while (true) {
            if (index >= decorGroup.childCount) {
                val trackingView: View = SystemBarsTrackingView(systemBarsUpdater, decorGroup.context)
                trackingView.tag = barsImpl
                trackingView.visibility = View.GONE
                trackingView.setWillNotDraw(true)
                decorGroup.addView(trackingView)
                break
            }
            val child = decorGroup.getChildAt(index) ?: throw IndexOutOfBoundsException()
            if (child.tag is SystemBarsImpl) {
                break
            }
            index++
        }
        // Applies the styles immediately instead of waiting for the tracking view to trigger an
        // update.
        systemBarsUpdater.run()
        barsImpl.configureWindow(window)
        showOverLockscreen()

        val itemsFactory = ItemsViewModel.FACTORY
        // With the default key built from the qualified name, the provider hands back the same
        // instance for as long as this viewModelStore lives, for example across rotation.
        val itemsProvider = ViewModelProvider.create(viewModelStore, itemsFactory, defaultViewModelCreationExtras)
        val itemsClass = ItemsViewModel::class
        val itemsClassName = itemsClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        itemsViewModel = itemsProvider.get(
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$itemsClassName",
            itemsClass
        )

        val authFactory = AuthViewModel.FACTORY
        val authProvider = ViewModelProvider.create(viewModelStore, authFactory, defaultViewModelCreationExtras)
        val authClass = AuthViewModel::class
        val authClassName = authClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        authViewModel = authProvider.get(
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$authClassName",
            authClass
        )

        // Обработка входящих данных
        if (intent.action == Intent.ACTION_SEND && intent.type == "text/plain") {
            val url = intent.getStringExtra(Intent.EXTRA_TEXT)
            val urlPattern = Patterns.WEB_URL
            if (url != null && !url.isBlank()) {
                val viewModel = itemsViewModel
                viewModel.modelScope.launchTask {
                    viewModel.addItem(Item(url))
                }
                // The text is removed from the activity's intent, so code that reads this intent
                // later does not see it again.
                intent.removeExtra(Intent.EXTRA_TEXT)
            }
        }
        // Called after both view models are set, because the new and overdue branches use
        // itemsViewModel.
        handleIntent(intent)
        // The reminders are notifications: ask for the permission once (Android 13+).
        if (Build.VERSION.SDK_INT >= 33 && checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            // The answer is delivered to the callback registered in init, and the request is made
            // again on each onCreate while the permission is missing.
            resultLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
        }

        val content: @Composable () -> Unit = {
            RisedDaySheepTheme(
                isPro = authViewModel.isPro(),
            ) {
                Scaffold(
                    modifier = Modifier.background(MaterialTheme.colorScheme.background),
                    contentWindowInsets = WindowInsets.systemBars
                ) { padding ->
                    Surface {
                        Row(
                            modifier = Modifier.background(MaterialTheme.colorScheme.background),
                        ) {
                            Box(
                                Modifier
                                    .padding(padding)
                                    .background(MaterialTheme.colorScheme.background)
                            ) {
                                // Runs during composition: when the screen is unlocked and a
                                // session is marked active, that flag is reset to false.
                                if (!itemsViewModel.state.isLocked && itemsViewModel.state.sessionActive) {
                                    itemsViewModel.updateSessionState(SessionState(false))
                                }
                                // Navigation is shown only when the screen is unlocked and the
                                // auth model has a session; otherwise misswrite selects CheckPin
                                // after the session is reset, and anything else falls back to
                                // LockScreen.
                                if (!itemsViewModel.state.isLocked && authViewModel.hasActiveSession()) {
                                    Navigation(itemsViewModel, linkAction, deepLink)
                                } else when {
                                    itemsViewModel.state.misswrite -> {
                                        itemsViewModel.updateSessionState(SessionState(false))
                                        CheckPin(itemsViewModel)
                                    }

                                    else -> LockScreen(itemsViewModel)
                                }
                            }
                        }
                    }
                }
            }
        }
        val contentLayoutParams = ContentViewDefaults.layoutParams
        // Повторно используем уже установленный Compose-контейнер
        val existingView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
            .getChildAt(0) as? ComposeView
        // When the content frame already holds a ComposeView, only its content is replaced, and
        // the owner setup and setContentView below are skipped.
        if (existingView != null) {
            existingView.setParentCompositionContext(null)
            existingView.setContent(content)
            return
        }
        val composeView = ComposeView(this)
        composeView.setParentCompositionContext(null)
        composeView.setContent(content)
        val contentDecorView = window.decorView
        // Each owner is set on the decor view only if none is found, so owners installed elsewhere
        // are kept.
        if (contentDecorView.findViewTreeLifecycleOwner() == null) {
            contentDecorView.setViewTreeLifecycleOwner(this)
        }
        if (contentDecorView.findViewTreeViewModelStoreOwner() == null) {
            contentDecorView.setTag(R.id.view_tree_view_model_store_owner, this)
        }
        if (contentDecorView.findViewTreeSavedStateRegistryOwner() == null) {
            contentDecorView.setTag(R.id.view_tree_saved_state_registry_owner, this)
        }
        setContentView(composeView, contentLayoutParams)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this latest intent; shared text in ACTION_SEND intents
        // is handled only in onCreate, not here.
        setIntent(intent)
        // Повторно пытаемся разблокировать при новом вызове
        showOverLockscreen()
        handleIntent(intent)
    }
}
