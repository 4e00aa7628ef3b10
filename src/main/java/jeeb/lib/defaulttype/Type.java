package jeeb.lib.defaulttype;

import java.io.Serializable;

/**
 * The type of an item, known by its name: two types of the same class and name are equal.
 */
public class Type implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public Type(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		return name == null ? ((Type) o).name == null : name.equals(((Type) o).name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
