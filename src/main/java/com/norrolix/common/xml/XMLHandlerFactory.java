/*
 * Hands out a new XMLReader on each call, so callers do not share its XPath object.
 */
package com.norrolix.common.xml;

/**
 * XML处理器工厂
 */
public class XMLHandlerFactory {

    /**
     * 获取XML读取器
     */
    public static XMLReader getXMLReader() {
        return new XMLReader();
    }

}
