package unnamed

import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.FloatRef
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.math.abs
import kotlin.math.sign

class AnimationContinuation(
    val currentValue: FloatRef,
    val sourceRef: ObjectRef<E6>,
    val targetRef: ObjectRef<AnimatableState>,
    val threshold: Float,
    val animatable: Animatable,
    val stepSize: Float,
    val animationSpec: AnimationSpec
) : suspend (zd0) -> Unit {

   override suspend fun invoke(scope: zd0) {
      val currentRef = BooleanRef()
      currentRef.element = true
      while (currentRef.element) {
            // Cleared first, so the loop ends unless a later step sets it again.
            currentRef.element = false
            val diff = currentValue.element - (sourceRef.element.b.value as Number).toFloat()
            // small differences are applied directly, larger ones are animated in steps of the threshold
            if (targetRef.element.isRunning || abs(diff) < threshold) {
               animatable.dispatchDelta(scope, diff)
               currentRef.element = Animatable.awaitNextStep(animatable, targetRef, currentValue, animationSpec, sourceRef, 50L) as Boolean
            } else {
            // Larger gaps move one threshold at a time toward the target: diff -7 with threshold 2
            // dispatches -2.
            val targetValue: Float = (sign(diff) * threshold)
            animatable.dispatchDelta(scope, targetValue)
            val copied = Ou0.p(
                  sourceRef.element, ((sourceRef.element.b.value as Number).toFloat() + targetValue), 0.0f, 30)
            sourceRef.element = copied
            val distanceLeft = abs(currentValue.element - (copied.b.value as Number).toFloat())
            var stepCount = kf.V(distanceLeft / stepSize)
            // Whatever count kf.V yields is capped at 100. For example, distanceLeft 30 and
            // stepSize 0.2 give 150, which is cut to 100.
            if (stepCount > 100) stepCount = 100
            val copied2 = sourceRef.element
            val value = currentValue.element
            val temp2 = AnimationFrameAction(animatable, targetRef, currentValue, animationSpec, currentRef, 2)
            val animationState = FloatRef()
            animationState.element = (copied2.b.value as Number).toFloat()
            val temp = ss0.O(stepCount, 2, pt.c)
            val temp3 = AnimationUpdate(animationState, animatable, scope, temp2, 5)
            Bf0.f(copied2, value, temp, true, temp3)
            // Waits only if no frame action set currentRef, and the 50L budget shrinks by
            // stepCount.
            if (!currentRef.element) {
               currentRef.element = Animatable.awaitNextStep(animatable, targetRef, currentValue, animationSpec, sourceRef, 50L - stepCount) as Boolean
            }
         }
      }
   }
}
