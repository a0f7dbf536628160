package unnamed;

/** What a MessageBase reads itself from. */
public interface MessageReader {
}
