/*
 * Coroutine body that runs the offset animation once, passing 0 and duration to animate, in
 * swapped order when reverse is set.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class AnimateOffsetJob(
    val reverse: Boolean,
    val animatable: OffsetAnimatable,
    val duration: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!reverse) {
            animatable.animation.animate(0, duration)
        } else {
            animatable.animation.animate(duration, 0)
        }
    }
}
