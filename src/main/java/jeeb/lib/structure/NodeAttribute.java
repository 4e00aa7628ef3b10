package jeeb.lib.structure;

import java.io.Serializable;

/**
 * An attribute of a node: a key and a value.
 */
public class NodeAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String key;
	protected Object value;

	public NodeAttribute(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

}
