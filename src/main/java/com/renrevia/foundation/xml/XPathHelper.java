package com.renrevia.foundation.xml;

import com.renrevia.foundation.exceptions.CVXMLException;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XPath over DOM documents, with the JDK's XPath implementation.
 */
public final class XPathHelper
{
	private XPathHelper()
	{
	}

	/**
	 * The nodes the expression selects ("//*[@SECURITY]", "/CONTENT/TITLE"), in document order.
	 *
	 * @throws CVXMLException
	 *         for a null expression or document, or an expression that cannot be evaluated
	 */
	public static NodeList findNodesUsingExpression(String expression, Document document) throws CVXMLException
	{
		return (NodeList) evaluate(expression, document, true);
	}

	/**
	 * The first node the expression selects, or null (for DOMHelper.textForElement).
	 */
	static Node findNodeUsingExpression(String expression, Document document) throws CVXMLException
	{
		return (Node) evaluate(expression, document, false);
	}

	private static Object evaluate(String expression, Document document, boolean allNodes) throws CVXMLException
	{
		if (expression == null || document == null)
		{
			CVXMLException exception = new CVXMLException("Nothing to evaluate");
			exception.appendLogInfo("XPathHelper: expression=" + expression + "; document=" + document);
			throw exception;
		}
		try
		{
			return XPathFactory.newDefaultInstance().newXPath().evaluate(expression, document, allNodes ? XPathConstants.NODESET : XPathConstants.NODE);
		}
		catch (XPathExpressionException e)
		{
			CVXMLException exception = new CVXMLException(e);
			exception.appendLogInfo("XPathHelper: cannot evaluate " + expression);
			throw exception;
		}
	}
}
