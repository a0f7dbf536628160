/*
 * Base for messages written to a writer and merged from a reader.
 */
package unnamed;

public abstract class MessageBase {

    protected int memoizedHashCode = 0;

    public abstract int writeTo(MessageWriter output);

    public abstract void mergeFrom(MessageReader input);
}
