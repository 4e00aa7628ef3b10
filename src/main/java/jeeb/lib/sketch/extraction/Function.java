/*
 * Maps an Item to a comparable value for a named, typed column, and can be cloned and serialized.
 */
package jeeb.lib.sketch.extraction;

import java.io.Serializable;

import jeeb.lib.defaulttype.Item;

public interface Function <T extends Item> extends Cloneable, Serializable {
    public Class getColumnType();

    public Comparable getValue(T o);

    public String getName();

    public Function clone();
}
