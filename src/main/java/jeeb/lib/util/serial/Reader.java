package jeeb.lib.util.serial;

/**
 * Reads back an object written by a Writer.
 */
public interface Reader {

    public Object readObject() throws Exception;
}
