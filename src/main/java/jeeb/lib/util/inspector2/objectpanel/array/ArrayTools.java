package jeeb.lib.util.inspector2.objectpanel.array;

import java.lang.reflect.Array;

/**
 * Tools to read arrays of any component type (primitive arrays are boxed).
 */
public class ArrayTools {

	/**
	 * Number of dimensions of the given array: int[][] gives 2.
	 */
	public static int numberOfDimensions(Object array) {
		int dim = 0;
		Class<?> c = array.getClass();
		while (c.isArray()) {
			dim++;
			c = c.getComponentType();
		}
		return dim;
	}

	/**
	 * The elements of the array (its first dimension), primitives boxed.
	 */
	public static Object[] getArray1Dim(Object array) {
		int n = Array.getLength(array);
		Object[] a = new Object[n];
		for (int i = 0; i < n; i++) {
			a[i] = Array.get(array, i);
		}
		return a;
	}

	/**
	 * The rows of a 2-dimension array, primitives boxed; rows may have different lengths, a null
	 * row gives an empty row.
	 */
	public static Object[][] getArray2Dim(Object array) {
		Object[] rows = getArray1Dim(array);
		Object[][] a = new Object[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			a[i] = rows[i] == null ? new Object[0] : getArray1Dim(rows[i]);
		}
		return a;
	}

}
