/*
 * Content node carrying a public value; applying it with any scope and data returns the node
 * itself, unchanged.
 */
package unnamed;

public final class ContentLambda extends ContentBase implements ContentInterface {

    public Object value;

    @Override // unnamed.ContentInterface
    public final Object apply(Scope scope, Object data) {
        return this;
    }
}
