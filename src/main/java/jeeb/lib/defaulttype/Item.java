package jeeb.lib.defaulttype;

/**
 * An item of a sketch model: it has a type, an id, a name and a location.
 */
public interface Item {

	Type getType();

	void setType(Type type);

	/**
	 * @return the id of the item, unique among the items of its class
	 */
	int getItemId();

	String getName();

	double getX();

	double getY();

	double getZ();

	void setX(double x);

	void setY(double y);

	void setZ(double z);
}
