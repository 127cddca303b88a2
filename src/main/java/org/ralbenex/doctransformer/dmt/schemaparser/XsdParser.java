package org.ralbenex.doctransformer.dmt.schemaparser;

import com.sun.xml.xsom.XSElementDecl;
import com.sun.xml.xsom.XSSchema;
import com.sun.xml.xsom.XSSchemaSet;
import com.sun.xml.xsom.parser.XSOMParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Purpose: Parse an XSD file and return the result as a Vector.
 *          
 * Description:
 *     The XSD parser knows all the aspects of the hierarchical XSD data structure
 *          - Determine the root tag. <xs:element name="xxx">
 *          - Determine all the complex type's elements
 *          - Determine all the tags that have "minOccurs" 0 or 1.
 *
 *  Inputs:  XSD file name
 *  Output:  A vector structure containing all the tags information.
 *          
 *          
 **/

public class XsdParser {
	
	private BufferedReader br = null;
	private HashMap hm = null;
	
	public XsdParser(){
		// The map is kept for the object's life, so a second parseXSD call adds to the first
		// call's entries.
		hm = new HashMap();		
	}

	
	//Read in the XSD file and save the parent tag and it's children into a HashMap
	private HashMap readXsdFiles(String filename)
	{
		String element = new String();		
		XSOMParser parser = new XSOMParser();

		try {
			
			//Parse XSD file into Java Objects
			parser.parse(new File(filename) );
			XSSchemaSet result = parser.getResult();

			Iterator itr = result.iterateSchema();			
			
			//Loop through all the element declarations of the XSD file
			while (itr.hasNext()) {
				XSSchema s = (XSSchema) itr.next();
				Iterator jtr = s.iterateElementDecls();
				
				while (jtr.hasNext()) {
					
					XSElementDecl e = (XSElementDecl) jtr.next();
					if (e.getType().isComplexType()) {
						if(e.getType().getName()!=null){
							element = e.getType().getName();
							Vector temp = new Vector();
							temp.add(element);
							// A named complex type maps the element to its type name, and the
							// type's own children are then looked up under that name.
							hm.put(e.getName(), temp);
						}
						else{
							element = e.getName();
						}
						// Each lookup reads the reader to the end, so the file is reopened for
						// every complex element.
						this.openFile(filename);
						this.getElementStructure(element);
						this.closeFile(filename);
					}
					else{
						if("string".equals(e.getType().getName())){
							// A null value makes the element a leaf in convertTree, the same as
							// having no entry.
							hm.put(e.getName(), null);
						}
						}
					}
				}
				
				this.openFile(filename);
				this.getMinMaxOccurs();
				this.closeFile(filename);
		} 
		catch (Exception e) {
			// Any failure stops the scan: the open reader is closed and null is returned.
			e.printStackTrace();
			try {
				if (this.br != null) this.closeFile(filename);
			} catch (Exception ex) {
			}
			return null;
		}
		
		return hm;
    }


    //Take in the HashMap generate by the readXsdFiles method and convert it into a Vector
	private void convertTree(Vector vec, HashMap hm, String tree, String element){
		// Paths join names with "_": Order mapped to [OrderType], and OrderType to [Qty], gives
		// "Order_OrderType_Qty". The map must hold no cycle, or the recursion never ends.
		if(hm.get(element)!=null){
			Vector tags = (Vector)hm.get(element);
			
			if(tree.equals(""))
				tree = element;
			else
				tree = tree + "_" + element;
			for(int i=0 ; i<tags.size() ; i++){
				this.convertTree(vec, hm, tree, (String)tags.elementAt(i));
			}
		}
		else{
			if(tree.equals(""))
				tree = element;
			else
				tree = tree + "_" + element;
			vec.add(tree);
		}
	}
	
	//Open a BufferedReader on the XSD file
	private void openFile(String s) throws Exception{
		this.br = new BufferedReader(new FileReader(new File(s)));
	}

	//Closing the BufferedReader
	private void closeFile(String s)throws Exception {
		this.br.close();
	}

	//Read through the XSD file and store the 'Parent tag' and the name of the 'Children tag' into a HashMap
	private HashMap getElementStructure(String element) throws Exception{
		String line = new String();
		String startTag = new String("<xs:element name=\""+element+"\">");
		String typeTag = new String("<xs:complexType name=\""+element+"\">");
		String endTag = new String("</xs:element>");
		Vector v = new Vector();
	
		boolean flag=false;
		//Read the XSD file
		//and find the tag that starts with <xs:element name="..."> or <xs:complexType name="...">
		while((line=this.br.readLine())!=null){
			if(line.indexOf(startTag)>=0 || line.indexOf(typeTag)>=0){
				flag = true;
				// The start-tag line itself is never searched for refs.
				line=this.br.readLine();			
				// A fresh vector for each match means only the last matching block is stored.
				v = new Vector();
			}
		
			//Store the child tag names into a vector until "</xs:element>" or "</xs:complexType>"
			if(flag && line.lastIndexOf("\"/>")>=0 ){
				String tag = this.getTagName(line);
				if(tag!=null){
					v.add(tag);
				}
			}
			if(line.indexOf(endTag)>=0 || line.indexOf("</xs:complexType>")>=0){
				flag = false;
			}
		}
		//Use the element name as the key to store the child tag names into the HashMap as value
		if(v.size()!=0){
			this.hm.put(element, v);
		}
		
		return this.hm;
	}
	
	//Store the elements with minOccurs 0 and 1, and the name found on a line containing "Pip"
	private HashMap getMinMaxOccurs() throws Exception{
		String line = new String();
		String minOccursAttr = new String("minOccurs=\"");
		String pipMark = new String("Pip");
		Vector minOccursZero = new Vector();
		Vector minOccursOne = new Vector();
		Vector firstTag = new Vector();
		
		while((line=this.br.readLine())!=null){
			String tag = this.getTagName(line);
			// This check comes first, so on a line with "> it wins over minOccurs, and a later
			// match replaces "first".
			if(line.indexOf(pipMark)>=0 && line.lastIndexOf("\">")>=0){
				firstTag = new Vector();
				firstTag.add(line.substring(line.indexOf("name=\"")+6, line.lastIndexOf("\">")));
				this.hm.put("first", firstTag);				
			}
			else if(line.indexOf(minOccursAttr+"0")>=0 && tag!=null){				
				minOccursZero.add(tag);
			}
			else if(line.indexOf(minOccursAttr+"1")>=0 && tag!=null){
				minOccursOne.add(tag);
			}
		}
		if(minOccursZero.size()!=0){
			// The keys "first", "0" and "1" share the map with element names.
			this.hm.put("0", minOccursZero);
		}
		if(minOccursOne.size()!=0){
			this.hm.put("1", minOccursOne);
		}
		return this.hm;
	}

	//The tag an <xs:element .../> line names: its ref="...", or its name="..." where it has no ref
	private String getTagName(String line){
		String attr = (line.indexOf("ref=\"")>=0) ? "ref=\"" : "name=\"";
		int start = line.indexOf(attr);
		if((line.indexOf("<xs:element")<0) || (start<0)){
			return null;
		}
		start = start + attr.length();
		return line.substring(start, line.indexOf("\"", start));
	}
	
	
	/**
	 * Get the root element of the XSD schema
	 */
	private String getRootElement(String filename)
	{
		String root = new String();
		BufferedReader bfReader = null;
		String line = new String();
		String startTag = new String("<xs:element name=\"");
		String startTagEnd = new String("\">");
		try {
			bfReader = new BufferedReader(new FileReader(new File(filename) ));
			while ((line = bfReader.readLine()) != null) {
				if ( (line.indexOf(startTag) >= 0) && (line.lastIndexOf(startTagEnd) >= 0) ) {
					// Adding startTag's length skips <xs:element name=", so <xs:element name="Order">
					// gives "Order".
					root = line.substring(line.indexOf(startTag)+startTag.length(), line.lastIndexOf(startTagEnd));
					break;
				}
			}
			bfReader.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return root;
	}

	/**
	 * Parsing the XSD schema and generate a vector of a particular file
	 * @param filename The file path of the XSD schema
	 * @return The vectors generated by the schema file
	 */
	public Vector parseXSD(String filename)
	{
		//Check the input xsd file 
		if ((filename == null) || (filename.length() == 0) 
			|| !filename.toLowerCase().endsWith(".xsd")) {
			System.out.println("Invalid XSD file name: " + filename);
			return null;
		}
		File srcFile = new File(filename);
		if (!srcFile.exists()) {
			System.out.println("The system cannot find the file: " + filename);
			return null;
		}
		
		//Generate the vector for every XSD file
		HashMap hm = this.readXsdFiles(filename);
		if (hm == null) {
			return null;
		}
		
		
		//Extract the root element of the XSD file
		String root = this.getRootElement(filename);
		if (root.trim().equals("")) {
			System.out.println("Invalid XML schema file format!");
			return null;
		}


		//The final output vector
		Vector vec = new Vector();
		this.convertTree(vec, hm, "", root);
		return vec;
	}
}
