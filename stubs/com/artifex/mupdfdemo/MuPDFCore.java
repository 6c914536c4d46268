// Stand-in for MuPDF's native document core: opens, unlocks, measures and draws pages through android.graphics.pdf.PdfRenderer.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MuPDFCore {
    private final File mFile;
    private PdfRenderer mRenderer;
    private boolean mNeedsPassword;

    public MuPDFCore(Context context, String path) throws Exception {
        mFile = new File(path);
        open(null);
    }

    /** The document is kept in a cache file, since the renderer reads from a file. */
    public MuPDFCore(Context context, byte[] buffer, String magic) throws Exception {
        mFile = File.createTempFile("doc", ".pdf", context.getCacheDir());
        mFile.deleteOnExit();
        FileOutputStream out = new FileOutputStream(mFile);
        out.write(buffer);
        out.close();
        open(null);
    }

    private void open(String password) throws Exception {
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            // Below API 35 this stub opens the renderer without the password, so a protected
            // document stays locked and authenticatePassword() returns false, whereas MuPDF checks
            // the password itself.
            if (password != null && Build.VERSION.SDK_INT >= 35)
                mRenderer = new PdfRenderer(fd, new LoadParams.Builder().setPassword(password).build());
            else
                mRenderer = new PdfRenderer(fd);
        } catch (SecurityException e) {
            // the document is protected, or the password is wrong
            fd.close();
            mNeedsPassword = true;
        } catch (Exception | LinkageError e) {
            fd.close();
            throw new IOException("cannot open " + mFile, e);
        }
    }

    public boolean needsPassword() {
        return mNeedsPassword && mRenderer == null;
    }

    public boolean authenticatePassword(String password) {
        if (mRenderer != null)
            return true;
        if (password == null)
            return false;
        try {
            open(password);
        } catch (Exception e) {
            return false;
        }
        return mRenderer != null;
    }

    /** 0 while the document is locked. */
    public int countPages() {
        return mRenderer == null ? 0 : mRenderer.getPageCount();
    }

    /** The page's size in points. */
    public synchronized PointF getPageSize(int page) {
        PdfRenderer.Page p = mRenderer.openPage(page);
        PointF size = new PointF(p.getWidth(), p.getHeight());
        p.close();
        return size;
    }

    /** The renderer reads no links. */
    public LinkInfo[] getPageLinks(int page) {
        return new LinkInfo[0];
    }

    /** Draws the whole page scaled onto the bitmap, on white. */
    public synchronized void drawPage(Bitmap bitmap, int page) {
        bitmap.eraseColor(Color.WHITE);
        PdfRenderer.Page p = mRenderer.openPage(page);
        p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        p.close();
    }

    public synchronized void onDestroy() {
        if (mRenderer != null)
            mRenderer.close();
        mRenderer = null;
    }
}
