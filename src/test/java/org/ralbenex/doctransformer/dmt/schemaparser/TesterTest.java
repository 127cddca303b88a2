/*
 * Captures standard output while Tester's main runs on the example schema and checks that it
 * printed the expected path list.
 */
package org.ralbenex.doctransformer.dmt.schemaparser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TesterTest {

	@Test
	public void mainPrintsTheExamplePaths() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			Tester.main(new String[] { XsdParserTest.EXAMPLE });
		} finally {
			// Restored in finally so that a throwing main still leaves later tests printing
			// normally.
			System.setOut(old);
		}
		assertEquals(XsdParserTest.EXAMPLE_PATHS.toString(), out.toString().trim());
	}
}
