/*
 * Splits an integer given as decimal text into two 4-digit binary strings, the high and low nibble
 * of its 8-bit form.
 */
package com.torvezo.framework.util;

public class ByteHelper {

	public static String getHighNibble(String decs)
	{
		String bit = Integer.toString ( Integer.parseInt(decs), 2 );
		StringBuffer buf = new StringBuffer(bit);
		// Pads to 8 digits: "10" gives 1010, then 00001010, so high "0000" and low "1010".
		for (int i = 0; i < 8 - bit.length(); i++) {
			buf.insert( 0, "0" );
		}
		return buf.substring(0,4);
	}
	
	public static String getLowNibble(String decs)
	{
		String bit = Integer.toString ( Integer.parseInt(decs), 2 );
		StringBuffer buf = new StringBuffer(bit);
		for (int i = 0; i < 8 - bit.length(); i++) {
			buf.insert( 0, "0" );
		}
		return buf.substring(4,8);
	}
}
