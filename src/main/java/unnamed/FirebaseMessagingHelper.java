/*
 * Static helpers that serve three areas: Compose screens (a reminder date and time bottom sheet, a
 * search bar with an item-type row, a confirm dialog and a bare layout node), Firebase Messaging
 * delivery reporting, and small platform utilities for text bounds, SQL, pointer events, process
 * names and coroutine yielding. Each composable function builds a bit mask recording which
 * arguments changed, then either runs its body or skips it, and finally registers a restart object
 * that can call it again with the same arguments. Delivery reporting starts at logMessageDelivery,
 * which uses hasAnalyticsFlag and logScionEvent for the analytics event and
 * isBigQueryExportEnabled to decide whether to build and send a ClientEvent. The only shared
 * mutable state these methods use is the static process-name and pid cache read and filled by
 * getProcessName.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.JobKt;

/**
 * Holds only static members and is never instantiated for its own behaviour; abstract keeps
 * callers from creating instances.
 */
public abstract class FirebaseMessagingHelper {
    /**
     * Filled by getProcessName on first use. It stays null when the lookup fails, so a later call
     * tries the lookup again.
     */
    public static String cachedProcessName;
    /**
     * Zero means the pid has not been read yet. getProcessName fills it once and uses it only
     * below API 28.
     */
    public static int cachedPid;
    public static Boolean cachedFlag;
    public static SharedComponent sharedComponent;

    public static final void showReminderDateTimeDialog(final ClickHandler onDismiss, LocalDateTime time, final ContentFunction onSave, final boolean startOnTimePicker, final ValueHandler onRemoveTime, final ClickHandler removeTimeInReminderToast, final boolean showRemoveTimeOption, final ListItem item, Composer composer, final int changed) {
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        Intrinsics.checkNotNullParameter(onSave, "onSave");
        Intrinsics.checkNotNullParameter(onRemoveTime, "onRemoveTime");
        Intrinsics.checkNotNullParameter(removeTimeInReminderToast, "removeTimeInReminderToast");
        Intrinsics.checkNotNullParameter(item, "item");
        // The group key identifies this call site in the composition, so remembered slots and the
        // restart lambda below attach to the right group.
        composer.startRestartGroup(-276889833);
        // Each argument adds two bits: the higher bit when the composer reports a change and the
        // lower bit otherwise. For example, onDismiss adds 4 when changed and 2 when not.
        // startOnTimePicker takes no bits here and reaches this mask only through the caller's
        // changed value.
        int dirty = changed | (composer.changedInstance(onDismiss) ? 4 : 2) | (composer.changedInstance(time) ? 32 : 16) | (composer.changedInstance(onSave) ? 256 : 128) | (composer.changedInstance(onRemoveTime) ? 16384 : 8192) | (composer.changedInstance(removeTimeInReminderToast) ? 131072 : 65536) | (composer.changed(showRemoveTimeOption) ? 1048576 : 524288) | (composer.changedInstance(item) ? 8388608 : 4194304);
        // The masked value equals 0x492492 only when every tracked argument reports "unchanged"
        // and bit 0 is clear. In that case shouldExecute may skip the body and reuse the previous
        // output.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x492493) != 4793490)) {
            Object remembered = composer.rememberedValue();
            Object empty = Composer.Empty;
            // Comparing against Composer.Empty detects a slot that has never been written, so the
            // state is created only on the first composition of this group.
            if (remembered == empty) {
                // Whether the time picker is shown starts from startOnTimePicker. Later flips are
                // kept in this state and are not reset by new arguments.
                remembered = ComposeUtils.mutableStateOf(Boolean.valueOf(startOnTimePicker));
                composer.updateRememberedValue(remembered);
            }
            final MutableValue showTimePicker = (MutableValue) remembered;
            final LocalDateTime now = LocalDateTime.now();
            // Stays null when no time is passed, so the date picker starts with no selection.
            Long date = null;
            if (time != null) {
                // The LocalDateTime is read in the device's default zone before it is turned into
                // epoch milliseconds for the date picker.
                Instant instant = time.atZone(ZoneId.systemDefault()).toInstant();
                if (instant != null) {
                    date = Long.valueOf(instant.toEpochMilli());
                }
            }
            // Without a preset time the picker starts one hour from now
            final int hour = time != null ? time.getHour() : (now.getHour() + 1) % 24;
            // The minute is kept from the current time while the hour is pushed forward. At 23:40
            // the modulo wraps the hour to 0, giving 00:40.
            final int minute = time != null ? time.getMinute() : now.getMinute();
            Object[] noInputs = new Object[0];
            // Set to 1 when the item's dirty bits say it changed, or when those bits are uncertain
            // and the composer still reports a new instance. That forces a new factory to be
            // remembered.
            int itemChanged = (dirty & 0x1c00000) != 8388608 && !composer.changedInstance(item) ? 0 : 1;
            Object itemFactory = composer.rememberedValue();
            if (itemChanged != 0 || itemFactory == empty) {
                itemFactory = new ItemStateLambda(1, item);
                composer.updateRememberedValue(itemFactory);
            }
            // The key array is empty, so the saveable state is not reset by keys. The factory
            // built from item supplies the value only when the state has to be created.
            final MutableValue itemState = (MutableValue) SaveableUtils.rememberSaveable(noInputs, (ClickHandler) itemFactory, composer, 0);
            // The sheet state is remembered by the helper itself, so it survives recomposition of
            // this dialog.
            final SheetState sheetState = BottomSheets.rememberSheetState(6, 2, composer);
            Object startOfDay = composer.rememberedValue();
            if (startOfDay == empty) {
                // Fields 11 to 14 are Calendar HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
                // Zeroing them gives local midnight of today.
                final Calendar instance = Calendar.getInstance();
                instance.set(11, 0);
                instance.set(12, 0);
                instance.set(13, 0);
                instance.set(14, 0);
                startOfDay = Long.valueOf(instance.getTimeInMillis());
                // Stored once for this slot, so the value is not refreshed while the dialog stays
                // in the composition.
                composer.updateRememberedValue(startOfDay);
            }
            final long timeInMillis = ((Number) startOfDay).longValue();
            boolean idChanged = composer.changed(item.id);
            Object reminder = composer.rememberedValue();
            // The reminder toggle state is rebuilt whenever a different item id arrives. Toggles
            // made for the previous item are dropped.
            if (idChanged || reminder == empty) {
                reminder = ComposeUtils.mutableStateOf(item.reminder.enabled);
                composer.updateRememberedValue(reminder);
            }
            final MutableValue reminderState = (MutableValue) reminder;
            // The date picker gets the epoch millis computed above as its initial selection. It
            // also gets a lambda built from today's midnight value.
            DatePickState datePickState = DatePickers.rememberDatePickState(date, new DateLimitLambda(1, timeInMillis), composer);
            Object dateChanged = composer.rememberedValue();
            if (dateChanged == empty) {
                // Starts false and is shared with the selection effect below. That effect can read
                // or write it when the selected date changes.
                dateChanged = ComposeUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(dateChanged);
            }
            final MutableValue dateChangedState = (MutableValue) dateChanged;
            Long selectedDateMillis = datePickState.getSelectedDateMillis();
            boolean pickerChanged = composer.changed(datePickState);
            Object selectionEffect = composer.rememberedValue();
            // The effect object is rebuilt only when the picker state itself changes. Its relaunch
            // is driven by the selected-date key passed on the next line.
            if (pickerChanged || selectionEffect == empty) {
                selectionEffect = new DateSelectionEffect(startOnTimePicker, datePickState, dateChangedState, showTimePicker, null, 1);
                composer.updateRememberedValue(selectionEffect);
            }
            // Keyed on the selected date, so the effect restarts each time the user picks a
            // different day.
            RuntimeSupport.launchedEffect((EffectBlock) selectionEffect, composer, selectedDateMillis);
            // The time picker is seeded once from the hour and minute chosen above. Later changes
            // live in its hour and minute states.
            final TimePickState selectedTime = TimePickers.rememberTimePickState(hour, minute, composer);
            Long selectedDateMillis2 = datePickState.getSelectedDateMillis();
            IntValue hours = selectedTime.hourState;
            IntValue minutes = selectedTime.minuteState;
            int selectedHour = hours.getIntValue();
            int selectedMinute = minutes.getIntValue();
            // The three changed calls are joined with a non-short-circuit OR so that each one runs
            // and records its slot on every pass.
            boolean timeChanged = composer.changed(selectedDateMillis2) | composer.changed(selectedHour) | composer.changed(selectedMinute);
            Object holder = composer.rememberedValue();
            if (timeChanged || holder == empty) {
                Long selectedDateMillis3 = datePickState.getSelectedDateMillis();
                // With no selected date, the current instant supplies the day. The selected hour
                // and minute then replace the time of day; seconds and nanoseconds come from the
                // base instant unchanged.
                LocalDateTime withMinute = Instant.ofEpochMilli(selectedDateMillis3 != null ? selectedDateMillis3.longValue() : System.currentTimeMillis()).atZone(ZoneId.systemDefault()).toLocalDateTime().withHour(selectedTime.hourState.getIntValue()).withMinute(minutes.getIntValue());
                Intrinsics.checkNotNull(withMinute);
                holder = new DateTimeHolder(withMinute);
                composer.updateRememberedValue(holder);
            }
            DateTimeHolder dateTimeHolder = (DateTimeHolder) holder;
            // The holder is a new object whenever date, hour or minute change. That in turn
            // invalidates the label cached below.
            boolean holderChanged = composer.changed(dateTimeHolder);
            Object label = composer.rememberedValue();
            if (holderChanged || label == empty) {
                if (datePickState.getSelectedDateMillis() != null) {
                    int year = LocalDateTime.now().getYear();
                    LocalDateTime selected = dateTimeHolder.dateTime;
                    boolean sameYear = selected.getYear() == year;
                    // The year is left out when the selected date falls in the current year. The
                    // time is always shown in 24-hour "HH:mm" form here.
                    DateTimeFormatter ofPattern = DateTimeFormatter.ofPattern(sameYear ? "dd MMMM" : "dd MMMM yyyy", Locale.getDefault());
                    DateTimeFormatter ofPattern2 = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault());
                    // Gives the day, the full localized month name, the year only when it differs
                    // from the current year, then a comma and the time.
                    label = selected.format(ofPattern) + ", " + selected.format(ofPattern2);
                } else {
                    // An empty label means no date has been chosen yet.
                    label = "";
                }
                composer.updateRememberedValue(label);
            }
            final String scheduleLabel = (String) label;
            boolean dateTimeChanged = composer.changed(dateTimeHolder.dateTime);
            Object past = composer.rememberedValue();
            if (dateTimeChanged || past == empty) {
                // Recomputed only when the chosen date-time changes. The flag does not flip by
                // itself as the clock passes the chosen moment while the sheet stays open.
                past = Boolean.valueOf(dateTimeHolder.dateTime.isBefore(LocalDateTime.now(ZoneId.systemDefault())));
                composer.updateRememberedValue(past);
            }
            final boolean isInPast = ((Boolean) past).booleanValue();
            Object expanded = composer.rememberedValue();
            if (expanded == empty) {
                // Starts collapsed and is owned by the sheet content through the lambda below.
                expanded = ComposeUtils.mutableStateOf(Boolean.FALSE);
                composer.updateRememberedValue(expanded);
            }
            final MutableValue expandedState = (MutableValue) expanded;
            // The content lambda captures every state and callback built above. dirty & 0xe
            // forwards onDismiss's change bits as the first argument's bits.
            BottomSheets.modalSheet(onDismiss, null, sheetState, 0.0F, false, null, ((AppColors) composer.consume(ColorSchemes.localColors)).containerColor, 0L, 0.0F, 0L, null, null, null, Composables.lambda(-1404284935, new BottomSheetContent(datePickState, selectedTime, scheduleLabel, showTimePicker, onDismiss, reminderState, item, expandedState, itemState, showRemoveTimeOption, removeTimeInReminderToast, onRemoveTime, dateTimeHolder, onSave, isInPast), composer), composer, dirty & 0xe | 0x6000, 8106);
        } else {
            // Nothing changed, so the previous output of this group is reused as is.
            composer.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            // The restart object stores the original changed value, not dirty. The next run then
            // recomputes the change bits itself.
            scopeUpdate.updateBlock = new ReminderDialogRestart(onDismiss, time, onSave, startOnTimePicker, onRemoveTime, removeTimeInReminderToast, showRemoveTimeOption, item, changed);
        }
    }

    public static final void showSearchBar(final boolean showSearch, final String searchQuery, final ValueHandler onSearchQueryChanged, final ClickHandler onSearchToggle, PanelState panelState, TaskScope scope, final ItemsViewModel uiState, List list, final ItemType activeItemType, final long activeItemId, final ValueHandler onItemTypeClicked, Composer composer, final int changed) {
        // The twelfth argument does not fit in the first 32-bit mask, so its change bits go into a
        // second mask.
        int dirty1;
        Intrinsics.checkNotNullParameter(searchQuery, "searchQuery");
        Intrinsics.checkNotNullParameter(onSearchQueryChanged, "onSearchQueryChanged");
        Intrinsics.checkNotNullParameter(onSearchToggle, "onSearchToggle");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(uiState, "uiState");
        Intrinsics.checkNotNullParameter(activeItemType, "activeItemType");
        Intrinsics.checkNotNullParameter(onItemTypeClicked, "onItemTypeClicked");
        composer.startRestartGroup(-1566641580);
        int dirty = changed | (composer.changed(showSearch) ? 4 : 2) | (composer.changed(searchQuery) ? 32 : 16) | (composer.changedInstance(onSearchQueryChanged) ? 256 : 128) | (composer.changedInstance(onSearchToggle) ? 2048 : 1024) | (composer.changed(panelState) ? 16384 : 8192) | (composer.changed(scope) ? 131072 : 65536) | (composer.changedInstance(uiState) ? 1048576 : 524288) | (composer.changed(list) ? 8388608 : 4194304) | (composer.changed(activeItemType.ordinal()) ? 67108864 : 33554432) | (composer.changed(activeItemId) ? 536870912 : 268435456);
        if (composer.changedInstance(onItemTypeClicked)) {
            dirty1 = 4;
        } else {
            dirty1 = 2;
        }
        // The body is skipped only when both masks show every argument unchanged. 306783378 is the
        // all-unchanged pattern for the first ten arguments, and 2 is the unchanged value for
        // onItemTypeClicked.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x12492493) != 306783378 || (dirty1 & 3) != 2)) {
            Object remembered = composer.rememberedValue();
            Object empty = Composer.Empty;
            if (remembered == empty) {
                // A single focus handle is kept for the life of this group. Both focus effects and
                // the text field modifier use it.
                remembered = new FocusHandle();
                composer.updateRememberedValue(remembered);
            }
            FocusHandle focusHandle = (FocusHandle) remembered;
            KeyboardHandle keyboard = (KeyboardHandle) composer.consume(CompositionLocals.localKeyboard);
            // Collected here so that a new emission from the flow recomposes this function. That
            // decides whether the item-type row is shown.
            ObservedState state = ComposeUtils.collectAsState(uiState.stateFlow, composer);
            Boolean showSearchKey = Boolean.valueOf(showSearch);
            int searchBits = dirty & 0xe;
            // A showSearch value of 4 means that argument changed. The non-short-circuit OR still
            // records the keyboard slot.
            boolean focusInvalid = searchBits == 4 | composer.changed(keyboard);
            Object focusEffect = composer.rememberedValue();
            if (focusInvalid || focusEffect == empty) {
                // The last constructor argument picks between the two effect behaviours used in
                // this method. This one is variant 0.
                focusEffect = new SearchFocusEffect(showSearch, focusHandle, keyboard, null, 0);
                composer.updateRememberedValue(focusEffect);
            }
            // The effect is keyed on showSearch, so it restarts every time search is toggled.
            RuntimeSupport.launchedEffect((EffectBlock) focusEffect, composer, showSearchKey);
            ColumnPolicy columnPolicy = ColumnLayout.measurePolicy(Arrangements.top, Alignments.start, composer, 0);
            // The compound key hash is read before the node starts, so it names the column node
            // being emitted.
            int hashCode = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap localMap = composer.currentCompositionLocalMap();
            EmptyModifier base = EmptyModifier.INSTANCE;
            UiModifier columnModifier = Helpers.materializeModifier(composer, base);
            UiNode.companion.getClass();
            NodeFactory factory = NodeSetters.constructor;
            composer.startReusableNode();
            // While inserting, a new layout node is created. Otherwise the existing node at this
            // position is reused and only updated by the setters.
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter measurePolicySetter = NodeSetters.setMeasurePolicy;
            // Measure policy, composition locals, key hash, the reuse check and the modifier are
            // applied in this order for both the column and the row.
            NodeUpdater.set(measurePolicySetter, composer, columnPolicy);
            NodeSetter localMapSetter = NodeSetters.setCompositionLocals;
            NodeUpdater.set(localMapSetter, composer, localMap);
            Integer num = Integer.valueOf(hashCode);
            NodeSetter keyHashSetter = NodeSetters.setCompositeKeyHash;
            NodeUpdater.set(keyHashSetter, composer, num);
            NodeCheck reuseCheck = NodeSetters.keyHashUpdate;
            NodeUpdater.apply(composer, reuseCheck);
            NodeSetter modifierSetter = NodeSetters.setModifier;
            NodeUpdater.set(modifierSetter, composer, columnModifier);
            UiModifier rowBase = SizeModifiers.layoutWithDefaults(base, 112);
            RowPolicy rowPolicy = RowLayout.measurePolicy(Arrangements.start, Alignments.centerVertically, composer, 0);
            int hashCode2 = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap localMap2 = composer.currentCompositionLocalMap();
            UiModifier rowModifier = Helpers.materializeModifier(composer, rowBase);
            // The row is emitted inside the still-open column node, so it becomes the column's
            // first child.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(measurePolicySetter, composer, rowPolicy);
            NodeUpdater.set(localMapSetter, composer, localMap2);
            NodeUpdater.set(keyHashSetter, composer, Integer.valueOf(hashCode2));
            NodeUpdater.apply(composer, reuseCheck);
            NodeUpdater.set(modifierSetter, composer, rowModifier);
            ObservedState observed;
            if (showSearch) {
                // Each branch opens its own replace group with a distinct key. Switching between
                // the search field and the app bar then replaces content instead of reusing slots
                // across the branches.
                composer.startReplaceGroup(-1595675772);
                TextAppearance style = ((TypeScale) composer.consume(Theme.typographyLocal)).bodyStyle;
                UiModifier fullWidth = SizeModifiers.fillMaxWidth(base, 1.0F);
                float horizontalPadding = ComposeUtils.dimensionResource(R.dimen.padding_secondary, composer);
                float horizontalPadding2 = ComposeUtils.dimensionResource(R.dimen.padding_secondary, composer);
                // The modifier adds padding at start, top and end, with 0 at the bottom, and
                // attaches the shared focus handle so the effects can focus this field.
                UiModifier fieldModifier = FocusModifiers.focusRequester(Paddings.paddingWithDefaults(fullWidth, horizontalPadding, ComposeUtils.dimensionResource(R.dimen.search_top_padding, composer), horizontalPadding2, 0.0F, 8), focusHandle);
                ComposableBlock leadingIcon = StaticLambdas.leadingIcon;
                ComposableBlock toggle = Composables.lambda(-825376473, new ToggleLambda(2, onSearchToggle), composer);
                ComposableBlock queryContent = Composables.lambda(807521256, new PairLambda(19, searchQuery, onSearchQueryChanged), composer);
                // Shifting by 3 moves searchQuery's bits from 0x70 to 0xe and
                // onSearchQueryChanged's bits from 0x380 to 0x70. These match the text field's
                // first two parameters; for example, a changed query value of 32 becomes 4.
                int shifted = dirty >> 3;
                TextFields.textField(searchQuery, onSearchQueryChanged, fieldModifier, false, style, null, leadingIcon, toggle, queryContent, null, null, null, null, true, 0, 0, null, null, composer, shifted & 0x70 | (shifted & 0xe | 0x36c00000), 12582912, 8256600);
                composer.end(false);
                observed = state;
            } else {
                composer.startReplaceGroup(-1593722121);
                observed = state;
                // The title lambda reads the observed state, and the actions lambda receives the
                // scope and panel state for its buttons.
                AppBars.topAppBar(Composables.lambda(620219738, new PairLambda(20, uiState, observed), composer), null, null, Composables.lambda(442093829, new TopBarActions(activeItemType, uiState, onSearchToggle, scope, panelState), composer), 0.0F, null, null, composer, 3078, 246);
                composer.end(false);
            }
            // Closes the row node, so the item-type row below is placed in the column under it.
            composer.end(true);
            // The item-type row is left out when the collected UI state asks to hide it.
            if (!((ItemsUiState) observed.getValue()).hideItemTypes) {
                composer.startReplaceGroup(-729748051);
                HorizontalArrangement arrangement = Arrangements.rowArrangement;
                UiModifier typesModifier = SizeModifiers.fillMaxWidth(base, 1.0F);
                // The row content is rebuilt when activeItemType (value 67108864), list (8388608),
                // activeItemId (536870912) or onItemTypeClicked (4 in the second mask) reports a
                // change.
                int rowInvalid = ((dirty & 0xe000000) == 67108864 ? 1 : 0) | ((dirty & 0x1c00000) != 8388608 ? 0 : 1) | ((dirty & 0x70000000) == 536870912 ? 1 : 0) | ((dirty1 & 0xe) == 4 ? 1 : 0);
                Object rowContent = composer.rememberedValue();
                if (rowInvalid != 0 || rowContent == empty) {
                    DispatchLambda content = new DispatchLambda(list, activeItemType, activeItemId, onItemTypeClicked, 3);
                    composer.updateRememberedValue(content);
                    rowContent = content;
                }
                LazyLists.lazyRow(typesModifier, null, null, arrangement, null, null, false, null, (ValueHandler) rowContent, composer, 24582, 494);
                composer.end(false);
            } else {
                // An empty group keeps the group structure balanced when the row is hidden, so
                // slots after it line up across recompositions.
                composer.startReplaceGroup(-728424444);
                composer.end(false);
            }
            // Closes the column node opened at the start of the body.
            composer.end(true);
            Boolean showSearchKey2 = Boolean.valueOf(showSearch);
            boolean searchChanged = searchBits == 4;
            boolean blurInvalid = composer.changed(keyboard) | searchChanged;
            Object blurEffect = composer.rememberedValue();
            if (blurInvalid || blurEffect == empty) {
                // Variant 1 of the same effect type. It is keyed on showSearch like the first one,
                // so both restart on every toggle.
                SearchFocusEffect effect = new SearchFocusEffect(showSearch, focusHandle, keyboard, null, 1);
                composer.updateRememberedValue(effect);
                blurEffect = effect;
            }
            RuntimeSupport.launchedEffect((EffectBlock) blurEffect, composer, showSearchKey2);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.updateBlock = new SearchBarRestart(showSearch, searchQuery, onSearchQueryChanged, onSearchToggle, panelState, scope, uiState, list, activeItemType, activeItemId, onItemTypeClicked, changed);
        }
    }

    public static final void showHeaderLayout(Composer composer, final UiModifier applyLayout) {
        // Emits one layout node with no children and an empty measure policy. Only the given
        // modifier affects what the node does.
        EmptyLayoutPolicy policy = EmptyLayoutPolicy.INSTANCE;
        // Read before the node starts, like the other node emitters here. No restart group is
        // opened, so this function cannot be recomposed on its own.
        int hashCode = Long.hashCode(composer.compoundKeyHash);
        UiModifier materialized = Helpers.materializeModifier(composer, applyLayout);
        CompositionLocalMap localMap = composer.currentCompositionLocalMap();
        UiNode.companion.getClass();
        NodeFactory factory = NodeSetters.constructor;
        composer.startReusableNode();
        if (composer.inserting) {
            composer.createNode(factory);
        } else {
            composer.useNode();
        }
        NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, policy);
        NodeUpdater.set(NodeSetters.setCompositionLocals, composer, localMap);
        // Unlike the other emitters here, the reuse check runs before the modifier and key hash
        // are set. The node's final state is the same after all setters have run.
        NodeUpdater.apply(composer, NodeSetters.keyHashUpdate);
        NodeUpdater.set(NodeSetters.setModifier, composer, materialized);
        Integer num = Integer.valueOf(hashCode);
        NodeUpdater.set(NodeSetters.setCompositeKeyHash, composer, num);
        composer.end(true);
    }

    public static final void showConfirmDialog(final String message, final boolean show, final ClickHandler onDismiss, Composer composer, final int changed) {
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        composer.startRestartGroup(1682566815);
        // message, show and onDismiss each add a changed or unchanged bit pair. 146 is the pattern
        // where all three are unchanged.
        int dirty = changed | (composer.changed(message) ? 4 : 2) | (composer.changed(show) ? 32 : 16) | (composer.changedInstance(onDismiss) ? 256 : 128);
        int unchanged = 0;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            Context context = (Context) composer.consume(AndroidLocals.localContext);
            // The dismiss handler depends only on show and onDismiss, so a new message alone does
            // not rebuild it.
            int invalid = ((dirty & 0x70) == 32 ? 1 : 0) | ((dirty & 0x380) == 256 ? 1 : unchanged);
            Object remembered = composer.rememberedValue();
            if (invalid != 0 || remembered == Composer.Empty) {
                remembered = new DismissLambda(show, onDismiss, 1);
                composer.updateRememberedValue(remembered);
            }
            ClickHandler onDismissHandler = (ClickHandler) remembered;
            // The text lambda gets the message and the local Context, the confirm button gets show
            // and onDismiss, and another slot gets show alone.
            SharedCalls.alertDialog(onDismissHandler, Composables.lambda(-382354201, new PairLambda(24, message, context), composer), null, Composables.lambda(1218716905, new ConfirmButtonLambda(show, onDismiss), composer), Composables.lambda(-1475179285, new FlagLambda(2, show), composer), Paddings.dialogDefaults, null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1772592, 0, 16276);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            // The trailing 3 selects this dialog's restart behaviour inside the shared restart
            // class.
            scopeUpdate.updateBlock = new ConfirmDialogRestart(message, show, onDismiss, changed, 3);
        }
    }

    public static final void requirePositiveParallelism(int i) {
        // Zero and negative values are rejected. For example, 0 throws an IllegalArgumentException
        // whose text includes the value 0.
        if (i < 1) {
            String s = MessageText.withNumber(i, "Expected positive parallelism level, but got ");
            throw new IllegalArgumentException(s.toString());
        }
    }

    public static TimeDialColors resolveTextColors(long startColor, long endColor, long borderColor, long disabledTextColor, Composer composer) {
        long fallback = ColorValues.unspecified;
        AppColors appTheme = (AppColors) composer.consume(ColorSchemes.localColors);
        // The default colours are built once per AppColors instance and cached on it. Later calls
        // reuse them.
        TimeDialColors textFieldColors = appTheme.cachedTimeDialColors;
        if (textFieldColors == null) {
            long dialColor = ColorSchemes.fromToken(appTheme, TimeDialTokens.dialColor);
            long dialSelectedContent = ColorSchemes.fromToken(appTheme, TimeDialTokens.dialSelectedContentColor);
            long dialUnselectedContent = ColorSchemes.fromToken(appTheme, TimeDialTokens.dialUnselectedContentColor);
            long selectorColor = ColorSchemes.fromToken(appTheme, TimeDialTokens.selectorColor);
            long containerColor = ColorSchemes.fromToken(appTheme, TimeDialTokens.containerColor);
            long periodBorder = ColorSchemes.fromToken(appTheme, TimeDialTokens.periodBorderColor);
            long periodSelectedContainer = ColorSchemes.fromToken(appTheme, TimeDialTokens.periodSelectedContainerColor);
            // The period unselected container slot of the defaults is transparent; it is not
            // looked up from a token.
            long transparent = ColorValues.transparent;
            long periodSelectedContent = ColorSchemes.fromToken(appTheme, TimeDialTokens.periodSelectedContentColor);
            long periodUnselectedContent = ColorSchemes.fromToken(appTheme, TimeDialTokens.periodUnselectedContentColor);
            long timeSelectedContainer = ColorSchemes.fromToken(appTheme, TimeDialTokens.timeSelectedContainerColor);
            long timeUnselectedContainer = ColorSchemes.fromToken(appTheme, TimeDialTokens.timeUnselectedContainerColor);
            long timeSelectedContent = ColorSchemes.fromToken(appTheme, TimeDialTokens.timeSelectedContentColor);
            long timeUnselectedContent = ColorSchemes.fromToken(appTheme, TimeDialTokens.timeUnselectedContentColor);
            textFieldColors = new TimeDialColors(dialColor, selectorColor, containerColor, periodBorder, dialSelectedContent, dialUnselectedContent, periodSelectedContainer, transparent, periodSelectedContent, periodUnselectedContent, timeSelectedContainer, timeUnselectedContainer, timeSelectedContent, timeUnselectedContent);
            appTheme.cachedTimeDialColors = textFieldColors;
        }
        // 16 marks an unspecified color, which falls back to the cached defaults
        long resolvedDial = startColor != 16L ? startColor : textFieldColors.dialColor;
        long resolvedSelector = endColor != 16L ? endColor : textFieldColors.selectorColor;
        long resolvedContainer = fallback != 16L ? fallback : textFieldColors.containerColor;
        long resolvedPeriodBorder = fallback != 16L ? fallback : textFieldColors.periodBorderColor;
        long resolvedDialSelected = fallback != 16L ? fallback : textFieldColors.dialSelectedContentColor;
        long resolvedDialUnselected = fallback != 16L ? fallback : textFieldColors.dialUnselectedContentColor;
        long resolvedPeriodSelectedContainer = fallback != 16L ? fallback : textFieldColors.periodSelectedContainerColor;
        long resolvedPeriodUnselectedContainer = fallback != 16L ? fallback : textFieldColors.periodUnselectedContainerColor;
        long resolvedPeriodSelectedContent = fallback != 16L ? fallback : textFieldColors.periodSelectedContentColor;
        long resolvedPeriodUnselectedContent = fallback != 16L ? fallback : textFieldColors.periodUnselectedContentColor;
        long resolvedTimeSelectedContainer = borderColor != 16L ? borderColor : textFieldColors.timeSelectedContainerColor;
        long resolvedTimeUnselectedContainer = fallback != 16L ? fallback : textFieldColors.timeUnselectedContainerColor;
        long resolvedTimeSelectedContent = disabledTextColor != 16L ? disabledTextColor : textFieldColors.timeSelectedContentColor;
        // Written with the condition reversed compared with its neighbours, but it picks the same
        // way: the default when the value equals 16, otherwise the value.
        long resolvedTimeUnselectedContent = fallback == 16L ? textFieldColors.timeUnselectedContentColor : fallback;
        return new TimeDialColors(resolvedDial, resolvedSelector, resolvedContainer, resolvedPeriodBorder, resolvedDialSelected, resolvedDialUnselected, resolvedPeriodSelectedContainer, resolvedPeriodUnselectedContainer, resolvedPeriodSelectedContent, resolvedPeriodUnselectedContent, resolvedTimeSelectedContainer, resolvedTimeUnselectedContainer, resolvedTimeSelectedContent, resolvedTimeUnselectedContent);
    }

    public static final RenderEngine createRenderEngine(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The engine is built first, so its settings and registry exist before components are
        // added.
        RenderEngine engine = new RenderEngine(context);
        EngineSettings settings = engine.settings;
        ComponentRegistry registry = settings.registry;
        // This component is given the registry it is being added to, so it can reach the other
        // entries.
        registry.add(new RegistryComponent(registry));
        ComponentRegistry registry2 = settings.registry;
        // Components are added in a fixed order after the registry-aware one. Code that walks the
        // registry sees them in this order.
        registry2.add(new StandardComponent());
        registry2.add(new ExtraComponent());
        return engine;
    }

    public static boolean isBigQueryExportEnabled() {
        // Called only to probe initialization. getInstance throws IllegalStateException when the
        // default app does not exist yet, and that case means no export.
        try {
            DefaultApp.getInstance();
        } catch (IllegalStateException unused) {
            Log.i("FirebaseMessaging", "FirebaseApp has not being initialized. Device might be in direct boot mode. Skip exporting delivery metrics to Big Query");
            return false;
        }
        DefaultApp app = DefaultApp.getInstance();
        app.checkNotDeleted();
        Context context = app.context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.firebase.messaging", 0);
        // A stored preference wins over the manifest, so a setting saved at runtime overrides the
        // build-time metadata.
        if (sharedPreferences.contains("export_to_big_query")) {
            return sharedPreferences.getBoolean("export_to_big_query", false);
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // Flag 128 is PackageManager.GET_META_DATA. Without it metaData would not be
                // filled.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
                if (applicationInfo != null) {
                    Bundle bundle = applicationInfo.metaData;
                    if (bundle != null && bundle.containsKey("delivery_metrics_exported_to_big_query_enabled")) {
                        return applicationInfo.metaData.getBoolean("delivery_metrics_exported_to_big_query_enabled", false);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException unused2) {
        }
        // With neither a preference nor a manifest entry, or when the package lookup fails, export
        // stays off.
        return false;
    }

    public static boolean equalsNullable(Object first, Object second) {
        // Covers two nulls and the same reference. Two nulls therefore count as equal.
        if (first == second) {
            return true;
        }
        // A null first value with a non-null second value is unequal. A non-null first value
        // decides through its own equals.
        if (first == null) {
            return false;
        }
        return first.equals(second);
    }

    public static final void executeSql(SqlConnection connection, String sql) {
        Intrinsics.checkNotNullParameter(connection, "<this>");
        Intrinsics.checkNotNullParameter(sql, "sql");
        // The statement is stepped once and then closed, so the call suits statements whose result
        // rows are not read.
        SqlStatement statement = connection.prepare(sql);
        try {
            statement.step();
        } catch (Throwable th) {
            // The failure is rethrown unchanged. The finally block closes the statement first,
            // passing the failure along with it.
            try {
                throw th;
            } finally {
                SharedCalls.closeFinally(statement, th);
            }
        }
        // Reached only on success. The statement is closed with no pending failure.
        SharedCalls.closeFinally(statement, null);
    }

    public static final TreeOwner findOwnerInViewTree(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Walks from the view up through its parents and returns the first owner found in the
        // view's tag. The nearest owner wins.
        while (view != null) {
            Object tag = view.getTag(R.id.view_tree_saved_state_registry_owner);
            TreeOwner owner = tag instanceof TreeOwner ? (TreeOwner) tag : null;
            if (owner != null) {
                return owner;
            }
            ViewParent parent = LayoutUtils.parentOf(view);
            // A parent that is not a View, such as the root of the hierarchy, ends the walk with
            // null.
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    public static final Rect measureTextBounds(TextPaint textPaint, CharSequence text, int start, int end) {
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            // Starting one position before start, a first transition equal to end means no
            // metric-affecting span begins or ends inside the range. The plain measurement at the
            // end then covers the whole range.
            if (spanned.nextSpanTransition(start - 1, end, MetricAffectingSpan.class) != end) {
                Rect rectOuter = new Rect();
                Rect rect = new Rect();
                // The spare paint is reset from textPaint for each run, so one run's span changes
                // never leak into the next.
                TextPaint workPaint = new TextPaint();
                int spanStart = start;
                while (spanStart < end) {
                    // Each run ends at the next span boundary. Every character in a run shares the
                    // same set of metric-affecting spans.
                    int spanEnd = spanned.nextSpanTransition(spanStart, end, MetricAffectingSpan.class);
                    MetricAffectingSpan[] spans = spanned.getSpans(spanStart, spanEnd, MetricAffectingSpan.class);
                    workPaint.set(textPaint);
                    for (MetricAffectingSpan metricAffectingSpan : spans) {
                        // Zero-length spans are skipped, so an empty span at a boundary does not
                        // change the paint.
                        if (spanned.getSpanStart(metricAffectingSpan) != spanned.getSpanEnd(metricAffectingSpan)) {
                            metricAffectingSpan.updateMeasureState(workPaint);
                        }
                    }
                    // From API 29 getTextBounds takes a CharSequence directly. Older levels need a
                    // String copy.
                    if (Build.VERSION.SDK_INT >= 29) {
                        workPaint.getTextBounds(text, spanStart, spanEnd, rect);
                    } else {
                        workPaint.getTextBounds(text.toString(), spanStart, spanEnd, rect);
                    }
                    // Run widths are summed into right while left stays 0, and top and bottom grow
                    // to the extremes of all runs. For runs 10 and 12 pixels wide, right becomes
                    // 22.
                    rectOuter.right += rect.width();
                    // The outer rect starts at zero, so top never rises above 0 and bottom never
                    // drops below 0.
                    rectOuter.top = Math.min(rectOuter.top, rect.top);
                    rectOuter.bottom = Math.max(rectOuter.bottom, rect.bottom);
                    spanStart = spanEnd;
                }
                return rectOuter;
            }
        }
        Rect rectOuter2 = new Rect();
        if (Build.VERSION.SDK_INT >= 29) {
            textPaint.getTextBounds(text, start, end, rectOuter2);
        } else {
            textPaint.getTextBounds(text.toString(), start, end, rectOuter2);
        }
        return rectOuter2;
    }

    public static String getProcessName() {
        if (cachedProcessName == null) {
            // From API 28 the platform reports the process name directly, and no file is read.
            if (Build.VERSION.SDK_INT >= 28) {
                cachedProcessName = Application.getProcessName();
            } else {
                int pid = cachedPid;
                if (pid == 0) {
                    pid = android.os.Process.myPid();
                    cachedPid = pid;
                }
                String name = null;
                // A non-positive pid skips the file read and caches null.
                if (pid > 0) {
                    BufferedReader reader = null;
                    try {
                        String path = "/proc/" + pid + "/cmdline";
                        // Disk reads are allowed only while the file is opened. The earlier thread
                        // policy is restored in the finally block even if opening fails.
                        StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
                        try {
                            reader = new BufferedReader(new FileReader(path));
                        } finally {
                            StrictMode.setThreadPolicy(threadPolicy);
                        }
                        String line = reader.readLine();
                        Guards.checkNotNull(line);
                        // trim drops surrounding whitespace and control characters, including the
                        // trailing NUL that ends each entry in cmdline.
                        name = line.trim();
                    } catch (IOException unused) {
                        // An unreadable cmdline leaves the name unknown
                    } finally {
                        if (reader != null) {
                            try {
                                // Close failures are ignored, so they never hide a name that was
                                // already read.
                                reader.close();
                            } catch (IOException unused2) {
                            }
                        }
                    }
                }
                cachedProcessName = name;
            }
        }
        return cachedProcessName;
    }

    public static void logMessageDelivery(Intent intent) {
        // The analytics event and the BigQuery export are decided independently. A single delivery
        // can produce both, one or neither.
        if (hasAnalyticsFlag(intent)) {
            logScionEvent(intent.getExtras(), "_nr");
        }
        // Direct-boot deliveries are never exported.
        if (intent != null && !"com.google.firebase.messaging.RECEIVE_DIRECT_BOOT".equals(intent.getAction()) && isBigQueryExportEnabled()) {
            MetricsTransportFactory transportFactory = (MetricsTransportFactory) FirebaseMessaging.getTransportFactory();
            if (transportFactory == null) {
                Log.e("FirebaseMessaging", "TransportFactory is null. Skip exporting message delivery metrics to Big Query");
                return;
            }
            ClientEvent event = null;
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    extras = Bundle.EMPTY;
                }
                Object obj = extras.get("google.ttl");
                // The TTL extra may arrive as an Integer or a String. A String that does not parse
                // is logged and leaves the TTL at 0.
                int ttl = obj instanceof Integer ? (Integer) obj : 0;
                if (obj instanceof String) {
                    try {
                        ttl = Integer.parseInt((String) obj);
                    } catch (NumberFormatException unused) {
                        Log.w("FirebaseMessaging", "Invalid TTL: " + obj);
                    }
                }
                String instanceId = extras.getString("google.to");
                // Without a target id in the extras, the installation id is fetched and awaited on
                // the calling thread. An execution failure or interruption is rethrown wrapped in
                // a RuntimeException.
                if (TextUtils.isEmpty(instanceId)) {
                    try {
                        DefaultApp app = DefaultApp.getInstance();
                        Object lock = InstallationsService.LOCK;
                        app.checkNotDeleted();
                        instanceId = (String) TaskAwaiter.await(((InstallationsService) app.components.get(InstallationsApi.class)).getId());
                    } catch (ExecutionException | InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                DefaultApp app2 = DefaultApp.getInstance();
                app2.checkNotDeleted();
                String packageName = app2.context.getPackageName();
                MessageKind messageKind = NotificationChecks.isNotification(extras) ? MessageKind.DISPLAY_NOTIFICATION : MessageKind.DATA_MESSAGE;
                String deliveredPriority = extras.getString("google.delivered_priority");
                int priorityKind = 0;
                // The delivered priority wins. Without it, a reduced-priority marker of "1" forces
                // normal, and otherwise the requested priority is used.
                if (deliveredPriority == null) {
                    if ("1".equals(extras.getString("google.priority_reduced"))) {
                        priorityKind = 2;
                    } else {
                        deliveredPriority = extras.getString("google.priority");
                    }
                }
                if ("high".equals(deliveredPriority)) {
                    priorityKind = 1;
                } else if ("normal".equals(deliveredPriority)) {
                    priorityKind = 2;
                }
                // Normal maps to 5, high to 10 and anything else to 0. For example, a delivered
                // priority of "high" sets kind 1, which gives 10.
                int priority = priorityKind == 2 ? 5 : priorityKind == 1 ? 10 : 0;
                String messageId = extras.getString("google.message_id");
                if (messageId == null) {
                    messageId = extras.getString("message_id");
                }
                String msgId = messageId != null ? messageId : "";
                String topicFrom = extras.getString("from");
                // Only topic senders are kept. Any other value of "from" is reported as an empty
                // string.
                if (topicFrom == null || !topicFrom.startsWith("/topics/")) {
                    topicFrom = null;
                }
                String from = topicFrom != null ? topicFrom : "";
                String collapseKeyValue = extras.getString("collapse_key");
                String collapseKey = collapseKeyValue != null ? collapseKeyValue : "";
                String messageLabel = extras.getString("google.c.a.m_l");
                String label = messageLabel != null ? messageLabel : "";
                String composerLabel = extras.getString("google.c.a.c_l");
                String composerLabel2 = composerLabel != null ? composerLabel : "";
                long projectNumber;
                // The labelled block tries the sender id extra first, then the configured sender
                // id, then the application id. The first successful parse leaves the block early.
                parse: {
                    if (extras.containsKey("google.c.sender.id")) {
                        try {
                            projectNumber = Long.parseLong(extras.getString("google.c.sender.id"));
                            break parse;
                        } catch (NumberFormatException e2) {
                            Log.w("FirebaseMessaging", "error parsing project number", e2);
                        }
                    }
                    DefaultApp app3 = DefaultApp.getInstance();
                    AppOptions options = app3.options;
                    app3.checkNotDeleted();
                    String gcmSenderId = options.gcmSenderId;
                    if (gcmSenderId != null) {
                        try {
                            projectNumber = Long.parseLong(gcmSenderId);
                            break parse;
                        } catch (NumberFormatException e3) {
                            Log.w("FirebaseMessaging", "error parsing sender ID", e3);
                        }
                    }
                    app3.checkNotDeleted();
                    String appId = options.applicationId;
                    // An application id starting with "1:" holds the number in its second
                    // colon-separated field. For example, "1:1234:android:abc" gives 1234; any
                    // other id is parsed whole.
                    if (!appId.startsWith("1:")) {
                        try {
                            projectNumber = Long.parseLong(appId);
                        } catch (NumberFormatException e4) {
                            Log.w("FirebaseMessaging", "error parsing app ID", e4);
                            projectNumber = 0L;
                        }
                    } else {
                        String[] parts = appId.split(":");
                        if (parts.length >= 2 && !parts[1].isEmpty()) {
                            try {
                                projectNumber = Long.parseLong(parts[1]);
                            } catch (NumberFormatException e5) {
                                Log.w("FirebaseMessaging", "error parsing app ID", e5);
                                projectNumber = 0L;
                            }
                        } else {
                            projectNumber = 0L;
                        }
                    }
                }
                // Zero and negative parse results are both reported as 0.
                long sender = projectNumber > 0L ? projectNumber : 0L;
                event = new ClientEvent(sender, msgId, instanceId, messageKind, packageName, collapseKey, priority, ttl, from, label, composerLabel2);
            }
            if (event != null) {
                try {
                    // The product id extra defaults to a fixed value when the intent does not
                    // carry one.
                    Integer productId = intent.getIntExtra("google.product_id", 111881503);
                    ProductData productData = new ProductData(productId);
                    PayloadEncoding encoding = new PayloadEncoding("proto");
                    PayloadTransformer transformer = new PayloadTransformer(28);
                    MetricsTransportFactoryImpl factoryImpl = (MetricsTransportFactoryImpl) transportFactory;
                    Set set = factoryImpl.supportedEncodings;
                    // The factory must support the "proto" encoding. If it does not, the
                    // IllegalArgumentException is caught by the handler below and only logged.
                    if (!set.contains(encoding)) {
                        throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, set));
                    }
                    MetricsTransport transport = new MetricsTransport(factoryImpl.transportContext, encoding, transformer, factoryImpl.transportInternal);
                    ClientEventWrapper message = new ClientEventWrapper(event);
                    // The event is wrapped with its product data and handed to the transport.
                    // Runtime failures during send are logged and do not reach the caller.
                    transport.send(new EventPayload(message, productData));
                } catch (RuntimeException e6) {
                    Log.w("FirebaseMessaging", "Failed to send big query analytics payload.", e6);
                }
            }
        }
    }

    public static void logScionEvent(Bundle bundle, String eventName) {
        // Called only to probe initialization. Without a default app nothing is logged.
        try {
            DefaultApp.getInstance();
        } catch (IllegalStateException unused) {
            Log.e("FirebaseMessaging", "Default FirebaseApp has not been initialized. Skip logging event to GA.");
            return;
        }
        // A null bundle is treated as empty, so only the data-or-display field can be added later.
        if (bundle == null) {
            bundle = new Bundle();
        }
        Bundle bundle2 = new Bundle();
        String string = bundle.getString("google.c.a.c_id");
        if (string != null) {
            bundle2.putString("_nmid", string);
        }
        String string2 = bundle.getString("google.c.a.c_l");
        if (string2 != null) {
            bundle2.putString("_nmn", string2);
        }
        String string3 = bundle.getString("google.c.a.m_l");
        // The label and channel are copied only when non-empty. The campaign id and name are
        // copied whenever present, even when empty.
        if (!TextUtils.isEmpty(string3)) {
            bundle2.putString("label", string3);
        }
        String string4 = bundle.getString("google.c.a.m_c");
        if (!TextUtils.isEmpty(string4)) {
            bundle2.putString("message_channel", string4);
        }
        String string5 = bundle.getString("from");
        if (string5 == null || !string5.startsWith("/topics/")) {
            string5 = null;
        }
        if (string5 != null) {
            bundle2.putString("_nt", string5);
        }
        String string6 = bundle.getString("google.c.a.ts");
        if (string6 != null) {
            // A timestamp that is not an int is logged and left out. The rest of the payload is
            // still sent.
            try {
                bundle2.putInt("_nmt", Integer.parseInt(string6));
            } catch (NumberFormatException e) {
                Log.w("FirebaseMessaging", "Error while parsing timestamp in GCM event", e);
            }
        }
        // The device-time flag is read only when its key exists and is parsed like the timestamp.
        String string7 = bundle.containsKey("google.c.a.udt") ? bundle.getString("google.c.a.udt") : null;
        if (string7 != null) {
            try {
                bundle2.putInt("_ndt", Integer.parseInt(string7));
            } catch (NumberFormatException e2) {
                Log.w("FirebaseMessaging", "Error while parsing use_device_time in GCM event", e2);
            }
        }
        String string8 = NotificationChecks.isNotification(bundle) ? "display" : "data";
        // The message type field is added only for the "_nr" and "_nf" events.
        if ("_nr".equals(eventName) || "_nf".equals(eventName)) {
            bundle2.putString("_nmc", string8);
        }
        // Level 3 is Log.DEBUG, so the full payload is written only when debug logging is enabled
        // for this tag.
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Logging to scion event=" + eventName + " scionPayload=" + bundle2);
        }
        DefaultApp app = DefaultApp.getInstance();
        app.checkNotDeleted();
        AnalyticsBridge analytics = app.components.get(AnalyticsBridge.class);
        // When no analytics component is registered, the event is dropped with a warning.
        if (analytics != null) {
            analytics.logEvent("fcm", eventName, bundle2);
            return;
        }
        Log.w("FirebaseMessaging", "Unable to log event: analytics library is missing");
    }

    public static void drawCursorHighlight(EditValue value, TextDelegate delegate, LayoutResult layout, LayoutCoordinatesRef coordinates, InputSessionRef session, boolean hasFocus, OffsetMapper offsetMapper) {
        // Nothing is reported while the field is unfocused.
        if (hasFocus) {
            // The far end of the selection is mapped into transformed-text coordinates, so the
            // cursor rect matches the displayed text.
            int offset = offsetMapper.toTransformed(TextRanges.max(value.selection));
            String defaultText = TextMeasureUtils.DEFAULT_TEXT;
            BoundsRect cursorRect;
            // Inside the text the rect comes from that offset. At the end of non-empty text it
            // comes from the previous character. Empty text gets a 1-pixel-wide rect whose height
            // is taken from the default text size.
            if (offset < layout.layoutInput.annotatedText.text.length()) {
                cursorRect = layout.cursorRect(offset);
            } else if (offset != 0) {
                offset--;
                cursorRect = layout.cursorRect(offset);
            } else {
                long size = TextMeasureUtils.computeSize(delegate.style, delegate.density, delegate.fontResolver);
                // The low 32 bits of the packed size give the height used for the empty-text
                // cursor.
                cursorRect = new BoundsRect(0.0F, 0.0F, 1.0F, (int) (size & 0xffffffffL));
            }
            float top = cursorRect.top;
            float left = cursorRect.left;
            // Offsets are packed as two float bit patterns in one long
            long rootOffset = coordinates.localToRoot((long) Float.floatToRawIntBits(left) << 32 | Float.floatToRawIntBits(top) & 0xffffffffL);
            float rootX = Float.intBitsToFloat((int) (rootOffset >> 32));
            float rootY = Float.intBitsToFloat((int) (rootOffset & 0xffffffffL));
            long xBits = Float.floatToRawIntBits(rootX);
            long packedOffset = Float.floatToRawIntBits(rootY) & 0xffffffffL | xBits << 32;
            float width = cursorRect.right - left;
            float height = cursorRect.bottom - top;
            // The rect is built from the root-space origin and the cursor's original width and
            // height.
            BoundsRect focusedRect = LayoutUtils.rectOf(packedOffset, (long) Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(height) & 0xffffffffL);
            // Only the input session that is still active for its owner is notified. An older
            // session with the same owner stays silent.
            if (Intrinsics.areEqual(session.owner.activeSession.get(), session)) {
                session.platformSession.notifyFocusedRect(focusedRect);
            }
        }
    }

    public static final ValueSerializer getMessageConverter(SerialModule module, Type type) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(module, "<this>");
        Intrinsics.checkNotNullParameter(type, "type");
        // The flag passed as true tells the lookup which failure mode to use. When nothing is
        // found, the code below throws with the raw class named in the message.
        ValueSerializer serializer = CoreUtils.serializerOrNull(module, type, true);
        if (serializer != null) {
            return serializer;
        }
        Class rawClass = CoreUtils.rawClass(type);
        Intrinsics.checkNotNullParameter(rawClass, "<this>");
        throw new SerializationFailure(RuntimeSupport.noSerializerMessage(KClasses.kotlinClass(rawClass)));
    }

    public static boolean hasAnalyticsFlag(Intent intent) {
        // Direct-boot intents and intents without extras never count as flagged.
        if (intent == null || "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT".equals(intent.getAction())) {
            return false;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }
        // Only the exact string "1" turns the flag on.
        return "1".equals(extras.getString("google.c.a.e"));
    }

    /**
     * Always throws. For example, code 5 with message "busy" gives "Error code: 5, message: busy",
     * and a null message leaves off the second part.
     */
    public static final void throwSqlError(int code, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("Error code: " + code);
        if (message != null) {
            sb.append(", message: ".concat(message));
        }
        throw new SQLException(sb.toString());
    }

    public static final void dispatchPointerEvent(PointerEventRef pointerEvent, long offset, ValueHandler dispatcher, boolean asCancel) {
        MotionEvent motionEvent = pointerEvent.getMotionEvent();
        if (motionEvent == null) {
            throw new IllegalArgumentException("The PointerEvent receiver cannot have a null MotionEvent.");
        }
        // The original action is saved so it can be put back after dispatch.
        int action = motionEvent.getAction();
        if (asCancel) {
            // Action 3 is MotionEvent.ACTION_CANCEL. The receiver then sees the event as a cancel.
            motionEvent.setAction(3);
        }
        // The offset packs x in its high 32 bits and y in its low 32 bits.
        int xBits = (int) (offset >> 32);
        int yBits = (int) (offset & 0xffffffffL);
        // The event is shifted by the negative offset for the dispatch, then shifted back and
        // given its action again. The caller gets the event in its original form.
        motionEvent.offsetLocation(-Float.intBitsToFloat(xBits), -Float.intBitsToFloat(yBits));
        dispatcher.accept(motionEvent);
        motionEvent.offsetLocation(Float.intBitsToFloat(xBits), Float.intBitsToFloat(yBits));
        motionEvent.setAction(action);
    }

    public static final Object awaitNextFrame(ContinuationRef continuation) {
        TaskContext context = continuation.getContext();
        // Throws if the coroutine has already been cancelled, before any dispatch happens.
        JobKt.ensureActive(context);
        ResumableTask intercepted = ContinuationUtils.intercepted(continuation);
        DispatchedTask dispatched = intercepted instanceof DispatchedTask ? (DispatchedTask) intercepted : null;
        Unit unit = Unit.INSTANCE;
        Object result;
        // A continuation that is not a dispatched task is not suspended, and Unit is returned at
        // once.
        if (dispatched == null) {
            result = unit;
        } else {
            TaskDispatcher dispatcher = dispatched.dispatcher;
            // When dispatch is needed, the task is queued on its own dispatcher. Otherwise a yield
            // marker is added to the context so the dispatcher can tell this dispatch is a yield.
            if (DispatchChecks.isDispatchNeeded(dispatcher, context)) {
                dispatched.pendingState = unit;
                // The pending Unit result is stored, and the resume mode is set before dispatch so
                // the task resumes with that result.
                dispatched.resumeMode = 1;
                dispatcher.dispatch(context, dispatched);
            } else {
                TaskContext yieldContext = context.plus(new YieldMarker(YieldMarker.KEY));
                dispatched.pendingState = unit;
                dispatched.resumeMode = 1;
                dispatcher.dispatch(yieldContext, dispatched);
            }
            // Suspended is returned so the caller's state machine stops here until the dispatcher
            // runs the task.
            result = SuspendState.COROUTINE_SUSPENDED;
        }
        if (result == SuspendState.COROUTINE_SUSPENDED) {
            return result;
        }
        return unit;
    }
}
