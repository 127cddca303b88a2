/*
 * Tests XsdParser.parseXSD, which turns a schema file into underscore-joined paths from the root
 * element down to each leaf, using a bundled example and schemas written to a temporary folder;
 * rejected inputs must give null.
 */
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

	/**
	 * Shared with TesterTest, which compares its printed output against this list's toString form.
	 */
	static final List<String> EXAMPLE_PATHS = Arrays.asList(ROOT + "_OrderHeader_OrderId",
			ROOT + "_OrderHeader_Quantity", ROOT + "_Comment");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void parsesTheExampleIntoRootToLeafPaths() {
		assertEquals(EXAMPLE_PATHS, new XsdParser().parseXSD(EXAMPLE));
	}

	/**
	 * Wraps body in an xs:schema element that declares the xs prefix, so each test supplies only
	 * the declarations.
	 */
	private File xsd(String name, String body) throws Exception {
		File f = tmp.newFile(name);
		FileWriter w = new FileWriter(f);
		w.write("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">\n" + body + "</xs:schema>\n");
		w.close();
		return f;
	}

	@Test
	public void namedTypesLocalElementsAndAnonymousSimpleTypes() throws Exception {
		File f = xsd("order.xsd", "\t<xs:element name=\"Order\">\n\t\t<xs:complexType>\n"
				+ "\t\t\t<xs:sequence minOccurs=\"0\">\n\t\t\t\t<xs:element ref=\"Line\"/>\n"
				+ "\t\t\t\t<xs:element name=\"Note\" type=\"xs:string\"/>\n"
				+ "\t\t\t</xs:sequence>\n\t\t</xs:complexType>\n\t</xs:element>\n"
				+ "\t<xs:element name=\"Line\" type=\"LineType\"/>\n"
				+ "\t<xs:complexType name=\"LineType\">\n\t\t<xs:sequence>\n"
				+ "\t\t\t<xs:element ref=\"Qty\"/>\n\t\t</xs:sequence>\n\t</xs:complexType>\n"
				+ "\t<xs:element name=\"Qty\" type=\"xs:integer\"/>\n"
				+ "\t<xs:element name=\"Code\">\n\t\t<xs:simpleType>\n"
				+ "\t\t\t<xs:restriction base=\"xs:string\"/>\n\t\t</xs:simpleType>\n\t</xs:element>\n");
		// Only Order is expected as a root, and the referenced Line adds its type name LineType to
		// the path; Line, Qty and Code do not appear as separate roots.
		assertEquals(Arrays.asList("Order_Line_LineType_Qty", "Order_Note"), new XsdParser().parseXSD(f.getPath()));
	}

	@Test
	public void rejectedFilesGiveNull() throws Exception {
		File noRoot = xsd("noroot.xsd", "\t<xs:element name=\"Note\" type=\"xs:string\"/>\n");

		XsdParser xp = new XsdParser();
		// Covers a non-xsd name, empty and null names, a missing file, and a schema holding only
		// one simple-typed element.
		assertNull(xp.parseXSD("x.txt"));
		assertNull(xp.parseXSD(""));
		assertNull(xp.parseXSD(null));
		assertNull(xp.parseXSD(new File(tmp.getRoot(), "missing.xsd").getPath()));
		assertNull(xp.parseXSD(noRoot.getPath()));
	}
}
