package jeeb.lib.util.serial;

import java.io.IOException;

/**
 * Writes an object to a file.
 */
public interface Writer {

    /**
     * Writes data to the file fileName; description is a free text stored with
     * the data.
     */
    public void write(String fileName, Object data, String description) throws IOException;
}
