/*
 * Checks Tools helpers that turn objects into one-line summaries, derive property names from
 * accessor methods, decide which values can be clicked through, and read an id from a field or
 * getter.
 */
package jeeb.lib.util.inspector2.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class ObjectInspectorToolsTest {

	@Test
	void summaryLines() {
		assertEquals("int[][], dim 2, size 3x5", Tools.getSummaryLine(new int[3][5]));
		assertEquals("int[], dim 1, size 2", Tools.getSummaryLine(new int[] {1, 2}));
		// Only the first two dimensions are sized; a third or deeper one shows as "...".
		assertEquals("String[][][], dim 3, size 2x3x...", Tools.getSummaryLine(new String[2][3][4]));
		// The second size comes from the first row, so a later null row does not change it.
		assertEquals("int[][], dim 2, size 2x3", Tools.getSummaryLine(new int[][] {{1, 2, 3}, null}));
		assertEquals("List - 1 item", Tools.getSummaryLine(List.of(1)));
		assertEquals("Map - empty", Tools.getSummaryLine(new HashMap<>()));
		assertTrue(Tools.getSummaryLine((Object) null).toString().contains("red"));
		assertEquals("a b", Tools.getSummaryLine("a\tb"));
	}

	@Test
	void propertyNamesAndClickability() throws Exception {
		// A leading "is" or "get" is stripped and the next letter lowered, while a method named
		// just get or is keeps its name.
		assertEquals("empty", Tools.getVariableName(String.class.getMethod("isEmpty")));
		assertEquals("class", Tools.getVariableName(Object.class.getMethod("getClass")));
		assertEquals("hashCode", Tools.getVariableName(Object.class.getMethod("hashCode")));
		assertEquals("get", Tools.getVariableName(java.util.function.Supplier.class.getMethod("get")));
		assertEquals("is", Tools.getVariableName(Bare.class.getMethod("is")));
		assertFalse(Tools.canBeClicked(3));
		assertFalse(Tools.canBeClicked("s"));
		assertTrue(Tools.canBeClicked(new ArrayList<>()));
	}

	static class Bare { public boolean is() { return true; } }
	static class WithField { double id = 3.7; }
	static class WithGetter { public long getId() { return 42; } }

	@Test
	void idsFromFieldOrGetter() throws Exception {
		// The double 3.7 gives 3, so a fractional id is cut, not rounded.
		assertEquals(3, Tools.getId(new WithField()));
		assertEquals(42, Tools.getId(new WithGetter()));
		Exception e = assertThrows(Exception.class, () -> Tools.getId(new Object()));
		assertEquals("id not found", e.getMessage());
	}
}
