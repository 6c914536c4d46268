/*
 * Brokers a file hand-off with another app's vault activity and reports the outcome to whoever
 * started this activity. onCreate builds a StorageImpl, puts its generated key into an intent and
 * launches the vault sharer with request code 101. onActivityResult then takes the returned
 * content URI, has the same StorageImpl decrypt it, and finishes with a result. shareFileReceiver
 * is the state shared between the two callbacks, so onActivityResult relies on
 * startVaultSharerActivity having run first. Every outcome goes through sendResponse, which sets
 * the result and finishes.
 */
package com.soldevia.security.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.soldevia.security.enums.FileShareErrors;
import com.soldevia.security.impl.StorageImpl;
import com.soldevia.security.spi.SecureFileLoader;
import com.soldevia.security.util.IntentExtras;

public class VaultReceiverActivity extends Activity {
    private static final String LOG_TAG = "VaultReceiverActivity";
    private Context context;
    SecureFileLoader shareFileReceiver;

    /**
     * Errors go back on the intent that launched this activity, with errorCode and errorMessage
     * extras added, under result code 0 (RESULT_CANCELED).
     */
    private void sendErrorResponse(int errorCode, String errorMessage) {
        Intent intent = getIntent();
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMessage", errorMessage);
        sendResponse(0, intent);
    }

    /**
     * When this activity is hosted inside a parent, the result has to be set on the parent to
     * reach the caller; finish() then closes this screen either way.
     */
    private void sendResponse(int result, Intent intent) {
        if (getParent() == null) {
            setResult(result, intent);
        } else {
            getParent().setResult(result, intent);
        }
        finish();
    }

    /**
     * Returns the launching intent unchanged under -1 (RESULT_OK).
     */
    private void sendSuccessResponse() {
        Intent intent = getIntent();
        sendResponse(-1, intent);
    }

    /**
     * Throws if key generation fails or if no activity matches the explicit component, and
     * onCreate reports either case as KEY_GENERATION_ERROR. 101 must match the request code
     * checked in onActivityResult.
     */
    private void startVaultSharerActivity() throws Throwable {
        this.shareFileReceiver = new StorageImpl(this.context);
        Intent intent = new Intent();
        intent.putExtra(IntentExtras.getKeyExtraName(), this.shareFileReceiver.generateKey());
        intent.setComponent(new ComponentName("com.soldevia.scms.mdm.launcher", "com.soldevia.scms.mdm.vault.VaultSharerActivity"));
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i(LOG_TAG, "onActivityResult called");
        if (requestCode == 101) {
            // A missing intent or missing extras becomes an empty Bundle, so the lookups below
            // return defaults instead of failing; contentUri is then null and errorCode 0.
            Bundle extras = intent != null ? intent.getExtras() : null;
            if (extras == null) {
                extras = new Bundle();
            }
            String contentUri = (String) extras.get("contentURI");
            // Result codes other than -1 and 0 fall through, leaving this activity open with no
            // result set.
            if (resultCode == -1) {
                try {
                    this.shareFileReceiver.decryptFile(contentUri);
                    sendSuccessResponse();
                } catch (com.soldevia.security.exceptions.SecurityException e) {
                    Log.e(LOG_TAG, e.getMessage(), e);
                    sendErrorResponse(FileShareErrors.FILE_SAVE_ERROR.getCode(), e.getMessage());
                }
            } else if (resultCode == 0) {
                // The vault's own error code and message are passed straight through to this
                // activity's caller.
                sendErrorResponse(extras.getInt("errorCode"), extras.getString("errorMessage"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context, not the activity, is what StorageImpl later receives.
        this.context = getApplicationContext();
        try {
            startVaultSharerActivity();
        } catch (Throwable e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            sendErrorResponse(FileShareErrors.KEY_GENERATION_ERROR.getCode(), e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
