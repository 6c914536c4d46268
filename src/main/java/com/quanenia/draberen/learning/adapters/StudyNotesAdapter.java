/*
 * Lists study notes by display name and opens the tapped note's PDF in MuPDFActivity. A tap builds
 * the file path from the stored storage location, the current product code and the note's relative
 * URL and checks that the file exists. It then runs an AsyncTask that shows a progress dialog and
 * asks ContentProviderImpl for a content Uri for the file. The shared preference flag "bookOpen"
 * guards the open: it is set before opening starts, taps do nothing while it is true, and it is
 * cleared when the file is missing or the Uri lookup throws.
 */
package com.quanenia.draberen.learning.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.soldevia.security.impl.ContentProviderImpl;
import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.draberen.R;

import java.io.File;
import java.util.ArrayList;

import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

public class StudyNotesAdapter extends RecyclerView.Adapter<StudyNotesAdapter.ViewHolder>{

    /**
     * Set by setData, which must run before the RecyclerView asks for the item count, since
     * getItemCount reads its size directly.
     */
    ArrayList<ProductContentDetailVo> mList;
    private Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView sNotes;
        LinearLayout sContainer;

        public ViewHolder(View v) {
            super(v);
            sNotes = (TextView) v.findViewById(R.id.txtNotes);
            sContainer = (LinearLayout) v.findViewById(R.id.study_notes_container);

        }
    }

    public StudyNotesAdapter(Context context){
        this.mContext = context;
    }

    public void setData(ArrayList<ProductContentDetailVo> mlist){
        this.mList = mlist;
    }

    @Override
    public StudyNotesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_study_notes, parent, false);

        StudyNotesAdapter.ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(StudyNotesAdapter.ViewHolder holder, final int position) {
        Utility.applyOpenSansTypface(mContext,holder.sNotes,mContext.getString(R.string.opensans_regular_2));
        holder.sNotes.setText(mList.get(position).getProductContentDisplayName());
        // The listener captures this bind's position and reads mList at the moment of the tap.
        holder.sContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps are ignored while bookOpen is true, which keeps a second tap from starting
                // another open.
                if (MTPreferenceUtils.getBoolean("bookOpen", false, mContext) == false) {
                    MTPreferenceUtils.putBoolean("bookOpen", true, mContext);

                    // Example: location /storage/x, product code P1 and file URL notes/a.pdf give
                    // /storage/x/P1/notes/a.pdf when File.separator is "/".
                    final String url = MTPreferenceUtils.getString("pref_key_sdcard_location", "", mContext) + File.separator + Utility.getProductCode(mContext) + File.separator + mList.get(position).getProductContentFileUrl();


                    if (new File(url).exists()) {
                        // The content lookup runs off the main thread, while onPreExecute and
                        // onPostExecute run on it, so the dialog and the activity start happen
                        // there.
                        new AsyncTask<Void, Void, Uri>() {
                            @Override
                            protected void onPreExecute() {
                                Utility.showProgressDialog(mContext.getResources().getString(R.string.please_wait), mContext);
                            }

                            @Override
                            protected Uri doInBackground(Void... params) {
                                try {

                                    ContentProviderImpl contentProvider = new ContentProviderImpl(mContext);
                                    contentProvider.enableReadOnlySupport();
                                    contentProvider.setSharedFolderPath("/mnt/sdcard/sample/");
                                    contentProvider.setSharedFolderConstant("shared");

                                    Uri uri = contentProvider.getDocumentContent(url, mContext);
                                    return uri;
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    // Clears the guard so the user can try again after a failure;
                                    // the method then returns null.
                                    MTPreferenceUtils.putBoolean("bookOpen", false, mContext);
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Uri uri) {
                                super.onPostExecute(uri);
                                // The dialog is dismissed whether or not a Uri was obtained.
                                Utility.dismissDialog();

                                // A null Uri means the lookup failed, so the user sees a toast
                                // instead of the viewer.
                                if (uri == null) {
                                    Utility.showToast(mContext, mContext.getResources().getString(R.string.al_unable_to_open_pdf), Toast.LENGTH_SHORT, Gravity.CENTER);
                                } else {
                                    Intent intent = new Intent(mContext, MuPDFActivity.class);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(uri);
                                    mContext.startActivity(intent);
                                }
                            }
                        }.execute();
                    } else {
                        // A missing file clears the guard right away, since no task was started.
                        MTPreferenceUtils.putBoolean("bookOpen", false, mContext);
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.al_no_pdf_exists), Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                }
            }

        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }
}
