package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.work.impl.foreground.SystemForegroundService;

import java.time.LocalDateTime;
import java.util.UUID;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Which action runs depends on kind. Note that constructors assign arg3 and arg4 in different
 * parameter orders.
 */
public final class SwitchRunnable implements RA {
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg4;
    public final Object arg3;

    public SwitchRunnable(ViewModel viewModel, Object arg2, Object arg4, MutableValueState state, int kind) {
        this.kind = kind;
        this.arg1 = viewModel;
        this.arg2 = arg2;
        this.arg4 = arg4;
        this.arg3 = state;
    }

    public SwitchRunnable(Vs ss, cq target,
                          wi0 anchorFn, wi0 positionFn,
                          wi0 resetFn) {
        // This constructor always sets kind 7.
        this.kind = 7;
        this.arg1 = ss;
        this.arg2 = target;
        this.arg3 = anchorFn;
        this.arg4 = positionFn;
    }

    public SwitchRunnable(Object arg1, Object arg2, Object arg3, Object arg4, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0: {
                CategoriesViewModel viewModel = (CategoriesViewModel) this.arg1;
                ObservableState nameState = (ObservableState) this.arg2;
                ObservableState colorState = (MutableValueState) this.arg3;
                TA callback = (TA) this.arg4;
                String name = StringsKt.trim((String) nameState.getValue()).toString();
                String colorHex = (String) colorState.getValue();
                LambdaAction action = new LambdaAction(12, viewModel, callback);
                // The save job is launched only when isBlank is false for the processed name. The
                // callback is reached only through the action.
                if (!StringsKt.isBlank(name)) {
                    Coroutines.launch(ViewModelKt.getViewModelScope(viewModel), null, null,
                            new NameColorLambda(colorHex, name, viewModel, action, null, 2), 3);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Float newStart = (Float) this.arg1;
                dG state = (dG) this.arg2;
                Float newEnd = (Float) this.arg3;
                cG scope = (cG) this.arg4;
                // Acts only when the start or end has changed. The job and flags are then reset
                // together.
                if (!newStart.equals(state.a) || !newEnd.equals(state.b)) {
                    state.a = newStart;
                    state.b = newEnd;
                    state.d = new zl0(scope, ss0.r,
                            newStart, newEnd, null);
                    state.h.b.setValue(Boolean.TRUE);
                    state.e = false;
                    state.f = true;
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ListItem item = (ListItem) this.arg1;
                dJ feedback = (dJ) this.arg2;
                RA onForward = (RA) this.arg3;
                ItemEditorViewModel viewModel = (ItemEditorViewModel) this.arg4;
                int state2 = item.j;
                // isPending is true only for state 1. Feedback then gets 0, and onForward runs
                // before the item is passed on.
                boolean isPending = state2 != 0 && state2 == 1;
                feedback.p(isPending ? 0 : 1);
                if (isPending) {
                    onForward.a();
                }
                viewModel.itemsSource.j(item);
                return Unit.INSTANCE;
            }
            case 3: {
                ItemEditorViewModel viewModel = (ItemEditorViewModel) this.arg1;
                ListItem item = (ListItem) this.arg2;
                DoneAction callback = (DoneAction) this.arg4;
                MutableValueState isDatePickerVisible = (MutableValueState) this.arg3;
                Intrinsics.checkNotNull(item);
                String id = item.h.a;
                Intrinsics.checkNotNull(id);
                LocalDateTime time = item.i.b;
                Intrinsics.checkNotNull(time);
                // The job is launched without waiting for it. The picker is hidden and the
                // callback runs right away.
                Coroutines.launch(ViewModelKt.getViewModelScope(viewModel), null, null,
                        new ItemDateLambda(viewModel, id, time, null, 21), 3);
                isDatePickerVisible.setValue(Boolean.FALSE);
                callback.a();
                return Unit.INSTANCE;
            }
            case 4: {
                ListItem item = (ListItem) this.arg1;
                DoneAction callback = (DoneAction) this.arg2;
                MutableValueState state2 = (MutableValueState) this.arg3;
                MutableValueState state = (MutableValueState) this.arg4;
                // A null item only runs the callback. Otherwise exactly one of the two flags is
                // set, chosen by item.h.c.
                if (item != null) {
                    if (item.h.c != null) {
                        state2.setValue(Boolean.TRUE);
                    } else {
                        state.setValue(Boolean.TRUE);
                    }
                } else {
                    callback.a();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                jg0 sheet = (jg0) this.arg1;
                wi0 anchorFn = (wi0) this.arg2;
                wi0 positionFn = (wi0) this.arg3;
                wi0 resetFn = (wi0) this.arg4;
                sheet.e = anchorFn;
                sheet.f = positionFn;
                sheet.c = resetFn;
                return Unit.INSTANCE;
            }
            case 6: {
                jg0 sheet = (jg0) this.arg1;
                Sl scope = (Sl) this.arg2;
                Y5 target = (Y5) this.arg3;
                RA onComplete = (RA) this.arg4;
                // When the sheet is expanded and has a partial anchor, two jobs are launched side
                // by side. Otherwise a single job runs, with onComplete attached.
                if (((kg0) sheet.d.c.getValue()) == kg0.Expanded
                        && sheet.d.e().a.containsKey(kg0.PartiallyExpanded)) {
                    Coroutines.launch(scope, null, null,
                            new AnimateJob(target, null, 13), 3);
                    Coroutines.launch(scope, null, null,
                            new ShowSheetJob(sheet, null, 0), 3);
                } else {
                    Coroutines.launch(scope, null, null,
                            new ShowSheetJob(sheet, null, 1), 3)
                            .Q(new ResultWrapper(2, onComplete));
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Vs state = (Vs) this.arg1;
                cq target = (cq) this.arg2;
                wi0 anchorFn = (wi0) this.arg3;
                wi0 positionFn = (wi0) this.arg4;
                state.c.setValue(target);
                state.d = anchorFn;
                state.e = positionFn;
                return Unit.INSTANCE;
            }
            case 8: {
                ContentFunction callback = (ContentFunction) this.arg1;
                DueDateState dueDateState = (DueDateState) this.arg2;
                ObservableState state1 = (MutableValueState) this.arg3;
                ObservableState state2 = (MutableValueState) this.arg4;
                LocalDateTime dueDate = dueDateState.a;
                boolean z  = ((Boolean) state1.getValue()).booleanValue();
                boolean z4 = ((Boolean) state2.getValue()).booleanValue();
                callback.d(dueDate, z, z4);
                return Unit.INSTANCE;
            }
            case 9: {
                EditViewModel editViewModel = (EditViewModel) this.arg1;
                String title = (String) this.arg2;
                String color = (String) this.arg4;
                ObservableState description = (MutableValueState) this.arg3;
                editViewModel.k(new EditState(title, color,
                        (String) description.getValue(),
                        ((EditUiState) editViewModel.k.getValue()).d, null, 34));
                return Unit.INSTANCE;
            }
            default: {
                Ux0 worker = (Ux0) this.arg1;
                UUID requestUuid = (UUID) this.arg2;
                oA fgInfo = (oA) this.arg3;
                Context context = (Context) this.arg4;
                String uuidStr = requestUuid.toString();
                hy0 workSpec = worker.c.b(uuidStr);
                // A missing work spec, or one where b.a() holds, is rejected before any foreground
                // change.
                if (workSpec == null || workSpec.b.a()) {
                    throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                }
                Z50 fp = (Z50) worker.b;
                // Under fp.k, the entry moves from g to f only if it is present. fp.a is created
                // and acquired only on the first such move.
                synchronized (fp.k) {
                    rQ logger = rQ.e();
                    String tag = Z50.l;
                    StringBuilder sb = new StringBuilder();
                    sb.append("Moving WorkSpec (");
                    sb.append(uuidStr);
                    sb.append(") to the foreground");
                    logger.f(tag, sb.toString());
                    wy0 entry = (wy0) fp.g.remove(uuidStr);
                    if (entry != null) {
                        if (fp.a == null) {
                            fp.a = pw0.a(fp.b);
                            fp.a.acquire();
                        }
                        fp.f.put(uuidStr, entry);
                        Intent startIntent = Wk0.a(fp.b, lO.n(entry.a),
                                fgInfo);
                        fp.b.startForegroundService(startIntent);
                    }
                }
                Vx0 idInfo = lO.n(workSpec);
                String dispatcherTag = Wk0.j;
                // The notify intent is sent whether or not an entry was moved.
                Intent notifyIntent = new Intent(context, SystemForegroundService.class);
                notifyIntent.setAction("ACTION_NOTIFY");
                notifyIntent.putExtra("KEY_NOTIFICATION_ID", fgInfo.a);
                notifyIntent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", fgInfo.b);
                notifyIntent.putExtra("KEY_NOTIFICATION", fgInfo.c);
                notifyIntent.putExtra("KEY_WORKSPEC_ID", idInfo.a);
                notifyIntent.putExtra("KEY_GENERATION", idInfo.b);
                context.startService(notifyIntent);
                // This kind returns null, unlike every other kind.
                return null;
            }
        }
    }
}
