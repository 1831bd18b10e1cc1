/*
 * Moves a scroll position, held as the value of the animation state in sourceRef, toward the value
 * in currentValue by sending deltas to animatable inside the given ScrollScope. Each pass of the
 * loop either sends the whole gap at once or sends one threshold-sized jump and then tweens the
 * rest. The shared BooleanRef decides whether another pass runs. awaitNextStep can set it, and so
 * can the frame action passed to the animation. sourceRef is replaced in place, so callers holding
 * the same ref see each jump.
 */
package unnamed

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.copy
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.ScrollScope
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.FloatRef
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sign

class AnimationContinuation(
    val currentValue: FloatRef,
    val sourceRef: ObjectRef<AnimationState<Float, AnimationVector1D>>,
    val targetRef: ObjectRef<AnimatableState>,
    val threshold: Float,
    val animatable: Animatable,
    val stepSize: Float,
    val animationSpec: AnimationSpec
) : suspend (ScrollScope) -> Unit {

   override suspend fun invoke(scope: ScrollScope) {
      // Starts true so the first pass always runs; each pass clears it and only a later step can
      // set it again.
      val currentRef = BooleanRef()
      currentRef.element = true
      while (currentRef.element) {
            currentRef.element = false
            // A positive diff means the target is ahead of the animated value, for example
            // currentValue 12 and source 5 give 7.
            val diff = currentValue.element - sourceRef.element.value
            // small differences are applied directly, larger ones are animated in steps of the threshold
            if (targetRef.element.isRunning || abs(diff) < threshold) {
               animatable.dispatchDelta(scope, diff)
               currentRef.element = Animatable.awaitNextStep(animatable, targetRef, currentValue, animationSpec, sourceRef, 50L) as Boolean
            } else {
            // With diff 7 and threshold 2 this jumps +2, so the source moves to 7 and 5 remain.
            val targetValue: Float = (sign(diff) * threshold)
            animatable.dispatchDelta(scope, targetValue)
            val copied = sourceRef.element.copy(value = sourceRef.element.value + targetValue)
            sourceRef.element = copied
            val distanceLeft = abs(currentValue.element - copied.value)
            // The rounded count is passed to tween as its duration in milliseconds, so 5 left with
            // stepSize 0.2 gives a 25 ms linear tween.
            var stepCount = (distanceLeft / stepSize).roundToInt()
            // Whatever count the rounding yields is capped at 100. For example, distanceLeft 30 and
            // stepSize 0.2 give 150, which is cut to 100.
            if (stepCount > 100) stepCount = 100
            val copied2 = sourceRef.element
            val value = currentValue.element
            val animationState = FloatRef()
            animationState.element = copied2.value
            copied2.animateTo(value, tween(stepCount, easing = LinearEasing), true, AnimationUpdate(animationState, animatable, scope,
                AnimationFrameAction(animatable, targetRef, currentValue, animationSpec, currentRef, 2), 5))
            if (!currentRef.element) {
               // Waits for the rest of a 50 ms budget, so a 25 ms tween leaves 25.
               currentRef.element = Animatable.awaitNextStep(animatable, targetRef, currentValue, animationSpec, sourceRef, 50L - stepCount) as Boolean
            }
         }
      }
   }
}
