/*
 * A no-argument action whose invoke picks one of eleven behaviours by kind (0 to 9 and default),
 * casting its four stored objects to the types that behaviour needs. The behaviours save a
 * category name and color, reset a float transition animation, pass an item on with haptic
 * feedback, launch a date-based job for a recurring item, raise one of two dialog flags, copy
 * motion specs onto a sheet or drawer, expand or show a modal sheet, report due-date choices,
 * update an edit form, and move a worker into the foreground. Callers must pair the kind with
 * matching argument types, or the casts throw ClassCastException. Every branch returns Unit except
 * the default one, which returns null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.AnimationVector1D;
import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.animation.core.TargetBasedAnimation;
import androidx.compose.animation.core.VectorConvertersKt;
import androidx.compose.material3.SheetValue;
import androidx.compose.ui.unit.Density;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.work.ForegroundInfo;
import androidx.work.Logger;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.foreground.SystemForegroundService;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecKt;
import androidx.work.impl.utils.WakeLocks;

import java.time.LocalDateTime;
import java.util.UUID;
import kotlin.Unit;
import kotlin.jvm.internal.FloatCompanionObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;

public final class SwitchRunnable implements Function0 {
    /**
     * Selects the branch in invoke; any value outside 0 to 9 takes the foreground-work branch.
     */
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    /**
     * arg4 is declared before arg3, but each constructor assigns the fields by name, so the
     * declaration order has no effect.
     */
    public final Object arg4;
    public final Object arg3;

    /**
     * The third parameter goes to arg4 and the fourth to arg3, so for case 0 the callback is
     * passed third and the color state fourth.
     */
    public SwitchRunnable(ViewModel viewModel, Object arg2, Object arg4, MutableValueState state, int kind) {
        this.kind = kind;
        this.arg1 = viewModel;
        this.arg2 = arg2;
        this.arg4 = arg4;
        this.arg3 = state;
    }

    /**
     * Fills the drawer state, density and open and close specs into the fields that case 7 reads.
     */
    public SwitchRunnable(NavigationDrawerState drawerState, Density density,
                          FiniteAnimationSpec<Float> openMotionSpec, FiniteAnimationSpec<Float> closeMotionSpec,
                          FiniteAnimationSpec<Float> anchoredDraggableMotionSpec) {
        // This constructor always sets kind 7; anchoredDraggableMotionSpec is not kept.
        this.kind = 7;
        this.arg1 = drawerState;
        this.arg2 = density;
        this.arg3 = openMotionSpec;
        this.arg4 = closeMotionSpec;
    }

    /**
     * Assigns the fields in positional order, arg3 before arg4.
     */
    public SwitchRunnable(Object arg1, Object arg2, Object arg3, Object arg4, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                CategoriesViewModel viewModel = (CategoriesViewModel) this.arg1;
                ObservableState nameState = (ObservableState) this.arg2;
                MutableValueState colorState = (MutableValueState) this.arg3;
                ValueHandler callback = (ValueHandler) this.arg4;
                // The name is trimmed before both the blank check and the save; for example, "
                // Work " is saved as "Work", while "   " trims to a blank name and launches
                // nothing.
                String name = StringsKt.trim((String) nameState.getValue()).toString();
                String colorHex = (String) colorState.getValue();
                LambdaAction action = new LambdaAction(12, viewModel, callback);
                // The save job is launched only when isBlank is false for the processed name. The
                // callback is reached only through the action.
                if (!StringsKt.isBlank(name)) {
                    // The job runs in the view model's scope, so its lifetime is tied to that view
                    // model.
                    Coroutines.launch(ViewModelKt.getViewModelScope(viewModel), null, null,
                            new NameColorLambda(colorHex, name, viewModel, action, null, 2), 3);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Float initialValue = (Float) this.arg1;
                TransitionAnimationState state = (TransitionAnimationState) this.arg2;
                Float targetValue = (Float) this.arg3;
                AnimationSpec<Float> animationSpec = (AnimationSpec<Float>) this.arg4;
                // Acts only when the initial or target value has changed. The animation and flags
                // are then reset together.
                if (!initialValue.equals(state.initialValue) || !targetValue.equals(state.targetValue)) {
                    state.initialValue = initialValue;
                    state.targetValue = targetValue;
                    // A fresh animation is built from the new endpoints using the float vector
                    // converter.
                    state.animation = new TargetBasedAnimation<>(animationSpec, VectorConvertersKt.getVectorConverter(FloatCompanionObject.INSTANCE),
                            initialValue, targetValue, null);
                    // Flags the owning transition through its refreshChildNeeded state.
                    state.transition.refreshChildNeeded.setValue(Boolean.TRUE);
                    state.isFinished = false;
                    state.startOnTheNextFrame = true;
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ListItem item = (ListItem) this.arg1;
                Haptics haptics = (Haptics) this.arg2;
                Function0 onReopened = (Function0) this.arg3;
                ItemEditorViewModel viewModel = (ItemEditorViewModel) this.arg4;
                // A done item (status 1) is reopened: the feedback type is then 0, and onReopened
                // runs before the item is passed on.
                boolean reopening = item.status == 1;
                haptics.perform(reopening ? 0 : 1);
                if (reopening) {
                    onReopened.invoke();
                }
                // The item is passed to itemsSource in both cases, after the haptic feedback and
                // any reopen callback.
                viewModel.itemsSource.invoke(item);
                return Unit.INSTANCE;
            }
            case 3: {
                ItemEditorViewModel viewModel = (ItemEditorViewModel) this.arg1;
                ListItem item = (ListItem) this.arg2;
                DoneAction done = (DoneAction) this.arg4;
                MutableValueState optionsDialogVisible = (MutableValueState) this.arg3;
                // checkNotNull throws NullPointerException if the item, its series id or its date
                // is null, and each check runs before any job is launched.
                Intrinsics.checkNotNull(item);
                String seriesId = item.recurrence.seriesId;
                Intrinsics.checkNotNull(seriesId);
                LocalDateTime time = item.schedule.date;
                Intrinsics.checkNotNull(time);
                // The job is launched without waiting for it. The options dialog is hidden and done
                // runs right away.
                Coroutines.launch(ViewModelKt.getViewModelScope(viewModel), null, null,
                        new ItemDateLambda(viewModel, seriesId, time, null, 21), 3);
                // Hiding the dialog and calling done do not wait for the launched job.
                optionsDialogVisible.setValue(Boolean.FALSE);
                done.invoke();
                return Unit.INSTANCE;
            }
            case 4: {
                ListItem item = (ListItem) this.arg1;
                DoneAction callback = (DoneAction) this.arg2;
                MutableValueState repeatingFlag = (MutableValueState) this.arg3;
                MutableValueState singleFlag = (MutableValueState) this.arg4;
                // A null item only runs the callback. Otherwise exactly one of the two flags is
                // set, chosen by whether the item repeats (item.recurrence.period).
                if (item != null) {
                    if (item.recurrence.period != null) {
                        repeatingFlag.setValue(Boolean.TRUE);
                    } else {
                        singleFlag.setValue(Boolean.TRUE);
                    }
                } else {
                    callback.invoke();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                ModalSheetState sheet = (ModalSheetState) this.arg1;
                FiniteAnimationSpec<Float> showMotionSpec = (FiniteAnimationSpec<Float>) this.arg2;
                FiniteAnimationSpec<Float> hideMotionSpec = (FiniteAnimationSpec<Float>) this.arg3;
                FiniteAnimationSpec<Float> anchoredDraggableMotionSpec = (FiniteAnimationSpec<Float>) this.arg4;
                // Only the three spec fields are replaced; the sheet's position and animation
                // state are not touched.
                sheet.showMotionSpec = showMotionSpec;
                sheet.hideMotionSpec = hideMotionSpec;
                sheet.anchoredDraggableMotionSpec = anchoredDraggableMotionSpec;
                return Unit.INSTANCE;
            }
            case 6: {
                ModalSheetState sheet = (ModalSheetState) this.arg1;
                CoroutineScope scope = (CoroutineScope) this.arg2;
                Animatable<Float, AnimationVector1D> progress = (Animatable<Float, AnimationVector1D>) this.arg3;
                Function0 onComplete = (Function0) this.arg4;
                // Both conditions must hold: the sheet is currently expanded, and its anchors
                // include a partially expanded position.
                if (sheet.anchoredDraggableState.currentValue.getValue() == SheetValue.Expanded
                        && sheet.anchoredDraggableState.getAnchors().positions.containsKey(SheetValue.PartiallyExpanded)) {
                    // The two jobs are launched separately in the same scope and neither waits for
                    // the other; onComplete is not used in this branch.
                    Coroutines.launch(scope, null, null,
                            new AnimateJob(progress, null, 13), 3);
                    Coroutines.launch(scope, null, null,
                            new ShowSheetJob(sheet, null, 0), 3);
                } else {
                    // invokeOnCompletion runs the handler built from onComplete when the job ends
                    // in any way, including cancellation or failure.
                    Coroutines.launch(scope, null, null,
                            new ShowSheetJob(sheet, null, 1), 3)
                            .invokeOnCompletion(new ResultWrapper(2, onComplete));
                }
                return Unit.INSTANCE;
            }
            case 7: {
                NavigationDrawerState drawerState = (NavigationDrawerState) this.arg1;
                Density density = (Density) this.arg2;
                FiniteAnimationSpec<Float> openMotionSpec = (FiniteAnimationSpec<Float>) this.arg3;
                FiniteAnimationSpec<Float> closeMotionSpec = (FiniteAnimationSpec<Float>) this.arg4;
                // The density is written through its state holder, while the two specs are
                // assigned directly as fields.
                drawerState.density.setValue(density);
                drawerState.openDrawerMotionSpec = openMotionSpec;
                drawerState.closeDrawerMotionSpec = closeMotionSpec;
                return Unit.INSTANCE;
            }
            case 8: {
                ContentFunction callback = (ContentFunction) this.arg1;
                DueDateState dueDateState = (DueDateState) this.arg2;
                MutableValueState firstFlag = (MutableValueState) this.arg3;
                MutableValueState secondFlag = (MutableValueState) this.arg4;
                // The two flags are unboxed here, so a null flag value throws NullPointerException
                // before the callback runs.
                callback.invoke(dueDateState.dateTime, ((Boolean) firstFlag.getValue()).booleanValue(),
                        ((Boolean) secondFlag.getValue()).booleanValue());
                return Unit.INSTANCE;
            }
            case 9: {
                EditViewModel editViewModel = (EditViewModel) this.arg1;
                String title = (String) this.arg2;
                String color = (String) this.arg4;
                MutableValueState description = (MutableValueState) this.arg3;
                // The new state takes the given title and color, the current description value,
                // and d from the current UI state.
                editViewModel.update(new EditState(title, color,
                        (String) description.getValue(),
                        editViewModel.uiState.getValue().d, null, 34));
                return Unit.INSTANCE;
            }
            default: {
                ForegroundUpdater updater = (ForegroundUpdater) this.arg1;
                UUID id = (UUID) this.arg2;
                ForegroundInfo foregroundInfo = (ForegroundInfo) this.arg3;
                Context context = (Context) this.arg4;
                String workSpecId = id.toString();
                // The lookup uses the UUID's string form as the work spec id.
                WorkSpec workSpec = updater.workSpecDao.getWorkSpec(workSpecId);
                // A missing work spec, or one whose state is finished, is rejected before any
                // foreground change.
                if (workSpec == null || workSpec.state.isFinished()) {
                    // The exception is thrown before the processor lock is taken or any intent is
                    // sent.
                    throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                }
                WorkProcessor processor = updater.processor;
                // Under the processor's lock, the worker moves from the enqueued to the foreground
                // map only if it is enqueued. The foreground wake lock is created and acquired only
                // on the first such move.
                synchronized (processor.lock) {
                    Logger.get().info(WorkProcessor.TAG, "Moving WorkSpec (" + workSpecId + ") to the foreground");
                    // Removing the worker from the enqueued map means a second call for the same
                    // id finds nothing to move.
                    WorkerWrapper worker = processor.enqueuedWorkMap.remove(workSpecId);
                    if (worker != null) {
                        if (processor.foregroundLock == null) {
                            processor.foregroundLock = WakeLocks.newWakeLock(processor.appContext, "ProcessorForegroundLck");
                            processor.foregroundLock.acquire();
                        }
                        processor.foregroundWorkMap.put(workSpecId, worker);
                        // Starts the foreground service with an intent carrying the moved worker's
                        // generational id and the given foreground info.
                        processor.appContext.startForegroundService(SystemForegroundDispatcher.createStartForegroundIntent(
                                processor.appContext, WorkSpecKt.generationalId(worker.getWorkSpec()), foregroundInfo));
                    }
                }
                // The generational id here comes from the spec loaded above, not from the moved
                // worker.
                WorkGenerationalId generationalId = WorkSpecKt.generationalId(workSpec);
                // The notify intent is sent whether or not a worker was moved.
                Intent notifyIntent = new Intent(context, SystemForegroundService.class);
                notifyIntent.setAction("ACTION_NOTIFY");
                // The notification id, service type, notification, work spec id and generation all
                // come from the foreground info and the loaded spec.
                notifyIntent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.getNotificationId());
                notifyIntent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.getForegroundServiceType());
                notifyIntent.putExtra("KEY_NOTIFICATION", foregroundInfo.getNotification());
                notifyIntent.putExtra("KEY_WORKSPEC_ID", generationalId.getWorkSpecId());
                notifyIntent.putExtra("KEY_GENERATION", generationalId.getGeneration());
                context.startService(notifyIntent);
                // This branch returns null, unlike the others, which return Unit.
                return null;
            }
        }
    }
}
