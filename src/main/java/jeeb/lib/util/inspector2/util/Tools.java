/*
 * Reflection and display helpers for an object inspector. They turn accessor method names into
 * property names, decide whether a value can be opened further, and collect fields and methods
 * across the superclass chain. getId reads an integer id through those collectors, first from a
 * field and then from a method. getSummaryLine dispatches on the runtime type to its overloads for
 * collections and maps, or to the array summary, to produce one display line.
 */
package jeeb.lib.util.inspector2.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jeeb.lib.util.inspector2.objectpanel.array.ArrayTools;

public class Tools {

    /**
     * Boxed primitive types that canBeClicked treats as plain values with nothing to open.
     */
    private static Set<Class> primitiveWrapperClasses = new HashSet<>();
    
    static {
    	primitiveWrapperClasses.add(Boolean.class);
    	primitiveWrapperClasses.add(Byte.class);
    	primitiveWrapperClasses.add(Character.class);
    	primitiveWrapperClasses.add(Short.class);
    	primitiveWrapperClasses.add(Integer.class);
    	primitiveWrapperClasses.add(Long.class);
    	primitiveWrapperClasses.add(Double.class);
    	primitiveWrapperClasses.add(Float.class);
    }
	
	/**
	 * Strips a "get" prefix, or an "is" prefix only when the return type is primitive boolean,
	 * then lowercases the next letter: getHeight gives height, and isAlive returning boolean gives
	 * alive. An isAlive returning Boolean keeps its full name, as does a bare get or is.
	 */
	public static String getVariableName(Method m) {
		
		if (m.getName().startsWith("get") && m.getName().length() > 3) {
			String name = m.getName();
			name = name.substring(3);
			String letter1 = name.substring(0, 1);
			name = letter1.toLowerCase() + name.substring(1);
			return name;
		} else	if (m.getName().startsWith("is") && m.getName().length() > 2 && m.getReturnType() == boolean.class) {
			String name = m.getName();
			name = name.substring(2);
			String letter1 = name.substring(0, 1);
			name = letter1.toLowerCase() + name.substring(1);
			return name;
		} else {
			return m.getName();
		}
		
	}
	
	/**
	 * True only for non-null values that are not strings, Class objects or boxed primitives; any
	 * exception during the test yields false.
	 */
	public static boolean canBeClicked(Object o) {
		try {
			return 
				o != null
				&& !(o instanceof String)
				&& !(o instanceof Class)
				&& !o.getClass().isPrimitive() 
				&& !primitiveWrapperClasses.contains(o.getClass());
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Walks from the type up through getSuperclass until null, so inherited private fields are
	 * included and subclass fields come before superclass ones; interfaces are not visited.
	 */
	public static List<Field> getAllFields(Class<?> type) {
	    List<Field> fields = new ArrayList<>();
	    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
	        fields.addAll(Arrays.asList(c.getDeclaredFields()));
	    }
	    return fields;
	}

	/**
	 * Same walk as getAllFields, so a method overridden in a subclass appears once for each class
	 * that declares it.
	 */
	public static List<Method> getAllMethods(Class<?> type) {
	    List<Method> methods = new ArrayList<>();
	    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
	    	methods.addAll(Arrays.asList(c.getDeclaredMethods()));
	    }
	    return methods;
	}
	
	/**
	 * 
	 * @param o
	 * @return id if available
	 * @throws Exception
	 */
	public static int getId(Object o) throws Exception {
		// first look for a field id
		Class klass = o.getClass();
		// The name test ignores case, so "ID" or "Id" also match, and the first match in
		// subclass-first order wins; Number values go through intValue, so a double 3.7 gives 3.
		List<Field> fields = getAllFields(klass);
		for (Field f : fields) {
			f.setAccessible(true);
			if (f.getName().toLowerCase().equals("id")) {
				Object v = f.get(o);
				if (v instanceof Number) {
					return ((Number)v).intValue();
				} else {
				return (Integer)v;
				}
			}
		}
		
		// then look for the getId
		List<Method> methods = getAllMethods(klass);
		// Reached only when no field named id exists; the method name is matched ignoring case and
		// invoked with no arguments.
		for (Method m : methods) {
			m.setAccessible(true);
			if (m.getName().toLowerCase().equals("getid")) {
				Object v = m.invoke(o);
				if (v instanceof Number) {
					return ((Number)v).intValue();
				} else {
					return (Integer)v;
				}
			}
		}
		
		// Neither an id field nor a getId method was found anywhere in the class chain.
		throw new Exception("id not found");
	}
	
	/**
	 * Null becomes red HTML text, and collections, maps and arrays get size summaries; any other
	 * value uses its toString with tabs turned into spaces, so the text stays on one line.
	 */
	public static Object getSummaryLine(Object o) {
		if (o == null) {
			return "<html><font color=\"red\">null</font></html>";
		}
		
		if (o instanceof Collection) {
			// The cast selects the Collection overload; without it this Object overload would call
			// itself forever.
			return getSummaryLine((Collection)o);
		}
		if (o instanceof Map) {
			return getSummaryLine((Map)o);
		}
		if (o.getClass().isArray()) {
			return getArraySummaryLine(o);
		}

		return ("" + o).replace('\t', ' ');
	}
	
	/**
	 * Produces for example "int[][], dim 2, size 3x5", where 3 is the outer length and 5 the
	 * longest row; arrays of three or more dimensions get "x..." instead of further sizes.
	 */
	public static String getArraySummaryLine(Object array) {
		String line = "" + array.getClass().getSimpleName();
		int dim = ArrayTools.numberOfDimensions(array);
		line += ", dim " + dim;
		
		line += ", size ";
		if (dim >= 1) {
			Object a[] = ArrayTools.getArray1Dim(array);
			int n = a.length;
			line += "" + n;
		}
		if (dim >= 2) {
			Object a[][] = ArrayTools.getArray2Dim(array);
			int max = 0;
			for (int i=0;i<a.length;i++) {
				max = Math.max(max, a[i].length);
			}
			line += "x" + max;
		}
		if (dim >= 3) {
			line += "x...";
		}
		return line;
	}

	/**
	 * Lists and Sets report their size with singular or plural wording; any other collection falls
	 * back to its toString.
	 */
	public static String getSummaryLine(Collection c) {
		if (c == null) {
			return "<html><font color=\"red\">null</font></html>";
		}
		if (c instanceof List) {
			int n = c.size();
			if (n == 0) return "List - empty";
			if (n == 1) return "List - " + n + " item";
			return "List - " + n + " items";
		}
		if (c instanceof Set) {
			int n = c.size();
			if (n == 0) return "Set - empty";
			if (n == 1) return "Set - " + n + " item";
			return "Set - " + n + " items";
		}
		return "" + c;
	}

	/**
	 * Same wording as for collections, counted in entries: 0 gives "Map - empty", 1 gives "Map - 1
	 * entry".
	 */
	public static String getSummaryLine(Map m) {
		if (m == null) {
			return "<html><font color=\"red\">null</font></html>";
		}
		
		int n = m.size();
		if (n == 0) return "Map - empty";
		if (n == 1) return "Map - " + n + " entry";
		return "Map - " + n + " entries";
	}
}
