/*
 * Holds one XmlPullParser per instance, built in the constructor and fed the response body;
 * subclasses implement header_parse and parse and walk the events through getParser.
 */
package com.torvezo.framework.parser;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class XmlBaseParser {
	private XmlPullParser m_XmlParser = null;
	
	protected XmlBaseParser( String strBody) {
		try 
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			m_XmlParser = factory.newPullParser();
			
			/*
			 * <html>가 아닌 <로 시작함
			 * 즉, Response Header정보가 포함되어 있지 않은 Body만의 정보로 간주한다.
			 */
			if (strBody.startsWith("<")) {
				m_XmlParser.setInput(new StringReader(strBody));
			}
			else {
				// A body not starting with "<" loses exactly its first character, e.g. "x<root/>"
				// is read as "<root/>"; an empty body throws here.
				m_XmlParser.setInput(new StringReader(strBody.substring(1)));
			}
		} 
		catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}
	
	public abstract String header_parse();
	
	public abstract Object parse();

	
	public XmlPullParser getParser() {
		return m_XmlParser;
	}
	
}
