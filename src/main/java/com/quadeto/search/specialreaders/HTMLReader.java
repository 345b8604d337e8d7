/*
 * Turns an HTML file into a Lucene document. JTidy decodes the file, cleans it and builds a DOM,
 * and from that DOM the title, the text of the body and the name/content pairs of meta tags are
 * taken. setFile does all the work and getDocument returns the result. That result is null after a
 * missing file, an encoding error or another IOException. The "html" docType keyword is added
 * before parsing, but it is lost whenever doc is reset to null.
 */
package com.quadeto.search.specialreaders;

import com.quadeto.search.utils.SynopsisUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.tidy.Tidy;

/**
 * HTMLReader Is a reader that parses HTML files into segments for indexing.
 */
public class HTMLReader implements DocumentAnalyze {

    /**
     * Replaced on every setFile call; it stays null until the first call.
     */
    private Document doc = null;
    private PrintWriter log;

    public Document getDocument() {
        return doc;
    }
    
    public void setFile(File f, PrintWriter log) {
        this.log = log;
        doc = new Document();
        
        doc.add(Field.Keyword( "docType", "html" ));

        try {
            // create a Reader that uses UTF-8 interpretation
            InputStream inputStr = new FileInputStream(f);
            // The bytes are decoded as UTF-8 here, whatever charset the page itself declares.
            InputStreamReader inputRd = new InputStreamReader(inputStr, "UTF-8");

            // Use JTidy to clean-up html and create a valid XML file
            Tidy tidy = new Tidy();
            tidy.setMakeClean(true); // replace depracated HTML tags
            tidy.setXmlTags(true); // treat general XML files

            // Now read the cleaned XML and parse into DOM
            org.w3c.dom.Document root = tidy.parseDOM(inputRd, null);
            inputStr.close();
            Element rawDoc = root.getDocumentElement();

            String title = getTitle(rawDoc);

            // getTitle returns null only for a missing root element. A page without a title
            // element therefore still gets a title field, holding the empty string.
            if (title != null) {
                doc.add(Field.Keyword( "title", title ));
            }
            // extract body from the Tidy-DOM
            String body = getBody(rawDoc);
            // getBody yields "" when there is no body element, so addString can receive an empty
            // string.
            SynopsisUtil.addString(body, doc);
            
            Field[] metaList = getMeta(rawDoc);

            // getMeta returns null rather than an empty array when no usable meta tags exist.
            if (metaList != null) {

                for ( int lauf = 0; lauf < metaList.length; lauf++ ) {
                    doc.add(metaList[lauf]);   
                }
            }
        } catch (FileNotFoundException fnfE) {
            System.out.println("The file: " + f.getName() + "  caused an filenotfound Excetion " + fnfE.getMessage());
            log.println("The file: " + f.getName() + "  caused an filenotfound Excetion " + fnfE.getMessage());
            doc = null;
        } catch (UnsupportedEncodingException ueE) {
                System.out.println("The file: " + f.getName() + " caused an unsupported encoding" + ueE.getMessage());
                log.println("The file: " + f.getName() + " caused an unsupported encoding" + ueE.getMessage());
                doc = null;
        } catch (IOException ioE) {
                System.out.println("The file: " + f.getName() + " caused an io exception " + ioE.getMessage());
                log.println("The file: " + f.getName() + " caused an io exception " + ioE.getMessage());
                doc = null;
        }
    }

    // true meta tags are not consistent in case so, look for all cases!
    private Field[] getMeta(Element rawDoc) {
        Field[] meta = null;
        Field[] tmp = null;
        List marray = new ArrayList();

        tmp = getFields(rawDoc, "meta");
        if (tmp != null) {
            for ( int lauf = 0; lauf < tmp.length; lauf++ ) {
                   marray.add( tmp[lauf] );
            }
        }
        
        tmp = getFields(rawDoc, "META");
        if (tmp != null) {
            for ( int lauf = 0; lauf < tmp.length; lauf++ ) {
                   marray.add( tmp[lauf] );
            }
        }
        
        tmp = getFields(rawDoc, "Meta");
        if (tmp != null) {
            for ( int lauf = 0; lauf < tmp.length; lauf++ ) {
                   marray.add( tmp[lauf] );
            }
        }
        
        // only return an array if meta fields were found
        if ( ! marray.isEmpty() ) {
            meta = (Field [] ) marray.toArray(new Field[0] );
        }
        return meta;
    }

    /**
     * Collects every element with this exact tag name, in document order. Only elements that carry
     * both a name and a content attribute become fields. For example, a meta tag with name author
     * and content Smith gives a keyword field author=Smith, while a meta tag with http-equiv
     * instead of name is skipped. Returns null when nothing qualifies.
     */
    private Field[] getFields(Element rawDoc, String tgName) {
        Field[] data = null;
        List fldArray = new ArrayList();

        NodeList children = rawDoc.getElementsByTagName(tgName);

        if (children.getLength() > 0) {

            for ( int lauf = 0; lauf < children.getLength(); lauf++ ) {
                NamedNodeMap underMeta = children.item(lauf).getAttributes();
                Node name = underMeta.getNamedItem("name");
                Node content = underMeta.getNamedItem("content");
                if (name != null && content != null) {
                    Field tmpFld = Field.Keyword(name.getNodeValue(), content.getNodeValue());
                    fldArray.add(tmpFld);
                }
            }
        }
        if ( ! fldArray.isEmpty() ) {
           data  = (Field []) fldArray.toArray(new Field[0]);    
        }
        return data;
    }

    /**
     * Only the first body element is read. The method returns "" when there is no body element and
     * null when there is no root element.
     */
    private String getBody(Element rawDoc) {
        if (rawDoc == null) {
            return null;
        }

        String body = "";

        NodeList children = rawDoc.getElementsByTagName("body");

        if (children.getLength() > 0) {
            body = getText(children.item(0));
        }

        return body;

    }

    /**
     * Returns the text of all text nodes below the supplied node.
     */
    private String getText(Node node) {
        // Each child element's text is followed by a space so that words in neighbouring elements
        // stay apart: a paragraph a followed by a paragraph b gives "a b ". Text directly inside
        // this node gets no added space. Other node types, such as comments and CDATA sections,
        // contribute nothing.
        NodeList children = node.getChildNodes();
        StringBuffer sb = new StringBuffer();

        for ( int i = 0; i < children.getLength(); i++ ) {
            Node child = children.item(i);
            switch (child.getNodeType()) {
            case Node.ELEMENT_NODE:
                // recurse into child elements
                sb.append(getText(child));
                sb.append(" ");
                break;
            case Node.TEXT_NODE:
                sb.append(((Text) child).getData());
                break;
            }
        }
        return sb.toString();
    }

    /**
     * getTitle reads document title from the supplied DOM HTML rawDoc
     */
    private String getTitle(Element rawDoc) {
        if (rawDoc == null) {
            return null;
        }

        String title = "";
        NodeList children = rawDoc.getElementsByTagName("title");

        if (children.getLength() > 0) {
            Element titleElement = (Element) children.item(0);
            // Only the first child of the first title element is read, and that child is taken to
            // be a text node.
            Text text = (Text) titleElement.getFirstChild();
            if (text != null) {
                title = text.getData();
            }
        }
        return title;
    }
    
    public String toString(){
        String name = this.getClass().getName();
        return name + " Reads HTML files." +
            " Uses JTidy to convert to XML conform file and then reads the XML via DOM.";
    }
}
