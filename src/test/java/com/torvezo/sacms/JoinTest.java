/*
 * Fills the sign-up page's fields, ticks the agreement box and presses join. Each test then checks
 * the user row the server database received or the alert the page raised. Every fill builds a
 * fresh JoinPage, so a test that calls it more than once starts from a clean form. join waits for
 * the progress dialog to close before the database or the alert is read. The tests cover group and
 * personal sign-up, duplicate and too-long input refused by the server, each client-side
 * validation alert, and the terms page.
 */
package com.torvezo.sacms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.page.JoinPage;
import com.torvezo.sacms.page.TermsDetailPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JoinTest extends UiTest {

    /**
     * The input fields in the order fill takes its values: name, id, password, confirmation, place
     * name and the three phone parts.
     */
    private static final int[] FIELDS = {R.id.nameText, R.id.idText, R.id.passwordText, R.id.pwdConfirmText,
            R.id.placeNameText, R.id.tell01, R.id.tell02, R.id.tell03};

    /**
     * Set by fill and used by join, so join always presses the button of the most recently built
     * page.
     */
    private JoinPage page;

    /**
     * Builds a new page on each call and ticks the agreement box, so only a test that unticks it
     * afterwards gets the agreement alert.
     */
    private void fill(String... values) {
        page = Robolectric.buildActivity(JoinPage.class).setup().get();
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) page.findViewById(FIELDS[i])).setText(values[i]);
        }
        ((CheckBox) page.findViewById(R.id.userInfoBox)).setChecked(true);
    }

    private void join() throws Exception {
        page.findViewById(R.id.joinRegBtn).performClick();
        assertTrue(ProgressDialogHelper.isShowing());
        ServerDb.waitFor(() -> !ProgressDialogHelper.isShowing());
    }

    @Test
    public void groupMemberJoinsAndTheCompletionAlertClosesThePage() throws Exception {
        fill("홍길동", "hong", "pw", "pw", "강남점", "010", "1234", "5678");
        ((RadioButton) page.findViewById(R.id.groupRbtn)).setChecked(true);
        join();

        List<Map<String, String>> users = ServerDb.query("SELECT * FROM t_sys_user");
        assertEquals(1, users.size());
        assertEquals("홍길동", users.get(0).get("USER_NAME"));
        assertEquals("A", users.get(0).get("ROLL_CODE"));
        assertEquals("강남점", users.get(0).get("PLACE_NAME"));
        // The three phone parts are stored joined into one number.
        assertEquals("01012345678", users.get(0).get("TEL_HP"));
        assertEquals(page.getString(R.string.join_group_complete_msg), latestAlertMessage());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The completion alert's positive button closes the sign-up page once the main looper has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void personalMemberAndServerRefusals() throws Exception {
        fill("김철수", "kim", "pw", "pw", "역삼점", "010", "9999", "8888");
        ((RadioButton) page.findViewById(R.id.personalBtn)).setChecked(true);
        join();
        assertEquals("P", ServerDb.query("SELECT ROLL_CODE FROM t_sys_user WHERE USER_ID = 'kim'").get(0).get("ROLL_CODE"));

        // Pressing join again on the same page sends the same id, which the server refuses as a
        // duplicate, and the page stays open.
        join();
        assertEquals(page.getString(R.string.join_duplication_err_msg), latestAlertMessage());
        assertFalse(page.isFinishing());

        // Names with single quotes, and no member-type radio button ticked, still sign up and are
        // stored exactly as typed.
        fill("오'닐", "oneil", "pw", "pw", "역삼's", "010", "1111", "2222");
        join();
        assertEquals(page.getString(R.string.join_group_complete_msg), latestAlertMessage());
        Map<String, String> quoted = ServerDb.query("SELECT * FROM t_sys_user WHERE USER_ID = 'oneil'").get(0);
        assertEquals("오'닐", quoted.get("USER_NAME"));
        assertEquals("역삼's", quoted.get("PLACE_NAME"));

        // a place name longer than the server's column
        fill("이영희", "lee", "pw", "pw", new String(new char[101]).replace('\0', '역'), "010", "1111", "2222");
        // The place name is 101 copies of one character, built by replacing the NUL characters of
        // a new char array; the server's refusal shows as the general join error.
        join();
        assertEquals(page.getString(R.string.join_err_msg), latestAlertMessage());
        // Only kim and oneil are stored, so the refused sign-up added no row.
        assertEquals(2, ServerDb.query("SELECT * FROM t_sys_user").size());
    }

    @Test
    public void eachInvalidFieldShowsItsAlert() throws Exception {
        String[] valid = {"홍길동", "hong", "pw", "pw", "강남점", "010", "1234", "5678"};
        // The three phone parts share one message, so blanking any of them gives join_number_err.
        int[] messages = {R.string.join_name_err, R.string.join_id_err, R.string.join_pw_err, R.string.join_pw_confirm_err,
                R.string.join_company_name_err, R.string.join_number_err, R.string.join_number_err, R.string.join_number_err};
        for (int i = 0; i < FIELDS.length; i++) {
            String[] values = valid.clone();
            // Each round empties one field. The confirmation field instead gets a different value,
            // so that it no longer matches the password.
            values[i] = i == 3 ? "other" : "";
            fill(values);
            page.findViewById(R.id.joinRegBtn).performClick();
            assertEquals(page.getString(messages[i]), latestAlertMessage());
        }
        // All fields are filled, but a three-digit middle phone part fails the number pattern
        // check.
        fill("홍길동", "hong", "pw", "pw", "강남점", "010", "123", "5678");
        page.findViewById(R.id.joinRegBtn).performClick();
        assertEquals(page.getString(R.string.join_number_pattern_err), latestAlertMessage());

        // A valid form with the agreement box unticked afterwards.
        fill(valid);
        ((CheckBox) page.findViewById(R.id.userInfoBox)).setChecked(false);
        page.findViewById(R.id.joinRegBtn).performClick();
        assertEquals(page.getString(R.string.join_agree_err), latestAlertMessage());
        // Validation alerts come before any request: no progress dialog is showing, and no round
        // wrote a user row.
        assertFalse(ProgressDialogHelper.isShowing());
        assertEquals(0, ServerDb.query("SELECT * FROM t_sys_user").size());
    }

    @Test
    public void termsOpenFromSignUpAndBackClosesThem() {
        page = Robolectric.buildActivity(JoinPage.class).setup().get();
        page.findViewById(R.id.joinTermsBtn).performClick();
        assertEquals(TermsDetailPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The terms page is built on its own to check its text and its back button.
        TermsDetailPage terms = Robolectric.buildActivity(TermsDetailPage.class).setup().get();
        assertTrue(showsText(terms.getWindow().getDecorView(), terms.getString(R.string.terms_of_use)));
        terms.findViewById(R.id.backBtn).performClick();
        assertTrue(terms.isFinishing());

        page.findViewById(R.id.backBtn).performClick();
        assertTrue(page.isFinishing());
    }
}
