package com.renrevia.foundation.xml;

import com.renrevia.foundation.exceptions.CVXMLException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * DOM helpers on the JDK's parser. Documents are parsed without reading external entities or DTDs.
 */
public final class DOMHelper
{
	private DOMHelper()
	{
	}

	/**
	 * Parses the XML text.
	 *
	 * @throws CVXMLException
	 *         for null text or text that is not well-formed XML
	 */
	public static Document stringToDocument(String xml, boolean namespaceAware) throws CVXMLException
	{
		if (xml == null)
		{
			CVXMLException exception = new CVXMLException("No XML");
			exception.appendLogInfo("DOMHelper.stringToDocument(): the XML is null");
			throw exception;
		}
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
			factory.setNamespaceAware(namespaceAware);
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			return builder.parse(new InputSource(new StringReader(xml)));
		}
		catch (ParserConfigurationException | SAXException | IOException e)
		{
			CVXMLException exception = new CVXMLException(e);
			exception.appendLogInfo("DOMHelper.stringToDocument(): cannot parse the XML");
			throw exception;
		}
	}

	/**
	 * The element's text (all its text content); "" for a null element.
	 */
	public static String textForElement(Element element) throws CVXMLException
	{
		return element == null ? "" : element.getTextContent();
	}

	/**
	 * The text of the first node the XPath selects ("/message/HttpPassThrough"), or null when it
	 * selects none.
	 */
	public static String textForElement(String xpath, Document document) throws CVXMLException
	{
		Node node = XPathHelper.findNodeUsingExpression(xpath, document);
		return node == null ? null : node.getTextContent();
	}

	/**
	 * Replaces the element's content with the text.
	 */
	public static void setTextForElement(Element element, String text) throws CVXMLException
	{
		if (element == null)
		{
			throw new CVXMLException("No element to set the text of");
		}
		element.setTextContent(text);
	}

	public static void setTextForAttribute(Element element, String name, String value) throws CVXMLException
	{
		if (element == null)
		{
			throw new CVXMLException("No element to set attribute " + name + " on");
		}
		element.setAttribute(name, value);
	}

	/**
	 * Walks the element path ("/CONTENT/SECTION/TITLE", steps may carry a position predicate that
	 * is ignored) from the document element, creating each element that is missing, and returns
	 * the last one. A document without an element gets the first step as its root.
	 *
	 * @throws CVXMLException
	 *         for a path with no element steps, with attribute or wildcard steps, or whose first
	 *         step is not the document element
	 */
	public static Element addElementFromXpath(Document document, String xpath) throws CVXMLException
	{
		if (document == null || xpath == null)
		{
			throw new CVXMLException("No document or path: " + xpath);
		}
		Element current = null;
		for (String step : xpath.split("/"))
		{
			String name = step.replaceAll("\\[.*\\]$", "").trim();
			if (name.length() == 0)
			{
				continue;
			}
			if (name.startsWith("@") || name.contains("*") || name.contains("(") || name.equals(".") || name.equals(".."))
			{
				CVXMLException exception = new CVXMLException("Cannot create " + xpath);
				exception.appendLogInfo("DOMHelper.addElementFromXpath(): step '" + step + "' is not an element name in " + xpath);
				throw exception;
			}
			if (current == null)
			{
				current = document.getDocumentElement();
				if (current == null)
				{
					current = (Element) document.appendChild(createElement(document, name, xpath));
				}
				else if (!name.equals(current.getNodeName()))
				{
					CVXMLException exception = new CVXMLException("Cannot create " + xpath);
					exception.appendLogInfo("DOMHelper.addElementFromXpath(): the document element is " + current.getNodeName() + ", not " + name);
					throw exception;
				}
				continue;
			}
			Element child = null;
			for (Node node = current.getFirstChild(); node != null && child == null; node = node.getNextSibling())
			{
				if (node instanceof Element && name.equals(node.getNodeName()))
				{
					child = (Element) node;
				}
			}
			current = child != null ? child : (Element) current.appendChild(createElement(document, name, xpath));
		}
		if (current == null)
		{
			throw new CVXMLException("No element in path " + xpath);
		}
		return current;
	}

	private static Element createElement(Document document, String name, String xpath) throws CVXMLException
	{
		try
		{
			return document.createElement(name);
		}
		catch (DOMException e)
		{
			CVXMLException exception = new CVXMLException(e);
			exception.appendLogInfo("DOMHelper.addElementFromXpath(): cannot create element '" + name + "' of " + xpath);
			throw exception;
		}
	}
}
