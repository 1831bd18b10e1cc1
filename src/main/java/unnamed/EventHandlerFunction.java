/*
 * Bound function reference that casts its single argument to Event, passes it to the receiver as
 * an EventHandler, and returns Unit.
 */
package unnamed;

import kotlin.Unit;

public final class EventHandlerFunction extends BoundFunctionReference
        implements ValueHandler {
    @Override
    public final Object invoke(Object arg1) {
        Event event = (Event) arg1;
        ((EventHandler) receiver).handle(event);
        return Unit.INSTANCE;
    }

    public EventHandlerFunction(int arity, int flags, Class ownerClass, Object receiver, String name, String signature) {
        super(arity, flags, ownerClass, receiver, name, signature);
    }
}
