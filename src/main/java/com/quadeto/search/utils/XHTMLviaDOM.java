package com.quadeto.search.utils;

import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds an XHTML page as a DOM and writes it to a file. Text is written as it is given, so the
 * callers escape what must be escaped.
 */
public class XHTMLviaDOM {

    private Document dom;
    private Element head;
    private Element body;

    public XHTMLviaDOM() {
        try {
            dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        Element html = dom.createElement("html");
        html.setAttribute("xmlns", "http://www.w3.org/1999/xhtml");
        dom.appendChild(html);
        head = (Element) html.appendChild(dom.createElement("head"));
        body = (Element) html.appendChild(dom.createElement("body"));
    }

    public Node getBody() {
        return body;
    }

    /**
     * Appends an element with the attributes and the text to parent.
     * 
     * @return the new element
     */
    public Node addKnot(Node parent, String tag, Properties attributes, String text) {
        Element knot = dom.createElement(tag);
        Enumeration names = attributes.propertyNames();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            knot.setAttribute(name, attributes.getProperty(name));
        }
        if (text != null && text.length() > 0) {
            knot.appendChild(dom.createProcessingInstruction(Result.PI_DISABLE_OUTPUT_ESCAPING, ""));
            knot.appendChild(dom.createTextNode(text));
            knot.appendChild(dom.createProcessingInstruction(Result.PI_ENABLE_OUTPUT_ESCAPING, ""));
        }
        return parent.appendChild(knot);
    }

    /** puts a style element holding css into the head */
    public void addStyles(String css) {
        Properties attribs = new Properties();
        attribs.setProperty("type", "text/css");
        addKnot(head, "style", attribs, css);
    }

    /** writes the page to the file; a failure is printed */
    public void writeDOMtoFile(String path) {
        try {
            Transformer out = TransformerFactory.newInstance().newTransformer();
            out.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            FileOutputStream fos = new FileOutputStream(path);
            out.transform(new DOMSource(dom), new StreamResult(fos));
            fos.close();
        } catch (Exception e) {
            System.out.println(new StringBuffer("Could not write ").append(path).append(" ").append(e.getMessage()).toString());
        }
    }
}
