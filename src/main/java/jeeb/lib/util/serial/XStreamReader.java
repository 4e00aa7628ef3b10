package jeeb.lib.util.serial;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.thoughtworks.xstream.XStream;

/**
 * Reads back the object of a file written by XStreamWriter. Besides the
 * standard types, only the classes of the jeeb packages and of the table
 * filters (whose editor contents the extraction templates hold) are accepted.
 */
public class XStreamReader implements Reader {

    private String fileName;

    public XStreamReader(String fileName) {
        this.fileName = fileName;
    }

    public Object readObject() throws Exception {
        XStream xstream = new XStream();
        xstream.allowTypesByRegExp(new String[] {"jeeb\\..*", "net\\.coderazzi\\.filters\\..*"});
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(fileName),
                StandardCharsets.UTF_8)) {
            return ((ObjectContainer) xstream.fromXML(in)).getObject();
        }
    }
}
