/*
 * Robolectric tests of RegisterActivity covering field-by-field validation, a sign-up completed by
 * an OTP arriving as a synthetic SMS broadcast, and a notification slide opened from a deep link.
 * openForm clears singletons, starts the server, sets the SIM country and grants permissions
 * before building the activity. fill types all four fields and submits them. issuedOtp reads the
 * OTP the server stored for a number. sms wraps text in a single 3GPP SMS-DELIVER PDU, packed by
 * pack7, so the app's SMS receiver can parse it.
 */
package com.quanenia.draberen;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.draberen.achariya.Screens;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;
import standin.server.StandInServer;

import static com.quanenia.draberen.HomeFixture.ctx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up: the form's checks, the OTP read from the SMS, registration and the login that follows. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity register;

    @Before
    public void openForm() throws Exception {
        HomeFixture.freshProcess();
        StandInServer.start();
        // With the SIM country set to in, the OTP for the typed 9000000009 is later looked up
        // under 919000000009.
        shadowOf((TelephonyManager) ctx().getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        // Granted up front so the activity's permission checks pass without a request dialog.
        shadowOf(ctx()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /**
     * Every call overwrites all four fields and submits, so a test can break exactly one field per
     * call.
     */
    private void fill(String name, String email, String password, String mobile) {
        ((EditText) register.findViewById(R.id.edtFullName)).setText(name);
        ((EditText) register.findViewById(R.id.edtEmailId)).setText(email);
        ((EditText) register.findViewById(R.id.edtPassword)).setText(password);
        ((EditText) register.findViewById(R.id.edtMobileNo)).setText(mobile);
        register.findViewById(R.id.btnsubmit).performClick();
    }

    @Test
    public void signUpWithTheOtpFromTheSmsLogsTheNewUserIn() throws Exception {
        // what Firebase's merged manifest entries and init provider do at process start on a device with the app's config
        ServiceInfo discovery = new ServiceInfo();
        discovery.packageName = ctx().getPackageName();
        discovery.name = "com.google.firebase.components.ComponentDiscoveryService";
        discovery.metaData = new Bundle();
        discovery.metaData.putString("com.google.firebase.components:com.google.firebase.iid.Registrar", "com.google.firebase.components.ComponentRegistrar");
        shadowOf(ctx().getPackageManager()).addOrUpdateService(discovery);
        // Removes any app left by an earlier test, because initializing a second default app
        // throws IllegalStateException.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(ctx(), new FirebaseOptions.Builder().setApplicationId("1:100:android:0a").setProjectId("achariya")
                .setApiKey("AIzaSyA-standin").setGcmSenderId("100").build());
        fill("Meera", "meera@example.com", "meera123", "9000000009");
        // The submission has been accepted once the dialog containing the OTP entry field is
        // shown.
        HomeFixture.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edt_otp) != null);

        // the gateway's SMS carries the OTP the server issued for this number
        ctx().sendBroadcast(sms("ROBOMT", "Your OTP is " + issuedOtp("919000000009")));
        // No further input is needed: the OTP check, registration and login run on their own until
        // the category list is started.
        Intent next = Screens.nextStartedActivity(30000);
        assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());
        // The email address becomes the stored user name.
        assertEquals("meera@example.com", MTPreferenceUtils.getString("pref_key_user_name", "", ctx()));
        assertTrue(!Utility.getUserCode(ctx()).isEmpty());
    }

    @Test
    public void theFormIsCheckedFieldByFieldBeforeAnythingIsSent() throws Exception {
        // Checks follow the form's order of name, email, password, mobile; each call breaks one
        // field and reads the latest toast.
        fill("", "a@b.co", "x", "9000000009");
        assertEquals(register.getString(R.string.alert_full_name_blank_fields), Screens.latestToastText());
        fill("Meera", "not-a-mail", "x", "9000000009");
        assertEquals(register.getString(R.string.alert_emailid_invalid_fields), Screens.latestToastText());
        // A single space counts as a blank password.
        fill("Meera", "a@b.co", " ", "9000000009");
        assertEquals(register.getString(R.string.alert_password_blank_fields), Screens.latestToastText());
        fill("Meera", "a@b.co", "x", "");
        assertEquals(register.getString(R.string.alert_mobile_fields), Screens.latestToastText());
        // No dialog at all means none of the invalid forms got as far as sending.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A bundle notification's message without a link: its OK only closes the slide. */
    @Test
    public void okOnANotificationSlideWithoutALinkClosesIt() throws Exception {
        String payload = "{\"Feature\":7,\"MessageList\":{\"Message\":[{\"Text\":\"New batch\",\"Image\":\"NA\",\"Link\":\"\"}]}}";
        // Deep link built from the app's scheme, with the package as authority and the payload in
        // the data query parameter; opening RegisterActivity with it shows the slide.
        Intent link = new Intent(Intent.ACTION_VIEW, new Uri.Builder().scheme(register.getString(R.string.app_scheme_name))
                .authority(ctx().getPackageName()).appendQueryParameter("data", payload).build());
        RegisterActivity opened = Robolectric.buildActivity(RegisterActivity.class, link).setup().get();
        Dialog slide = ShadowDialog.getLatestDialog();
        assertTrue(Screens.touch(slide.findViewById(R.id.bottom_button_ok)));
        assertFalse(slide.isShowing());
        // Nothing is started, because the message's link is empty.
        assertNull(shadowOf(opened).getNextStartedActivity());
    }

    /** The OTP the stand-in stored for the number (what its SMS gateway would send). */
    private static String issuedOtp(String mobile) throws Exception {
        // The number must match Mobile exactly, including its country prefix.
        for (JsonElement e : HomeFixture.standInRows("otps")) {
            if (mobile.equals(e.getAsJsonObject().get("Mobile").getAsString()))
                return e.getAsJsonObject().get("Otp").getAsString();
        }
        throw new AssertionError("no OTP for " + mobile);
    }

    /** An SMS_RECEIVED broadcast with one GSM SMS-DELIVER PDU from an alphanumeric sender. */
    private static Intent sms(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                       // no SMSC
        pdu.write(0x04);                       // SMS-DELIVER
        byte[] address = pack7(sender);
        // Address length counts semi-octets of packed 7-bit data: six characters make 42 bits, and
        // (42 + 3) / 4 = 11.
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0);                       // alphanumeric address
        pdu.write(address, 0, address.length);
        pdu.write(0x00);                       // protocol id
        pdu.write(0x00);                       // GSM 7-bit
        pdu.write(new byte[]{0x62, 0x21, 0x51, 0x70, 0x00, 0x00, 0x00}, 0, 7);
        // For 7-bit text the user data length is a count of characters, not bytes: an 18-character
        // body takes 126 bits, packed into 16 bytes.
        pdu.write(body.length());
        byte[] text = pack7(body);
        pdu.write(text, 0, text.length);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // pdus holds one byte array per message part; format 3gpp selects the GSM parser.
        intent.putExtra("pdus", new Object[]{pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        return intent;
    }

    /**
     * Packs the low 7 bits of each char, least significant first, into an accumulator and writes a
     * byte for every 8 bits. For example, H (0x48) fills bits 0-6 and i (0x69) fills bits 7-13,
     * giving 0x34C8, which is written as 0xC8 and then 0x34.
     */
    private static byte[] pack7(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int acc = 0, bits = 0;
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        // Flushes the final partial byte, with its unused high bits left at zero.
        if (bits > 0) out.write(acc & 0xFF);
        return out.toByteArray();
    }
}
