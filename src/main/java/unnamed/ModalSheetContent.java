package unnamed;

import java.util.Iterator;
import java.util.List;
import androidx.compose.runtime.Applier;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Renders one of two bottom sheet bodies from a single WA instance. The fields are shared by both
 * bodies and hold different types for each kind, so each branch of d casts them according to the
 * constructor that set kind.
 */
public final class ModalSheetContent implements WA {
    // selects which sheet body this instance renders
    public final int kind;
    public final CU confirmShown;
    public final Object heightOrItems;
    public final RA onDismiss;
    public final CU focusOrSelection;
    public final Oi0 listOrName;
    public final Object textOrOnCancel;
    public final Object ownerOrCallback;
    public final Object onResultOrTag;

    /**
     * Kind 1 body: an item picker followed by a confirm step. items, nameState, onCancel,
     * onConfirm and tag go into the shared fields, and the default branch casts them back.
     */
    public ModalSheetContent(CU confirmShown, SheetItem[] items, RA onDismiss, CU selectedItem, CU nameState, RA onCancel, VA onConfirm, Byte tag) {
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

    @Override
    public final Object d(Object receiver, Object composerArg, Object flags) {
        // Only 0 is matched explicitly. Any other kind, including 1, runs the default body.
        switch (this.kind) {
            case 0:
                {
                    Oi0 heightState = (Oi0) this.heightOrItems;
                    Provider owner = (Provider) this.ownerOrCallback;
                    TA onResult = (TA) this.onResultOrTag;
                    Oi0 textState = (Oi0) textOrOnCancel;
                    ph scope = (ph) receiver;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) flags;
                    Intrinsics.checkNotNullParameter(scope, "$this$ModalBottomSheet");
                    // Only bits 0x01 and 0x10 of changed matter here. For changed == 16 (0x10 set,
                    // 0x01 clear), shouldRun is false and the composer may skip. Any other
                    // combination, such as 17 or 0, makes the body run.
                    boolean shouldRun = (changed & 0x11) != 16;
                    int forceFlag = changed & 1;
                    Applier applier = composer.applier;
                    // When shouldExecute returns false, the whole body is skipped through
                    // composer.skipToGroupEnd and nothing below is emitted.
                    if (composer.shouldExecute(forceFlag, shouldRun)) {
                        eT modifierCompanion = eT.a;
                        // The column fills the width and takes its height from heightState, so a
                        // change to that state resizes the sheet on the next pass.
                        hT columnModifier = Qg0.b(Ta0.R(Qg0.c(modifierCompanion, 1.0F), lO.m(R.dimen.padding_main, composer), 0.0F, 2),
                                ((Number) heightState.getValue()).floatValue());
                        Cb horizontalAlignment = gd.p;
                        C8 verticalArrangement = E8.c;
                        oh columnPolicy = mh.a(verticalArrangement, horizontalAlignment, composer, 48);
                        // The key hash and locals are read before the node starts, then written to
                        // the node through the lj setters below.
                        int keyHash = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap localMap = composer.currentCompositionLocalMap();
                        hT materialized = kf.N(composer, columnModifier);
                        mj.F.getClass();
                        Ij nodeFactory = lj.b;
                        // startReusableNode opens a node that the final composer.end(true) closes.
                        // On first insertion (inserting true) the node is built with nodeFactory;
                        // otherwise the existing node is reused through useNode.
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        Q5 measurePolicySetter = lj.f;
                        // The setters run in a fixed order, and the key hash is applied through
                        // keyHashApplier right after it is stored. Every nested layout below
                        // repeats this sequence.
                        ComposerUpdater.set(measurePolicySetter, composer, columnPolicy);
                        Q5 localMapSetter = lj.e;
                        ComposerUpdater.set(localMapSetter, composer, localMap);
                        Integer keyHashBoxed = keyHash;
                        Q5 keyHashSetter = lj.g;
                        ComposerUpdater.set(keyHashSetter, composer, keyHashBoxed);
                        Z2 keyHashApplier = lj.h;
                        ComposerUpdater.apply(composer, keyHashApplier);
                        Q5 modifierSetter = lj.d;
                        ComposerUpdater.set(modifierSetter, composer, materialized);
                        String title = ER.B(R.string.category_sheet_title, composer);
                        bj0 typographyLocal = Ks0.a;
                        Gn0.b(title, null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, ((Is0) composer.consume(typographyLocal)).f,
                                composer, 0, 0, 131070);
                        RO.c(composer, Qg0.d(modifierCompanion, lO.m(R.dimen.padding_main, composer)));
                        CU confirmState = this.confirmShown;
                        boolean confirming = (Boolean) confirmState.getValue();
                        Object empty = Composer.Empty;
                        // confirmShown switches between the entry step (text field and results)
                        // and the confirm step (preview, color chips and buttons).
                        if (!confirming) {
                            // Each branch opens a group with its own key, so switching steps
                            // replaces the content instead of reusing slots. Every startReplaceGroup
                            // here is closed by an end(false) on the same path.
                            composer.startReplaceGroup(-1493434176);
                            Gn0.b(ER.B(R.string.category_entry_step, composer), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    null, ((Is0) composer.consume(typographyLocal)).j, composer, 0, 0, 131070);
                            RO.c(composer, Qg0.d(modifierCompanion, lO.m(R.dimen.padding_main, composer)));
                            String text = (String) textState.getValue();
                            hT fieldModifier = Ta0.S(Qg0.c(modifierCompanion, 1.0F), 0.0F, 0.0F, 0.0F, lO.m(R.dimen.padding_main, composer), 7);
                            // rememberedValue returns the value stored at this slot, or the empty
                            // sentinel on the first pass, and updateRememberedValue stores the new
                            // value. Nothing is compared here, so this callback is created once and
                            // kept.
                            Object fieldCallback = composer.rememberedValue();
                            if (fieldCallback == empty) {
                                fieldCallback = new SheetLambda(this.focusOrSelection, 5);
                                composer.updateRememberedValue(fieldCallback);
                            }
                            hT trackedFieldModifier = TG.z(fieldModifier, (TA) fieldCallback);
                            db0 fieldShape = ((Nf0) composer.consume(Of0.a)).c;
                            tL keyboardOptions = new tL(1, 3, 114);
                            // A different owner invalidates the stored onValueChange, so the field
                            // never writes through an owner from an earlier pass.
                            boolean ownerChanged = composer.changedInstance(owner);
                            Object onValueChange = composer.rememberedValue();
                            if (ownerChanged || onValueChange == empty) {
                                onValueChange = new SheetCallback(owner, 1);
                                composer.updateRememberedValue(onValueChange);
                            }
                            a10.b(text, (TA) onValueChange, trackedFieldModifier, false, null, null, SheetFieldSlots.label, SheetFieldSlots.placeholder,
                                    Composables.lambda(479830417, new ItemContent(1, owner, textState), composer), Composables.lambda(678024673, new TitleContent(1, textState), composer), null, keyboardOptions,
                                    null, true, 0, 0, fieldShape, null, composer, 918552576, 12583296, 6122616);
                            Oi0 resultsState = this.listOrName;
                            // null list: still loading
                            if ((List) resultsState.getValue() == null) {
                                // The loading, empty and list branches each open a group with a
                                // distinct key.
                                composer.startReplaceGroup(-2126316226);
                                r60.a(null, 0L, 0.0F, 0L, 0, 0.0F, composer, 0, 63);
                                composer.end(false);
                            } else {
                                List results = (List) resultsState.getValue();
                                Intrinsics.checkNotNull(results);
                                // An empty list shows a single full-width action instead of a
                                // list. The action moves to the confirm step through confirmState.
                                if (results.isEmpty()) {
                                    composer.startReplaceGroup(-1491191202);
                                    hT fullWidth = Qg0.c(modifierCompanion, 1.0F);
                                    // The weight is the constant 1, so this check always passes. A
                                    // weight of 0 or less would reach mG.a.
                                    if (!(1.0F > 0.0)) {
                                        mG.a("invalid weight; must be greater than zero");
                                    }
                                    // The weight is capped at Float.MAX_VALUE before rM is built.
                                    // With 1, the value passes through unchanged.
                                    hT boxModifier = Ta0.S(fullWidth.d(new rM(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true)),
                                            0.0F, lO.m(R.dimen.padding_main, composer), 0.0F, 0.0F, 13);
                                    PR boxPolicy = rc.d(gd.c, false);
                                    int boxKeyHash = Long.hashCode(composer.compoundKeyHash);
                                    CompositionLocalMap boxLocalMap = composer.currentCompositionLocalMap();
                                    hT boxMaterialized = kf.N(composer, boxModifier);
                                    composer.startReusableNode();
                                    if (composer.inserting) {
                                        composer.createNode(nodeFactory);
                                    } else {
                                        composer.useNode();
                                    }
                                    ComposerUpdater.set(measurePolicySetter, composer, boxPolicy);
                                    ComposerUpdater.set(localMapSetter, composer, boxLocalMap);
                                    CompositeKeyHelper.updateKeyHash(boxKeyHash, composer, keyHashSetter, composer, keyHashApplier);
                                    ComposerUpdater.set(modifierSetter, composer, boxMaterialized);
                                    Object onNext = composer.rememberedValue();
                                    if (onNext == empty) {
                                        // Created once. It captures confirmState itself rather
                                        // than its current value.
                                        onNext = new DismissLambda(confirmState, 3);
                                        composer.updateRememberedValue(onNext);
                                    }
                                    // Whether the action is enabled is decided by !isBlank on the
                                    // current text, so it follows every text change on the next
                                    // pass.
                                    Ta0.e((RA) onNext, Qg0.c(modifierCompanion, 1.0F), !StringsKt.isBlank((String) textState.getValue()), null, null, null,
                                            null, Composables.lambda(578689457, new ActionContent(1, textState), composer), composer, 805306422, 504);
                                    // end(true) closes the box node, then end(false) closes the
                                    // empty-results group.
                                    composer.end(true);
                                    composer.end(false);
                                } else {
                                    composer.startReplaceGroup(-1490166807);
                                    hT fullWidth = Qg0.c(modifierCompanion, 1.0F);
                                    if (!(1.0F > 0.0)) {
                                        mG.a("invalid weight; must be greater than zero");
                                    }
                                    hT listModifier = fullWidth.d(new rM(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true));
                                    u10 contentPadding = Ta0.i(0.0F, lO.m(R.dimen.padding_secondary, composer), 1);
                                    B8 itemSpacing = E8.g(lO.m(R.dimen.padding_secondary, composer));
                                    // The non-short-circuit | makes both changed calls run on every
                                    // pass, whatever the first one returns.
                                    boolean listChanged = composer.changed(resultsState) | composer.changed(onResult);
                                    Object listContent = composer.rememberedValue();
                                    if (listChanged || listContent == empty) {
                                        // Rebuilt whenever the results state or onResult changes,
                                        // so the list content never holds an old callback.
                                        listContent = new LambdaAction(11, resultsState, onResult);
                                        composer.updateRememberedValue(listContent);
                                    }
                                    ay0.c(listModifier, null, contentPadding, itemSpacing, null, null, false, null, (TA) listContent, composer, 0, 490);
                                    composer.end(false);
                                }
                            }
                            // Closes the entry-step group opened with key -1493434176.
                            composer.end(false);
                        } else {
                            composer.startReplaceGroup(-1487758975);
                            dh currentLocal = (dh) composer.consume(fh.a);
                            Object colorStateObject = composer.rememberedValue();
                            if (colorStateObject == empty) {
                                // Remembered once per slot, so the chosen color survives
                                // recomposition. Its initial value is derived from
                                // ColorOptions.values.
                                colorStateObject = lO.u(CollectionsKt.first(ColorOptions.values));
                                composer.updateRememberedValue(colorStateObject);
                            }
                            Oi0 colorState = (CU) colorStateObject;
                            hT confirmColumnModifier = Qg0.c(modifierCompanion, 1.0F);
                            oh confirmColumnPolicy = mh.a(verticalArrangement, horizontalAlignment, composer, 48);
                            int confirmColumnKeyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap confirmColumnLocalMap = composer.currentCompositionLocalMap();
                            hT confirmColumnMaterialized = kf.N(composer, confirmColumnModifier);
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            ComposerUpdater.set(measurePolicySetter, composer, confirmColumnPolicy);
                            ComposerUpdater.set(localMapSetter, composer, confirmColumnLocalMap);
                            CompositeKeyHelper.updateKeyHash(confirmColumnKeyHash, composer, keyHashSetter, composer, keyHashApplier);
                            ComposerUpdater.set(modifierSetter, composer, confirmColumnMaterialized);
                            Db centerVertically = gd.m;
                            mb0 textRowPolicy = lb0.a(E8.a, centerVertically, composer, 48);
                            int textRowKeyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap textRowLocalMap = composer.currentCompositionLocalMap();
                            hT textRowMaterialized = kf.N(composer, modifierCompanion);
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            ComposerUpdater.set(measurePolicySetter, composer, textRowPolicy);
                            ComposerUpdater.set(localMapSetter, composer, textRowLocalMap);
                            CompositeKeyHelper.updateKeyHash(textRowKeyHash, composer, keyHashSetter, composer, keyHashApplier);
                            ComposerUpdater.set(modifierSetter, composer, textRowMaterialized);
                            Gn0.b(ER.B(R.string.category_confirm_step, composer), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    null, ((Is0) composer.consume(typographyLocal)).j, composer, 0, 0, 131070);
                            RO.c(composer, Qg0.n(modifierCompanion, lO.m(R.dimen.padding_secondary, composer)));
                            String trimmedText = StringsKt.trim((String) textState.getValue()).toString();
                            bo0 emphasizedStyle = bo0.a(((Is0) composer.consume(typographyLocal)).g, 0L, 0L, hA.g, null, 0L, 0L, null, 16777211);
                            // The preview text is colored from the string in colorState through
                            // parseColor, so changing a chip recolors it.
                            Gn0.b(trimmedText, null, SheetWidgets.parseColor((String) colorState.getValue()), null, 0L, null, null, 0L, null, 0L, 0, false,
                                    0, 0, null, emphasizedStyle, composer, 0, 0, 131066);
                            // Closes the text row. The column stays open for the chips and
                            // buttons.
                            composer.end(true);
                            RO.c(composer, Qg0.d(modifierCompanion, lO.m(R.dimen.padding_main, composer)));
                            Gn0.b(ER.B(R.string.color_label, composer), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    null, ((Is0) composer.consume(typographyLocal)).j, composer, 0, 0, 131070);
                            RO.c(composer, Qg0.d(modifierCompanion, lO.m(R.dimen.padding_main, composer)));
                            hT flowModifier = Qg0.c(modifierCompanion, 1.0F);
                            float flowSpacing = lO.m(R.dimen.padding_main, composer);
                            // The chips receive colorState, so picking one updates the preview
                            // above on the next pass.
                            Ou0.f(flowModifier, new B8(flowSpacing, new x8(1)), E8.g(lO.m(R.dimen.padding_main, composer)), null, 5, 0,
                                    Composables.lambda(222032004, new ColorChipsContent(2, currentLocal, colorState), composer), composer, 1597446);
                            RO.c(composer, Qg0.d(modifierCompanion, lO.m(R.dimen.padding_small, composer)));
                            hT buttonRowModifier = Ta0.S(Qg0.c(modifierCompanion, 1.0F), lO.m(R.dimen.padding_main, composer), 0.0F, lO.m(R.dimen.padding_main, composer), 0.0F, 10);
                            mb0 buttonRowPolicy = lb0.a(E8.g, centerVertically, composer, 54);
                            int buttonRowKeyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap buttonRowLocalMap = composer.currentCompositionLocalMap();
                            hT buttonRowMaterialized = kf.N(composer, buttonRowModifier);
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            ComposerUpdater.set(measurePolicySetter, composer, buttonRowPolicy);
                            ComposerUpdater.set(localMapSetter, composer, buttonRowLocalMap);
                            CompositeKeyHelper.updateKeyHash(buttonRowKeyHash, composer, keyHashSetter, composer, keyHashApplier);
                            ComposerUpdater.set(modifierSetter, composer, buttonRowMaterialized);
                            RA dismiss = this.onDismiss;
                            // Rebuilt when the dismiss action or the owner changes. As above, |
                            // keeps both checks running.
                            boolean cancelChanged = composer.changed(dismiss) | composer.changedInstance(owner);
                            Object cancelObject = composer.rememberedValue();
                            if (cancelChanged || cancelObject == empty) {
                                cancelObject = new CancelLambda(10, dismiss, owner);
                                composer.updateRememberedValue(cancelObject);
                            }
                            RA cancelAction = (RA) cancelObject;
                            String cancelLabel = ER.B(R.string.cancel, composer);
                            if (!(1.0F > 0.0)) {
                                mG.a("invalid weight; must be greater than zero");
                            }
                            SheetWidgets.SecondaryButton(cancelAction, cancelLabel, new rM(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true), 0L, null, null,
                                    composer, 0, 56);
                            RO.c(composer, Qg0.n(modifierCompanion, lO.m(R.dimen.gap_horizontal, composer)));
                            // colorState is not compared because it is the instance remembered at
                            // the slot above, and that slot is written only once.
                            boolean confirmChanged = composer.changedInstance(owner) | composer.changed(textState) | composer.changed(onResult);
                            Object confirmObject = composer.rememberedValue();
                            if (confirmChanged || confirmObject == empty) {
                                TextConfirmLambda confirmLambda = new TextConfirmLambda(owner, textState, colorState, onResult, 0);
                                composer.updateRememberedValue(confirmLambda);
                                confirmObject = confirmLambda;
                            }
                            RA confirmAction = (RA) confirmObject;
                            String confirmLabel = ER.B(R.string.save, composer);
                            if (!(1.0F > 0.0)) {
                                mG.a("invalid weight; must be greater than zero");
                            }
                            SheetWidgets.PrimaryButton(confirmAction, confirmLabel, new rM(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true), null, null, composer,
                                    0, 24);
                            // Closes the button row, then the confirm column, then the
                            // confirm-step group, in that order.
                            composer.end(true);
                            composer.end(true);
                            composer.end(false);
                        }
                        // Closes the outer column opened before the title. Both steps end here.
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    // Both bodies return Unit.INSTANCE, whichever step was drawn or skipped.
                    return Unit.INSTANCE;
                }
            default:
                {
                    // These casts hold only for an instance built by the kind-1 constructor.
                    SheetItem[] items = (SheetItem[]) this.heightOrItems;
                    CU nameState = (CU) this.listOrName;
                    RA onCancel = (RA) textOrOnCancel;
                    VA onConfirm = (VA) this.ownerOrCallback;
                    Byte tag = (Byte) this.onResultOrTag;
                    ph scope = (ph) receiver;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) flags;
                    Db topAlignment = gd.l;
                    Intrinsics.checkNotNullParameter(scope, "$this$ModalBottomSheet");
                    boolean shouldRun = (changed & 0x11) != 16;
                    int forceFlag = changed & 1;
                    Applier applier = composer.applier;
                    if (composer.shouldExecute(forceFlag, shouldRun)) {
                        eT modifierCompanion = eT.a;
                        hT columnModifier = Qg0.c(modifierCompanion, 1.0F);
                        Cb horizontalAlignment = gd.p;
                        oh columnPolicy = mh.a(E8.c, horizontalAlignment, composer, 48);
                        int keyHash = Long.hashCode(composer.compoundKeyHash);
                        CompositionLocalMap localMap = composer.currentCompositionLocalMap();
                        hT materialized = kf.N(composer, columnModifier);
                        mj.F.getClass();
                        Ij nodeFactory = lj.b;
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        Q5 measurePolicySetter = lj.f;
                        ComposerUpdater.set(measurePolicySetter, composer, columnPolicy);
                        Q5 localMapSetter = lj.e;
                        ComposerUpdater.set(localMapSetter, composer, localMap);
                        Integer keyHashBoxed = keyHash;
                        Q5 keyHashSetter = lj.g;
                        ComposerUpdater.set(keyHashSetter, composer, keyHashBoxed);
                        Z2 keyHashApplier = lj.h;
                        ComposerUpdater.apply(composer, keyHashApplier);
                        Q5 modifierSetter = lj.d;
                        ComposerUpdater.set(modifierSetter, composer, materialized);
                        String title = ER.B(R.string.repeat_sheet_title, composer);
                        bj0 typographyLocal = Ks0.a;
                        Gn0.b(title, null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, ((Is0) composer.consume(typographyLocal)).f,
                                composer, 0, 0, 131070);
                        // Same switch as in kind 0: the picker rows while false, the summary and
                        // name field while true.
                        boolean confirming = (Boolean) this.confirmShown.getValue();
                        CU selectedState = this.focusOrSelection;
                        Object empty = Composer.Empty;
                        if (!confirming) {
                            composer.startReplaceGroup(-2096963811);
                            RO.c(composer, Qg0.d(modifierCompanion, lO.m(R.dimen.padding_main, composer)));
                            Gn0.b(ER.B(R.string.period_picker_label, composer), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    null, ((Is0) composer.consume(typographyLocal)).j, composer, 0, 0, 131070);
                            hT gridModifier = Ta0.P(Qg0.c(modifierCompanion, 1.0F), lO.m(R.dimen.padding_main, composer));
                            oh gridPolicy = mh.a(E8.e, gd.o, composer, 6);
                            int gridKeyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap gridLocalMap = composer.currentCompositionLocalMap();
                            hT gridMaterialized = kf.N(composer, gridModifier);
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            ComposerUpdater.set(measurePolicySetter, composer, gridPolicy);
                            ComposerUpdater.set(localMapSetter, composer, gridLocalMap);
                            CompositeKeyHelper.updateKeyHash(gridKeyHash, composer, keyHashSetter, composer, keyHashApplier);
                            ComposerUpdater.set(modifierSetter, composer, gridMaterialized);
                            hT firstRowModifier = Qg0.c(modifierCompanion, 1.0F);
                            mb0 firstRowPolicy = lb0.a(E8.f, topAlignment, composer, 6);
                            int firstRowKeyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap firstRowLocalMap = composer.currentCompositionLocalMap();
                            hT firstRowMaterialized = kf.N(composer, firstRowModifier);
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            ComposerUpdater.set(measurePolicySetter, composer, firstRowPolicy);
                            ComposerUpdater.set(localMapSetter, composer, firstRowLocalMap);
                            CompositeKeyHelper.updateKeyHash(firstRowKeyHash, composer, keyHashSetter, composer, keyHashApplier);
                            ComposerUpdater.set(modifierSetter, composer, firstRowMaterialized);
                            composer.startReplaceGroup(-117662963);
                            Intrinsics.checkNotNullParameter(items, "<this>");
                            // first row shows at most the first two items
                            Iterator iterator = ((Iterable) (2 >= items.length ? ArraysKt.toList(items) : ArraysKt.asList(ArraysKt.copyOfRange(items, 0, 2)))).iterator();
                            RA dismiss;
                            while (true) {
                                boolean hasNext = iterator.hasNext();
                                // dismiss is assigned before every exit check, so it is set even
                                // when items is empty and can be used by the second-row loop.
                                dismiss = this.onDismiss;
                                if (!hasNext) {
                                    break;
                                }
                                SheetItem item = (SheetItem) iterator.next();
                                // Each loop pass reads its own slot, so every item keeps one
                                // remembered callback. The enclosing group with key -117662963
                                // keeps a change in item count from shifting slots outside it.
                                Object onSelect = composer.rememberedValue();
                                if (onSelect == empty) {
                                    onSelect = new SheetLambda(selectedState, 16);
                                    composer.updateRememberedValue(onSelect);
                                }
                                ComposerUpdater.SheetItemButton(item, (TA) onSelect, dismiss, composer, 3462);
                            }
                            composer.end(false);
                            composer.end(true);
                            RO.c(composer, Qg0.d(modifierCompanion, lO.m(R.dimen.padding_main, composer)));
                            hT secondRowModifier = Qg0.c(modifierCompanion, 1.0F);
                            mb0 secondRowPolicy = lb0.a(E8.f, topAlignment, composer, 6);
                            int secondRowKeyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap secondRowLocalMap = composer.currentCompositionLocalMap();
                            hT secondRowMaterialized = kf.N(composer, secondRowModifier);
                            // The second row reads the lj fields directly. They are the same
                            // fields that the locals above hold.
                            mj.F.getClass();
                            Ij secondRowFactory = lj.b;
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(secondRowFactory);
                            } else {
                                composer.useNode();
                            }
                            ComposerUpdater.set(lj.f, composer, secondRowPolicy);
                            ComposerUpdater.set(lj.e, composer, secondRowLocalMap);
                            Integer secondRowKeyHashBoxed = secondRowKeyHash;
                            ComposerUpdater.set(lj.g, composer, secondRowKeyHashBoxed);
                            ComposerUpdater.apply(composer, lj.h);
                            ComposerUpdater.set(lj.d, composer, secondRowMaterialized);
                            composer.startReplaceGroup(136776854);
                            // remaining items go on the second row
                            for (SheetItem item : (List<SheetItem>) ArraysKt.drop(items, 2)) {
                                Object onSelect = composer.rememberedValue();
                                if (onSelect == empty) {
                                    onSelect = new SheetLambda(selectedState, 17);
                                    composer.updateRememberedValue(onSelect);
                                }
                                ComposerUpdater.SheetItemButton(item, (TA) onSelect, dismiss, composer, 3462);
                            }
                            // Closes the second-row group, the second row, the picker column and
                            // the picker-step group.
                            composer.end(false);
                            composer.end(true);
                            composer.end(true);
                            composer.end(false);
                        } else {
                            Oi0 selection = selectedState;
                            composer.startReplaceGroup(-2095228121);
                            hT summaryModifier = Ta0.P(Qg0.c(modifierCompanion, 1.0F), lO.m(R.dimen.padding_main, composer));
                            Db centerVertically = gd.n;
                            mb0 summaryPolicy = lb0.a(E8.e, centerVertically, composer, 54);
                            int summaryKeyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap summaryLocalMap = composer.currentCompositionLocalMap();
                            hT summaryMaterialized = kf.N(composer, summaryModifier);
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            ComposerUpdater.set(measurePolicySetter, composer, summaryPolicy);
                            ComposerUpdater.set(localMapSetter, composer, summaryLocalMap);
                            CompositeKeyHelper.updateKeyHash(summaryKeyHash, composer, keyHashSetter, composer, keyHashApplier);
                            ComposerUpdater.set(modifierSetter, composer, summaryMaterialized);
                            Gn0.b(ER.B(R.string.date_label, composer), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    null, ((Is0) composer.consume(typographyLocal)).j, composer, 0, 0, 131070);
                            RO.c(composer, Qg0.n(modifierCompanion, lO.m(R.dimen.gap_horizontal, composer)));
                            String summary;
                            // prefix the item label with the entered name when one is given
                            if (!Intrinsics.areEqual((String) nameState.getValue(), "")) {
                                composer.startReplaceGroup(-2014375841);
                                String name = (String) nameState.getValue();
                                // The summary reads the selection, so an item must already be
                                // chosen by the time confirmShown turns true.
                                SheetItem chosen = (SheetItem) selection.getValue();
                                Intrinsics.checkNotNull(chosen);
                                // For the name Home and an item labeled Kitchen, this gives
                                // Home/Kitchen.
                                summary = name + "/" + ER.B(SheetItemLabels.labelRes(chosen), composer);
                            } else {
                                composer.startReplaceGroup(1978943528);
                                SheetItem chosen = (SheetItem) selection.getValue();
                                Intrinsics.checkNotNull(chosen);
                                summary = ER.B(SheetItemLabels.labelRes(chosen), composer);
                            }
                            // A single end(false) closes whichever of the two summary groups was
                            // opened.
                            composer.end(false);
                            Gn0.b(summary, null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                                    bo0.a(((Is0) composer.consume(typographyLocal)).g, 0L, 0L, hA.g, null, 0L, 0L, null, 16777211), composer, 0, 0,
                                    131070);
                            composer.end(true);
                            Gn0.b(ER.B(R.string.name_label, composer), null, 0L, null, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                                    null, ((Is0) composer.consume(typographyLocal)).j, composer, 0, 0, 131070);
                            String name = (String) nameState.getValue();
                            Object onNameChange = composer.rememberedValue();
                            if (onNameChange == empty) {
                                // Created once. It captures nameState, so every edit lands in that
                                // state.
                                onNameChange = new SheetLambda(nameState, 18);
                                composer.updateRememberedValue(onNameChange);
                            }
                            ComposerUpdater.NameField(name, (TA) onNameChange, null, composer, 48);
                            RO.c(composer, Ta0.R(modifierCompanion, 0.0F, lO.m(R.dimen.padding_secondary, composer), 1));
                            hT buttonRowModifier = Ta0.S(Qg0.c(modifierCompanion, 1.0F), lO.m(R.dimen.padding_main, composer), 0.0F, lO.m(R.dimen.padding_main, composer), 0.0F, 10);
                            mb0 buttonRowPolicy = lb0.a(E8.g, gd.m, composer, 54);
                            int buttonRowKeyHash = Long.hashCode(composer.compoundKeyHash);
                            CompositionLocalMap buttonRowLocalMap = composer.currentCompositionLocalMap();
                            hT buttonRowMaterialized = kf.N(composer, buttonRowModifier);
                            composer.startReusableNode();
                            if (composer.inserting) {
                                composer.createNode(nodeFactory);
                            } else {
                                composer.useNode();
                            }
                            ComposerUpdater.set(measurePolicySetter, composer, buttonRowPolicy);
                            ComposerUpdater.set(localMapSetter, composer, buttonRowLocalMap);
                            CompositeKeyHelper.updateKeyHash(buttonRowKeyHash, composer, keyHashSetter, composer, keyHashApplier);
                            ComposerUpdater.set(modifierSetter, composer, buttonRowMaterialized);
                            String cancelLabel = ER.B(R.string.cancel, composer);
                            float weight = 1.0F;
                            if (!(1.0F > 0.0)) {
                                mG.a("invalid weight; must be greater than zero");
                            }
                            SheetWidgets.SecondaryButton(onCancel, cancelLabel, new rM(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : 1.0F, true), 0L, null, null,
                                    composer, 0, 56);
                            RO.c(composer, Qg0.n(modifierCompanion, lO.m(R.dimen.gap_horizontal, composer)));
                            // Only onConfirm and tag are compared. The stored action keeps the
                            // selection state it was first built with.
                            boolean confirmChanged = composer.changed(onConfirm) | composer.changed(tag);
                            Object confirmObject = composer.rememberedValue();
                            if (confirmChanged || confirmObject == empty) {
                                confirmObject = new ItemConfirmLambda(onConfirm, tag, selection, 15);
                                composer.updateRememberedValue(confirmObject);
                            }
                            RA confirmAction = (RA) confirmObject;
                            String confirmLabel = ER.B(R.string.save, composer);
                            if (!(1.0F > 0.0)) {
                                mG.a("invalid weight; must be greater than zero");
                            }
                            // Confirm is enabled only when areEqual finds the name unequal to "", the
                            // same test that adds the name prefix to the summary above.
                            SheetWidgets.PrimaryButton(confirmAction, confirmLabel, new rM(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : weight, true), null,
                                    !Intrinsics.areEqual((String) nameState.getValue(), ""), composer, 0, 8);
                            // Closes the button row, then the confirm-step group.
                            composer.end(true);
                            composer.end(false);
                        }
                        // Closes the outer column for both steps.
                        composer.end(true);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Kind 0 body: text entry with a results list, then a confirm step with a color choice.
     * fieldState goes into focusOrSelection and feeds the text field's callback.
     */
    public ModalSheetContent(Oi0 heightState, Provider owner, CU resultsState, TA onResult, CU confirmShown, CU textState, CU fieldState, RA onDismiss) {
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
