/*
 * Supplies a future's description text from the completer reached through the holder's reference,
 * falling back to a fixed message once that reference yields null.
 */
package unnamed;

public final class FutureDescription extends BaseFuture {
    public final DescriptionHolder holder;

    public FutureDescription(DescriptionHolder holder) {
        this.holder = holder;
    }

    @Override
    public final String getDescription() {
        Completer completer = (Completer) holder.completerRef.get();
        if (completer == null) {
            return "Completer object has been garbage collected, future will fail soon";
        } else {
            // A completer with a null tag yields "tag=[null]" through string concatenation.
            return "tag=[" + completer.tag + "]";
        }
    }
}
