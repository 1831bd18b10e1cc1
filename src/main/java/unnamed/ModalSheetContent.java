/*
 * Draws the body of a modal bottom sheet in two steps, and the boolean in confirmShown picks the
 * step on each pass. Kind 0 first takes text and shows the list held in listOrName, then confirms
 * the trimmed text with a chosen color. Kind 1 first lays the SheetItem array over two rows of
 * buttons, then confirms the selected item with an optional name. Each layout node is opened with
 * startReusableNode and closed with end(true), and each step group opened with startReplaceGroup
 * is closed with end(false), so these calls must stay paired on every path. Callbacks are kept
 * across passes through rememberedValue and updateRememberedValue, and they are rebuilt only when
 * an argument compared by changed or changedInstance differs.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import androidx.compose.runtime.Applier;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;

/**
 * Renders one of two bottom sheet bodies from a single ContentFunction instance. The fields are
 * shared by both bodies and hold different types for each kind, so each branch of invoke casts them
 * according to the constructor that set kind.
 */
public final class ModalSheetContent implements ContentFunction {
    // selects which sheet body this instance renders
    public final int kind;
    /**
     * Both kinds read this at the start of each pass: false draws the first step and true draws
     * the confirm step. Kind 0 also hands it to the next button's DismissLambda.
     */
    public final MutableValueState confirmShown;
    /**
     * For kind 0 this is an ObservableState whose Number value becomes the fillMaxHeight fraction
     * of the outer column. For kind 1 it is the SheetItem array that is split over the two rows.
     */
    public final Object heightOrItems;
    /**
     * Kind 0 passes it, with the owner, into the cancel button's CancelLambda. Kind 1 passes it to
     * every SheetItemButton.
     */
    public final Function0 onDismiss;
    /**
     * For kind 0 this is the state given to the text field's focus callback. For kind 1 it is the
     * selected item, which the item buttons' SheetLambda callbacks receive and which the confirm
     * step requires to be non-null.
     */
    public final MutableValueState focusOrSelection;
    /**
     * For kind 0 this holds the results list, where null means still loading. For kind 1 it holds
     * the name string that is shown in the field and compared with "".
     */
    public final ObservableState listOrName;
    /**
     * For kind 0 this is the text state read by the field, the next button's enable check and the
     * confirm step. For kind 1 it is the cancel action passed straight to the secondary button.
     */
    public final Object textOrOnCancel;
    /**
     * For kind 0 this is the CategoriesViewModel handed to the text, cancel and confirm callbacks.
     * For kind 1 it is the ComposableBody that the confirm callback receives.
     */
    public final Object ownerOrCallback;
    /**
     * For kind 0 this is the ValueHandler given to the list content and to the confirm callback.
     * For kind 1 it is a Byte tag passed with onConfirm into ItemConfirmLambda.
     */
    public final Object onResultOrTag;

    /**
     * Builds the item-picker sheet as kind 1. Each argument lands in the field that the default
     * branch of invoke casts it back from, so reordering assignments here breaks those casts.
     */
    public ModalSheetContent(MutableValueState confirmShown, SheetItem[] items, Function0 onDismiss, MutableValueState selectedItem, MutableValueState nameState, Function0 onCancel, ComposableBody onConfirm, Byte tag) {
        kind = 1;
        this.confirmShown = confirmShown;
        this.heightOrItems = items;
        this.onDismiss = onDismiss;
        this.focusOrSelection = selectedItem;
        this.listOrName = nameState;
        textOrOnCancel = onCancel;
        this.ownerOrCallback = onConfirm;
        this.onResultOrTag = tag;
    }

    /**
     * Runs one composition pass, where receiver is the sheet's column scope, composerArg is the
     * Composer and flags holds the Integer change bits. The kind field picks which body is drawn.
     */
    @Override
    public final Object invoke(Object receiver, Object composerArg, Object flags) {
        // Any kind other than 0 falls to default, so the item-picker body also serves every value
        // besides 0.
        switch (this.kind) {
            case 0:
                {
                    // These casts hold only for instances built by the kind 0 constructor. A field
                    // set from the other constructor would throw ClassCastException here.
                    ObservableState heightState = (ObservableState) this.heightOrItems;
                    CategoriesViewModel owner = (CategoriesViewModel) this.ownerOrCallback;
                    ValueHandler onResult = (ValueHandler) this.onResultOrTag;
                    ObservableState textState = (ObservableState) textOrOnCancel;
                    ColumnScopeHolder scope = (ColumnScopeHolder) receiver;
                    Composer composer = (Composer) composerArg;
                    // flags must be a non-null Integer, because unboxing null throws.
                    int changed = (Integer) flags;
                    Intrinsics.checkNotNullParameter(scope, "$this$ModalBottomSheet");
                    // With changed = 16, (16 & 0x11) is 16, so shouldRun is false and forceFlag is
                    // 0. With changed = 17 the mask gives 17, so shouldRun is true and forceFlag
                    // is 1.
                    boolean shouldRun = (changed & 0x11) != 16;
                    int forceFlag = changed & 1;
                    Applier applier = composer.applier;
                    // When shouldExecute returns false, the whole body is skipped through
                    // composer.skipToGroupEnd and nothing below is emitted.
                    if (composer.shouldExecute(forceFlag, shouldRun)) {
                        // Every modifier chain below starts from this empty modifier.
                        EmptyModifier modifierCompanion = EmptyModifier.INSTANCE;
                        // The column fills the full width and gets padding_main as horizontal
                        // padding. Its height fraction is read from heightState on each pass, so a
                        // new value reshapes the column.
                        UiModifier columnModifier = SizeModifiers.fillMaxHeight(Paddings.paddingSymmetricWithDefaults(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), ComposeUtils.dimensionResource(R.dimen.padding_main, composer), 0.0F, 2),
                                ((Number) heightState.getValue()).floatValue());
                        HorizontalAlignment horizontalAlignment = Alignments.centerHorizontally;
                        VerticalArrangement verticalArrangement = Arrangements.top;
                        // The children are stacked from the top and centered horizontally. The
                        // confirm step's inner column reuses the same arrangement and alignment.
                        ColumnPolicy columnPolicy = ColumnLayout.measurePolicy(verticalArrangement, horizontalAlignment, composer, 48);
                        // The key hash and locals are read before the node starts, then written to
                        // the node through the NodeSetters below.
                        int keyHash = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap localMap = composer.currentCompositionLocalMap();
                        UiModifier materialized = Helpers.materializeModifier(composer, columnModifier);
                        UiNode.companion.getClass();
                        NodeFactory nodeFactory = NodeSetters.constructor;
                        // startReusableNode opens a node that the final composer.end(true) closes.
                        // On first insertion (inserting true) the node is built with nodeFactory;
                        // otherwise the existing node is reused through useNode.
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        // These setters are kept in locals because every nested node below applies
                        // them in the same order: measure policy, composition locals, key hash,
                        // then modifier.
                        NodeSetter measurePolicySetter = NodeSetters.setMeasurePolicy;
                        NodeUpdater.set(measurePolicySetter, composer, columnPolicy);
                        NodeSetter localMapSetter = NodeSetters.setCompositionLocals;
                        NodeUpdater.set(localMapSetter, composer, localMap);
                        Integer keyHashBoxed = keyHash;
                        NodeSetter keyHashSetter = NodeSetters.setCompositeKeyHash;
                        NodeUpdater.set(keyHashSetter, composer, keyHashBoxed);
                        NodeUpdate keyHashApplier = NodeSetters.keyHashUpdate;
                        // apply runs keyHashUpdate after the key hash is set. Each nested node
                        // below does the same set-then-apply pair through updateKeyHash.
                        NodeUpdater.apply(composer, keyHashApplier);
                        NodeSetter modifierSetter = NodeSetters.setModifier;
                        NodeUpdater.set(modifierSetter, composer, materialized);
                        String title = Theme.stringResource(R.string.category_sheet_title, composer);
                        TypographyLocal typographyLocal = Theme.typographyLocal;
                        TextComponent.text(title, null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, ((TypeScale) composer.consume(typographyLocal)).headlineSmall,
                                composer, 0, 0, 131070);
                        ComponentHelpers.spacer(composer, SizeModifiers.height(modifierCompanion, ComposeUtils.dimensionResource(R.dimen.padding_main, composer)));
                        // The value read here picks the step, so switching confirmShown swaps the
                        // entry content for the confirm content.
                        MutableValueState confirmState = this.confirmShown;
                        boolean confirming = (Boolean) confirmState.getValue();
                        // Composer.Empty is the sentinel that rememberedValue returns for a slot
                        // that has not been filled yet, and each remember check below compares
                        // against it.
                        Object empty = Composer.Empty;
                        if (!confirming) {
                            // Each branch opens a group with its own key, so switching steps
                            // replaces the content instead of reusing slots. Every startReplaceGroup
                            // here is closed by an end(false) on the same path.
                            composer.startReplaceGroup(-1493434176);
                            // The entry step shows its instruction line, a spacer, the text field,
                            // and then one of three result views.
                            TextComponent.text(Theme.stringResource(R.string.category_entry_step, composer), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    null, ((TypeScale) composer.consume(typographyLocal)).bodyLarge, composer, 0, 0, 131070);
                            ComponentHelpers.spacer(composer, SizeModifiers.height(modifierCompanion, ComposeUtils.dimensionResource(R.dimen.padding_main, composer)));
                            String text = (String) textState.getValue();
                            // The field fills the width, and padding_main is passed as its last
                            // padding argument.
                            UiModifier fieldModifier = Paddings.paddingWithDefaults(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), 0.0F, 0.0F, 0.0F, ComposeUtils.dimensionResource(R.dimen.padding_main, composer), 7);
                            // rememberedValue returns the value stored at this slot, or the empty
                            // sentinel on the first pass, and updateRememberedValue stores the new
                            // value. Nothing is compared here, so this callback is created once and
                            // kept.
                            Object fieldCallback = composer.rememberedValue();
                            if (fieldCallback == empty) {
                                // The int argument selects the behavior inside SheetLambda. Kind 1
                                // uses the same class with 16, 17 and 18.
                                fieldCallback = new SheetLambda(this.focusOrSelection, 5);
                                composer.updateRememberedValue(fieldCallback);
                            }
                            UiModifier trackedFieldModifier = FocusModifiers.onFocusChanged(fieldModifier, (ValueHandler) fieldCallback);
                            ShapeValue fieldShape = ((ShapeScale) composer.consume(ShapeLocals.local)).medium;
                            TextKeyboardOptions keyboardOptions = new TextKeyboardOptions(1, 3, 114);
                            // changedInstance compares the owner with the instance stored on the
                            // last pass. A different owner, or a first pass, builds a new
                            // SheetCallback, so the field never keeps calling an older owner.
                            boolean ownerChanged = composer.changedInstance(owner);
                            Object onValueChange = composer.rememberedValue();
                            if (ownerChanged || onValueChange == empty) {
                                onValueChange = new SheetCallback(owner, 1);
                                composer.updateRememberedValue(onValueChange);
                            }
                            // The field's value comes from the text state, and its edits go to the
                            // owner-bound callback. Both composable lambdas capture textState, so
                            // they redraw from the same text as the field.
                            TextFields.sheetTextField(text, (ValueHandler) onValueChange, trackedFieldModifier, false, null, null, SheetFieldSlots.label, SheetFieldSlots.placeholder,
                                    Composables.lambda(479830417, new ItemContent(1, owner, textState), composer), Composables.lambda(678024673, new TitleContent(1, textState), composer), null, keyboardOptions,
                                    null, true, 0, 0, fieldShape, null, composer, 918552576, 12583296, 6122616);
                            // There are three outcomes, and each draws in its own group key: null
                            // shows a spinner, an empty list shows the next button, and a
                            // non-empty list shows the lazy list of results.
                            ObservableState resultsState = this.listOrName;
                            // null list: still loading
                            if ((List) resultsState.getValue() == null) {
                                composer.startReplaceGroup(-2126316226);
                                ProgressIndicators.circularProgressIndicator(null, 0L, 0.0F, 0L, 0, 0.0F, composer, 0, 63);
                                composer.end(false);
                            } else {
                                // The list is read a second time after the null test, and
                                // checkNotNull throws if this second read returns null.
                                List results = (List) resultsState.getValue();
                                Intrinsics.checkNotNull(results);
                                if (results.isEmpty()) {
                                    composer.startReplaceGroup(-1491191202);
                                    UiModifier fullWidth = SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F);
                                    // The weight is the constant 1, so this check always passes. A
                                    // weight of 0 or less would reach throwIllegalArgumentException.
                                    if (!(1.0F > 0.0)) {
                                        Preconditions.throwIllegalArgumentException("invalid weight; must be greater than zero");
                                    }
                                    // The weight is capped at Float.MAX_VALUE before LayoutWeight is
                                    // built. With 1, the value passes through unchanged.
                                    UiModifier boxModifier = Paddings.paddingWithDefaults(fullWidth.then(new LayoutWeight(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true)),
                                            0.0F, ComposeUtils.dimensionResource(R.dimen.padding_main, composer), 0.0F, 0.0F, 13);
                                    // The box takes the height left below the field through its
                                    // weight of 1, and padding_main is among its padding
                                    // arguments.
                                    BoxMeasurePolicy boxPolicy = BoxLayout.measurePolicy(Alignments.topStart, false);
                                    int boxKeyHash = Long.hashCode(composer.compoundKeyHash);
                                    CompositionLocalMap boxLocalMap = composer.currentCompositionLocalMap();
                                    UiModifier boxMaterialized = Helpers.materializeModifier(composer, boxModifier);
                                    composer.startReusableNode();
                                    if (composer.inserting) {
                                        composer.createNode(nodeFactory);
                                    } else {
                                        composer.useNode();
                                    }
                                    NodeUpdater.set(measurePolicySetter, composer, boxPolicy);
                                    NodeUpdater.set(localMapSetter, composer, boxLocalMap);
                                    SharedHelpers.updateKeyHash(boxKeyHash, composer, keyHashSetter, composer, keyHashApplier);
                                    NodeUpdater.set(modifierSetter, composer, boxMaterialized);
                                    // This is remembered with no key, so it stays bound to the
                                    // confirmShown state object seen on the first pass.
                                    Object onNext = composer.rememberedValue();
                                    if (onNext == empty) {
                                        onNext = new DismissLambda(confirmState, 3);
                                        composer.updateRememberedValue(onNext);
                                    }
                                    // Whether the action is enabled is decided by !isBlank on the
                                    // current text, so it follows every text change on the next
                                    // pass.
                                    Buttons.button((Function0) onNext, SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), !StringsKt.isBlank((String) textState.getValue()), null, null, null,
                                            null, Composables.lambda(578689457, new ActionContent(1, textState), composer), composer, 805306422, 504);
                                    // end(true) closes the box node, then end(false) closes the
                                    // empty-results group.
                                    composer.end(true);
                                    composer.end(false);
                                } else {
                                    // A non-empty list uses its own group key, so moving between
                                    // the empty and non-empty cases replaces the content rather
                                    // than reusing the button's slots.
                                    composer.startReplaceGroup(-1490166807);
                                    UiModifier fullWidth = SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F);
                                    if (!(1.0F > 0.0)) {
                                        Preconditions.throwIllegalArgumentException("invalid weight; must be greater than zero");
                                    }
                                    // With a weight of 1, the list fills the height left under the
                                    // text field.
                                    UiModifier listModifier = fullWidth.then(new LayoutWeight(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true));
                                    PaddingValues contentPadding = Paddings.paddingValues(0.0F, ComposeUtils.dimensionResource(R.dimen.padding_secondary, composer), 1);
                                    // padding_secondary both pads the list content and spaces the
                                    // items apart.
                                    SpacedArrangement itemSpacing = Arrangements.spacedBy(ComposeUtils.dimensionResource(R.dimen.padding_secondary, composer));
                                    // The non-short-circuit | makes both changed calls run on every
                                    // pass, whatever the first one returns.
                                    boolean listChanged = composer.changed(resultsState) | composer.changed(onResult);
                                    Object listContent = composer.rememberedValue();
                                    if (listChanged || listContent == empty) {
                                        // A new content lambda is built when either the results
                                        // state object or onResult changes, so the list never
                                        // holds an older handler.
                                        listContent = new LambdaAction(11, resultsState, onResult);
                                        composer.updateRememberedValue(listContent);
                                    }
                                    LazyLists.lazyColumn(listModifier, null, contentPadding, itemSpacing, null, null, false, null, (ValueHandler) listContent, composer, 0, 490);
                                    composer.end(false);
                                }
                            }
                            // This closes the entry-step group. The spinner, button and list
                            // groups inside it were each closed on their own path.
                            composer.end(false);
                        } else {
                            // This group is replaced when confirmShown turns false, so the color
                            // remembered inside it is dropped then and starts again from the first
                            // option on the next confirm step.
                            composer.startReplaceGroup(-1487758975);
                            AppColors currentLocal = (AppColors) composer.consume(ColorSchemes.localColors);
                            Object colorStateObject = composer.rememberedValue();
                            if (colorStateObject == empty) {
                                // CollectionsKt.first throws if ColorOptions.values is empty.
                                colorStateObject = ComposeUtils.mutableStateOf(CollectionsKt.first(ColorOptions.values));
                                composer.updateRememberedValue(colorStateObject);
                            }
                            ObservableState colorState = (MutableValueState) colorStateObject;
                            UiModifier confirmColumnModifier = SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F);
                            ColumnPolicy confirmColumnPolicy = ColumnLayout.measurePolicy(verticalArrangement, horizontalAlignment, composer, 48);
                            int confirmColumnKeyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap confirmColumnLocalMap = composer.currentCompositionLocalMap();
                            UiModifier confirmColumnMaterialized = Helpers.materializeModifier(composer, confirmColumnModifier);
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            NodeUpdater.set(measurePolicySetter, composer, confirmColumnPolicy);
                            NodeUpdater.set(localMapSetter, composer, confirmColumnLocalMap);
                            SharedHelpers.updateKeyHash(confirmColumnKeyHash, composer, keyHashSetter, composer, keyHashApplier);
                            NodeUpdater.set(modifierSetter, composer, confirmColumnMaterialized);
                            VerticalAlignment centerVertically = Alignments.centerVertically;
                            // The inner row puts the step text and the colored name side by side,
                            // centered vertically.
                            RowPolicy textRowPolicy = RowLayout.measurePolicy(Arrangements.start, centerVertically, composer, 48);
                            int textRowKeyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap textRowLocalMap = composer.currentCompositionLocalMap();
                            UiModifier textRowMaterialized = Helpers.materializeModifier(composer, modifierCompanion);
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            NodeUpdater.set(measurePolicySetter, composer, textRowPolicy);
                            NodeUpdater.set(localMapSetter, composer, textRowLocalMap);
                            SharedHelpers.updateKeyHash(textRowKeyHash, composer, keyHashSetter, composer, keyHashApplier);
                            NodeUpdater.set(modifierSetter, composer, textRowMaterialized);
                            TextComponent.text(Theme.stringResource(R.string.category_confirm_step, composer), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    null, ((TypeScale) composer.consume(typographyLocal)).bodyLarge, composer, 0, 0, 131070);
                            ComponentHelpers.spacer(composer, SizeModifiers.width(modifierCompanion, ComposeUtils.dimensionResource(R.dimen.padding_secondary, composer)));
                            // The name shown here is trimmed, so "  Food " appears as "Food". The
                            // value stored in textState keeps its spaces.
                            String trimmedText = StringsKt.trim((String) textState.getValue()).toString();
                            TextAppearance emphasizedStyle = TextAppearance.copy(((TypeScale) composer.consume(typographyLocal)).titleLarge, 0L, 0L, FontWeights.bold, null, 0L, 0L, null, 16777211);
                            // parseColor turns the selected color string into the long color used
                            // for the name. colorState is also handed to the chip content, so a
                            // new choice there recolors this preview.
                            TextComponent.text(trimmedText, null, SheetWidgets.parseColor((String) colorState.getValue()), null, 0L, null, null, 0L, null, 0L, 0, false,
                                    0, 0, null, emphasizedStyle, composer, 0, 0, 131066);
                            // This closes the text row. The color label and chips that follow
                            // belong to the confirm column.
                            composer.end(true);
                            ComponentHelpers.spacer(composer, SizeModifiers.height(modifierCompanion, ComposeUtils.dimensionResource(R.dimen.padding_main, composer)));
                            TextComponent.text(Theme.stringResource(R.string.color_label, composer), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    null, ((TypeScale) composer.consume(typographyLocal)).bodyLarge, composer, 0, 0, 131070);
                            ComponentHelpers.spacer(composer, SizeModifiers.height(modifierCompanion, ComposeUtils.dimensionResource(R.dimen.padding_main, composer)));
                            UiModifier flowModifier = SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F);
                            float flowSpacing = ComposeUtils.dimensionResource(R.dimen.padding_main, composer);
                            // The chips wrap across lines, and padding_main spaces them both
                            // across and down. The current app colors and colorState are captured
                            // by the chip content.
                            FlowLayouts.flowRow(flowModifier, new SpacedArrangement(flowSpacing, new ArrangementAlignment(1)), Arrangements.spacedBy(ComposeUtils.dimensionResource(R.dimen.padding_main, composer)), null, 5, 0,
                                    Composables.lambda(222032004, new ColorChipsContent(2, currentLocal, colorState), composer), composer, 1597446);
                            ComponentHelpers.spacer(composer, SizeModifiers.height(modifierCompanion, ComposeUtils.dimensionResource(R.dimen.padding_small, composer)));
                            UiModifier buttonRowModifier = Paddings.paddingWithDefaults(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), ComposeUtils.dimensionResource(R.dimen.padding_main, composer), 0.0F, ComposeUtils.dimensionResource(R.dimen.padding_main, composer), 0.0F, 10);
                            // spaceBetween pushes the two buttons to opposite ends, with both of
                            // them centered vertically.
                            RowPolicy buttonRowPolicy = RowLayout.measurePolicy(Arrangements.spaceBetween, centerVertically, composer, 54);
                            int buttonRowKeyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap buttonRowLocalMap = composer.currentCompositionLocalMap();
                            UiModifier buttonRowMaterialized = Helpers.materializeModifier(composer, buttonRowModifier);
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            NodeUpdater.set(measurePolicySetter, composer, buttonRowPolicy);
                            NodeUpdater.set(localMapSetter, composer, buttonRowLocalMap);
                            SharedHelpers.updateKeyHash(buttonRowKeyHash, composer, keyHashSetter, composer, keyHashApplier);
                            NodeUpdater.set(modifierSetter, composer, buttonRowMaterialized);
                            Function0 dismiss = this.onDismiss;
                            // The non-short-circuit | runs both checks. The cancel callback is
                            // rebuilt when onDismiss differs or when a different owner instance
                            // arrives.
                            boolean cancelChanged = composer.changed(dismiss) | composer.changedInstance(owner);
                            Object cancelObject = composer.rememberedValue();
                            if (cancelChanged || cancelObject == empty) {
                                cancelObject = new CancelLambda(10, dismiss, owner);
                                composer.updateRememberedValue(cancelObject);
                            }
                            Function0 cancelAction = (Function0) cancelObject;
                            String cancelLabel = Theme.stringResource(R.string.cancel, composer);
                            if (!(1.0F > 0.0)) {
                                Preconditions.throwIllegalArgumentException("invalid weight; must be greater than zero");
                            }
                            // Both buttons carry a weight of 1, so they split the row width
                            // equally around the gap_horizontal spacer.
                            SheetWidgets.SecondaryButton(cancelAction, cancelLabel, new LayoutWeight(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true), 0L, null, null,
                                    composer, 0, 56);
                            ComponentHelpers.spacer(composer, SizeModifiers.width(modifierCompanion, ComposeUtils.dimensionResource(R.dimen.gap_horizontal, composer)));
                            // colorState is not compared, because it is the object remembered
                            // above and stays the same instance for the life of this group.
                            boolean confirmChanged = composer.changedInstance(owner) | composer.changed(textState) | composer.changed(onResult);
                            Object confirmObject = composer.rememberedValue();
                            if (confirmChanged || confirmObject == empty) {
                                // The lambda captures the owner, the text and color states, and
                                // onResult, so it can read their values when it runs.
                                TextConfirmLambda confirmLambda = new TextConfirmLambda(owner, textState, colorState, onResult, 0);
                                composer.updateRememberedValue(confirmLambda);
                                confirmObject = confirmLambda;
                            }
                            Function0 confirmAction = (Function0) confirmObject;
                            String confirmLabel = Theme.stringResource(R.string.save, composer);
                            if (!(1.0F > 0.0)) {
                                Preconditions.throwIllegalArgumentException("invalid weight; must be greater than zero");
                            }
                            SheetWidgets.PrimaryButton(confirmAction, confirmLabel, new LayoutWeight(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true), null, null, composer,
                                    0, 24);
                            // These calls close the button row, then the confirm column, then the
                            // confirm-step group, in reverse order of opening.
                            composer.end(true);
                            composer.end(true);
                            composer.end(false);
                        }
                        // This closes the outer column opened before the title. It runs after
                        // either step, so each step must leave its own groups balanced.
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    // Both bodies return Unit.INSTANCE, whichever step was drawn or skipped.
                    return Unit.INSTANCE;
                }
            default:
                {
                    // These casts hold only for instances built by the kind 1 constructor, for the
                    // same reason as in the kind 0 branch.
                    SheetItem[] items = (SheetItem[]) this.heightOrItems;
                    MutableValueState nameState = (MutableValueState) this.listOrName;
                    Function0 onCancel = (Function0) textOrOnCancel;
                    ComposableBody onConfirm = (ComposableBody) this.ownerOrCallback;
                    Byte tag = (Byte) this.onResultOrTag;
                    ColumnScopeHolder scope = (ColumnScopeHolder) receiver;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) flags;
                    // Both item rows align their buttons to the top with this value.
                    VerticalAlignment topAlignment = Alignments.top;
                    Intrinsics.checkNotNullParameter(scope, "$this$ModalBottomSheet");
                    boolean shouldRun = (changed & 0x11) != 16;
                    int forceFlag = changed & 1;
                    Applier applier = composer.applier;
                    if (composer.shouldExecute(forceFlag, shouldRun)) {
                        EmptyModifier modifierCompanion = EmptyModifier.INSTANCE;
                        // Unlike kind 0, this column only fills the width and takes no height
                        // fraction.
                        UiModifier columnModifier = SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F);
                        HorizontalAlignment horizontalAlignment = Alignments.centerHorizontally;
                        ColumnPolicy columnPolicy = ColumnLayout.measurePolicy(Arrangements.top, horizontalAlignment, composer, 48);
                        int keyHash = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap localMap = composer.currentCompositionLocalMap();
                        UiModifier materialized = Helpers.materializeModifier(composer, columnModifier);
                        UiNode.companion.getClass();
                        NodeFactory nodeFactory = NodeSetters.constructor;
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        NodeSetter measurePolicySetter = NodeSetters.setMeasurePolicy;
                        NodeUpdater.set(measurePolicySetter, composer, columnPolicy);
                        NodeSetter localMapSetter = NodeSetters.setCompositionLocals;
                        NodeUpdater.set(localMapSetter, composer, localMap);
                        Integer keyHashBoxed = keyHash;
                        NodeSetter keyHashSetter = NodeSetters.setCompositeKeyHash;
                        NodeUpdater.set(keyHashSetter, composer, keyHashBoxed);
                        NodeUpdate keyHashApplier = NodeSetters.keyHashUpdate;
                        NodeUpdater.apply(composer, keyHashApplier);
                        NodeSetter modifierSetter = NodeSetters.setModifier;
                        NodeUpdater.set(modifierSetter, composer, materialized);
                        String title = Theme.stringResource(R.string.repeat_sheet_title, composer);
                        TypographyLocal typographyLocal = Theme.typographyLocal;
                        TextComponent.text(title, null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, ((TypeScale) composer.consume(typographyLocal)).headlineSmall,
                                composer, 0, 0, 131070);
                        // As in kind 0, this value picks between the picker step and the confirm
                        // step.
                        boolean confirming = (Boolean) this.confirmShown.getValue();
                        MutableValueState selectedState = this.focusOrSelection;
                        Object empty = Composer.Empty;
                        if (!confirming) {
                            composer.startReplaceGroup(-2096963811);
                            ComponentHelpers.spacer(composer, SizeModifiers.height(modifierCompanion, ComposeUtils.dimensionResource(R.dimen.padding_main, composer)));
                            TextComponent.text(Theme.stringResource(R.string.period_picker_label, composer), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    null, ((TypeScale) composer.consume(typographyLocal)).bodyLarge, composer, 0, 0, 131070);
                            // The two item rows sit in a padded column that centers them
                            // vertically and aligns them to the start.
                            UiModifier gridModifier = Paddings.padding(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), ComposeUtils.dimensionResource(R.dimen.padding_main, composer));
                            ColumnPolicy gridPolicy = ColumnLayout.measurePolicy(Arrangements.center, Alignments.start, composer, 6);
                            int gridKeyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap gridLocalMap = composer.currentCompositionLocalMap();
                            UiModifier gridMaterialized = Helpers.materializeModifier(composer, gridModifier);
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            NodeUpdater.set(measurePolicySetter, composer, gridPolicy);
                            NodeUpdater.set(localMapSetter, composer, gridLocalMap);
                            SharedHelpers.updateKeyHash(gridKeyHash, composer, keyHashSetter, composer, keyHashApplier);
                            NodeUpdater.set(modifierSetter, composer, gridMaterialized);
                            UiModifier firstRowModifier = SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F);
                            // spaceEvenly spreads the first row's buttons evenly across the full
                            // width.
                            RowPolicy firstRowPolicy = RowLayout.measurePolicy(Arrangements.spaceEvenly, topAlignment, composer, 6);
                            int firstRowKeyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap firstRowLocalMap = composer.currentCompositionLocalMap();
                            UiModifier firstRowMaterialized = Helpers.materializeModifier(composer, firstRowModifier);
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            NodeUpdater.set(measurePolicySetter, composer, firstRowPolicy);
                            NodeUpdater.set(localMapSetter, composer, firstRowLocalMap);
                            SharedHelpers.updateKeyHash(firstRowKeyHash, composer, keyHashSetter, composer, keyHashApplier);
                            NodeUpdater.set(modifierSetter, composer, firstRowMaterialized);
                            composer.startReplaceGroup(-117662963);
                            // With 5 items, 2 >= 5 is false, so copyOfRange takes indices 0 and 1.
                            // With 2 items or fewer, the whole array goes through toList, and an
                            // empty array leaves the first row empty. A null array fails this
                            // check.
                            Intrinsics.checkNotNullParameter(items, "<this>");
                            // first row shows at most the first two items
                            Iterator iterator = ((Iterable) (2 >= items.length ? ArraysKt.toList(items) : ArraysKt.asList(ArraysKt.copyOfRange(items, 0, 2)))).iterator();
                            // dismiss is assigned on every loop test, including the final one that
                            // breaks. After the loop it still holds onDismiss for the second row.
                            Function0 dismiss;
                            while (true) {
                                boolean hasNext = iterator.hasNext();
                                dismiss = this.onDismiss;
                                if (!hasNext) {
                                    break;
                                }
                                SheetItem item = (SheetItem) iterator.next();
                                // Each iteration reads its own slot, so every item button gets its
                                // own remembered SheetLambda, and all of them are built on the
                                // same selectedState.
                                Object onSelect = composer.rememberedValue();
                                if (onSelect == empty) {
                                    onSelect = new SheetLambda(selectedState, 16);
                                    composer.updateRememberedValue(onSelect);
                                }
                                SheetWidgets.SheetItemButton(item, (ValueHandler) onSelect, dismiss, composer, 3462);
                            }
                            // These calls close the first item-loop group, then the first row
                            // node.
                            composer.end(false);
                            composer.end(true);
                            ComponentHelpers.spacer(composer, SizeModifiers.height(modifierCompanion, ComposeUtils.dimensionResource(R.dimen.padding_main, composer)));
                            UiModifier secondRowModifier = SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F);
                            RowPolicy secondRowPolicy = RowLayout.measurePolicy(Arrangements.spaceEvenly, topAlignment, composer, 6);
                            int secondRowKeyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap secondRowLocalMap = composer.currentCompositionLocalMap();
                            UiModifier secondRowMaterialized = Helpers.materializeModifier(composer, secondRowModifier);
                            // The second row reads the NodeSetters fields directly. They are the same
                            // fields that the locals above hold.
                            UiNode.companion.getClass();
                            NodeFactory secondRowFactory = NodeSetters.constructor;
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(secondRowFactory);
                            } else {
                                composer.useNode();
                            }
                            NodeUpdater.set(NodeSetters.setMeasurePolicy, composer, secondRowPolicy);
                            NodeUpdater.set(NodeSetters.setCompositionLocals, composer, secondRowLocalMap);
                            Integer secondRowKeyHashBoxed = secondRowKeyHash;
                            NodeUpdater.set(NodeSetters.setCompositeKeyHash, composer, secondRowKeyHashBoxed);
                            NodeUpdater.apply(composer, NodeSetters.keyHashUpdate);
                            NodeUpdater.set(NodeSetters.setModifier, composer, secondRowMaterialized);
                            // The second row's items run inside their own group key, separate from
                            // the first row's group.
                            composer.startReplaceGroup(136776854);
                            // remaining items go on the second row
                            for (SheetItem item : (List<SheetItem>) ArraysKt.drop(items, 2)) {
                                Object onSelect = composer.rememberedValue();
                                if (onSelect == empty) {
                                    onSelect = new SheetLambda(selectedState, 17);
                                    composer.updateRememberedValue(onSelect);
                                }
                                SheetWidgets.SheetItemButton(item, (ValueHandler) onSelect, dismiss, composer, 3462);
                            }
                            // These calls close the second loop group, the second row, the grid
                            // column and the picker-step group, innermost first.
                            composer.end(false);
                            composer.end(true);
                            composer.end(true);
                            composer.end(false);
                        } else {
                            ObservableState selection = selectedState;
                            composer.startReplaceGroup(-2095228121);
                            UiModifier summaryModifier = Paddings.padding(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), ComposeUtils.dimensionResource(R.dimen.padding_main, composer));
                            // The summary row groups its children at the center and aligns them to
                            // the bottom.
                            VerticalAlignment centerVertically = Alignments.bottom;
                            RowPolicy summaryPolicy = RowLayout.measurePolicy(Arrangements.center, centerVertically, composer, 54);
                            int summaryKeyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap summaryLocalMap = composer.currentCompositionLocalMap();
                            UiModifier summaryMaterialized = Helpers.materializeModifier(composer, summaryModifier);
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            NodeUpdater.set(measurePolicySetter, composer, summaryPolicy);
                            NodeUpdater.set(localMapSetter, composer, summaryLocalMap);
                            SharedHelpers.updateKeyHash(summaryKeyHash, composer, keyHashSetter, composer, keyHashApplier);
                            NodeUpdater.set(modifierSetter, composer, summaryMaterialized);
                            TextComponent.text(Theme.stringResource(R.string.date_label, composer), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    null, ((TypeScale) composer.consume(typographyLocal)).bodyLarge, composer, 0, 0, 131070);
                            ComponentHelpers.spacer(composer, SizeModifiers.width(modifierCompanion, ComposeUtils.dimensionResource(R.dimen.gap_horizontal, composer)));
                            String summary;
                            // prefix the item label with the entered name when one is given
                            if (!Intrinsics.areEqual((String) nameState.getValue(), "")) {
                                // The two summary forms use different group keys, so changing
                                // between them replaces the group.
                                composer.startReplaceGroup(-2014375841);
                                String name = (String) nameState.getValue();
                                SheetItem chosen = (SheetItem) selection.getValue();
                                // The confirm step needs an item to have been selected first, so a
                                // null selection throws here.
                                Intrinsics.checkNotNull(chosen);
                                // A name "A" and an item label "B" give the summary "A/B".
                                summary = name + "/" + Theme.stringResource(SheetItemLabels.labelRes(chosen), composer);
                            } else {
                                composer.startReplaceGroup(1978943528);
                                SheetItem chosen = (SheetItem) selection.getValue();
                                Intrinsics.checkNotNull(chosen);
                                summary = Theme.stringResource(SheetItemLabels.labelRes(chosen), composer);
                            }
                            // A single end(false) closes whichever of the two summary groups was
                            // opened.
                            composer.end(false);
                            // The summary is drawn in a bold copy of titleLarge.
                            TextComponent.text(summary, null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                                    TextAppearance.copy(((TypeScale) composer.consume(typographyLocal)).titleLarge, 0L, 0L, FontWeights.bold, null, 0L, 0L, null, 16777211), composer, 0, 0,
                                    131070);
                            // This closes the summary row. The name label and field then stack in
                            // the outer column.
                            composer.end(true);
                            TextComponent.text(Theme.stringResource(R.string.name_label, composer), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    null, ((TypeScale) composer.consume(typographyLocal)).bodyLarge, composer, 0, 0, 131070);
                            String name = (String) nameState.getValue();
                            Object onNameChange = composer.rememberedValue();
                            if (onNameChange == empty) {
                                // This is remembered once, and the field's edits go through
                                // SheetLambda variant 18 built on nameState.
                                onNameChange = new SheetLambda(nameState, 18);
                                composer.updateRememberedValue(onNameChange);
                            }
                            SheetWidgets.NameField(name, (ValueHandler) onNameChange, null, composer, 48);
                            // The spacer's height comes from padding_secondary, passed as vertical
                            // padding.
                            ComponentHelpers.spacer(composer, Paddings.paddingSymmetricWithDefaults(modifierCompanion, 0.0F, ComposeUtils.dimensionResource(R.dimen.padding_secondary, composer), 1));
                            UiModifier buttonRowModifier = Paddings.paddingWithDefaults(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), ComposeUtils.dimensionResource(R.dimen.padding_main, composer), 0.0F, ComposeUtils.dimensionResource(R.dimen.padding_main, composer), 0.0F, 10);
                            RowPolicy buttonRowPolicy = RowLayout.measurePolicy(Arrangements.spaceBetween, Alignments.centerVertically, composer, 54);
                            int buttonRowKeyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap buttonRowLocalMap = composer.currentCompositionLocalMap();
                            UiModifier buttonRowMaterialized = Helpers.materializeModifier(composer, buttonRowModifier);
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            NodeUpdater.set(measurePolicySetter, composer, buttonRowPolicy);
                            NodeUpdater.set(localMapSetter, composer, buttonRowLocalMap);
                            SharedHelpers.updateKeyHash(buttonRowKeyHash, composer, keyHashSetter, composer, keyHashApplier);
                            NodeUpdater.set(modifierSetter, composer, buttonRowMaterialized);
                            String cancelLabel = Theme.stringResource(R.string.cancel, composer);
                            float weight = 1.0F;
                            if (!(1.0F > 0.0)) {
                                Preconditions.throwIllegalArgumentException("invalid weight; must be greater than zero");
                            }
                            // onCancel goes to the button as given, with no remembered wrapper,
                            // unlike the cancel callback in kind 0.
                            SheetWidgets.SecondaryButton(onCancel, cancelLabel, new LayoutWeight(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true), 0L, null, null,
                                    composer, 0, 56);
                            ComponentHelpers.spacer(composer, SizeModifiers.width(modifierCompanion, ComposeUtils.dimensionResource(R.dimen.gap_horizontal, composer)));
                            // The confirm callback is rebuilt when onConfirm or tag changes. The
                            // selection state object is captured without being compared.
                            boolean confirmChanged = composer.changed(onConfirm) | composer.changed(tag);
                            Object confirmObject = composer.rememberedValue();
                            if (confirmChanged || confirmObject == empty) {
                                confirmObject = new ItemConfirmLambda(onConfirm, tag, selection, 15);
                                composer.updateRememberedValue(confirmObject);
                            }
                            Function0 confirmAction = (Function0) confirmObject;
                            String confirmLabel = Theme.stringResource(R.string.save, composer);
                            if (!(1.0F > 0.0)) {
                                Preconditions.throwIllegalArgumentException("invalid weight; must be greater than zero");
                            }
                            // Confirm is enabled only when areEqual finds the name unequal to "", the
                            // same test that adds the name prefix to the summary above.
                            SheetWidgets.PrimaryButton(confirmAction, confirmLabel, new LayoutWeight(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : weight, true), null,
                                    !Intrinsics.areEqual((String) nameState.getValue(), ""), composer, 0, 8);
                            // These calls close the button row, then the confirm-step group.
                            composer.end(true);
                            composer.end(false);
                        }
                        // This closes the outer column after either step, the same way kind 0
                        // does.
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Builds the text-entry sheet as kind 0. fieldState goes into focusOrSelection and textState
     * into textOrOnCancel, so moving an argument changes which cast in invoke reads it.
     */
    public ModalSheetContent(ObservableState heightState, CategoriesViewModel owner, MutableValueState resultsState, ValueHandler onResult, MutableValueState confirmShown, MutableValueState textState, MutableValueState fieldState, Function0 onDismiss) {
        kind = 0;
        this.heightOrItems = heightState;
        this.ownerOrCallback = owner;
        this.listOrName = resultsState;
        this.onResultOrTag = onResult;
        this.confirmShown = confirmShown;
        textOrOnCancel = textState;
        this.focusOrSelection = fieldState;
        this.onDismiss = onDismiss;
    }
}
