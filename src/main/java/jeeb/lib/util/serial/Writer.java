package jeeb.lib.util.serial;

import java.io.IOException;

/**
 * Writes an object to a file.
 */
public interface Writer {

    /**
     * Writes data to the file fileName; s is a free description stored with
     * the data.
     */
    public void write(String fileName, Object data, String s) throws IOException;
}
