package util.sdk.core.data;

import org.w3c.dom.Document;

import util.sdk.core.error.ConfigException;

/**
 * DocumentParser defines methods to parse XML documents.
 * parse() converts the given XML document into a DOM Document.
 */
public interface DocumentParser {
    
    /**
	 * Parse the Xml document
	 * 
	 * @param message
	 *            Xml document to be parsed
	 * @return Document DOM of the parsed XML document
	 * @exception ConfigException
	 *                may be thrown by implementations when parsing fails
	 */

    Document parse(String message)
            throws ConfigException;

};
