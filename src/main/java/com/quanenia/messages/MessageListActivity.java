/*
 * Lists the current user's messages of the current month. onCreate attaches the list fragment and
 * starts a download of new messages. onResume fills the list from the local database at once. The
 * download response is parsed and stored on a background thread, and the list is then read back
 * from the database, so the list always shows stored data. On a tablet that is not
 * portrait-locked, the detail pane beside the list is shown as well.
 */
package com.quanenia.messages;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.messages.fragments.MessageDetailFragment;
import com.quanenia.messages.fragments.MessageListFragment;
import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.UserAttachmentVo;
import com.quanenia.mtservicelib.valueobjects.UserMessageVo;
import com.quanenia.mtservicelib.utility.ServiceUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArrayList;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * The user's messages of the current month: the stored ones at once, then the server's new ones.
 * On a tablet (not portrait-locked) the selected message shows beside the list.
 */
public class MessageListActivity extends AppCompatActivity implements View.OnClickListener, IServiceResponseListener {

    /**
     * Help step to start from; setHelpBuilder hands it on to the detail fragment.
     */
    public int mHelpPosition = 1;
    private MessageListFragment mListFragment;
    private MessageDetailFragment mDetailFragment;
    private TextView mTvBack;
    private TextView mTvCompose;
    private int mMonth, mYear;
    /**
     * False until the first onResume, which makes that first resume always load the stored list.
     */
    private boolean mLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        mTvBack = (TextView) findViewById(R.id.msg_list_backbutton);
        mTvCompose = (TextView) findViewById(R.id.msg_list_compose);
        Utility.applyRoboTypface(this, mTvBack, "~", -1, 0, -1.0f);
        mTvBack.setOnClickListener(this);
        mTvCompose.setOnClickListener(this);
        if (isTwoPane()) {
            findViewById(R.id.message_detail_container).setVisibility(View.VISIBLE);
        }
        mListFragment = new MessageListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.message_list_container, mListFragment).commit();

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the first month becomes 1, which is how the month is
        // used both in database queries and in download requests.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mYear = calendar.get(Calendar.YEAR);
        // Month and year must be set before this call, because the request and its download key
        // both use them.
        downloadMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A read mark or a sent message elsewhere asks for the list to be read again.
        if (!mLoaded || MTPreferenceUtils.getBoolean("pref_key_is_refresh_message_list", false, this)) {
            MTPreferenceUtils.putBoolean("pref_key_is_refresh_message_list", false, this);
            mLoaded = true;
            loadStoredMessages();
        }
    }

    private boolean isTwoPane() {
        // Two panes only when the device is not a phone and not locked to portrait.
        return !Utility.IsScreenTypeMobile(this) && !Utility.checkIfPortraitLocked(this);
    }

    private void loadStoredMessages() {
        mListFragment.refresh(DatabaseController.getInstance(this).getStudentDBManager(getString(R.string.student_db_name))
                .getMessageList(Utility.getUserCode(this), mMonth, mYear));
    }

    /**
     * One key per year, month and user. It holds the server's ludt value, which is sent with the
     * next request for that month. Before the first download the stored value is the empty string.
     */
    private String getLastDownloadKey() {
        return String.format("%1$s_%2$s_%3$s_pref_message_last_downloaddate", String.valueOf(mYear), String.valueOf(mMonth), Utility.getUserCode(this));
    }

    private void downloadMessages() {
        // Without a network connection no dialog is shown and no request is made, so only the
        // stored messages appear.
        if (Utility.isNetworkConnectionAvailable(this)) {
            Utility.showProgressDialog(getString(R.string.al_please_wait), this);
            ServiceContoller.getInstance(this).getServiceAdapter().getMessageList(Utility.getUserCode(this), String.valueOf(mMonth), String.valueOf(mYear),
                    MTPreferenceUtils.getString(getLastDownloadKey(), "", this), MTConstants.SERVICETYPES.USER_GET_MESSAGE_LIST, this);
        }
    }

    /**
     * Shows the message in the detail pane; a null message shows the pane's empty state.
     */
    public void callMessageDetailFragment(int position, UserMessageVo vo) {
        Bundle arguments = new Bundle();
        arguments.putInt(MessageDetailFragment.ARG_MESSAGE_POSITION, position);
        arguments.putSerializable(MessageDetailFragment.ARG_MESSAGE_DETAIL, vo);
        mDetailFragment = new MessageDetailFragment();
        mDetailFragment.setArguments(arguments);
        // commitAllowingStateLoss lets this run after the activity's state has been saved without
        // throwing; the replacement may then be missing when the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.message_detail_container, mDetailFragment).commitAllowingStateLoss();
    }

    /**
     * The help of the two-pane screen is the detail pane's, from the step in mHelpPosition.
     */
    public void setHelpBuilder() {
        // Nothing happens until a message has been shown in the detail pane.
        if (mDetailFragment != null) {
            mDetailFragment.mHelpPosition = mHelpPosition;
            mDetailFragment.setHelpBuilder();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvBack) {
            finish();
        } else if (v == mTvCompose) {
            startActivity(new Intent(this, ComposeMessageActivity.class));
        }
    }

    @Override
    public void requestCompleted(IServiceResponse response) {
        if (response.getRequestTagName() == MTConstants.SERVICETYPES.USER_GET_MESSAGE_LIST) {
            // Parsing and database writes run off the main thread. onPostExecute then runs on the
            // main thread, where it closes the dialog and refreshes the list from the database.
            new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... messages) {
                    saveMessages(messages[0]);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    Utility.dismissDialog();
                    loadStoredMessages();
                }
            }.execute(response.getMessage());
        }
    }

    @Override
    public void requestErrorOccured(IServiceResponse response) {
        Utility.dismissDialog();
        // A toast appears only when the error carries a non-empty message; the dialog is closed in
        // every case.
        if (response != null && response.getMessage() != null && !response.getMessage().isEmpty()) {
            Utility.showToast(this, response.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    /**
     * Stores a MessageList response the way the detail screen stores its own: the server's UserID
     * is the sender, the owner is this user, and the response's ludt keys the next download.
     */
    private void saveMessages(String response) {
        // Nothing is written while parsing, so a JSONException part-way through throws away the
        // whole batch.
        CopyOnWriteArrayList<UserMessageVo> messageList = new CopyOnWriteArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // isNull is true both for a missing key and for a JSON null, so either case leaves the
            // list empty.
            JSONArray messages = jsonObject.isNull("MessageList") ? new JSONArray() : jsonObject.getJSONArray("MessageList");
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                UserMessageVo vo = new UserMessageVo();
                vo.setMessageId(message.optString("MessageID"));
                // A message without a ParentMessageId is stored with "0".
                vo.setParentMessageId(message.optString("ParentMessageId", "0"));
                vo.setTitle(message.optString("Title"));
                vo.setSubTitle(message.optString("SubTitle"));
                vo.setContent(message.optString("Content"));
                vo.setDate(message.optString("DateTime"));
                vo.setModifiedDate(message.optString("ModifiedTime"));
                vo.setMessageUserId(message.optString("UserID"));
                vo.setUserID(Utility.getUserCode(this));
                vo.setRoleName(message.optString("RoleName"));
                // optInt yields 0 when the flag is missing.
                vo.setIsReply(Utility.getBoolValueOfInteger(message.optInt("IsReply")));
                vo.setIsDeleted(Utility.getBoolValueOfInteger(message.optInt("IsDeleted")));
                if (!message.isNull("AttachmentUrl")) {
                    JSONArray attachments = message.getJSONArray("AttachmentUrl");
                    // The raw attachment array is stored as text, and a parsed attachment list is
                    // built next to it.
                    vo.setAttachmentUrl(attachments.toString());
                    ArrayList<UserAttachmentVo> attachmentList = new ArrayList<>();
                    for (int j = 0; j < attachments.length(); j++) {
                        UserAttachmentVo attachmentVo = new UserAttachmentVo();
                        attachmentVo.setServerUrl(ServiceUtility.decodeString(attachments.getJSONObject(j).optString("url")));
                        attachmentVo.setSize(attachments.getJSONObject(j).optString("size"));
                        attachmentVo.setMessageId(vo.getMessageId());
                        attachmentList.add(attachmentVo);
                    }
                    vo.setAttachmentList(attachmentList);
                }
                messageList.add(vo);
            }
            // An empty response changes neither the stored ludt nor the database, so the next
            // request sends the same ludt again.
            if (messageList.size() > 0) {
                if (!jsonObject.isNull("ludt")) {
                    // ludt is stored before the database write, so it is saved even if that write
                    // then fails.
                    MTPreferenceUtils.putString(getLastDownloadKey(), jsonObject.getString("ludt"), this);
                }
                DatabaseController.getInstance(this).getStudentDBManager(getString(R.string.student_db_name)).manipulateMessageData(messageList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
