/*
 * Holds an animated float for a RepeatingTransition. The constructor seeds a snapshot state with
 * the initial value and builds a TargetAnimation from the spec, the shared float converter and the
 * initial and target values. getValue reads only that snapshot state, not the animation.
 * timeOffset, finished and restartRequested start at zero and false and are not written here.
 */
package unnamed;

public final class FloatAnimationState implements ObservableState {
    public final RepeatingTransition transition;
    public Float initialValue;
    public Float targetValue;
    public final SnapshotState valueState;
    public TargetAnimation animation;
    public long timeOffset;
    public boolean finished;
    public boolean restartRequested;

    public FloatAnimationState(RepeatingTransition transition, Float initialValue, Float targetValue, AnimationSpecification spec) {
        TwoWayConverter converter = ConversionUtils.floatConverter;
        this.transition = transition;
        this.initialValue = initialValue;
        this.targetValue = targetValue;
        this.valueState = ComposeUtils.mutableStateOf(initialValue);
        this.animation = new TargetAnimation(spec, converter, this.initialValue, this.targetValue, null);
    }

    @Override
    public final Object getValue() {
        return this.valueState.getValue();
    }
}
