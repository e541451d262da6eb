/*
 * Reads an XML file into a JDOM tree and runs XPath queries over its elements.
 */
package com.obvario.core.utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * JDOM 的 XPath 工具
 */
public class XpathJDomParseUtil {

	/**
	 * 解析 XML 文件，返回根元素
	 */
	public static Element builderRootElement(String filePath) throws JDOMException, IOException {
		SAXBuilder builder = new SAXBuilder();
		// The whole file is parsed into memory before the root is returned; malformed XML raises
		// JDOMException.
		return builder.build(new File(filePath)).getRootElement();
	}

	public static List selectNodes(Element context, String xpath) throws JDOMException {
		// The expression is evaluated relative to context, and the list holds whatever nodes
		// match.
		return XPath.selectNodes(context, xpath);
	}
}
