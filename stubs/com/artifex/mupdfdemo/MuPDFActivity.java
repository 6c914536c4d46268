// Stand-in for MuPDF's document activity: shows the PDF of the intent's data, asking for its password when it has one.
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.quanenia.mtbookshelf.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class MuPDFActivity extends Activity {
    private MuPDFCore core;
    private MuPDFReaderView mDocView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        core = openDocument(getIntent().getData());
        if (core == null) {
            showError();
        } else if (core.needsPassword()) {
            askPassword();
        } else {
            createUI();
        }
    }

    private MuPDFCore openDocument(Uri uri) {
        if (uri == null)
            return null;
        try {
            if ("content".equals(uri.getScheme())) {
                InputStream is = getContentResolver().openInputStream(uri);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = is.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
                is.close();
                return new MuPDFCore(this, out.toByteArray(), getIntent().getType());
            }
            return new MuPDFCore(this, Uri.decode(uri.getEncodedPath()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void askPassword() {
        final EditText password = new EditText(this);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(this).setTitle("Password").setView(password)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (core.authenticatePassword(password.getText().toString()))
                            createUI();
                        else
                            askPassword();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    private void showError() {
        new AlertDialog.Builder(this).setTitle(R.string.cannot_open_document)
                .setPositiveButton(R.string.dismiss, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    private void createUI() {
        // The stub shows only the reader view, whereas MuPDF's own activity also builds its button
        // bar, search and outline controls around it.
        mDocView = new MuPDFReaderView(this);
        mDocView.setId(android.R.id.content + 1);
        mDocView.setAdapter(new MuPDFPageAdapter(this, null, core));
        setContentView(mDocView);
    }

    @Override
    protected void onDestroy() {
        if (core != null)
            core.onDestroy();
        core = null;
        super.onDestroy();
    }
}
