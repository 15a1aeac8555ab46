package com.dortarex.gamebai.util;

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

/**
 * Xml helper
 */
public class XMLUtil {
	/**
	 * @description Truyen vao link tra ve doi tuong Document
	 * @param sUrl
	 * @return Document
	 */
	public static Document getXML(String sUrl) {
		// Any failure, whether bad URL, network or parse, is swallowed and yields null.
		Document doc = null;
		URL url;
		try {
			url = new URL(sUrl);
			URLConnection connection = url.openConnection();
			try (InputStream in = connection.getInputStream()) {
				doc = parseXML(in);
			}
		} catch (Exception e) {
		}
		return doc;
	}

	
	private static Document parseXML(InputStream stream) throws Exception {
		DocumentBuilderFactory objDocumentBuilderFactory = null;
		DocumentBuilder objDocumentBuilder = null;
		Document doc = null;
		try {
			objDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			try {
				// External entities are switched off so the parser does not fetch or expand them.
				// Parsers that reject these features still go on to parse.
				objDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				objDocumentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			objDocumentBuilderFactory.setExpandEntityReferences(false);
			objDocumentBuilder = objDocumentBuilderFactory
					.newDocumentBuilder();
			doc = objDocumentBuilder.parse(stream);
		} catch (Exception ex) {
			throw ex;
		}

		return doc;
	}

	/*
	 * Returns element value
	 * 
	 * @param elem element (it is XML tag)
	 * 
	 * @return Element value otherwise empty String
	 */
	public final static String getElementValue(Node elem) {
		// Returns only the first direct text child, so nested element text is not read:
		// <a><b>x</b></a> gives "". A null node also gives "".
		Node kid;
		if (elem != null) {
			if (elem.hasChildNodes()) {
				for (kid = elem.getFirstChild(); kid != null; kid = kid
						.getNextSibling()) {
					if (kid.getNodeType() == Node.TEXT_NODE) {
						return kid.getNodeValue();
					}
				}
			}
		}
		return "";
	}

	public static String getValue(Element item, String str) {
		// Uses the first matching descendant at any depth; no match gives "".
		NodeList n = item.getElementsByTagName(str);
		return getElementValue(n.item(0));
	}
}
