/*
 * Drives the card-reading page end to end under Robolectric, with Card standing in as the shadow
 * of IsoDep, so every command the page sends is answered from CARDS by the tag's id. Each test
 * opens the page through TestActivity's button and calls present, which builds a mock ISO-DEP tag
 * and delivers it through the adapter's foreground-dispatch intent. It then pauses, hands over the
 * new intent and resumes the page, and runs the main looper. Assertions read the visible text
 * through shown, or the result that TestActivity displays. nfcOn enables NFC before every test,
 * and nfcOffOrMissingOnlyPrompts later turns it off.
 */
package com.melvitix.sky.csiinfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.sky.csiinfc.activity.CSIINFCActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A bank card read over NFC the way the app reads one: TestActivity's button opens the reader page,
 * the card is held to the phone (foreground dispatch hands the tag over), the page shows the number
 * and submit hands the card back to TestActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcReadTest {

    static final String PSE = "315041592E5359532E4444463031"; // "1PAY.SYS.DDF01"
    /**
     * Both the debit and the nineteen-digit card list this AID, and their number record is stored
     * under it, so a SELECT carrying these bytes succeeds.
     */
    static final String AID = "A0000000031010";
    /** The cards, by tag id: directory name → records ("sfi/record" → record). */
    static final Map<String, Map<String, Map<String, String>>> CARDS = new HashMap<>();

    static {
        // Outer keys are the names a SELECT accepts; inner keys are "sfi/record", the same form
        // transceive builds from a READ RECORD's P2 and P1.
        Map<String, Map<String, String>> debit = new HashMap<>();
        // the payment directory lists one application: 4F its AID, 50 its label "DEBIT"
        debit.put(PSE, Map.of("1/1", "70126110" + "4F07" + AID + "50054445424954"));
        // the application: 5A the card number
        debit.put(AID, Map.of("2/1", "700A5A086222021234567890"));
        // Tag ids must be uppercase hex, because hex() formats with %02X and present's id goes
        // through bytes() and back through hex() to reach this key.
        CARDS.put("01020304", debit);
        // 19 digits: the last byte's low half is the pad F
        Map<String, Map<String, String>> nineteen = new HashMap<>(debit);
        // The copy shares debit's PSE record, so only the number record differs, and debit itself
        // stays unchanged.
        nineteen.put(AID, Map.of("2/1", "700C5A0A6217880012345678901F"));
        CARDS.put("05060708", nineteen);
        // an eight-byte AID, and the holder's name (two-byte tag 5F20) before the number
        Map<String, Map<String, String>> unionPay = new HashMap<>();
        unionPay.put(PSE, Map.of("1/1", "7010610E" + "4F08A000000333010101" + "50025550"));
        unionPay.put("A000000333010101", Map.of("2/1", "7012" + "5F20054C492F5349" + "5A086228480012345678"));
        CARDS.put("0E0F1011", unionPay);
        // an ISO-DEP card without a payment application: it answers every command with an error status
        CARDS.put("0A0B0C0D", new HashMap<>());
    }

    /** The card on the reader: answers the reader's commands (ISO 7816-4) from the card's files. */
    @Implements(IsoDep.class)
    public static class Card extends ShadowIsoDep {
        private Map<String, Map<String, String>> files;
        /**
         * Name of the last successful SELECT; a failed SELECT leaves the earlier value in place,
         * and it stays null until one succeeds.
         */
        private String selected;

        @Implementation
        protected void __constructor__(Tag tag) {
            // Runs when the page wraps the tag in IsoDep, so each card object sees only the files
            // of its own tag id.
            files = CARDS.get(hex(tag.getId()));
        }

        @Implementation
        @Override
        protected byte[] transceive(byte[] apdu) {
            String command = hex(apdu);
            if (command.startsWith("00A40400")) { // SELECT by name
                // Byte 4 is Lc, and the command must be exactly the 5 header bytes plus Lc data
                // bytes: a 7-byte AID gives 12. A trailing Le byte therefore gets 6700.
                if (apdu.length != 5 + (apdu[4] & 0xFF)) {
                    return bytes("6700");
                }
                // substring(10) skips the 5 header bytes (10 hex characters), leaving the selected
                // name. The empty card fails here for every name.
                if (!files.containsKey(command.substring(10))) {
                    return bytes("6A82");
                }
                selected = command.substring(10);
                return bytes("9000");
            }
            if (command.startsWith("00B2")) { // READ RECORD: P1 record, P2 = SFI << 3 | 4
                if (selected == null) {
                    return bytes("6A82");
                }
                // P2 >> 3 drops the low 3 bits to give the SFI, and P1 is the record number: P2
                // 0x0C with P1 1 gives "1/1", and P2 0x14 with P1 1 gives "2/1".
                String record = files.get(selected).get((apdu[3] >> 3) + "/" + apdu[2]);
                // A found record is returned with 9000 appended as its status; a missing one
                // returns only 6A83.
                return bytes(record == null ? "6A83" : record + "9000");
            }
            // Every other instruction is answered 6D00.
            return bytes("6D00");
        }
    }

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void nfcOn() {
        // Without the feature and an enabled adapter the page only prompts, as
        // nfcOffOrMissingOnlyPrompts shows.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    }

    @Test
    public void readsTheCardAndHandsItBack() throws Exception {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        ActivityController<CSIINFCActivity> reader = open(test);
        // Before a card is presented, no view on the page shows text.
        assertEquals(List.of(), shown(reader.get())); // the waiting page: pictures only

        present(reader, "01020304");
        assertEquals(List.of("银行卡信息：", "卡号：", "6222021234567890"), shown(reader.get()));

        click(reader.get(), "submitIV");
        assertTrue(reader.get().isFinishing());
        // The reader has finished, and TestActivity's text shows the returned card: aid and label
        // from the directory record, number from the application record.
        assertEquals("22BackCardEntity [aid=" + AID + ", cardLabel=DEBIT, cardNumber=6222021234567890, list=null]",
                test.test.getText().toString());
    }

    @Test
    public void aNineteenDigitNumberShowsWithoutItsPad() throws Exception {
        ActivityController<CSIINFCActivity> reader = open(Robolectric.buildActivity(TestActivity.class).setup().get());
        present(reader, "05060708");
        // The number has 19 digits, and the trailing F does not appear.
        assertEquals(List.of("银行卡信息：", "卡号：", "6217880012345678901"), shown(reader.get()));
    }

    @Test
    public void aLongerAidAndTheHoldersNameBeforeTheNumberStillGiveTheNumber() throws Exception {
        ActivityController<CSIINFCActivity> reader = open(Robolectric.buildActivity(TestActivity.class).setup().get());
        present(reader, "0E0F1011");
        // The two-byte-tag name element comes before 5A and must be stepped over to reach the
        // number.
        assertEquals(List.of("银行卡信息：", "卡号：", "6228480012345678"), shown(reader.get()));
    }

    @Test
    public void aCardAnsweringWithAnErrorStatusGivesNoNumber() throws Exception {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        ActivityController<CSIINFCActivity> reader = open(test);
        present(reader, "0A0B0C0D");
        // Only the two labels appear; no number line is shown.
        assertEquals(List.of("银行卡信息：", "卡号："), shown(reader.get()));

        click(reader.get(), "submitIV");
        // Submit still returns a card, with every field null.
        assertEquals("22BackCardEntity [aid=null, cardLabel=null, cardNumber=null, list=null]",
                test.test.getText().toString());
    }

    @Test
    public void nfcOffOrMissingOnlyPrompts() throws Exception {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Turned off before the page opens, so the page prompts instead of waiting for a card.
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false);
        ActivityController<CSIINFCActivity> reader = open(test);
        assertTrue(dialog().contains("没有开启NFC功能"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the queued click so that the page's finish takes effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reader.get().isFinishing());

        ShadowNfcAdapter.setNfcHardwareExists(false);
        test.findViewById(R.id.btnOpen).performClick();
        // With no hardware, TestActivity's button starts nothing and shows its own dialog.
        assertNull(shadowOf(test).getNextStartedActivity());
        assertTrue(dialog().contains("不支持NFC功能"));
    }

    /** TestActivity's button starts the reader page. */
    static ActivityController<CSIINFCActivity> open(TestActivity test) {
        test.findViewById(R.id.btnOpen).performClick();
        Intent intent = shadowOf(test).getNextStartedActivity();
        assertEquals(CSIINFCActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the page through create, start and resume with the intent the button
        // produced.
        return Robolectric.buildActivity(CSIINFCActivity.class, intent).setup();
    }

    /** Holds the card to the phone: the NFC service fills the page's foreground-dispatch intent with the tag. */
    void present(ActivityController<CSIINFCActivity> reader, String id) throws Exception {
        // The id bytes select the card in CARDS, and the single tech entry makes the tag ISO-DEP,
        // so the page's IsoDep gets the Card shadow.
        Tag tag = Tag.createMockTag(bytes(id), new int[]{3 /* TagTechnology.ISO_DEP */}, new Bundle[]{new Bundle()}, 0L);
        // getIntent returns the pending intent given to foreground dispatch, so this works only
        // while the page has dispatch registered; sending it records the filled-in intent as the
        // app's next started activity.
        shadowOf(NfcAdapter.getDefaultAdapter(app)).getIntent().send(app, Activity.RESULT_OK,
                new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        // the page is paused while the intent comes in (it is single-top), then resumed
        reader.pause().newIntent(shadowOf(app).getNextStartedActivity()).resume();
        // Lets the page's posted work, including any delay of up to 100 ms, finish before the test
        // reads the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String dialog() {
        // Idles first so that a dialog posted by a click is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    static void click(Activity activity, String field) throws Exception {
        // Views are reached through the activity's declared field, so the name must match exactly
        // or NoSuchFieldException is thrown.
        java.lang.reflect.Field f = activity.getClass().getDeclaredField(field);
        f.setAccessible(true);
        ((View) f.get(activity)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    static List<String> shown(View v) {
        List<String> out = new ArrayList<>();
        // A hidden or off-screen view is skipped together with all its children; the walk is depth
        // first, with a parent's text before its children's.
        if (v.getGlobalVisibleRect(new Rect())) { // shown and on screen
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
            // The instanceof test in the condition ends the loop at once for views that are not
            // groups.
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(shown(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            // %02X gives two uppercase digits even for negative bytes: (byte) -96 gives "A0".
            s.append(String.format("%02X", x));
        }
        return s.toString();
    }

    static byte[] bytes(String hex) {
        // Two hex characters make each byte, and an odd final character is ignored; the cast wraps
        // values above 127, so "A0" gives 160 and then -96.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
