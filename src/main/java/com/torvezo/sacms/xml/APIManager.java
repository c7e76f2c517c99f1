/*
 * Sends SQL text and its bound values as an EUC-KR form POST to a fixed server, then turns the XML
 * reply into a list of XmlData rows. Every public method builds one query, or two in deleteZone,
 * picks a table name and calls listParser. listParser appends the request to Constants.ServerIp,
 * writes any values as repeated PARAM[] fields, reads the whole reply into one string and walks it
 * with an XmlPullParser. Each ROW element becomes one XmlData, and the table name decides which of
 * its attributes are copied. The parser, the current row, the reader and the table name live in
 * instance fields, so each call overwrites what the previous call left there.
 */
package com.torvezo.sacms.xml;

import android.content.Context;

import com.torvezo.framework.util.LogHelper;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.xml.vo.XmlData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class APIManager {
    /**
     * Prefix for every log line written by this class.
     */
    private final String TAG = APIManager.class.getSimpleName();

    /**
     * Current parser event; listParser reads it before its loop and advances it at the end of each
     * pass.
     */
    private int eventType;
    /**
     * Parser for the current reply, created fresh by each listParser call over that call's
     * buffered text.
     */
    private XmlPullParser xpp;
    private XmlPullParserFactory factory;
    /**
     * Row being filled: created when a ROW start tag is seen and added to the result list when the
     * matching end tag arrives.
     */
    private XmlData xmlData;
    private Context mContext;
    /**
     * Table name passed to the latest listParser call; it selects which attributes each ROW
     * contributes.
     */
    private String mTableName;
    /**
     * Reader over the HTTP reply, opened and closed within listParser.
     */
    private BufferedReader in = null;
    private boolean isValidTag = false;
    private boolean isEndTag = false;

    /**
     * params are the values of the query's ? placeholders, in order; they go in the request body
     * as PARAM[], and the server binds them.
     */
    private ArrayList<XmlData> listParser(String reqQuery, String tableName, String... params) throws Exception {
        // A new list on every call, so results never build up across requests; it stays empty when
        // the reply holds no ROW element.
        ArrayList<XmlData> xmlArrList = new ArrayList<XmlData>();
        // reqQuery is appended with no separator, so it must carry the command word and the
        // QUERY=... pair in the form the base address expects, such as "SELECT&QUERY=" followed by
        // the encoded SQL.
        String SERVER = Constants.ServerIp + reqQuery;

        LogHelper.d(TAG + " " + SERVER);

        try {
            mTableName = tableName;
            URL obj = new URL(SERVER);

            HttpURLConnection http = (HttpURLConnection) obj.openConnection();
            // URLConnection.setDefaultUseCaches changes the default for connections opened later
            // as well, not just this one.
            http.setDefaultUseCaches(false);
            http.setDoInput(true);
            // setDoOutput(true) lets a body be written; when params is empty no stream is opened
            // and the POST goes out without a body.
            http.setDoOutput(true);

            http.setRequestMethod("POST");
            // Matches the body built below, which is name=value pairs joined by "&".
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Only calls that pass values write a body; a query with no ? placeholders is called
            // without params and skips this block.
            if (params.length > 0) {
                StringBuilder body = new StringBuilder();
                for (String param : params) {
                    // Each value is URL-encoded as EUC-KR and sent under the name PARAM[], written
                    // here already percent-encoded; for values "a" and "b" the body is
                    // "PARAM%5B%5D=a&PARAM%5B%5D=b". The first pair gets no leading "&" because
                    // the builder is still empty then. Order matters: the server binds them to the
                    // ? marks in sequence.
                    body.append(body.length() == 0 ? "" : "&").append("PARAM%5B%5D=").append(URLEncoder.encode(param, "EUC-KR"));
                }
                OutputStream out = http.getOutputStream();
                // URLEncoder output is plain ASCII, so writing it as EUC-KR leaves the bytes
                // unchanged; non-ASCII characters were already turned into %XX escapes of their
                // EUC-KR bytes.
                out.write(body.toString().getBytes("EUC-KR"));
                out.close();
            }

            in = new BufferedReader(new InputStreamReader(http.getInputStream(), "EUC-KR"));

            // readLine drops line endings, so the whole reply is joined into one line; that is
            // harmless here because every value read comes from attributes, not from text content.
            StringBuffer buff = new StringBuffer();
            String line;
            while (true) {
                line = in.readLine();
                if (line == null) {
                    break;
                }
                buff.append(line);
            }

            // The factory class name comes from the system property of the same name; the parser
            // is then fed the buffered string instead of the network stream.
            factory = XmlPullParserFactory.newInstance(System.getProperty("org.xmlpull.v1.XmlPullParserFactory"), null);
            xpp = factory.newPullParser();
            xpp.setInput(new StringReader(buff.toString()));
            // A new parser starts at START_DOCUMENT, which the switch below ignores before the
            // first next().
            eventType = xpp.getEventType();

            // Each ROW element carries its columns as attributes; which ones are read depends on the table name
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Only START_TAG and END_TAG do any work; text and every other event are passed
                // over.
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        isEndTag = false;
                        // Elements other than ROW, such as an enclosing root, are skipped and add
                        // nothing to the list.
                        if (xpp.getName().equals("ROW")) {
                            xmlData = new XmlData();
                            isValidTag = true;
                            // The table name is matched exactly and case-sensitively; a name with
                            // no branch here, such as "T_SISC_CONTROL" or "FUN_SMS_SEND", still
                            // yields one XmlData per ROW but with no values set.
                            if (mTableName.equals("T_SYS_USER")) {
                                // getAttributeValue returns null for an attribute the ROW lacks,
                                // so columns the query did not select are stored as null rather
                                // than skipped.
                                xmlData.setText("USER_ID", xpp.getAttributeValue(null, "USER_ID"));
                                xmlData.setText("USER_NAME", xpp.getAttributeValue(null, "USER_NAME"));
                                xmlData.setText("USER_PASS", xpp.getAttributeValue(null, "USER_PASS"));
                                xmlData.setText("ROLL_CODE", xpp.getAttributeValue(null, "ROLL_CODE"));
                                xmlData.setText("GROUP_ID", xpp.getAttributeValue(null, "GROUP_ID"));
                                xmlData.setText("TEL_HP", xpp.getAttributeValue(null, "TEL_HP"));
                                xmlData.setText("USER_TITLE", xpp.getAttributeValue(null, "USER_TITLE"));
                                xmlData.setText("CREDATE", xpp.getAttributeValue(null, "CREDATE"));
                                xmlData.setText("LOGIN_DATE", xpp.getAttributeValue(null, "LOGIN_DATE"));
                                xmlData.setText("LOGIN_IP", xpp.getAttributeValue(null, "LOGIN_IP"));
                                xmlData.setText("LOGIN_MAC", xpp.getAttributeValue(null, "LOGIN_MAC"));
                                xmlData.setText("IS_LOGIN", xpp.getAttributeValue(null, "IS_LOGIN"));
                                xmlData.setText("ERROR_CODE", xpp.getAttributeValue(null, "ERROR_CODE"));
                                xmlData.setText("DEPT_CODE", xpp.getAttributeValue(null, "DEPT_CODE"));
                                xmlData.setText("TEL_IN", xpp.getAttributeValue(null, "TEL_IN"));
                                xmlData.setText("TEL_HOME", xpp.getAttributeValue(null, "TEL_HOME"));
                                xmlData.setText("IS_JOB", xpp.getAttributeValue(null, "IS_JOB"));
                                xmlData.setText("JIK_NAME", xpp.getAttributeValue(null, "JIK_NAME"));

                                // USER_ID, ROLL_CODE, GROUP_ID and these three flags are the only
                                // columns getTuserInfoList selects, so the other keys in this
                                // branch come back null for a login check.
                                xmlData.setText("IS_DELETE", xpp.getAttributeValue(null, "IS_DELETE"));
                                xmlData.setText("IS_COMPLETE", xpp.getAttributeValue(null, "IS_COMPLETE"));
                                xmlData.setText("IS_OFF", xpp.getAttributeValue(null, "IS_OFF"));
                            } else if (mTableName.equals("T_SYS_USER_INSERT")) {
                                // Insert replies are read for this single attribute only, which is
                                // all insertMember's caller receives per row.
                                xmlData.setText("AuroraXMLDataSet_ERROR", xpp.getAttributeValue(null, "AuroraXMLDataSet_ERROR"));
                            } else if (mTableName.equals("T_SYS_CHARGE")) {
                                // Filled by getTsysChargeInfo, whose query reads t_sisc_charge
                                // even though the table name passed is T_SYS_CHARGE.
                                xmlData.setText("GROUP_ID", xpp.getAttributeValue(null, "GROUP_ID"));
                                xmlData.setText("FINAL_DATE", xpp.getAttributeValue(null, "FINAL_DATE"));
                                xmlData.setText("CHARGE_DAY", xpp.getAttributeValue(null, "CHARGE_DAY"));
                                xmlData.setText("STATUS", xpp.getAttributeValue(null, "STATUS"));
                                xmlData.setText("UPDATE_DATE", xpp.getAttributeValue(null, "UPDATE_DATE"));
                                xmlData.setText("PAUSE_DATE", xpp.getAttributeValue(null, "PAUSE_DATE"));
                                xmlData.setText("PAUSE_DAY", xpp.getAttributeValue(null, "PAUSE_DAY"));
                                xmlData.setText("RESUME_DATE", xpp.getAttributeValue(null, "RESUME_DATE"));
                                xmlData.setText("CREDATE", xpp.getAttributeValue(null, "CREDATE"));
                            } else if (mTableName.equals("T_SYS_USER_GROUP")) {
                                xmlData.setText("USER_ID", xpp.getAttributeValue(null, "USER_ID"));
                                xmlData.setText("GROUP_ID", xpp.getAttributeValue(null, "GROUP_ID"));
                                xmlData.setText("SITE_KIND", xpp.getAttributeValue(null, "SITE_KIND"));
                            } else if (mTableName.equals("T_SISC_GUEST_GROUP")) {
                                // Used by getGuestGroupList, whose join of t_sisc_group and
                                // t_sisc_info returns columns from both tables in one ROW.
                                xmlData.setText("GROUP_ID", xpp.getAttributeValue(null, "GROUP_ID"));
                                xmlData.setText("GROUP_NAME", xpp.getAttributeValue(null, "GROUP_NAME"));
                                xmlData.setText("PARENT_ID", xpp.getAttributeValue(null, "PARENT_ID"));
                                xmlData.setText("MENU_ORDER", xpp.getAttributeValue(null, "MENU_ORDER"));
                                xmlData.setText("GROUP_KIND", xpp.getAttributeValue(null, "GROUP_KIND"));
                                xmlData.setText("CREDATE", xpp.getAttributeValue(null, "CREDATE"));
                                xmlData.setText("IS_GUEST", xpp.getAttributeValue(null, "IS_GUEST"));
                                xmlData.setText("CREDATE", xpp.getAttributeValue(null, "CREDATE"));
                                xmlData.setText("IS_GUEST", xpp.getAttributeValue(null, "IS_GUEST"));
                                xmlData.setText("CONTENTS", xpp.getAttributeValue(null, "CONTENTS"));
                                xmlData.setText("IS_DELETE", xpp.getAttributeValue(null, "IS_DELETE"));
                            } else if (mTableName.equals("T_SISC_GROUP")) {
                                // Shared by both getTsiscGroupList overloads; only the WHERE
                                // clause differs between them.
                                xmlData.setText("GROUP_ID", xpp.getAttributeValue(null, "GROUP_ID"));
                                xmlData.setText("GROUP_NAME", xpp.getAttributeValue(null, "GROUP_NAME"));
                                xmlData.setText("PARENT_ID", xpp.getAttributeValue(null, "PARENT_ID"));
                                xmlData.setText("MENU_ORDER", xpp.getAttributeValue(null, "MENU_ORDER"));
                                xmlData.setText("GROUP_KIND", xpp.getAttributeValue(null, "GROUP_KIND"));
                                xmlData.setText("CREDATE", xpp.getAttributeValue(null, "CREDATE"));
                                xmlData.setText("IS_GUEST", xpp.getAttributeValue(null, "IS_GUEST"));
                                xmlData.setText("CREDATE", xpp.getAttributeValue(null, "CREDATE"));
                                xmlData.setText("IS_GUEST", xpp.getAttributeValue(null, "IS_GUEST"));
                                xmlData.setText("CONTENTS", xpp.getAttributeValue(null, "CONTENTS"));
                                xmlData.setText("IS_DELETE", xpp.getAttributeValue(null, "IS_DELETE"));
                                xmlData.setText("SYSTEM_COUNT", xpp.getAttributeValue(null, "SYSTEM_COUNT"));
                                xmlData.setText("SYSTEM_MASK", xpp.getAttributeValue(null, "SYSTEM_MASK"));
                            } else if (mTableName.equals("T_SISC_INFO")) {
                                // Filled by getTsiscInfoList and getTsiscInfoAllList.
                                xmlData.setText("SERIAL_NO", xpp.getAttributeValue(null, "SERIAL_NO"));
                                xmlData.setText("GROUP_ID", xpp.getAttributeValue(null, "GROUP_ID"));
                                xmlData.setText("SISC_NAME", xpp.getAttributeValue(null, "SISC_NAME"));
                                xmlData.setText("SISC_KEY", xpp.getAttributeValue(null, "SISC_KEY"));
                                xmlData.setText("SISC_KIND", xpp.getAttributeValue(null, "SISC_KIND"));
                                xmlData.setText("SYSTEM_COUNT", xpp.getAttributeValue(null, "SYSTEM_COUNT"));
                                xmlData.setText("SYSTEM_MASK", xpp.getAttributeValue(null, "SYSTEM_MASK"));
                                xmlData.setText("CREDATE", xpp.getAttributeValue(null, "CREDATE"));
                                xmlData.setText("MOBILE_PHONE1", xpp.getAttributeValue(null, "MOBILE_PHONE1"));
                                xmlData.setText("MOBILE_PHONE2", xpp.getAttributeValue(null, "MOBILE_PHONE2"));
                                xmlData.setText("MOBILE_PHONE3", xpp.getAttributeValue(null, "MOBILE_PHONE3"));
                                xmlData.setText("IS_SMS", xpp.getAttributeValue(null, "IS_SMS"));
                                xmlData.setText("FIRM_VERSION", xpp.getAttributeValue(null, "FIRM_VERSION"));
                                xmlData.setText("FIRM_DATE", xpp.getAttributeValue(null, "FIRM_DATE"));

                            } else if (mTableName.equals("T_SISC_STATUS")) {
                                xmlData.setText("SERIAL_NO", xpp.getAttributeValue(null, "SERIAL_NO"));
                                xmlData.setText("UPDATE_TIME", xpp.getAttributeValue(null, "UPDATE_TIME"));
                                xmlData.setText("SISC_RTC", xpp.getAttributeValue(null, "SISC_RTC"));
                                xmlData.setText("FIRM_VERSION", xpp.getAttributeValue(null, "FIRM_VERSION"));
                                xmlData.setText("FIRM_DATE", xpp.getAttributeValue(null, "FIRM_DATE"));
                            } else if (mTableName.equals("T_SISC_AIRCON")) {
                                // Used by getTsiscAirconList and by the two joins with
                                // t_sisc_aircon_status, so status columns such as SET_TEMP or
                                // ON_OFF are null when only t_sisc_aircon was queried.
                                xmlData.setText("AIRCON_ID", xpp.getAttributeValue(null, "AIRCON_ID"));
                                xmlData.setText("SERIAL_NO", xpp.getAttributeValue(null, "SERIAL_NO"));
                                xmlData.setText("SYSTEM_ID", xpp.getAttributeValue(null, "SYSTEM_ID"));
                                xmlData.setText("CENTER_ADDR", xpp.getAttributeValue(null, "CENTER_ADDR"));
                                xmlData.setText("LINE_ADDR", xpp.getAttributeValue(null, "LINE_ADDR"));
                                xmlData.setText("INDOOR_ADDR", xpp.getAttributeValue(null, "INDOOR_ADDR"));
                                xmlData.setText("AIRCON_NAME", xpp.getAttributeValue(null, "AIRCON_NAME"));
                                xmlData.setText("CONTENTS", xpp.getAttributeValue(null, "CONTENTS"));
                                xmlData.setText("IN_COUNT", xpp.getAttributeValue(null, "IN_COUNT"));
                                xmlData.setText("SCHEDULE_ID", xpp.getAttributeValue(null, "SCHEDULE_ID"));
                                xmlData.setText("ZONE_ID", xpp.getAttributeValue(null, "ZONE_ID"));
                                xmlData.setText("CREDATE", xpp.getAttributeValue(null, "CREDATE"));
                                xmlData.setText("MODE", xpp.getAttributeValue(null, "MODE"));
                                xmlData.setText("FAN_SPEED", xpp.getAttributeValue(null, "FAN_SPEED"));
                                xmlData.setText("ERROR_CODE", xpp.getAttributeValue(null, "ERROR_CODE"));
                                xmlData.setText("LOCK_AIRCON", xpp.getAttributeValue(null, "LOCK_AIRCON"));
                                xmlData.setText("LOUVER", xpp.getAttributeValue(null, "LOUVER"));
                                xmlData.setText("SET_TEMP", xpp.getAttributeValue(null, "SET_TEMP"));
                                xmlData.setText("CURR_TEMP", xpp.getAttributeValue(null, "CURR_TEMP"));
                                xmlData.setText("IN_STATUS", xpp.getAttributeValue(null, "IN_STATUS"));
                                xmlData.setText("CAPA_REQ", xpp.getAttributeValue(null, "CAPA_REQ"));
                                xmlData.setText("IN_COUNT", xpp.getAttributeValue(null, "IN_COUNT"));
                                xmlData.setText("ON_OFF", xpp.getAttributeValue(null, "ON_OFF"));
                                xmlData.setText("ERROR_STATUS", xpp.getAttributeValue(null, "ERROR_STATUS"));
                                xmlData.setText("FILTER", xpp.getAttributeValue(null, "FILTER"));
                                xmlData.setText("LIMIT_TEMP", xpp.getAttributeValue(null, "LIMIT_TEMP"));
                                xmlData.setText("IS_MASTER", xpp.getAttributeValue(null, "IS_MASTER"));
                                xmlData.setText("RAW_DATA", xpp.getAttributeValue(null, "RAW_DATA"));
                                xmlData.setText("AIRCON_KIND", xpp.getAttributeValue(null, "AIRCON_KIND"));
                                xmlData.setText("UPDATE_TIME", xpp.getAttributeValue(null, "UPDATE_TIME"));
                            } else if (mTableName.equals("T_SISC_AIRCON_ZONE")) {
                                // Filled by getZoneInfoList; insertZone, updateAirconZone,
                                // deleteZone and updateZonName pass this name too, and whatever
                                // rows their replies hold are parsed the same way.
                                xmlData.setText("ZONE_ID", xpp.getAttributeValue(null, "ZONE_ID"));
                                xmlData.setText("SERIAL_NO", xpp.getAttributeValue(null, "SERIAL_NO"));
                                xmlData.setText("ZONE_NAME", xpp.getAttributeValue(null, "ZONE_NAME"));
                                xmlData.setText("CONTENTS", xpp.getAttributeValue(null, "CONTENTS"));
                                xmlData.setText("PARENT_ID", xpp.getAttributeValue(null, "PARENT_ID"));
                                xmlData.setText("IS_AIRCON", xpp.getAttributeValue(null, "IS_AIRCON"));
                                xmlData.setText("MENU_ORDER", xpp.getAttributeValue(null, "MENU_ORDER"));
                            } else if (mTableName.equals("T_SISC_AIRCON_ONOFF_HISTORY")) {
                                // Used by every on/off report query, with or without the user
                                // join.
                                xmlData.setText("ONOFF_ID", xpp.getAttributeValue(null, "ONOFF_ID"));
                                xmlData.setText("SERIAL_NO", xpp.getAttributeValue(null, "SERIAL_NO"));
                                xmlData.setText("AIRCON_ID", xpp.getAttributeValue(null, "AIRCON_ID"));
                                xmlData.setText("AIRCON_NAME", xpp.getAttributeValue(null, "AIRCON_NAME"));
                                xmlData.setText("SYSTEM_ID", xpp.getAttributeValue(null, "SYSTEM_ID"));
                                xmlData.setText("CENTER_ADDR", xpp.getAttributeValue(null, "CENTER_ADDR"));
                                xmlData.setText("ONOFF_STATUS", xpp.getAttributeValue(null, "ONOFF_STATUS"));
                                xmlData.setText("PHYSICAL_ADDR", xpp.getAttributeValue(null, "PHYSICAL_ADDR"));
                                xmlData.setText("ONOFF_STATUS_STR", xpp.getAttributeValue(null, "ONOFF_STATUS_STR"));
                                xmlData.setText("IS_THERMO", xpp.getAttributeValue(null, "IS_THERMO"));
                                xmlData.setText("CREDATE", xpp.getAttributeValue(null, "CREDATE"));
                            } else if (mTableName.equals("T_SISC_AIRCON_ERROR_HISTORY")) {
                                // The ERROR_ID attribute is stored under the key ONOFF_ID, so
                                // callers read the error id with getText-style access on
                                // "ONOFF_ID".
                                xmlData.setText("ONOFF_ID", xpp.getAttributeValue(null, "ERROR_ID"));
                                xmlData.setText("SERIAL_NO", xpp.getAttributeValue(null, "SERIAL_NO"));
                                xmlData.setText("AIRCON_ID", xpp.getAttributeValue(null, "AIRCON_ID"));
                                xmlData.setText("AIRCON_NAME", xpp.getAttributeValue(null, "AIRCON_NAME"));
                                xmlData.setText("SYSTEM_ID", xpp.getAttributeValue(null, "SYSTEM_ID"));
                                xmlData.setText("CENTER_ADDR", xpp.getAttributeValue(null, "CENTER_ADDR"));
                                xmlData.setText("ERROR_CODE", xpp.getAttributeValue(null, "ERROR_CODE"));
                                xmlData.setText("ERROR_STATUS", xpp.getAttributeValue(null, "ERROR_STATUS"));
                                xmlData.setText("ERROR_DATA1", xpp.getAttributeValue(null, "ERROR_DATA1"));
                                xmlData.setText("ERROR_DATA2", xpp.getAttributeValue(null, "ERROR_DATA2"));
                                xmlData.setText("PHYSICAL_ADDR", xpp.getAttributeValue(null, "PHYSICAL_ADDR"));
                                xmlData.setText("ERROR_STATUS_STR", xpp.getAttributeValue(null, "ERROR_STATUS_STR"));
                                xmlData.setText("CREDATE", xpp.getAttributeValue(null, "CREDATE"));
                            } else if (mTableName.equals("T_SISC_AIRCON_USER")) {
                                // Filled by getTsiscAirconUserList, whose four-table join returns
                                // user, status, aircon and device-info columns in one ROW.
                                xmlData.setText("AIRCON_ID", xpp.getAttributeValue(null, "AIRCON_ID"));
                                xmlData.setText("USER_ID", xpp.getAttributeValue(null, "USER_ID"));
                                xmlData.setText("IS_USE", xpp.getAttributeValue(null, "IS_USE"));
                                xmlData.setText("CREDATE", xpp.getAttributeValue(null, "CREDATE"));
                                xmlData.setText("SERIAL_NO", xpp.getAttributeValue(null, "SERIAL_NO"));
                                xmlData.setText("SYSTEM_ID", xpp.getAttributeValue(null, "SYSTEM_ID"));
                                xmlData.setText("CENTER_ADDR", xpp.getAttributeValue(null, "CENTER_ADDR"));
                                xmlData.setText("LINE_ADDR", xpp.getAttributeValue(null, "LINE_ADDR"));
                                xmlData.setText("INDOOR_ADDR", xpp.getAttributeValue(null, "INDOOR_ADDR"));
                                xmlData.setText("AIRCON_NAME", xpp.getAttributeValue(null, "AIRCON_NAME"));
                                xmlData.setText("CONTENTS", xpp.getAttributeValue(null, "CONTENTS"));
                                xmlData.setText("IN_COUNT", xpp.getAttributeValue(null, "IN_COUNT"));
                                xmlData.setText("SCHEDULE_ID", xpp.getAttributeValue(null, "SCHEDULE_ID"));
                                xmlData.setText("ZONE_ID", xpp.getAttributeValue(null, "ZONE_ID"));
                                xmlData.setText("IS_SMS", xpp.getAttributeValue(null, "IS_SMS"));
                                xmlData.setText("MODE", xpp.getAttributeValue(null, "MODE"));
                                xmlData.setText("FAN_SPEED", xpp.getAttributeValue(null, "FAN_SPEED"));
                                xmlData.setText("ERROR_CODE", xpp.getAttributeValue(null, "ERROR_CODE"));
                                xmlData.setText("LOCK_AIRCON", xpp.getAttributeValue(null, "LOCK_AIRCON"));
                                xmlData.setText("LOUVER", xpp.getAttributeValue(null, "LOUVER"));
                                xmlData.setText("SET_TEMP", xpp.getAttributeValue(null, "SET_TEMP"));
                                xmlData.setText("CURR_TEMP", xpp.getAttributeValue(null, "CURR_TEMP"));
                                xmlData.setText("IN_STATUS", xpp.getAttributeValue(null, "IN_STATUS"));
                                xmlData.setText("CAPA_REQ", xpp.getAttributeValue(null, "CAPA_REQ"));
                                xmlData.setText("IN_COUNT", xpp.getAttributeValue(null, "IN_COUNT"));
                                xmlData.setText("ON_OFF", xpp.getAttributeValue(null, "ON_OFF"));
                                xmlData.setText("ERROR_STATUS", xpp.getAttributeValue(null, "ERROR_STATUS"));
                                xmlData.setText("FILTER", xpp.getAttributeValue(null, "FILTER"));
                                xmlData.setText("RAW_DATA", xpp.getAttributeValue(null, "RAW_DATA"));
                                xmlData.setText("UPDATE_TIME", xpp.getAttributeValue(null, "UPDATE_TIME"));
                                xmlData.setText("LIMIT_TEMP", xpp.getAttributeValue(null, "LIMIT_TEMP"));
                                xmlData.setText("IS_MASTER", xpp.getAttributeValue(null, "IS_MASTER"));
                                xmlData.setText("AIRCON_KIND", xpp.getAttributeValue(null, "AIRCON_KIND"));
                                xmlData.setText("SISC_NAME", xpp.getAttributeValue(null, "SISC_NAME"));
                                xmlData.setText("SISC_KEY", xpp.getAttributeValue(null, "SISC_KEY"));
                                xmlData.setText("SISC_KIND", xpp.getAttributeValue(null, "SISC_KIND"));
                                xmlData.setText("SYSTEM_COUNT", xpp.getAttributeValue(null, "SYSTEM_COUNT"));
                                xmlData.setText("SYSTEM_MASK", xpp.getAttributeValue(null, "SYSTEM_MASK"));
                                xmlData.setText("IS_SMS", xpp.getAttributeValue(null, "IS_SMS"));
                                xmlData.setText("FIRM_VERSION", xpp.getAttributeValue(null, "FIRM_VERSION"));
                                xmlData.setText("FIRM_DATE", xpp.getAttributeValue(null, "FIRM_DATE"));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        isEndTag = true;
                        if (xpp.getName().equals("ROW")) {
                            // Rows are added in the order the reply lists them; the row object is
                            // the one created at the matching start tag.
                            xmlArrList.add(xmlData);
                            isValidTag = false;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    default:
                        break;
                }
                // next() moves to the following event, so the loop ends only when END_DOCUMENT is
                // reached.
                eventType = xpp.next();
            }

            // Reached only after the whole reply has been parsed.
            in.close();

        } catch (Exception e) {
            // The stack trace is printed and the same exception is rethrown, so callers see
            // network, encoding and parse failures unchanged.
            e.printStackTrace();
            throw e;
        }
        return xmlArrList;
    }

    /**
     * GROUP_ID is fixed to 2 inside the SQL; the six arguments fill the six ? marks in column
     * order.
     */
    public ArrayList<XmlData> insertMember(String userId, String userName, String userPassword, String rollCode ,String placeName,String telNumber) throws Exception {
        String qry = "INSERT INTO t_sys_user(USER_ID, USER_NAME, USER_PASS, ROLL_CODE, GROUP_ID, PLACE_NAME, TEL_HP)" +
                " VALUES (?, ?, ?, ?, 2, ?, ?)";
        // the values, the password among them, go as parameters and stay out of the log
        LogHelper.d(TAG + " " + qry);

        // Arguments are passed in the order of the VALUES list: id, name, password, role code,
        // place name, phone.
        return listParser("INSERT&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SYS_USER_INSERT", userId, userName, userPassword, rollCode, placeName, telNumber);
    }

    /** The user with this ID and password, without the password; no row when either is wrong. */
    public ArrayList<XmlData> getTuserInfoList(String userId, String userPassword) throws Exception {
        // BINARY makes the password comparison byte-wise and case-sensitive, while USER_ID uses
        // the column's own collation.
        String qry = "select USER_ID, ROLL_CODE, GROUP_ID, IS_DELETE, IS_COMPLETE, IS_OFF from t_sys_user where USER_ID = ? and USER_PASS = BINARY ?";
        // The reply is parsed with the T_SYS_USER branch, so an empty list means no user matched
        // both values.
        return listParser("SELECT&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SYS_USER", userId, userPassword);
    }

    public ArrayList<XmlData> getTsysChargeInfo() throws Exception {
        // This query text is already percent-encoded by hand ("%20" for spaces), so it is not
        // passed through URLEncoder like the queries built further down.
        return listParser("SELECT&QUERY=" + "select%20*%20from%20t_sisc_charge", "T_SYS_CHARGE");
    }

    public ArrayList<XmlData> getTsysUserGroupList() throws Exception {
        return listParser("SELECT&QUERY=" + "select%20*%20from%20t_sys_user_group", "T_SYS_USER_GROUP");
    }

    public ArrayList<XmlData> getTsiscGroupList() throws Exception {
        return listParser("SELECT&QUERY=" + "select%20*%20from%20t_sisc_group", "T_SISC_GROUP");
    }

    public ArrayList<XmlData> getGuestGroupList() throws Exception {
        // The join returns only groups flagged as guest and not deleted, each combined with its
        // t_sisc_info row; a group with several devices appears once per device.
        return listParser("SELECT&QUERY=" + "select%20*%20from%20t_sisc_group%20a%20inner%20join%20t_sisc_info%20b%20on%20a.GROUP_ID=b.GROUP_ID%20where%20a.is_guest='Y'%20and%20a.is_delete='N'", "T_SISC_GUEST_GROUP");
    }

    public ArrayList<XmlData> getTsiscGroupList(String groupId) throws Exception {
        // groupId is placed in the query text inside single quotes, so it must already be in
        // URL-safe form; nothing here encodes it.
        return listParser("SELECT&QUERY=" + "select%20*%20from%20t_sisc_group%20where%20GROUP_ID='" + groupId + "'", "T_SISC_GROUP");
    }

    public ArrayList<XmlData> getTsiscInfoList(String groupId) throws Exception {
        // Same filter as the group lookup above, applied to t_sisc_info rows.
        return listParser("SELECT&QUERY=" + "select%20*%20from%20t_sisc_info%20where%20GROUP_ID='" + groupId + "'", "T_SISC_INFO");
    }

    public ArrayList<XmlData> getTsiscInfoAllList() throws Exception {
        // Returns every t_sisc_info row with no filter.
        return listParser("SELECT&QUERY=" + "select%20*%20from%20t_sisc_info", "T_SISC_INFO");
    }

    public ArrayList<XmlData> getTsiscStatusList(String serialNo) throws Exception {
        // serialNo is written into the URL inside single quotes without encoding.
        return listParser("SELECT&QUERY=" + "select%20*%20from%20t_sisc_status%20where%20SERIAL_NO='" + serialNo + "'", "T_SISC_STATUS");
    }

    public ArrayList<XmlData> getTsiscStatusList() throws Exception {
        // Returns every status row with no filter.
        return listParser("SELECT&QUERY=" + "select%20*%20from%20t_sisc_status ", "T_SISC_STATUS");
    }

    public ArrayList<XmlData> getTsiscAirconList(String serialNo) throws Exception {
        // Reads only t_sisc_aircon, so status columns in each returned row are null.
        return listParser("SELECT&QUERY=" + "select%20*%20from%20t_sisc_aircon%20where%20SERIAL_NO='" + serialNo + "'", "T_SISC_AIRCON");
    }

    public ArrayList<XmlData> getTsiscAirconZoneList(String zoneId) throws Exception {
        // Joins each aircon with its status row and filters by zone; aircons without a status row
        // are left out by the inner join.
        return listParser("SELECT&QUERY=" + "select%20*%20from%20t_sisc_aircon%20inner%20join%20t_sisc_aircon_status%20on%20t_sisc_aircon.AIRCON_ID=t_sisc_aircon_status.AIRCON_ID%20where%20t_sisc_aircon.ZONE_ID='" + zoneId + "'", "T_SISC_AIRCON");
    }

    public ArrayList<XmlData> getJoinAirconList(String serialNo) throws Exception {
        // Same join as the zone lookup, filtered by device serial number instead.
        return listParser("SELECT&QUERY=" + "select%20*%20from%20t_sisc_aircon%20inner%20join%20t_sisc_aircon_status%20on%20t_sisc_aircon.AIRCON_ID=t_sisc_aircon_status.AIRCON_ID%20where%20t_sisc_aircon.SERIAL_NO='" + serialNo + "'", "T_SISC_AIRCON");
    }

    /**
     * Queues a control row with SYSTEM_ID and CENTER_ADDR of 0, kind 80, status 'N' and both dates
     * set by the server; the returned list is discarded.
     */
    public void setAirconValue(String controlValue, String serialNo) throws Exception {
        // serialNo is written unquoted, so it must be numeric text, while controlValue is wrapped
        // in single quotes.
        String qry = "INSERT INTO t_sisc_control(CONTROL_ID,SERIAL_NO,SYSTEM_ID,CENTER_ADDR,CONTROL_KIND,CONTROL_VALUE,CONTROL_STATUS ,CONTROL_STATUS_DATE,CREDATE) VALUES (NULL," + serialNo + ",0,0,80,'" + controlValue + "','N',now(),now())";
        listParser("INSERT&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SISC_CONTROL");
    }

    /**
     * Same control insert as the two-argument form, but with caller-given system and center
     * address and kind '64' given as a quoted literal.
     */
    public void setAirconValue(String systemId, String centerAddr, String serialNo, String controlValue) throws Exception {
        String qry = "INSERT INTO t_sisc_control(CONTROL_ID,SERIAL_NO,SYSTEM_ID,CENTER_ADDR,CONTROL_KIND,CONTROL_VALUE,CONTROL_STATUS ,CONTROL_STATUS_DATE,CREDATE) VALUES (NULL," +
                serialNo + "," + systemId + "," + centerAddr + ",'64','" + controlValue + "','N',now(),now())";
        listParser("INSERT&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SISC_CONTROL");
    }

    /**
     * The new name is sent as a bound value; airconId is written into the text inside quotes.
     */
    public void updateAirconName(String airconId, String airconName) throws Exception {
        String qry = "UPDATE t_sisc_aircon SET  AIRCON_NAME = ? where AIRCON_ID = '" + airconId + "'";
        LogHelper.d(TAG + " " + qry);
        listParser("UPDATE&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SISC_CONTROL", airconName);
    }

    /**
     * Zones are looked up by GROUP_ID, which must match the quoted text.
     */
    public ArrayList<XmlData> getZoneInfoList(String groupId) throws Exception {
        return listParser("SELECT&QUERY=" + "select%20*%20from%20t_sisc_aircon_zone%20where%20GROUP_ID='" + groupId + "'", "T_SISC_AIRCON_ZONE");
    }

    /**
     * New zones get PARENT_ID 1, IS_AIRCON 'N' and MENU_ORDER '0'; only the zone name is bound,
     * and groupId is written unquoted.
     */
    public void insertZone(String groupId, String zoneName) throws Exception {
        String qry = "INSERT INTO t_sisc_aircon_zone(GROUP_ID,ZONE_NAME,PARENT_ID,IS_AIRCON,MENU_ORDER) VALUES (" + groupId + ",?,1,'N','0')";
        LogHelper.d(TAG + " " + qry);
        listParser("INSERT&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SISC_AIRCON_ZONE", zoneName);
    }

    public void updateAirconZone(String airconId, String zoneId) throws Exception {
        // Both ids are written unquoted, so each must be numeric text.
        String qry = "UPDATE t_sisc_aircon SET  ZONE_ID = " + zoneId + " where AIRCON_ID = " + airconId;
        LogHelper.d(TAG + " " + qry);
        listParser("UPDATE&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SISC_AIRCON_ZONE");
    }

    /**
     * Runs two separate requests in order: first the zone row is deleted, then its aircons are
     * moved to zone 0. If the first request throws, the second never runs; if the second throws,
     * the deletion has already happened.
     */
    public void deleteZone(String zoneId) throws Exception {
        String qry = "DELETE from t_sisc_aircon_zone where  ZONE_ID = " + zoneId;
        LogHelper.d(TAG + " " + qry);
        listParser("DELETE&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SISC_AIRCON_ZONE");

        qry = "UPDATE t_sisc_aircon SET  ZONE_ID = 0  where ZONE_ID = " + zoneId;
        LogHelper.d(TAG + " " + qry);
        listParser("UPDATE&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SISC_AIRCON_ZONE");
    }

    public void updateZonName(String zoneId, String zoneName) throws Exception {
        // Only the name is bound; zoneId is written unquoted into the text.
        String qry = "UPDATE t_sisc_aircon_zone SET  ZONE_NAME = ? where ZONE_ID = " + zoneId;
        listParser("UPDATE&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SISC_AIRCON_ZONE", zoneName);
    }
    /**
     * Bound values follow the ? order: start date, end date, then the name fragment. DATE_FORMAT
     * turns CREDATE into a 'YYYY-MM-DD' string, so both bounds must use that form, and BETWEEN
     * includes both end days. LIKE with '%' on both sides matches any name containing the
     * fragment.
     */
    public ArrayList<XmlData> getOnOffReport(String airconName, String startDate, String endDate, String groupId) throws Exception {
        // The WHERE test on B.GROUP_ID drops history rows with no matching t_sisc_info row, so
        // this LEFT JOIN returns only matched rows; groupId is written unquoted.
        String qry = " SELECT * FROM T_SISC_AIRCON_onoff_HISTORY A LEFT JOIN T_SISC_INFO B ON A.SERIAL_NO = B.SERIAL_NO"
                + " WHERE B.GROUP_ID = " + groupId
                + " AND DATE_FORMAT(A.CREDATE, '%Y-%m-%d') BETWEEN ? AND ? "
                + " and A.AIRCON_NAME like CONCAT('%', ?, '%') ORDER BY A.CREDATE DESC;";
        LogHelper.d(TAG + " " + qry);

        return listParser("SELECT&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SISC_AIRCON_ONOFF_HISTORY", startDate, endDate, airconName);

    }

    /**
     * Same report as the four-argument form without the name filter, so only the two dates are
     * bound.
     */
    public ArrayList<XmlData> getOnOffReport(String startDate, String endDate, String groupId) throws Exception {
        String qry = " SELECT * FROM T_SISC_AIRCON_onoff_HISTORY A LEFT JOIN T_SISC_INFO B ON A.SERIAL_NO = B.SERIAL_NO"
                + " WHERE B.GROUP_ID = " + groupId
                + " AND DATE_FORMAT(A.CREDATE, '%Y-%m-%d') BETWEEN ? AND ? ORDER BY A.CREDATE DESC;";
        LogHelper.d(TAG + " " + qry);

        return listParser("SELECT&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SISC_AIRCON_ONOFF_HISTORY", startDate, endDate);

    }

    /**
     * Error history with the same binding order as the on/off report: start date, end date, name
     * fragment.
     */
    public ArrayList<XmlData> getErrorReport(String airconName, String startDate, String endDate, String groupId) throws Exception {
        String qry = " SELECT * FROM T_SISC_AIRCON_ERROR_HISTORY A LEFT JOIN T_SISC_INFO B ON A.SERIAL_NO = B.SERIAL_NO"
                + " WHERE B.GROUP_ID = " + groupId + " AND DATE_FORMAT(A.CREDATE, '%Y-%m-%d') BETWEEN ? AND ? "
                + " and A.AIRCON_NAME like CONCAT('%', ?, '%') ORDER BY A.CREDATE DESC;";

        LogHelper.d(TAG + " " + qry);
        return listParser("SELECT&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SISC_AIRCON_ERROR_HISTORY", startDate, endDate, airconName);
    }

    /**
     * Error history limited by group and date range only.
     */
    public ArrayList<XmlData> getErrorReport(String startDate, String endDate, String groupId) throws Exception {
        String qry = " SELECT * FROM T_SISC_AIRCON_ERROR_HISTORY A LEFT JOIN T_SISC_INFO B ON A.SERIAL_NO = B.SERIAL_NO"
                + " WHERE B.GROUP_ID = " + groupId + " AND DATE_FORMAT(A.CREDATE, '%Y-%m-%d') BETWEEN ? AND ?"
                + " ORDER BY A.CREDATE DESC;";

        LogHelper.d(TAG + " " + qry);
        return listParser("SELECT&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SISC_AIRCON_ERROR_HISTORY", startDate, endDate);
    }

    /**
     * Calls a stored function with 82, the login id as the one bound value, and two empty strings.
     * FUN_SMS_SEND has no branch in listParser, so each returned row carries no values.
     */
    public ArrayList<XmlData> getFuncSmsSendManager(String loginId) throws Exception {
        String qry = "SELECT FUN_SMS_SEND_MANAGER( 82, ? , '', '') ";

        return listParser("SELECT&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "FUN_SMS_SEND", loginId);
    }

    /**
     * Each aircon assigned to the user is returned with its status, aircon and device-info
     * columns, parsed under the T_SISC_AIRCON_USER branch.
     */
    public ArrayList<XmlData> getTsiscAirconUserList(String userId) throws Exception {
        String qry = "SELECT * FROM t_sisc_aircon_user"
                + " INNER JOIN t_sisc_aircon_status ON t_sisc_aircon_status.AIRCON_ID = t_sisc_aircon_user.AIRCON_ID"
                + " JOIN t_sisc_aircon ON t_sisc_aircon_status.AIRCON_ID = t_sisc_aircon.AIRCON_ID"
                + " JOIN t_sisc_info ON t_sisc_info.SERIAL_NO = t_sisc_aircon.SERIAL_NO"
                + " where t_sisc_aircon_user.USER_ID = ?";

        LogHelper.d(TAG + " " + qry);

        return listParser("SELECT&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SISC_AIRCON_USER", userId);
    }

    /**
     * The user filter is bound to Constants.userId, the shared static value, not to a method
     * argument; values go in the order start date, end date, name fragment, user id.
     */
    public ArrayList<XmlData> getAccOnOffReport(String airconName, String startDate, String endDate, String groupId) throws Exception {
        // The extra join keeps only history rows for aircons listed in t_sisc_aircon_user for that
        // user.
        String qry = " SELECT * FROM T_SISC_AIRCON_onoff_HISTORY A LEFT JOIN T_SISC_INFO B ON A.SERIAL_NO = B.SERIAL_NO"
                + " JOIN t_sisc_aircon_user C ON A.AIRCON_ID = C.AIRCON_ID"
                + " WHERE B.GROUP_ID =" + groupId
                + " AND DATE_FORMAT(A.CREDATE, '%Y-%m-%d') BETWEEN ? AND ?"
                + " AND A.AIRCON_NAME like CONCAT('%', ?, '%')"
                + " AND C.USER_ID = ?"
                + " ORDER BY A.CREDATE DESC";

        LogHelper.d(TAG + " " + qry);
        return listParser("SELECT&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SISC_AIRCON_ONOFF_HISTORY", startDate, endDate, airconName, Constants.userId);
    }

    /**
     * Same as the four-argument form without the name filter; three values are bound: the two
     * dates and Constants.userId.
     */
    public ArrayList<XmlData> getAccOnOffReport(String startDate, String endDate, String groupId) throws Exception {
        String qry = " SELECT * FROM T_SISC_AIRCON_onoff_HISTORY A LEFT JOIN T_SISC_INFO B ON A.SERIAL_NO = B.SERIAL_NO"
                + " JOIN t_sisc_aircon_user C ON A.AIRCON_ID = C.AIRCON_ID"
                + " WHERE B.GROUP_ID =" + groupId
                + " AND DATE_FORMAT(A.CREDATE, '%Y-%m-%d') BETWEEN ? AND ?"
                + " AND C.USER_ID = ?"
                + " ORDER BY A.CREDATE DESC";

        LogHelper.d(TAG + " " + qry);
        return listParser("SELECT&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SISC_AIRCON_ONOFF_HISTORY", startDate, endDate, Constants.userId);
    }

    /**
     * Error history restricted to aircons linked to Constants.userId; four values are bound in ?
     * order.
     */
    public ArrayList<XmlData> getAccErrorReport(String airconName, String startDate, String endDate, String groupId) throws Exception {
        String qry = " SELECT * FROM T_SISC_AIRCON_ERROR_HISTORY A LEFT JOIN T_SISC_INFO B ON A.SERIAL_NO = B.SERIAL_NO"
                + " JOIN t_sisc_aircon_user C ON A.AIRCON_ID = C.AIRCON_ID"
                + " WHERE B.GROUP_ID =" + groupId
                + " AND DATE_FORMAT(A.CREDATE, '%Y-%m-%d') BETWEEN ? AND ?"
                + " AND A.AIRCON_NAME like CONCAT('%', ?, '%')"
                + " AND C.USER_ID = ?"
                + " ORDER BY A.CREDATE DESC";

        LogHelper.d(TAG + " " + qry);
        return listParser("SELECT&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SISC_AIRCON_ERROR_HISTORY", startDate, endDate, airconName, Constants.userId);
    }

    /**
     * Error history for the current Constants.userId within the date range, with no name filter.
     */
    public ArrayList<XmlData> getAccErrorReport(String startDate, String endDate, String groupId) throws Exception {
        String qry = " SELECT * FROM T_SISC_AIRCON_ERROR_HISTORY A LEFT JOIN T_SISC_INFO B ON A.SERIAL_NO = B.SERIAL_NO"
                + " JOIN t_sisc_aircon_user C ON A.AIRCON_ID = C.AIRCON_ID"
                + " WHERE B.GROUP_ID =" + groupId
                + " AND DATE_FORMAT(A.CREDATE, '%Y-%m-%d') BETWEEN ? AND ?"
                + " AND C.USER_ID = ?"
                + " ORDER BY A.CREDATE DESC";

        LogHelper.d(TAG + " " + qry);
        return listParser("SELECT&QUERY=" + URLEncoder.encode(qry, "EUC-KR"), "T_SISC_AIRCON_ERROR_HISTORY", startDate, endDate, Constants.userId);
    }
}
