package org.ralbenex.doctransformer.dmt.schemaparser;

import java.util.Vector;

public class Tester {
	public static void main(String[] args) throws Exception{

		String filename = args.length > 0 ? args[0] : "C:/B2bi/Xsds/om/3A4_MS_V02_03_PurchaseOrderRequest_edit.xsd";
	
		XsdParser xp = new XsdParser();
		// Returns null when the file name, file or root element is rejected, or the file fails to parse.
		Vector vec = xp.parseXSD(filename);
		
		System.out.println(vec);
		
	}

}
