/*
 * Parses XML files into DOM documents and queries them with XPath, passing nodes as Object so
 * callers need no DOM types. Nodes from parse or getNodeList are the inputs the other methods
 * take, and getAttributeValue requires an element. Checked parser and XPath errors become
 * RuntimeException naming the file or expression.
 */
package com.norrolix.common.xml;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML读取器，基于DOM和XPath
 */
public class XMLReader {

    /**
     * XPath objects are not thread-safe, so one reader should not be used from several threads at
     * once.
     */
    private XPath xpath = XPathFactory.newInstance().newXPath();

    /**
     * 解析XML文件，返回文档
     */
    public Object parse(File file) {
        try {
            // Each call builds a new factory and document builder.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        }
        catch (Exception e) {
            throw new RuntimeException("解析XML文件失败：" + file, e);
        }
    }

    /**
     * 按XPath获取节点列表，没有匹配时返回空列表
     */
    public List<Object> getNodeList(Object node, String path) {
        List<Object> nodes = new ArrayList<Object>();
        try {
            // A relative expression such as "result" is evaluated against the given node, so the
            // same reader can query both the document and its child nodes.
            NodeList nodeList = (NodeList) xpath.evaluate(path, node, XPathConstants.NODESET);
            for (int i = 0; i < nodeList.getLength(); i++) {
                nodes.add(nodeList.item(i));
            }
        }
        catch (XPathExpressionException e) {
            throw new RuntimeException("XPath错误：" + path, e);
        }
        return nodes;
    }

    /**
     * 获取属性值，属性不存在时返回null
     */
    public String getAttributeValue(Object node, String name) {
        Element element = (Element) node;
        // DOM getAttribute returns "" for a missing attribute, so the hasAttribute check is what
        // separates missing (null) from empty.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    /**
     * 获取元素的文本
     */
    public String getElementValue(Object node) {
        // getTextContent joins the text of all descendants, and it returns null when called on a
        // document node.
        return ((Node) node).getTextContent();
    }

}
