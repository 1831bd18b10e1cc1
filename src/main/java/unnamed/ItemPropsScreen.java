/*
 * Composes the edit screen for one list item when invoked with padding values, a composer and an
 * integer change mask. The composer is driven in a fixed order. First comes an outer column
 * holding a header row (clickable indicator and title field), a completion toggle, and a details
 * column with optional rows for date, repetition, reminder, category and note. After the columns
 * come six dialogs, gated by the view model's flags and by pendingState. Most callbacks are cached
 * in composer slots and rebuilt only when a captured instance changes, so the remember calls must
 * keep the same order on every pass.
 */
package unnamed;

import java.time.LocalDateTime;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ItemPropsScreen implements ContentFunction {
    /**
     * Item being edited; its title, completed flag, schedule, repetition, reminder, category and
     * note decide what the header shows and which detail rows appear.
     */
    public final ListItem itemProps;
    /**
     * Supplies the dialog visibility states read after the columns and is captured by most cached
     * actions, whose caches are rebuilt when this instance changes.
     */
    public final ItemEditorViewModel viewModel;
    /**
     * May be null: the date chip then falls back to LocalDateTime.now(), the task pickers receive
     * the null as is, and the reminder pickers get currentTime != null, which is false in that
     * case.
     */
    public final LocalDateTime currentTime;
    /**
     * Handed only to the pending dialog at the end of the screen.
     */
    public final CategoriesViewModel categories;
    /**
     * Passed to the title field, completion toggle, chips, clickable texts, edit icon and remove
     * buttons; the note field is given true regardless.
     */
    public final boolean enabled;
    /**
     * Captured, with item, viewModel and actions, by the indicator click action; a different
     * instance rebuilds that cached action.
     */
    public final Callback onAction;
    /**
     * Also captured by the indicator click action and one of its rebuild keys.
     */
    public final ItemsViewModel actions;
    /**
     * Lookup passed with the category string to resolve the category label's name and color.
     */
    public final Map categoryNames;
    /**
     * Captured by the date chip's remove action, whose cache is rebuilt when item or viewModel
     * changes.
     */
    public final State onClick;
    /**
     * Tint used only by the note row's clickable edit icon.
     */
    public final long iconTint;
    /**
     * Flag state captured by the repetition row's remove action.
     */
    public final State timeState;
    /**
     * Gates the last dialog composed after the columns.
     */
    public final ObservableState pendingState;

    /**
     * The parameter order differs from the field order: timeState comes before iconTint here, so
     * positional callers must follow this list.
     */
    public ItemPropsScreen(ItemEditorViewModel viewModel, ListItem itemProps, LocalDateTime localDateTime, CategoriesViewModel categories, boolean enabled, Callback onAction, ItemsViewModel itemsViewModel, Map categoryNames, State onClick, State timeState, long iconTint, State pendingState) {
        this.viewModel = viewModel;
        this.itemProps = itemProps;
        this.currentTime = localDateTime;
        this.categories = categories;
        this.enabled = enabled;
        this.onAction = onAction;
        actions = itemsViewModel;
        this.categoryNames = categoryNames;
        this.onClick = onClick;
        this.timeState = timeState;
        this.iconTint = iconTint;
        this.pendingState = pendingState;
    }

    /**
     * Casts the three untyped arguments and folds a change bit for paddingValues into the mask. It
     * then either composes the whole screen or skips to the group end, returning Unit.INSTANCE
     * either way.
     */
    @Override
    public final Object invoke(Object paddingValuesArg, Object composerArg, Object changedArg) {
        PaddingValues paddingValues = (PaddingValues) paddingValuesArg;
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Read once up front and used as the vertical alignment of the repetition, category and
        // note rows.
        VerticalAlignment centerVertically = Alignments.centerVertically;
        Intrinsics.checkNotNullParameter(paddingValues, "paddingValues");
        // When changed & 6 is 0, nothing is recorded yet for paddingValues, so the composer is
        // asked: 4 is or-ed in when it changed, 2 when it did not. Example: a mask of 0 with new
        // padding becomes 4.
        if ((changed & 6) == 0) {
            changed |= composer.changed(paddingValues) ? 4 : 2;
        }
        // The second argument is false only when changed & 19 equals 18. Example: 18 gives 18 and
        // false, while 20 gives 20 & 19 = 16 and true. When shouldExecute returns false, the else
        // branch skips the group.
        if (composer.shouldExecute(changed & 1, (changed & 19) != 18)) {
            EmptyModifier companion = EmptyModifier.INSTANCE;
            // Applies the incoming padding first and then tags the outer column with
            // "item_props_screen", so the whole screen sits inside the padded area under that tag.
            UiModifier screenModifier = TestTags.testTag(Spacing.innerPadding(companion, paddingValues), "item_props_screen");
            VerticalArrangement columnArrangement = Arrangements.top;
            HorizontalAlignment columnAlignment = Alignments.start;
            // outer column of the screen
            ColumnMeasurePolicy screenPolicy = ColumnLayout.measurePolicy(columnArrangement, columnAlignment, composer, 0);
            // Collapses the composer's long compound key to an int with Long.hashCode, the XOR of
            // its high and low halves; for 0x0000000100000002 that is 1 ^ 2 = 3.
            int screenKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap screenLocals = composer.currentCompositionLocalMap();
            UiModifier screenMaterialized = Helpers.materializeModifier(composer, screenModifier);
            UiNode.companion.getClass();
            NodeFactory nodeFactory = NodeSetters.constructor;
            // Each layout node follows the same sequence. First startReusableNode, then createNode
            // from the factory while the composer is inserting, or useNode to keep the existing
            // node. Then the measure policy, composition locals, key hash and modifier setters
            // run, and a matching end(true) or endNode closes the node.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
            NodeUpdater.set(setMeasurePolicy, composer, screenPolicy);
            NodeSetter setCompositionLocals = NodeSetters.setCompositionLocals;
            NodeUpdater.set(setCompositionLocals, composer, screenLocals);
            // Boxed so it can go through the generic setter; later nodes pass the same setter and
            // update to SharedHelpers.updateKeyHash instead.
            Integer screenKeyHashValue = screenKeyHash;
            NodeSetter setCompositeKeyHash = NodeSetters.setCompositeKeyHash;
            NodeUpdater.set(setCompositeKeyHash, composer, screenKeyHashValue);
            NodeUpdate keyHashUpdate = NodeSetters.keyHashUpdate;
            NodeUpdater.apply(composer, keyHashUpdate);
            NodeSetter setModifier = NodeSetters.setModifier;
            NodeUpdater.set(setModifier, composer, screenMaterialized);

            // header row: item indicator and title field
            UiModifier headerModifier = SizeModifiers.fillMaxWidth(companion, 1.0F);
            VerticalAlignment top = Alignments.top;
            HorizontalArrangement rowArrangement = Arrangements.start;
            // Header row spans the full width and aligns children to the top; it holds the
            // indicator box and the title field, and is closed before the completion toggle.
            RowMeasurePolicy headerPolicy = RowLayout.measurePolicy(rowArrangement, top, composer, 48);
            int headerKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap headerLocals = composer.currentCompositionLocalMap();
            UiModifier headerMaterialized = Helpers.materializeModifier(composer, headerModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, headerPolicy);
            NodeUpdater.set(setCompositionLocals, composer, headerLocals);
            SharedHelpers.updateKeyHash(headerKeyHash, composer, setCompositeKeyHash, composer, keyHashUpdate);
            NodeUpdater.set(setModifier, composer, headerMaterialized);
            // Indicator box sized by the item_indicator_size dimension and clipped to
            // Spacing.shape, made clickable below.
            UiModifier indicatorModifier = Widgets.clip(SizeModifiers.size(companion, ComposeUtils.dimensionResource(R.dimen.item_indicator_size, composer)), Spacing.shape);
            // Reuses the interaction source already in this slot; when the slot still holds
            // Composer.Empty, one is obtained from rememberInteractionSource.
            Object rememberedSource = composer.rememberedValue();
            Object empty = Composer.Empty;
            InteractionSource interactionSource = (InteractionSource) (rememberedSource == empty ? SharedHelpers.rememberInteractionSource(composer) : rememberedSource);
            Indication ripple = Ripples.ripple(7, 0.0F);
            ListItem item = this.itemProps;
            // The four checks are joined with non-short-circuit |, so every changed and
            // changedInstance call runs on each pass and the composer sees the same sequence of
            // checks. The action is rebuilt if item, viewModel, onAction or actions differs.
            boolean itemChanged = composer.changedInstance(item);
            ItemEditorViewModel viewModel = this.viewModel;
            boolean viewModelChanged = itemChanged | composer.changedInstance(viewModel);
            Callback onAction = this.onAction;
            boolean actionChanged = viewModelChanged | composer.changed(onAction);
            ItemsViewModel actions = this.actions;
            boolean indicatorInputsChanged = actionChanged | composer.changedInstance(actions);
            Object indicatorAction = composer.rememberedValue();
            // Pattern used by the cached actions below: take the slot's value, replace it when a
            // key changed or the slot is still Composer.Empty, and store the new object back so
            // the next pass finds it.
            if (indicatorInputsChanged || indicatorAction == empty) {
                indicatorAction = new ItemCallbackLambda(item, viewModel, onAction, actions, 2);
                composer.updateRememberedValue(indicatorAction);
            }
            // Clicks on the indicator box run the cached action, with ripple feedback driven by
            // the remembered interaction source.
            UiModifier indicatorClickable = Clickables.clickableWithIndication(indicatorModifier, interactionSource, ripple, false, null, (Callback) indicatorAction, 28);
            BoxMeasurePolicy indicatorPolicy = BoxLayout.measurePolicy(Alignments.centerStart, false);
            int indicatorKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap indicatorLocals = composer.currentCompositionLocalMap();
            UiModifier indicatorMaterialized = Helpers.materializeModifier(composer, indicatorClickable);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, indicatorPolicy);
            NodeUpdater.set(setCompositionLocals, composer, indicatorLocals);
            SharedHelpers.updateKeyHash(indicatorKeyHash, composer, setCompositeKeyHash, composer, keyHashUpdate);
            NodeUpdater.set(setModifier, composer, indicatorMaterialized);
            ItemWidgets.itemIndicator(item, "itemProps", composer, 56);
            // Property values are copied into locals while the indicator box is still open; the
            // detail rows and dialogs use them after the box and row close.
            String category = item.category;
            String note = item.note;
            Repetition repetition = item.repetition;
            ReminderTime reminder = item.reminder;
            DueDate schedule = item.schedule;
            // Closes the indicator box; the title field that follows is its sibling inside the
            // header row.
            composer.end(true);
            String title = item.title;
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // Weight 1 lets the title field take the width left in the row beside the indicator.
            UiModifier titleModifier = rowScope.weight(companion, 1.0F);
            FieldDefaults fieldDefaults = FieldDefaults.INSTANCE;
            long contentColor1 = Theme.colors(composer).contentColor;
            long contentColor2 = Theme.colors(composer).contentColor;
            long contentColor3 = Theme.colors(composer).contentColor;
            long contentColor4 = Theme.colors(composer).contentColor;
            long accentColor1 = Theme.colors(composer).accentColor;
            long accentColor2 = Theme.colors(composer).accentColor;
            long accentColor3 = Theme.colors(composer).accentColor;
            long transparent = ColorValues.transparent;
            FieldColors fieldColors = FieldDefaults.colors(accentColor1, accentColor2, accentColor3, contentColor1, contentColor2, contentColor3, contentColor4, transparent, transparent, transparent, transparent, composer, 2147452680);
            TextAppearance bodyStyle = Theme.typography(composer).bodyStyle;
            boolean completed = item.completed;
            // The title change callback depends only on viewModel, so a new item alone does not
            // rebuild it.
            boolean titleCallbackChanged = composer.changedInstance(viewModel);
            Object titleCallback = composer.rememberedValue();
            if (titleCallbackChanged || titleCallback == empty) {
                titleCallback = new ViewModelValueAction(viewModel, 0);
                composer.updateRememberedValue(titleCallback);
            }
            ValueCallback onTitleChange = (ValueCallback) titleCallback;
            boolean enabled = this.enabled;
            // The item's completed flag is passed to the field along with its title; edits go to
            // the cached onTitleChange.
            TextFields.textField(title, onTitleChange, titleModifier, enabled, bodyStyle, null, null, null, completed, null, null, null, false, 0, 0, null, fieldColors, composer, 0, 0, 4186064);
            // Closes the header row, so the completion toggle below is placed in the outer column,
            // beneath the row.
            composer.end(true);
            // The toggle receives the negation of item.completed, along with the view model and
            // the item.
            boolean notCompleted = !item.completed;
            Factory viewModelFactory = ItemEditorViewModel.factory;
            Composables.completionToggle(notCompleted, viewModel, item, enabled, composer, 576);

            // column of the item's properties
            UiModifier detailsModifier = Paddings.padding(companion, ComposeUtils.dimensionResource(R.dimen.padding_secondary, composer));
            // Details column uses the same arrangement and alignment as the outer column, padded
            // by padding_secondary; every optional row below lives in it.
            ColumnMeasurePolicy detailsPolicy = ColumnLayout.measurePolicy(columnArrangement, columnAlignment, composer, 0);
            int detailsKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap detailsLocals = composer.currentCompositionLocalMap();
            UiModifier detailsMaterialized = Helpers.materializeModifier(composer, detailsModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, detailsPolicy);
            NodeUpdater.set(setCompositionLocals, composer, detailsLocals);
            SharedHelpers.updateKeyHash(detailsKeyHash, composer, setCompositeKeyHash, composer, keyHashUpdate);
            NodeUpdater.set(setModifier, composer, detailsMaterialized);
            // A null due date drops the whole date chip; the else branch still opens and closes an
            // empty group.
            LocalDateTime date = schedule.date;
            LocalDateTime currentTime = this.currentTime;
            if (date != null) {
                // Each optional section opens a replace group whose constant key differs from its
                // other branch's key, so showing or hiding a row replaces that group instead of
                // misaligning later slots.
                composer.startReplaceGroup(-810665347);
                TypeItem taskType = new TypeItem(ItemType.Task);
                LocalDateTime time;
                // The chip uses currentTime when given, otherwise the clock reading taken during
                // this pass.
                if (currentTime == null) {
                    time = LocalDateTime.now();
                } else {
                    time = currentTime;
                }
                Intrinsics.checkNotNull(time);
                // Boolean object from the schedule, passed as is; the reminder chip passes
                // Boolean.FALSE in the same position.
                Boolean withTime = schedule.withTime;
                boolean dateClickChanged = composer.changedInstance(viewModel);
                Object dateClick = composer.rememberedValue();
                if (dateClickChanged || dateClick == empty) {
                    dateClick = new ViewModelAction(viewModel, 5);
                    composer.updateRememberedValue(dateClick);
                }
                Callback onDateClick = (Callback) dateClick;
                boolean timeClickChanged = composer.changedInstance(viewModel);
                Object timeClick = composer.rememberedValue();
                if (timeClickChanged || timeClick == empty) {
                    timeClick = new ViewModelAction(viewModel, 7);
                    composer.updateRememberedValue(timeClick);
                }
                Callback onTimeClick = (Callback) timeClick;
                // The remove action captures item, viewModel and onClick, and is rebuilt when item
                // or viewModel changes.
                boolean removeChanged = composer.changedInstance(item) | composer.changedInstance(viewModel);
                Object removeClick = composer.rememberedValue();
                if (removeChanged || removeClick == empty) {
                    removeClick = new ItemStateAction(item, viewModel, this.onClick, 7);
                    composer.updateRememberedValue(removeClick);
                }
                DateChips.dateChip(item, taskType, time, withTime, onDateClick, onTimeClick, (Callback) removeClick, enabled, composer, 8);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-809848063);
                composer.end(false);
            }
            // Repetition row appears only when a unit is set; it shows the type icon, the count
            // and unit text, a spacer and a remove button.
            if (repetition.unit != null) {
                composer.startReplaceGroup(-809751808);
                TypeItem repetitionType = new TypeItem(ItemType.Repetition);
                UiModifier repetitionRowModifier = Paddings.paddingWithDefaults(companion, 0.0F, 0.0F, 0.0F, ComposeUtils.dimensionResource(R.dimen.padding_bottom, composer), 7);
                RowMeasurePolicy repetitionPolicy = RowLayout.measurePolicy(rowArrangement, centerVertically, composer, 48);
                int repetitionKeyHash = Long.hashCode(composer.compoundKeyHash);
                CompositionLocalMap repetitionLocals = composer.currentCompositionLocalMap();
                UiModifier repetitionMaterialized = Helpers.materializeModifier(composer, repetitionRowModifier);
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(setMeasurePolicy, composer, repetitionPolicy);
                NodeUpdater.set(setCompositionLocals, composer, repetitionLocals);
                SharedHelpers.updateKeyHash(repetitionKeyHash, composer, setCompositeKeyHash, composer, keyHashUpdate);
                NodeUpdater.set(setModifier, composer, repetitionMaterialized);
                // Icon and content description both come from the repetition type's resources,
                // sized by prop_icon_size.
                IconViews.icon(ComposeCalls.painterResource(repetitionType.iconRes(), composer), Theme.stringResource(repetitionType.titleRes(), composer), SizeModifiers.size(companion, ComposeUtils.dimensionResource(R.dimen.prop_icon_size, composer)), 0L, composer, 8, 8);
                ComponentHelpers.spacer(composer, Paddings.padding(companion, ComposeUtils.dimensionResource(R.dimen.padding_secondary, composer)));
                // The unit name lookup is wrapped in its own replace group.
                composer.startReplaceGroup(-228940913);
                SheetItem unit = repetition.unit;
                Intrinsics.checkNotNull(unit);
                String unitName = Theme.stringResource(Repetitions.unitNameRes(unit), composer);
                composer.end(false);
                String progress;
                // Builds the "count/unit" text, with count defaulting to 1 when null. For a unit
                // name "days", a null count yields "1/days" and count 3 yields "3/days"; an empty
                // unit name gives an empty string.
                if (unitName.length() > 0) {
                    Integer count = repetition.count;
                    progress = (count != null ? count.intValue() : 1) + "/" + unitName;
                } else {
                    progress = "";
                }
                TextAppearance progressStyle = Theme.typography(composer).bodyStyle;
                boolean repetitionClickChanged = composer.changedInstance(viewModel);
                Object repetitionClick = composer.rememberedValue();
                if (repetitionClickChanged || repetitionClick == empty) {
                    repetitionClick = new ViewModelAction(viewModel, 8);
                    composer.updateRememberedValue(repetitionClick);
                }
                // The text itself is the click target that runs the repetition action, honoring
                // enabled.
                Texts.text(progress, Clickables.clickable(companion, enabled, null, null, (Callback) repetitionClick, 14), 0L, null, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, progressStyle, composer, 0, 0, 131068);
                // Weighted spacer takes the remaining width, pushing the remove button to the
                // row's end.
                ComponentHelpers.spacer(composer, rowScope.weight(companion, 1.0F));
                int repetitionTitle = repetitionType.titleRes();
                // Cached with no keys, unlike most actions here, so it is built once and keeps the
                // timeState captured on the pass that created it.
                Object removeRepetition = composer.rememberedValue();
                if (removeRepetition == empty) {
                    removeRepetition = new StateAction(this.timeState, 10);
                    composer.updateRememberedValue(removeRepetition);
                }
                ItemWidgets.removeButton(repetitionTitle, 384, (Callback) removeRepetition, composer, enabled);
                // Closes the repetition row node, then its replace group.
                composer.end(true);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-808059487);
                composer.end(false);
            }
            // Reminder chip is shown only when a reminder time exists; its three actions are keyed
            // on viewModel alone, not on the item.
            if (reminder.time != null) {
                composer.startReplaceGroup(-807960814);
                TypeItem reminderType = new TypeItem(ItemType.Reminder);
                LocalDateTime reminderTime = reminder.time;
                // Fixed FALSE in the position where the date chip passes schedule.withTime.
                Boolean noTime = Boolean.FALSE;
                boolean reminderDateChanged = composer.changedInstance(viewModel);
                Object reminderDateClick = composer.rememberedValue();
                if (reminderDateChanged || reminderDateClick == empty) {
                    reminderDateClick = new ViewModelAction(viewModel, 9);
                    composer.updateRememberedValue(reminderDateClick);
                }
                Callback onReminderDateClick = (Callback) reminderDateClick;
                boolean reminderTimeChanged = composer.changedInstance(viewModel);
                Object reminderTimeClick = composer.rememberedValue();
                if (reminderTimeChanged || reminderTimeClick == empty) {
                    reminderTimeClick = new ViewModelAction(viewModel, 10);
                    composer.updateRememberedValue(reminderTimeClick);
                }
                Callback onReminderTimeClick = (Callback) reminderTimeClick;
                boolean reminderRemoveChanged = composer.changedInstance(viewModel);
                Object reminderRemove = composer.rememberedValue();
                if (reminderRemoveChanged || reminderRemove == empty) {
                    reminderRemove = new ViewModelAction(viewModel, 11);
                    composer.updateRememberedValue(reminderRemove);
                }
                DateChips.dateChip(item, reminderType, reminderTime, noTime, onReminderDateClick, onReminderTimeClick, (Callback) reminderRemove, enabled, composer, 3080);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-807378975);
                composer.end(false);
            }
            // Category row appears only for a non-null category string; its name and color come
            // from the label resolved against categoryNames.
            if (category != null) {
                composer.startReplaceGroup(-807276241);
                CategoryLabel label = ItemWidgets.categoryLabel(category, this.categoryNames, composer);
                TypeItem categoryType = new TypeItem(ItemType.Category);
                UiModifier categoryRowModifier = Paddings.paddingWithDefaults(companion, 0.0F, 0.0F, 0.0F, ComposeUtils.dimensionResource(R.dimen.padding_bottom, composer), 7);
                RowMeasurePolicy categoryPolicy = RowLayout.measurePolicy(rowArrangement, centerVertically, composer, 48);
                int categoryKeyHash = Long.hashCode(composer.compoundKeyHash);
                CompositionLocalMap categoryLocals = composer.currentCompositionLocalMap();
                UiModifier categoryMaterialized = Helpers.materializeModifier(composer, categoryRowModifier);
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(setMeasurePolicy, composer, categoryPolicy);
                NodeUpdater.set(setCompositionLocals, composer, categoryLocals);
                SharedHelpers.updateKeyHash(categoryKeyHash, composer, setCompositeKeyHash, composer, keyHashUpdate);
                NodeUpdater.set(setModifier, composer, categoryMaterialized);
                IconViews.icon(ComposeCalls.painterResource(categoryType.iconRes(), composer), Theme.stringResource(categoryType.titleRes(), composer), SizeModifiers.size(companion, ComposeUtils.dimensionResource(R.dimen.prop_icon_size, composer)), 0L, composer, 8, 8);
                ComponentHelpers.spacer(composer, Paddings.padding(companion, ComposeUtils.dimensionResource(R.dimen.padding_secondary, composer)));
                String labelName = label.name;
                // Bold copy of the body style for the category name.
                TextAppearance labelStyle = TextAppearance.copy(Theme.typography(composer).bodyStyle, 0L, 0L, FontWeights.bold, null, 0L, 0L, null, 16777211);
                long labelColor = label.color;
                boolean categoryClickChanged = composer.changedInstance(viewModel);
                Object categoryClick = composer.rememberedValue();
                if (categoryClickChanged || categoryClick == empty) {
                    categoryClick = new ViewModelAction(viewModel, 12);
                    composer.updateRememberedValue(categoryClick);
                }
                Texts.text(labelName, Clickables.clickable(companion, enabled, null, null, (Callback) categoryClick, 14), labelColor, null, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, labelStyle, composer, 0, 0, 131064);
                ComponentHelpers.spacer(composer, rowScope.weight(companion, 1.0F));
                int categoryTitle = categoryType.titleRes();
                boolean categoryRemoveChanged = composer.changedInstance(viewModel);
                Object categoryRemove = composer.rememberedValue();
                if (categoryRemoveChanged || categoryRemove == empty) {
                    categoryRemove = new ViewModelAction(viewModel, 13);
                    composer.updateRememberedValue(categoryRemove);
                }
                // This remove button is passed 0 as its second argument, where the repetition and
                // note rows pass 384.
                ItemWidgets.removeButton(categoryTitle, 0, (Callback) categoryRemove, composer, enabled);
                composer.end(true);
                composer.end(false);
            } else {
                composer.startReplaceGroup(-805690591);
                composer.end(false);
            }
            // Note section: a row with icon, clickable edit icon and remove button, then a
            // full-width box holding the note field, both inside one replace group.
            if (note != null) {
                composer.startReplaceGroup(-805530755);
                TypeItem noteType = new TypeItem(ItemType.Note);
                UiModifier noteRowModifier = Paddings.paddingWithDefaults(companion, 0.0F, 0.0F, 0.0F, ComposeUtils.dimensionResource(R.dimen.gap_horizontal, composer), 7);
                RowMeasurePolicy notePolicy = RowLayout.measurePolicy(rowArrangement, centerVertically, composer, 48);
                int noteRowKeyHash = Long.hashCode(composer.compoundKeyHash);
                CompositionLocalMap noteRowLocals = composer.currentCompositionLocalMap();
                UiModifier noteRowMaterialized = Helpers.materializeModifier(composer, noteRowModifier);
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(setMeasurePolicy, composer, notePolicy);
                NodeUpdater.set(setCompositionLocals, composer, noteRowLocals);
                SharedHelpers.updateKeyHash(noteRowKeyHash, composer, setCompositeKeyHash, composer, keyHashUpdate);
                NodeUpdater.set(setModifier, composer, noteRowMaterialized);
                IconViews.icon(ComposeCalls.painterResource(noteType.iconRes(), composer), Theme.stringResource(noteType.titleRes(), composer), SizeModifiers.size(companion, ComposeUtils.dimensionResource(R.dimen.prop_icon_size, composer)), 0L, composer, 8, 8);
                ComponentHelpers.spacer(composer, Paddings.padding(companion, ComposeUtils.dimensionResource(R.dimen.padding_secondary, composer)));
                Painter editIcon = ComposeCalls.painterResource(R.drawable.ic_edit_note, composer);
                String editDescription = Theme.stringResource(R.string.edit_note, composer);
                boolean noteClickChanged = composer.changedInstance(viewModel);
                Object noteClick = composer.rememberedValue();
                if (noteClickChanged || noteClick == empty) {
                    noteClick = new ViewModelAction(viewModel, 14);
                    composer.updateRememberedValue(noteClick);
                }
                // The edit icon is clickable and receives iconTint in the slot where the other
                // icons pass 0L.
                IconViews.icon(editIcon, editDescription, SizeModifiers.size(Paddings.padding(Clickables.clickable(companion, enabled, null, null, (Callback) noteClick, 14), 2), ComposeUtils.dimensionResource(R.dimen.prop_icon_size, composer)), iconTint, composer, 8, 0);
                ComponentHelpers.spacer(composer, rowScope.weight(companion, 1.0F));
                // Local flag for the remove confirmation, created once with false and kept in the
                // slot across passes.
                Object dialogState = composer.rememberedValue();
                if (dialogState == empty) {
                    dialogState = ComposeUtils.mutableStateOf(Boolean.FALSE);
                    composer.updateRememberedValue(dialogState);
                }
                State removeDialogVisible = (State) dialogState;
                int noteTitle = noteType.titleRes();
                Object noteRemove = composer.rememberedValue();
                if (noteRemove == empty) {
                    // Cached without keys because it captures only the remembered flag, whose
                    // state object is never replaced after the first pass.
                    noteRemove = new StateAction(removeDialogVisible, 15);
                    composer.updateRememberedValue(noteRemove);
                }
                ItemWidgets.removeButton(noteTitle, 384, (Callback) noteRemove, composer, enabled);
                // While the flag is true, an alert dialog is composed inside the note row; its two
                // content lambdas capture the flag, and one also captures the view model.
                if ((Boolean) removeDialogVisible.getValue()) {
                    composer.startReplaceGroup(1646879960);
                    Object dialogDismiss = composer.rememberedValue();
                    if (dialogDismiss == empty) {
                        dialogDismiss = new StateAction(removeDialogVisible, 16);
                        composer.updateRememberedValue(dialogDismiss);
                    }
                    Widgets.alertDialog((Callback) dialogDismiss, Composables.lambda(-1641817843, new ViewModelStateContent(viewModel, removeDialogVisible, 2), composer), null, Composables.lambda(-1926377525, new StateContent(removeDialogVisible, 2), composer),
                            NoteDialogParts.icon, NoteDialogParts.title, null, 0L, 0L, 0L, 0L, 0.0F, null, composer, 1772598, 0, 16276);
                    composer.end(false);
                } else {
                    composer.startReplaceGroup(1648033160);
                    composer.end(false);
                }
                // Closes the note row; the note box below is its sibling in the details column.
                composer.end(true);
                // Recreated whenever item.note changes, so whatever noteValue held is replaced by
                // a fresh state with the new note text; between such changes it survives
                // recomposition.
                boolean noteChanged = composer.changed(note);
                Object noteState = composer.rememberedValue();
                if (noteChanged || noteState == empty) {
                    noteState = ComposeUtils.mutableStateOf(note);
                    composer.updateRememberedValue(noteState);
                }
                State noteValue = (State) noteState;
                UiModifier noteBoxModifier = Paddings.paddingWithDefaults(SizeModifiers.fillMaxWidth(companion, 1.0F), ComposeUtils.dimensionResource(R.dimen.padding_small, composer), ComposeUtils.dimensionResource(R.dimen.padding_main, composer), 0.0F, 0.0F, 12);
                BoxMeasurePolicy noteBoxPolicy = BoxLayout.measurePolicy(Alignments.topStart, false);
                // Repeats the node setup sequence but reads the key hash through ComposeState and
                // the setters straight from NodeSetters, rather than from the locals taken
                // earlier.
                int noteBoxKeyHash = Long.hashCode(ComposeState.compoundKeyHash(composer));
                CompositionLocalMap noteBoxLocals = composer.currentCompositionLocalMap();
                UiModifier noteBoxMaterialized = Helpers.materializeModifier(composer, noteBoxModifier);
                NodeFactory noteBoxFactory = NodeSetters.constructor;
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(noteBoxFactory);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, noteBoxPolicy);
                NodeUpdater.set(NodeSetters.setCompositionLocals, composer, noteBoxLocals);
                Integer noteBoxKeyHashValue = noteBoxKeyHash;
                NodeUpdater.set(NodeSetters.setCompositeKeyHash, composer, noteBoxKeyHashValue);
                NodeUpdater.apply(composer, NodeSetters.keyHashUpdate);
                NodeUpdater.set(NodeSetters.setModifier, composer, noteBoxMaterialized);
                String noteText = (String) noteValue.getValue();
                Object noteAction = composer.rememberedValue();
                // Cached once with no keys; it captures nothing from this screen.
                if (noteAction == empty) {
                    noteAction = new IndexedValueAction(13);
                    composer.updateRememberedValue(noteAction);
                }
                ValueCallback onNoteAction = (ValueCallback) noteAction;
                boolean noteValueChanged = composer.changed(noteValue);
                Object noteChange = composer.rememberedValue();
                // Rebuilt when the noteValue state object changes, which happens only when
                // item.note changes.
                if (noteValueChanged || noteChange == empty) {
                    noteChange = new StateValueAction(noteValue, 8);
                    composer.updateRememberedValue(noteChange);
                }
                // The note field shows the local state's text and is given true rather than
                // enabled.
                Widgets.noteField(noteText, onNoteAction, (ValueCallback) noteChange, true, composer, 3120, 0);
                composer.endNode();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-802021183);
                composer.endReplaceGroup();
            }
            // Closes the details column and then the outer column; the dialogs below are composed
            // after both, outside them.
            composer.endNode();
            composer.endNode();

            // dialogs
            if ((Boolean) viewModel.taskDateDialogVisible.getValue()) {
                composer.startReplaceGroup(2063812223);
                boolean taskWithTime = schedule.withTime;
                boolean dismissChanged = composer.changedInstance(viewModel);
                Object dismiss = composer.rememberedValue();
                if (dismissChanged || dismiss == empty) {
                    dismiss = new ViewModelAction(viewModel, 0);
                    composer.updateRememberedValue(dismiss);
                }
                Callback onDismiss = (Callback) dismiss;
                boolean confirmChanged = composer.changedInstance(viewModel);
                Object confirm = composer.rememberedValue();
                if (confirmChanged || confirm == empty) {
                    confirm = new ViewModelPairAction(viewModel, 0);
                    composer.updateRememberedValue(confirm);
                }
                Checks.dateTimePickerDialog(onDismiss, currentTime, taskWithTime, (PairCallback) confirm, false, composer, 24576);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(2064231405);
                composer.endReplaceGroup();
            }
            if ((Boolean) viewModel.taskTimeDialogVisible.getValue()) {
                composer.startReplaceGroup(2064297838);
                boolean taskWithTime = schedule.withTime;
                boolean dismissChanged = composer.changedInstance(viewModel);
                Object dismiss = composer.rememberedValue();
                if (dismissChanged || dismiss == empty) {
                    dismiss = new ViewModelAction(viewModel, 1);
                    composer.updateRememberedValue(dismiss);
                }
                Callback onDismiss = (Callback) dismiss;
                boolean confirmChanged = composer.changedInstance(viewModel);
                Object confirm = composer.rememberedValue();
                if (confirmChanged || confirm == empty) {
                    confirm = new ViewModelPairAction(viewModel, 1);
                    composer.updateRememberedValue(confirm);
                }
                Checks.dateTimePickerDialog(onDismiss, currentTime, taskWithTime, (PairCallback) confirm, true, composer, 24576);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(2064702605);
                composer.endReplaceGroup();
            }
            // Shared by both reminder pickers and cached outside their groups, so it occupies the
            // same slot whether or not either dialog is showing.
            boolean pickerChanged = composer.changedInstance(viewModel);
            Object pickerAction = composer.rememberedValue();
            if (pickerChanged || pickerAction == empty) {
                pickerAction = new ViewModelValueAction(viewModel, 1);
                composer.updateRememberedValue(pickerAction);
            }
            ValueCallback onPickerAction = (ValueCallback) pickerAction;
            if ((Boolean) viewModel.reminderDateDialogVisible.getValue()) {
                composer.startReplaceGroup(2065009381);
                LocalDateTime reminderTime = reminder.time;
                boolean referenceChanged = composer.changedInstance(viewModel);
                Object reference = composer.rememberedValue();
                if (referenceChanged || reference == empty) {
                    reference = new ViewModelReference(5, viewModel);
                    composer.updateRememberedValue(reference);
                }
                FunctionReference functionReference = (FunctionReference) reference;
                boolean hasCurrentTime = currentTime != null;
                boolean dismissChanged = composer.changedInstance(viewModel);
                Object dismiss = composer.rememberedValue();
                if (dismissChanged || dismiss == empty) {
                    dismiss = new ViewModelAction(viewModel, 2);
                    composer.updateRememberedValue(dismiss);
                }
                Callback onDismiss = (Callback) dismiss;
                // Confirm captures both viewModel and item, so a change to either rebuilds it.
                boolean confirmChanged = composer.changedInstance(viewModel) | composer.changedInstance(item);
                Object confirm = composer.rememberedValue();
                if (confirmChanged || confirm == empty) {
                    confirm = new ViewModelItemAction(viewModel, item, 0);
                    composer.updateRememberedValue(confirm);
                }
                CommonViews.reminderPickerDialog(onDismiss, reminderTime, (ContentFunction) confirm, false, onPickerAction, (Callback) functionReference, hasCurrentTime, item, composer, 16780288);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(2065976333);
                composer.endReplaceGroup();
            }
            // Mirror of the reminder date picker with true in the fourth position and different
            // action selectors; here dismiss is remembered before the reference, which fixes this
            // group's slot order.
            if ((Boolean) viewModel.reminderTimeDialogVisible.getValue()) {
                composer.startReplaceGroup(2066053399);
                boolean dismissChanged = composer.changedInstance(viewModel);
                Object dismiss = composer.rememberedValue();
                if (dismissChanged || dismiss == empty) {
                    dismiss = new ViewModelAction(viewModel, 3);
                    composer.updateRememberedValue(dismiss);
                }
                Callback onDismiss = (Callback) dismiss;
                LocalDateTime reminderTime = reminder.time;
                boolean confirmChanged = composer.changedInstance(viewModel) | composer.changedInstance(item);
                Object confirm = composer.rememberedValue();
                if (confirmChanged || confirm == empty) {
                    confirm = new ViewModelItemAction(viewModel, item, 1);
                    composer.updateRememberedValue(confirm);
                }
                ContentFunction onConfirm = (ContentFunction) confirm;
                boolean referenceChanged = composer.changedInstance(viewModel);
                Object reference = composer.rememberedValue();
                if (referenceChanged || reference == empty) {
                    reference = new ViewModelReference(4, viewModel);
                    composer.updateRememberedValue(reference);
                }
                CommonViews.reminderPickerDialog(onDismiss, reminderTime, onConfirm, true, onPickerAction, (Callback) (FunctionReference) reference, currentTime != null, item, composer, 16780288);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(2067027853);
                composer.endReplaceGroup();
            }
            // Options dialog; its confirm action captures viewModel and item and takes its
            // selector as the first constructor argument.
            if ((Boolean) viewModel.optionsDialogVisible.getValue()) {
                composer.startReplaceGroup(2067091806);
                boolean dismissChanged = composer.changedInstance(viewModel);
                Object dismiss = composer.rememberedValue();
                if (dismissChanged || dismiss == empty) {
                    dismiss = new ViewModelAction(viewModel, 4);
                    composer.updateRememberedValue(dismiss);
                }
                Callback onDismiss = (Callback) dismiss;
                boolean confirmChanged = composer.changedInstance(viewModel) | composer.changedInstance(item);
                Object confirm = composer.rememberedValue();
                if (confirmChanged || confirm == empty) {
                    confirm = new ItemPairAction(11, viewModel, item);
                    composer.updateRememberedValue(confirm);
                }
                ComposeCalls.optionsDialog(onDismiss, (PairCallback) confirm, composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(2067721261);
                composer.endReplaceGroup();
            }
            // pendingState is read through a helper. This dialog is the only one that gets the
            // categories.
            if (ComposeState.isTrue(pendingState)) {
                composer.startReplaceGroup(2067754059);
                boolean dismissChanged = composer.changedInstance(viewModel);
                Object dismiss = composer.rememberedValue();
                if (dismissChanged || dismiss == empty) {
                    dismiss = new ViewModelAction(viewModel, 6);
                    composer.updateRememberedValue(dismiss);
                }
                Callback onDismiss = (Callback) dismiss;
                boolean confirmChanged = composer.changedInstance(viewModel);
                Object confirm = composer.rememberedValue();
                if (confirmChanged || confirm == empty) {
                    confirm = new ViewModelValueAction(viewModel, 2);
                    composer.updateRememberedValue(confirm);
                }
                ValueCallback onConfirm = (ValueCallback) confirm;
                Factory providerFactory = CategoriesViewModel.factory;
                Helpers.pendingDialog(onDismiss, onConfirm, this.categories, composer, 512);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(2068063501);
                composer.endReplaceGroup();
            }
        } else {
            // Skipped pass: the composer jumps past this group and keeps the screen composed
            // earlier.
            composer.skipToGroupEnd();
        }
        // Both paths return Unit.INSTANCE; the screen produces no result value.
        return Unit.INSTANCE;
    }

}
