/*
 * Robolectric tests of two broadcast receivers, with StandInServer started before and stopped
 * after each test. The first test signs in, sends an install-referrer broadcast and polls the
 * server's events rows for one holding both the referrer and Install. The second sends a token to
 * InitializationTokenBroadcastReceiver, checks that it is stored in preferences and that the last
 * broadcast sent carries the acknowledgement value to a fixed package. It then sends a broadcast
 * flagged tokenNotAvailable and checks that the stored token stays unchanged.
 */
package com.quanenia.draberen;

import android.content.Intent;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import lorritra.lorritra.MTPreferenceUtils;
import standin.server.StandInServer;

import static com.quanenia.draberen.HomeFixture.ctx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's receivers: the install referrer reported to the server, the initialisation token kept and acknowledged. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void installReferrerIsSentAsAnInstallEvent() throws Exception {
        HomeFixture.signIn("asha", "asha123", "U1001");
        // setPackage limits delivery to this app's own receivers.
        ctx().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(ctx().getPackageName()).putExtra("referrer", "utm_source=school"));
        // The report is sent asynchronously, so the rows are polled until one row's JSON text
        // contains both strings.
        HomeFixture.waitFor(() -> {
            for (JsonElement e : HomeFixture.standInRows("events"))
                if (e.toString().contains("utm_source=school") && e.toString().contains("Install")) return true;
            return false;
        });
    }

    @Test
    public void initialisationTokenIsKeptAndAcknowledged() throws Exception {
        ctx().sendBroadcast(new Intent(ctx(), com.quanenia.draberen.broadcastreceivers.InitializationTokenBroadcastReceiver.class)
                .putExtra("initializeToken", "T-42").putExtra("tokenReceivedAck", "ack-1"));
        // Idling the main looper runs the receiver's onReceive before the preference is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("T-42", MTPreferenceUtils.getString("pref_key_initialisation_token", "", ctx()));
        List<Intent> sent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // getBroadcastIntents lists broadcasts in the order they were sent, including the test's
        // own, so the last one is the receiver's acknowledgement.
        Intent ack = sent.get(sent.size() - 1);
        assertEquals("com.soldevia.scms.external.app.message.receiver", ack.getAction());
        assertEquals("ack-1", ack.getStringExtra("tokenReceivedAck"));
        // the acknowledgement, which carries the token, goes to the device-management app alone
        assertEquals("com.soldevia.scms.mdm.launcher", ack.getPackage());

        // a sender without a token is ignored
        ctx().sendBroadcast(new Intent(ctx(), com.quanenia.draberen.broadcastreceivers.InitializationTokenBroadcastReceiver.class)
                .putExtra("tokenNotAvailable", true).putExtra("initializeToken", "T-43"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The second broadcast carried T-43, so finding T-42 shows that it was not stored.
        assertTrue(MTPreferenceUtils.getString("pref_key_initialisation_token", "", ctx()).equals("T-42"));
    }
}
