package jeeb.lib.util.serial;

/**
 * The root of the files written by XStreamWriter: the data and its
 * description.
 */
public class ObjectContainer {

    private Object object;
    private String description;

    public ObjectContainer(Object object, String description) {
        this.object = object;
        this.description = description;
    }

    public Object getObject() {
        return object;
    }
}
