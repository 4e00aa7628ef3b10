package jeeb.lib.util.serial;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

/**
 * Writes an object to an XML file with XStream. The object is wrapped in an
 * ObjectContainer, the root element of the file (no XML prolog), so the
 * first line of the file names ObjectContainer.
 */
public class XStreamWriter implements Writer {

    public void write(String fileName, Object data, String description) throws IOException {
        try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(fileName),
                StandardCharsets.UTF_8)) {
            new XStream().toXML(new ObjectContainer(data, description), out);
        } catch (XStreamException e) {
            throw new IOException(e);
        }
    }
}
