package org.ralbenex.doctransformer.dmt.schemaparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XsdParserTest {

	static final String EXAMPLE = "example/PipOrder.xsd";

	static final String ROOT = "Pip3A4PurchaseOrderRequest";

	static final List<String> EXAMPLE_PATHS = Arrays.asList(ROOT + "_OrderHeader_OrderId",
			ROOT + "_OrderHeader_Quantity", ROOT + "_Comment");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void parsesTheExampleIntoRootToLeafPaths() {
		assertEquals(EXAMPLE_PATHS, new XsdParser().parseXSD(EXAMPLE));
	}

	@Test
	public void rejectedFilesGiveNull() throws Exception {
		File noRoot = tmp.newFile("noroot.xsd");
		FileWriter w = new FileWriter(noRoot);
		w.write("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">\n"
				+ "\t<xs:element name=\"Note\" type=\"xs:string\"/>\n</xs:schema>\n");
		w.close();

		XsdParser xp = new XsdParser();
		assertNull(xp.parseXSD("x.txt"));
		assertNull(xp.parseXSD(""));
		assertNull(xp.parseXSD(null));
		assertNull(xp.parseXSD(new File(tmp.getRoot(), "missing.xsd").getPath()));
		assertNull(xp.parseXSD(noRoot.getPath()));
	}
}
