/*
 * Downloads and parses XML into a DOM document and reads text values from its elements. getXML
 * returns null on any failure. getElementValue returns an empty string for a missing node or a
 * node without a text child.
 */
package com.dortarex.binhtt.utils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUtil {

	public static Document getXML( String sUrl ) {
        Document doc = null;
       
        // Any exception, whether from the connection or from the parse, is dropped and the method
        // returns null.
        try {
            URL url = new URL( sUrl );
            URLConnection connection = url.openConnection();
            InputStream stream = connection.getInputStream();
            try {
                doc = parseXML( stream );
            } finally {
                stream.close();
            }
        } catch ( Exception ex ) {
        }
       
        return doc;
    }

	private static Document parseXML( InputStream stream )
		throws Exception
	{
		try
		{
	    	DocumentBuilderFactory objDocumentBuilderFactory = null;
	    	DocumentBuilder objDocumentBuilder = null;
	    	Document doc = null;
	    	objDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
	    	// keep external entities of downloaded documents from being resolved
	    	objDocumentBuilderFactory.setExpandEntityReferences(false);
	    	// If the parser rejects either feature, parsing still goes ahead with only
	    	// entity-reference expansion turned off.
	    	try
	    	{
	    		objDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    		objDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    	}
	    	catch(ParserConfigurationException pce)
	    	{
	    		// parser does not support these features
	    	}
	    	objDocumentBuilder = objDocumentBuilderFactory.newDocumentBuilder();
	    	doc = objDocumentBuilder.parse(stream);
	    	return doc;
		}
        catch(Exception ex)
        {
        	throw ex;
        }		
	}
 
	//---retrieve the node value---
	public final static String getElementValue( Node elem ) {
	     Node kid;
	     
	     if( elem != null) {
	         if (elem.hasChildNodes()) {
	             // Returns the value of the first direct text child only. Text placed after a
	             // nested element is ignored, and CDATA sections, being a different node type, are
	             // skipped.
	             for( kid = elem.getFirstChild(); kid != null; kid = kid.getNextSibling() ) {
	                 if(kid.getNodeType() == Node.TEXT_NODE  ){
	                     return kid.getNodeValue();
	                 }
	             }
	         }
	     }
	     return "";
	}
    
	//---returns the text value of the first child element with the given tag---
	public static String getValue(Element item, String str) {
	     // getElementsByTagName matches descendants at any depth in document order, so the first
	     // match can be a nested element. With no match, item(0) is null and the result is an
	     // empty string.
	     NodeList n = item.getElementsByTagName(str);
	     return getElementValue(n.item(0));
	}
}
