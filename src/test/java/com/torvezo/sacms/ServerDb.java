/*
 * Sends SQL over HTTP to Constants.ServerIp, with the statement's first word as the request type
 * and the EUC-KR encoded SQL in a QUERY parameter, and decodes the answer as EUC-KR. exec checks
 * each answer for a success marker, query turns ROW elements into column maps, and clear empties
 * the listed tables. waitFor drives Robolectric's main looper so results posted from background
 * threads arrive. waitForRequests builds on waitFor by queuing a marker task behind the AsyncTask
 * serial executor.
 */
package com.torvezo.sacms;

import android.os.AsyncTask;
import android.os.Looper;

import com.torvezo.sacms.constant.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test data on the server stand-in, sent as SQL the way the app sends it, and waiting for the
 * app's background requests.
 */
public class ServerDb {

    /**
     * Tables emptied by clear, one DELETE each in this order; rows in any table not listed stay
     * between tests.
     */
    private static final String[] TABLES = {"t_sys_user", "t_sisc_charge", "t_sys_user_group",
            "t_sisc_group", "t_sisc_info", "t_sisc_status", "t_sisc_aircon", "t_sisc_aircon_status",
            "t_sisc_aircon_zone", "t_sisc_control", "t_sisc_aircon_onoff_history",
            "t_sisc_aircon_error_history", "t_sisc_aircon_user"};
    /**
     * Group 1 is the attribute text of one self-closing ROW element, e.g. <ROW A="1" B="x"/> gives
     * A="1" B="x".
     */
    private static final Pattern ROW = Pattern.compile("<ROW([^>]*)/>");
    /**
     * A value ends at the first double quote, so it cannot hold one.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    /**
     * The type is appended straight after Constants.ServerIp, with the encoded SQL after it as
     * QUERY.
     */
    private static String send(String type, String sql) throws Exception {
        URL url = new URL(Constants.ServerIp + type + "&QUERY=" + URLEncoder.encode(sql, "EUC-KR"));
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        InputStream in = http.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns -1 at the end of the stream, or 0.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), "EUC-KR");
    }

    /** Runs INSERT, UPDATE or DELETE statements, failing on a database error. */
    public static void exec(String... statements) throws Exception {
        for (String sql : statements) {
            // The type is the trimmed statement's first word in upper case, e.g. "delete from
            // t_sisc_group" is sent as DELETE.
            String answer = send(sql.trim().split(" ")[0].toUpperCase(), sql);
            if (!answer.contains("정상")) {
                // fail throws, so the statements after a failing one are not sent.
                fail(sql + " -> " + answer);
            }
        }
    }

    /**
     * Returns one map per ROW in answer order, with keys in attribute order; the list is empty
     * when the answer has no ROW.
     */
    public static List<Map<String, String>> query(String sql) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        Matcher row = ROW.matcher(send("SELECT", sql));
        while (row.find()) {
            Map<String, String> columns = new LinkedHashMap<>();
            Matcher attribute = ATTRIBUTE.matcher(row.group(1));
            while (attribute.find()) {
                columns.put(attribute.group(1), attribute.group(2).replace("&#039;", "'"));
            }
            rows.add(columns);
        }
        return rows;
    }

    public static void clear() throws Exception {
        for (String table : TABLES) {
            exec("DELETE FROM " + table);
        }
    }

    /** Runs the main looper until the condition holds, while background requests go on. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each pass idles the looper before checking, so results posted since the last pass are
        // visible; then it sleeps 50 ms until the 15-second deadline.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Waits until the requests queued so far on the app's serial AsyncTask executor have posted their results. */
    public static void waitForRequests() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        // The serial executor runs one task after another, so this task runs only after those
        // queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
        // Delivers results that the last queued request posted while the marker task ran.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
