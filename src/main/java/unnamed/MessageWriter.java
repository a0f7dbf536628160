package unnamed;

/** Where a MessageBase writes itself. */
public interface MessageWriter {
}
