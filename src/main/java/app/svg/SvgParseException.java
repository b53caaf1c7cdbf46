/*
 * Signals an SVG parse failure as a SAX exception, with an optional cause.
 */
package app.svg;

import org.xml.sax.SAXException;

public class SvgParseException extends SAXException {

  SvgParseException(String message){
    super(message);
  }

  SvgParseException(String message, Exception e){
    super(message, e);
  }
}
