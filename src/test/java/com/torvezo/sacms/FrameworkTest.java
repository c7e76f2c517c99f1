/*
 * Exercises the framework's helper classes directly under Robolectric, one test per area. The
 * areas are app and market version lookup; device, display, file and preference helpers; progress
 * and alert dialogs together with page-to-page parameters; the content parser's body handling; and
 * error-code and nibble formatting. Each test builds what it needs from the Robolectric
 * application context or from fresh activities. The market test sets its system property only
 * inside a try/finally, so later tests see it cleared.
 */
package com.torvezo.sacms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.torvezo.framework.control.CAlertDialog;
import com.torvezo.framework.frame.Page;
import com.torvezo.framework.parser.BaseContentParser;
import com.torvezo.framework.util.AppInfoHelper;
import com.torvezo.framework.util.ByteHelper;
import com.torvezo.framework.util.CSharedPreferencesHelper;
import com.torvezo.framework.util.DeviceHelper;
import com.torvezo.framework.util.DisplayHelper;
import com.torvezo.framework.util.FileHelper;
import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.config.CPreferences;
import com.torvezo.sacms.page.MainPage;
import com.torvezo.sacms.util.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /**
     * Gives each test a fresh directory that is removed afterwards; the market catalogue and the
     * file helper's files are created in it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appInfoGivesVersionSdkPackageAndMarketVersion() throws Exception {
        assertEquals("1.0", AppInfoHelper.getAppVersion(context));
        assertEquals("35", AppInfoHelper.getSDKVersion(context));
        assertEquals("com.torvezo.sacms", AppInfoHelper.getAppPackageName(context));

        // no services provider here
        Method androidId = AppInfoHelper.class.getDeclaredMethod("getAndroidId", Context.class);
        // getAndroidId is private, so it is reached by reflection; the static call passes null as
        // the receiver, and the test expects null back under Robolectric.
        androidId.setAccessible(true);
        assertNull(androidId.invoke(null, context));

        System.clearProperty("market.catalogue");
        // With the property unset there is no catalogue to read, and the lookup yields null.
        assertNull(AppInfoHelper.getMarketVersionName("ff"));
        File catalogue = folder.newFile("apps.tsv");
        // Tab-separated rows keyed by package name in the first column. Only the second row
        // matches this app's package, and its fourth column, 1.2.0, is the value expected below.
        Files.write(catalogue.toPath(), ("com.other.app\t다른 앱\tOther\t9.9\n"
                + "com.torvezo.sacms\t패키지명\tTorvezo\t1.2.0\t4.5\t10\t\tKRW\t0\t100+\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("market.catalogue", catalogue.getPath());
        try {
            assertEquals("1.2.0", AppInfoHelper.getMarketVersionName("ff"));
            // Rewriting the file with only the other app's row shows that a catalogue without this
            // package gives null rather than another row's version.
            Files.write(catalogue.toPath(), "com.other.app\t다른 앱\tOther\t9.9\n".getBytes(StandardCharsets.UTF_8));
            assertNull(AppInfoHelper.getMarketVersionName("ff"));
        } finally {
            // Cleared in finally so a failed assertion cannot leave the property set for other
            // tests.
            System.clearProperty("market.catalogue");
        }
    }

    @Test
    public void deviceDisplayFileAndPreferenceHelpers() throws Exception {
        // The shadow telephony manager supplies the line number that the device helper must return
        // unchanged.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
        assertEquals("01012345678", DeviceHelper.getPhoneNumber(context));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, DisplayHelper.getDestiny(activity));

        File dir = new File(folder.getRoot(), "sacms");
        // The first argument is a directory that does not yet exist. The assertions below show
        // that makeFile creates it and that a newly made file reads back as "0" before anything is
        // written.
        File file = FileHelper.makeFile(dir.getPath(), new File(folder.getRoot(), "count.txt").getPath());
        assertTrue(dir.isDirectory());
        assertEquals("0", FileHelper.readTextFile(file));
        assertTrue(FileHelper.writeFile(file, "42".getBytes()));
        assertEquals("42", FileHelper.readTextFile(file));
        // A file that was never created reads as null, not as an empty string.
        assertNull(FileHelper.readTextFile(new File(folder.getRoot(), "missing.txt")));

        // Written through the app's preference wrapper and read back through the generic helper,
        // which shows that both use the "sacms" preferences file.
        CPreferences.setTag00010(context, "v");
        assertEquals("v", CSharedPreferencesHelper.getValue(context, "sacms", CPreferences.TAG_00010, "none"));
        CSharedPreferencesHelper.setValue(context, "sacms", "refreshPeriod", 10000);
        // The stored int wins over the default of 5000.
        assertEquals(10000, CSharedPreferencesHelper.getValue(context, "sacms", "refreshPeriod", 5000));
    }

    @Test
    public void dialogsAndPageParameters() throws Exception {
        Page page = Robolectric.buildActivity(PlainPage.class).setup().get();
        ProgressDialogHelper.showDialog(page, "요청중");
        assertTrue(ProgressDialogHelper.isShowing());
        ProgressDialogHelper.dissmissDialog();
        assertFalse(ProgressDialogHelper.isShowing());

        // The finish alert belongs to page. A second alert is then shown on another page and
        // dismissed, and only afterwards is the first alert's positive button pressed.
        CAlertDialog.showFinishAlert(page, "완료");
        AlertDialog finish = (AlertDialog) ShadowDialog.getLatestDialog();
        Page other = Robolectric.buildActivity(PlainPage.class).setup().get();
        CAlertDialog.showAlert(other, "제목", "내용");
        assertEquals("내용", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        CAlertDialog.dismiss();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        finish.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect is posted to the main looper, so the looper is run before checking
        // that page, and only page, is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertFalse(other.isFinishing());

        page.startPage(MainPage.class, 3, new String[]{"a", "b"});
        Intent started = shadowOf(page).getNextStartedActivity();
        // The started intent is replayed into a new page to read back the parameters: 3 as the int
        // and "b" at index 1 of the array. No string was passed, so that parameter is null.
        Page next = Robolectric.buildActivity(PlainPage.class, started).get();
        assertEquals(3, next.getParamInt());
        assertEquals("b", next.getParamArray()[1]);
        assertNull(next.getParamStr());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
    }

    @Test
    public void contentParserDropsALeadingCharacterBeforeTheBody() throws Exception {
        // The body has one character ahead of the XML; the anonymous subclass only fills in parse,
        // which this test never calls.
        BaseContentParser parser = new BaseContentParser("x<ROWSET><ROW A=\"1\"/></ROWSET>") {
            @Override
            public Object parse() {
                return null;
            }
        };
        assertNull(parser.header_parse());
        XmlPullParser xpp = parser.getParser();
        // After header_parse the first tag the parser meets is ROWSET, so the leading character
        // was skipped.
        assertEquals(XmlPullParser.START_TAG, xpp.nextTag());
        assertEquals("ROWSET", xpp.getName());
        xpp.nextTag();
        assertEquals("1", xpp.getAttributeValue(null, "A"));
    }

    @Test
    public void errorCodesAndNibbles() {
        assertEquals("C3", Util.makeErrorMessage("35", "5"));
        assertEquals("13", Util.makeErrorMessage("35", "128"));
        assertEquals("COM", Util.makeErrorMessage("COM", "0"));
        // 165 is 10100101 in binary: the high four bits are 1010 and the low four are 0101.
        assertEquals("1010", ByteHelper.getHighNibble("165"));
        assertEquals("0101", ByteHelper.getLowNibble("165"));
    }

    /** A plain page of the framework, with no screen of its own. */
    public static class PlainPage extends Page {
    }
}
