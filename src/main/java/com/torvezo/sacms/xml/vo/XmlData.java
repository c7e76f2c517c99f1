/*
 * Stores string values by key in a raw HashMap, and on write replaces a null key or value with a
 * single space; both methods overwrite the shared hkey and hvalue fields on each call.
 */
package com.torvezo.sacms.xml.vo;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class XmlData {
    Attributes att;
    HashMap map = new HashMap();
    String hkey = "";
    String hvalue = "";

    public String getText(String key){
        String retVal = null;

        hkey = key;
        // An empty or null key is never looked up, so getText("") returns null even after
        // setText("", value) has stored something under "".
        if (hkey == null || hkey.equals("")) {
            hkey = " ";
        }else if (map.get(hkey)!=null) {
            retVal = ""+map.get(hkey).toString();
        }
        return retVal;
    }

    public void setText(String key, String value){
        hkey = key;
        hvalue = value;

        if(hkey == null){
            hkey=" ";
        }

        if(hvalue == null){
            hvalue=" ";
        }
        map.put(hkey,hvalue);
    }
}
