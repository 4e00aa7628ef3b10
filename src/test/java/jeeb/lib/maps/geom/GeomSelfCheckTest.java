package jeeb.lib.maps.geom;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** geom.UnitTest.all writes its report. */
class GeomSelfCheckTest {

	@Test
	void allSectionsAreReported(@TempDir Path dir) throws Exception {
		Path f = dir.resolve("report.txt");
		Files.writeString(f, "old content");
		new UnitTest().all(f.toString());
		List<String> lines = Files.readAllLines(f);
		assertFalse(lines.contains("old content"));
		List<String> results = lines.stream().filter(s -> s.contains("->")).collect(Collectors.toList());
		assertEquals(6, results.size());
		assertEquals(5, results.stream().filter(s -> s.endsWith("test ok")).count());
		// point 14 lies 1e-11 from the edge x=50, inside the 1e-10 tolerance, so it is dropped
		assertTrue(results.get(5).contains("bad exclusion of points"));
	}
}
