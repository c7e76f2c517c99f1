/*
 * Parser base for bodies without a header part: header_parse returns null.
 */
package com.torvezo.framework.parser;

public abstract class BaseContentParser extends XmlBaseParser {

	protected BaseContentParser(String strBody) {
		super(strBody);
	}
	
	@Override
	public String header_parse() {
		return null;
	}
}
