/*
 * Lets the user compose and send a new message: pick a message type and a recipient from lists the
 * server supplies, write a subject and body, and attach images or documents. At start it requests
 * the message-type list. Service replies arrive in requestCompleted, and DoDataSavingTask parses
 * them off the main thread before its onPostExecute updates the screen or opens the selection
 * dialog. Attachments exist only as JSON strings in the tags of boxes inside
 * mDynamicAttachmentContainer. Sending posts the message, uploads each attachment while counting
 * replies down in mListSizeVariable, then posts a completion status, and only that status reply
 * stores the message locally and closes the screen.
 */
package com.quanenia.messages;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.messages.adapters.RecipientAdapter;
import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IRecipientListener;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.valueobjects.RecipientVo;
import com.quanenia.mtservicelib.valueobjects.UserAttachmentVo;
import com.quanenia.mtservicelib.valueobjects.UserMessageVo;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, recipient-row listener and service-response listener. onClick
 * therefore tells views apart by comparing them with its fields, and requestCompleted tells
 * requests apart by their tag.
 */
public class ComposeMessageActivity extends AppCompatActivity implements View.OnClickListener, IRecipientListener, IServiceResponseListener {

    TextView mTvBackButton;
    TextView mTvHeader;
    TextView mTvMsgSendIcon;
    /**
     * Shows the body's character count. It swaps visibility with mAttachmentContainer, so only one
     * of the two is on screen at a time.
     */
    TextView mTvCharLimitText;


    EditText mEdtEnterReply;
    EditText mEdtEnterSubject;

    TextView mTvArrowDown;
    TextView mTvArrowDownMessageTpe;

    TextView mTvAttchment;
    TextView mTvGallaryIcon;
    TextView mTvDocumentIcon;

    LinearLayout mAttachmentContainer;
    LinearLayout mGalleryContainer;
    LinearLayout mDocContainer;
    /**
     * Each child is one attachment box, and its tag holds that attachment's JSON object.
     * getReplyAttachmentJson rebuilds the attachment list from these children in order, so adding
     * or removing a box is the only way an attachment is added or dropped.
     */
    LinearLayout mDynamicAttachmentContainer;

    View mMessageTpeDivider;

    RelativeLayout mRecipientContainer;
    RelativeLayout mMessageTypeContainer;

    TextView mTvRecipientName;
    TextView mTvMessagetypeName;

    /**
     * Recipient list adapter, reported to this activity's onItemClick. It is also the only adapter
     * the dialog's search field filters.
     */
    RecipientAdapter mRecipientAdapter;
    /**
     * Message-type list adapter with its own listener, which stages the clicked type in
     * mPendingMessageType.
     */
    RecipientAdapter mMessageTypeListAdapter;
    /**
     * Stays null until the type list arrives, and while it is null a click on the type row opens
     * nothing.
     */
    ArrayList<RecipientVo> messageTypeList;

    /**
     * Rebound each time a selection dialog opens, so it always refers to the button of the most
     * recently shown dialog; onItemClick enables it when a recipient row is tapped.
     */
    Button mBtnRecipientSelect;

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to pick the image check
     * or the document check.
     */
    int PICK_FILE_FROM_GALLARY = 0;
    int PICK_FILE_FROM_DOC = 1;
    /**
     * Attachment upload replies still expected. Set to the attachment count when the message post
     * succeeds and decremented on each upload reply; the completion status is sent once it reaches
     * zero.
     */
    private int mListSizeVariable = 0;
    /**
     * Total attachment count for the current send, used only to build the "k of n" progress text.
     */
    private int mTotalListSizeFixed = 0;

    LinearLayout mSearchContainer;
    TextView mHintSearchText;

    /**
     * Fixed once in Initialization. It is sent as the message id, passed with every attachment
     * upload, and forms part of the local attachment folder name.
     */
    String mMessageId;

    /**
     * Row last confirmed in the recipient dialog, or -1 if none; the dialog uses it to restore the
     * highlight and scroll.
     */
    int mRecepientSelectedPosition = -1;
    /**
     * Built in sendMessage and read again by the later send, upload and status replies, so it must
     * stay set until the screen closes.
     */
    UserMessageVo mMessageSendVo;

    /**
     * A non-empty name is the precondition for sending; the code goes out as the message's
     * recipient user id.
     */
    String mSelectedRecipientName;
    String mSelectedRecipientCode;

    /**
     * The type code is sent with both the recipient-list request and the message itself.
     */
    String mSelectedMessageTypeName;
    String mSelectedMessageTypeCode;

    /**
     * Staging values written by row clicks and copied into the selected fields only when Select is
     * pressed, so Cancel leaves the earlier choice untouched.
     */
    RecipientVo mPendingMessageType;
    String mPendingRecipientName;
    String mPendingRecipientCode;
    int mPendingRecipientPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

        StrictMode.setVmPolicy(builder.build());
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            builder.detectFileUriExposure();

        // The layout must be inflated before Initialization looks up views, and setListeners needs
        // the fields that Initialization fills.
        setContentView(R.layout.activity_compose_message);
        Initialization();
        setListeners();
        applysettings();

        // Requested last, so the reply handler finds every type-row view already bound.
        getMessaType();
    }

    /**
     * Shows a progress dialog and asks for the message-type list; the dialog is dismissed in the
     * reply or error handler. With no network the screen closes at once, as it also does when the
     * type request fails.
     */
    private void getMessaType() {

        if (Utility.isNetworkConnectionAvailable(ComposeMessageActivity.this)) {

            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), ComposeMessageActivity.this);
            ServiceContoller.getInstance(ComposeMessageActivity.this).getServiceAdapter().getMessageTypeList(Utility.getUserCode(ComposeMessageActivity.this), MTConstants.SERVICETYPES.USER_GET_MESSAGETYPE_LIST, this);

        } else {
            Utility.showToast(ComposeMessageActivity.this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
            finish();
        }
    }

    /**
     * Tablets that are not portrait-locked use sensor landscape; phones, and locked tablets, use
     * sensor portrait.
     */
    private void applysettings() {

        if (!Utility.IsScreenTypeMobile(this) && !Utility.checkIfPortraitLocked(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // Status bar colouring exists only from API 21. It needs translucency cleared and
        // system-bar background drawing enabled before setStatusBarColor has any effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.message_header_color));
        }

        // The window is neither resized nor panned when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

    }

    /**
     * Phones get small text for the recipient, type, subject and body, and tablets get medium; the
     * header, send icon and arrows are medium and the counter small on both.
     */
    private void setAppearences() {
        if (Utility.IsScreenTypeMobile(this)) {
            mTvHeader.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            mTvMsgSendIcon.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            mTvRecipientName.setTextAppearance(this, android.R.style.TextAppearance_Small);
            mTvMessagetypeName.setTextAppearance(this, android.R.style.TextAppearance_Small);
            mTvArrowDown.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            mTvArrowDownMessageTpe.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            mEdtEnterSubject.setTextAppearance(this, android.R.style.TextAppearance_Small);
            mTvCharLimitText.setTextAppearance(this, android.R.style.TextAppearance_Small);
            mEdtEnterReply.setTextAppearance(this, android.R.style.TextAppearance_Small);
        } else {
            mTvHeader.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            mTvMsgSendIcon.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            mTvRecipientName.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            mTvMessagetypeName.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            mTvArrowDown.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            mTvArrowDownMessageTpe.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            mEdtEnterSubject.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            mTvCharLimitText.setTextAppearance(this, android.R.style.TextAppearance_Small);
            mEdtEnterReply.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        }
    }

    /**
     * Builds the message id, binds every view, styles it, wires the body watcher, and creates both
     * list adapters.
     */
    @SuppressLint("StringFormatInvalid")
    private void Initialization() {
        final String deviceCode = MTPreferenceUtils.getString("pref_key_device_code", "", this);

        // For device code "D1" and a clock of 1234567890123 ms this gives
        // "msgid_D1_1234567890123".
        mMessageId = "msgid_" + deviceCode + "_" + new Date().getTime();
        // Replaces the id with a random-based one if the local database already holds it.
        mMessageId = getUniqueId(mMessageId);

        mTvBackButton = (TextView) findViewById(R.id.msg_detail_backbutton);
        mTvHeader = (TextView) findViewById(R.id.txt_msg_detail_header);
        mTvMsgSendIcon = (TextView) findViewById(R.id.txt_msg_send);
        mEdtEnterReply = (EditText) findViewById(R.id.edt_enter_message);
        mTvAttchment = (TextView) findViewById(R.id.tv_attachment_icon);
        mTvGallaryIcon = (TextView) findViewById(R.id.tv_gallary_icon);
        mTvCharLimitText = (TextView) findViewById(R.id.txt_char_limittext);
        mAttachmentContainer = (LinearLayout) findViewById(R.id.attachment_container);
        mGalleryContainer = (LinearLayout) findViewById(R.id.gallery_container);
        mTvDocumentIcon = (TextView) findViewById(R.id.tv_doc_icon);
        mDocContainer = (LinearLayout) findViewById(R.id.doc_container);
        mDynamicAttachmentContainer = (LinearLayout) findViewById(R.id.all_attachment_container);
        mTvArrowDown = (TextView) findViewById(R.id.arrow_down_text);
        mTvArrowDownMessageTpe = (TextView) findViewById(R.id.arrow_down_messagetype_text);
        mRecipientContainer = (RelativeLayout) findViewById(R.id.recipient_container);
        mMessageTypeContainer = (RelativeLayout) findViewById(R.id.messagetype_container);
        mMessageTpeDivider = (View) findViewById(R.id.messagetype_divider);
        mTvRecipientName = (TextView) findViewById(R.id.txt_recipient_name);
        mTvMessagetypeName = (TextView) findViewById(R.id.txt_messagetype_name);
        mEdtEnterSubject = (EditText) findViewById(R.id.edt_enter_subject);
        Utility.disabledCopyPastEditText(mEdtEnterSubject, ComposeMessageActivity.this);

        setAppearences();

        // Icon-font glyphs
        Utility.applyRoboTypface(this, mTvBackButton, "~", -1, 0, -1);
        Utility.applyRoboTypface(this, mTvMsgSendIcon, "\u01b2", -1, 0, -1);
        Utility.applyRoboTypface(this, mTvAttchment, "\u017a", getResources().getColor(R.color.attachment_icon_color), 0, -1);
        Utility.applyRoboTypface(this, mTvGallaryIcon, "\u01a1", -1, 0, -1);
        Utility.applyRoboTypface(this, mTvDocumentIcon, "\u017f", -1, 0, -1);
        Utility.applyRoboTypface(this, mTvArrowDown, "G", Color.GRAY, 0, -1);
        Utility.applyRoboTypface(this, mTvArrowDownMessageTpe, "G", Color.GRAY, 0, -1);

        Utility.setSelector(this, mTvBackButton, 0, R.color.transparent_bg, R.color.message_header_pressed_color, R.color.transparent_bg, R.color.message_header_pressed_color);
        Utility.setSelector(this, mTvMsgSendIcon, 0, R.color.transparent_bg, R.color.message_header_pressed_color, R.color.transparent_bg, R.color.message_header_pressed_color);
        Utility.setSelector(this, mRecipientContainer, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);
        Utility.setSelector(this, mTvAttchment, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);

        mTvHeader.setTextColor(Color.WHITE);
        // The counter starts at zero because the body is empty when the screen opens.
        mTvCharLimitText.setText(String.format(getResources().getString(R.string.reply_char_limit), String.valueOf(0)));
        // Send stays disabled until the body has non-space text or an attachment is added.
        mTvMsgSendIcon.setEnabled(false);

        Utility.disabledCopyPastEditText(mEdtEnterReply, ComposeMessageActivity.this);
        mEdtEnterReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The counter uses the raw length, spaces included: three spaces show 3 while send
                // stays disabled, because the check below trims first.
                mTvCharLimitText.setText(String.format(getResources().getString(R.string.reply_char_limit), String.valueOf(mEdtEnterReply.getText().length())));
                if (mEdtEnterReply.getText().toString().trim().length() > 0) {
                    mTvMsgSendIcon.setEnabled(true);
                } else {
                    mTvMsgSendIcon.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Passing the activity as listener routes recipient row taps to onItemClick.
        mRecipientAdapter = new RecipientAdapter(this, this);
        // The recipient list is fetched per message-type code, so confirming a type clears the
        // chosen recipient and the recipient list's selection.
        mMessageTypeListAdapter = new RecipientAdapter(this, new IRecipientListener() {
            @Override
            public void onItemClick(int pos, Object object, int selectedPostion) {
                RecipientVo vo = (RecipientVo) object;
                // Only staged here; the Select button in showRecipientDialog applies it to the
                // selected type.
                mPendingMessageType = vo;
                mMessageTypeListAdapter.setSelectedPosition(pos);
            }
        });


    }

    /**
     * If the id is already stored, it writes a fresh "msgid_<7 random chars>_<millis>" into
     * mMessageId and checks that one recursively. The recursive return value is dropped, but each
     * level writes the field, so the field ends up holding the last id checked. Example: the first
     * id exists and the second does not, so the second is returned.
     */
    private String getUniqueId(String messageId) {
        String student_db_name = getResources().getString(R.string.student_db_name);
        if (DatabaseController.getInstance(ComposeMessageActivity.this).getStudentDBManager(student_db_name).isMessageIdAlreadyExists(messageId)) {
            mMessageId = "msgid_" + Utility.getRandomString(7) + "_" + new Date().getTime();
            getUniqueId(mMessageId);
        }
        return mMessageId;
    }

    /**
     * The message-type row is not wired here; it gets a listener only once a type list with more
     * than one entry arrives.
     */
    private void setListeners() {
        mTvAttchment.setOnClickListener(this);
        mGalleryContainer.setOnClickListener(this);
        mDocContainer.setOnClickListener(this);
        mTvMsgSendIcon.setOnClickListener(this);
        mTvBackButton.setOnClickListener(this);
        mRecipientContainer.setOnClickListener(this);

    }


    @SuppressLint("StringFormatInvalid")
    @Override
    public void onClick(View v) {
        if (v == mTvBackButton) {
            this.finish();
        } else if (v == mTvAttchment) {

            // Toggles the attachment panel and shows the character counter whenever the panel is
            // hidden.
            if (mAttachmentContainer.getVisibility() == View.VISIBLE) {
                mAttachmentContainer.setVisibility(View.GONE);
                mTvCharLimitText.setVisibility(View.VISIBLE);

            } else {
                mAttachmentContainer.setVisibility(View.VISIBLE);
                mTvCharLimitText.setVisibility(View.GONE);

            }

        } else if (v == mGalleryContainer) {
            Intent intent;

            // Picks from external image storage; the result returns with request code
            // PICK_FILE_FROM_GALLARY.
            intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_FILE_FROM_GALLARY);


        } else if (v == mDocContainer) {
            // The accepted types: Word (old and new formats), PDF, and MP4.
            String[] mimetypes = {
                    "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/pdf",
                    "application/mp4"
            };
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            String types = "";
            for (String type : mimetypes) {
                types += type + "" + "|";
            }
            // Both branches set a wildcard type and pass the list through EXTRA_MIME_TYPES to
            // narrow the picker. The extension is checked again in onActivityResult, so a file
            // outside the list is still refused there.
            if (Build.VERSION.SDK_INT < 19) {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

            } else {
                intent.setType("*/*");

                if (mimetypes.length > 0) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                }
            }


            // The chooser result comes back with request code PICK_FILE_FROM_DOC.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.message_select_file)), PICK_FILE_FROM_DOC);
        } else if (v == mTvMsgSendIcon) {

            // Only the recipient is checked here; the send icon is enabled only after body text or
            // an attachment exists.
            if (TextUtils.isEmpty(mSelectedRecipientName)) {
                Utility.showToast(ComposeMessageActivity.this, getResources().getString(R.string.select_recipient_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
            } else {
                sendMessage();
            }

        } else if (v == mRecipientContainer) {
            if (Utility.isNetworkConnectionAvailable(ComposeMessageActivity.this)) {
                Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), ComposeMessageActivity.this);
                // Recipients are fetched for the currently selected type code. The reply opens the
                // dialog through DoDataSavingTask, or shows a toast if the list is empty.
                ServiceContoller.getInstance(ComposeMessageActivity.this).getServiceAdapter().getRecipientList(Utility.getUserCode(ComposeMessageActivity.this), mSelectedMessageTypeCode, MTConstants.SERVICETYPES.USER_GET_RECIPIENT_LIST, this);

            } else {
                Utility.showToast(ComposeMessageActivity.this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
            }

        } else if (v == mMessageTypeContainer) {
            // Reachable only after the type list arrived with more than one entry, because that is
            // the only time this row gets a click listener.
            if (messageTypeList != null)
                showRecipientDialog(messageTypeList, 1);
        }


    }

    /**
     * Builds mMessageSendVo from the screen and posts it. The reply continues the chain in
     * requestCompleted; without a network, nothing is built.
     */
    private void sendMessage() {

        if (Utility.isNetworkConnectionAvailable(this)) {
            mMessageSendVo = new UserMessageVo();
            mMessageSendVo.setMessageId(mMessageId);
            mMessageSendVo.setTitle("Me");
            mMessageSendVo.setRoleName(mTvRecipientName.getText().toString());
            String subject = mEdtEnterSubject.getText().toString();
            mMessageSendVo.setSubTitle(subject.trim());
            String content = mEdtEnterReply.getText().toString();
            mMessageSendVo.setContent(content.trim());
            mMessageSendVo.setParentMessageId("0");
            // The pattern has no zone field, so the time is sent as local wall-clock time.
            mMessageSendVo.setDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
            mMessageSendVo.setIsReply(true);
            mMessageSendVo.setUserID(Utility.getUserCode(ComposeMessageActivity.this));
            mMessageSendVo.setMessageUserId(mSelectedRecipientCode);
            mMessageSendVo.setSendStatus(getString(R.string.msg_sending_status));
            // Must run after the value object exists, because it writes the attachment count and
            // list into mMessageSendVo.
            String fileNames = CopyAttachmentsToSystemFolder();
            mMessageSendVo.setAttachmentUrl(fileNames);
            mMessageSendVo.setMessageTypeCode(mSelectedMessageTypeCode);

            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), ComposeMessageActivity.this);
            Utility.setProgressMessage(getString(R.string.msg_start_sending_msg));
            ServiceContoller.getInstance(this).getServiceAdapter().sendMessage(mMessageSendVo, MTConstants.SERVICETYPES.USER_SEND_MESSAGE, this);
        } else {
            Utility.showToast(ComposeMessageActivity.this, getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
        }

    }

    /**
     * Turns the attachment boxes into a JSON array and copies each file into a per-message folder
     * under app external storage. It records a local path, a size and the message id per
     * attachment. It returns the array text, or an empty string when there are no boxes or parsing
     * fails before the array exists. Exceptions are swallowed, so a failing copy ends the loop
     * silently.
     */
    private String CopyAttachmentsToSystemFolder() {

        String output = getReplyAttachmentJson();

        JSONArray jsonArray = null;
        try {
            if (!TextUtils.isEmpty(output)) {
                jsonArray = new JSONArray(output);
                mMessageSendVo.setAttachmentCount(jsonArray.length());
                // Folder name example: a timestamp in the ddMMyyhhmm_ form followed by the id, so
                // each message copies into its own folder.
                String targetFileLocation = getExternalFilesDir(null) + File.separator + "Attachments" + File.separator
                        + new SimpleDateFormat("ddMMyyhhmm_").format(new Date()) + mMessageId;
                ArrayList<UserAttachmentVo> attachmentList = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    UserAttachmentVo vo = new UserAttachmentVo();
                    if (Utility.checkKeyExists(obj,"url")) {
                        String url = obj.getString("url");
                        // The stored file name is everything after the last slash. Entries with no
                        // "url" key or no slash get no local copy, yet they are still counted in
                        // the attachment count.
                        int index = url.lastIndexOf("/");
                        if (index != -1) {
                            String fileName = url.substring(index + 1, url.length());
                            Utility.copyFileFromSourceToDestn(url, targetFileLocation + File.separator + fileName, false);
                            vo.setLocalPath(targetFileLocation + File.separator + fileName);
                            vo.setSize(obj.getString("size"));
                            vo.setMessageId(mMessageSendVo.getMessageId());
                            attachmentList.add(vo);

                        }
                    }

                }

                mMessageSendVo.setAttachmentList(attachmentList);
            }

        } catch (Exception e) {
        }

        // Returns the re-serialised array rather than the raw tag text, so the attachment URL
        // holds normalised JSON.
        if (jsonArray == null)
            return "";
        else
            return jsonArray.toString();

    }

    /**
     * Shows the selection dialog. Type 1 lists message types without search; any other type lists
     * recipients with search. Row taps only stage a choice; Select applies it and Cancel discards
     * it.
     */
    private void showRecipientDialog(ArrayList<RecipientVo> libraryList, final int type) {

        final Dialog dialogAlert = new Dialog(this, R.style.CustomDialogTheme);
        dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAlert.setContentView(R.layout.recipient_dialog);
        dialogAlert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        dialogAlert.show();

        mBtnRecipientSelect = (Button) dialogAlert.findViewById(R.id.btnSelect);
        Button btnCancel = (Button) dialogAlert.findViewById(R.id.btncancel);
        final RecyclerView recyclerView = (RecyclerView) dialogAlert.findViewById(R.id.recipient_list);
        final SearchView searchView = (SearchView) dialogAlert.findViewById(R.id.search_view);
        mSearchContainer = (LinearLayout) dialogAlert.findViewById(R.id.search_container);

        // Every keystroke filters the recipient adapter; the type dialog hides the search box, so
        // only recipient lists get filtered in practice.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mRecipientAdapter.filter(newText);
                return true;
            }
        });

        mHintSearchText = (TextView) dialogAlert.findViewById(R.id.hint_text_search);
        // These ids belong to AppCompat's SearchView layout. Lookups may return null, which is why
        // most uses below are guarded.
        ImageView searchButton = (ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_button);
        View edtTextVeiw = searchView.findViewById(android.support.v7.appcompat.R.id.search_plate);

        if (edtTextVeiw != null)
            edtTextVeiw.setBackgroundResource(R.drawable.trans); // hides the search plate's underline

        if (searchButton != null)
            searchButton.setImageResource(R.drawable.trans);

        ImageView closeButton = (ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
        final EditText mEdtSearchText = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);

        if (closeButton != null)
            closeButton.setOnClickListener(this);

        if (mHintSearchText != null)
            mHintSearchText.setOnClickListener(this);


        if (mEdtSearchText != null) {
            Utility.disabledCopyPastEditText(mEdtSearchText, ComposeMessageActivity.this);
            mEdtSearchText.setTextColor(getResources().getColor(R.color.curriculam_tree_text_dark_color));
            mEdtSearchText.setHintTextColor(getResources().getColor(R.color.curriculam_tree_text_dark_color));
            mEdtSearchText.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            Utility.applyOpenSansTypface(this, mEdtSearchText, getResources().getString(R.string.opensans_regular_2));
        }
        if (closeButton != null) {
            closeButton.setImageDrawable(getResources().getDrawable(R.drawable.search_close));
        }
        // Close collapses search back to the hint text, clears the query, removes the filter, and
        // drops the highlighted row.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHintSearchText.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                mEdtSearchText.setText("");
                searchView.setQuery("",false);
                searchView.onActionViewCollapsed();
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    if (mRecipientAdapter != null) {
                        mRecipientAdapter.filter("");
                        mRecipientAdapter.setSelectedPosition(-1);
                    }
                }
            }

        });

        // Tapping the hint swaps it for an expanded, empty search field.
        mHintSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHintSearchText.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                searchView.onActionViewExpanded();
                mEdtSearchText.setText("");
                searchView.setQuery("",false);

            }
        });

        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(ComposeMessageActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The type dialog enables Select immediately, because a type is always preselected once
        // the list has loaded.
        if (type == 1) {
            mSearchContainer.setVisibility(View.GONE);

            mBtnRecipientSelect.setEnabled(true);
            mBtnRecipientSelect.setAlpha(1.0f);
            recyclerView.setAdapter(mMessageTypeListAdapter);
            mMessageTypeListAdapter.setData(libraryList);

        } else {
            mSearchContainer.setVisibility(View.VISIBLE);

            // Seeds the staging fields with the confirmed choice, so pressing Select without
            // tapping a row keeps the current recipient.
            mPendingRecipientName = mSelectedRecipientName;
            mPendingRecipientCode = mSelectedRecipientCode;
            mPendingRecipientPosition = mRecepientSelectedPosition;
            recyclerView.setAdapter(mRecipientAdapter);
            mRecipientAdapter.setData(libraryList);
            // Restores the highlight to the confirmed row and scrolls to it. With no earlier
            // choice, Select keeps its layout state until onItemClick enables it.
            mRecipientAdapter.setSelectedPosition(mRecepientSelectedPosition);
            if (mRecepientSelectedPosition != -1) {

                recyclerView.smoothScrollToPosition(mRecepientSelectedPosition);
                mBtnRecipientSelect.setEnabled(true);
                mBtnRecipientSelect.setAlpha(1.0f);
            }
        }

        RelativeLayout textContainer = (RelativeLayout) dialogAlert.findViewById(R.id.recipient_container);
        textContainer.setBackground(Utility.getRectangleBorder(Color.parseColor("#ffffff"), new float[]{0, 0, 0, 0, 0, 0, 0, 0}, 0, Color.parseColor("#ffffff")));
        Utility.setSelector(this, mBtnRecipientSelect, 0, R.color.recipient_select_button, R.color.all_selection_color, R.color.recipient_select_button, R.color.all_selection_color);
        Utility.setSelector(this, btnCancel, 0, R.color.recipient_select_button, R.color.all_selection_color, R.color.recipient_select_button, R.color.all_selection_color);

        mBtnRecipientSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type == 1) {
                    dialogAlert.dismiss();
                    // The pending type is non-null only if a row was tapped. Otherwise the current
                    // type and recipient are kept, and the label is just rewritten with the
                    // current name.
                    if (mPendingMessageType != null) {
                        mSelectedMessageTypeName = mPendingMessageType.getName();
                        mSelectedMessageTypeCode = mPendingMessageType.getCode();
                        mSelectedRecipientCode = null;
                        mSelectedRecipientName = null;
                        mTvRecipientName.setText(getString(R.string.select_recipient));
                        if (mRecipientAdapter != null)
                            mRecipientAdapter.setSelectedPosition(-1);
                        mPendingMessageType = null;
                    }
                    mTvMessagetypeName.setText(mSelectedMessageTypeName);
                } else {
                    // An empty staged name means no recipient has ever been chosen, so the dialog
                    // stays open and shows a toast.
                    if (TextUtils.isEmpty(mPendingRecipientName)) {
                        Utility.showToast(ComposeMessageActivity.this, getResources().getString(R.string.select_recipient_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else {
                        dialogAlert.dismiss();
                        mSelectedRecipientName = mPendingRecipientName;
                        mSelectedRecipientCode = mPendingRecipientCode;
                        mRecepientSelectedPosition = mPendingRecipientPosition;
                        mTvRecipientName.setText(mSelectedRecipientName);

                    }

                }
            }
        });

        // Dismissing alone discards any staged pick, because the next opening re-seeds the pending
        // fields from the selected ones.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogAlert.dismiss();
            }
        });


    }


    /**
     * Runs on the task's background thread. It maps each "RecipientData" entry to a RecipientVo,
     * leaving a field unset when its key is absent.
     */
    private ArrayList<RecipientVo> getRecipientList(String response) {

        ArrayList<RecipientVo> recipientVoArrayList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);

            // isNull is true for both a missing key and a JSON null, and both yield an empty list,
            // which onPostExecute reports as no recipients.
            if (!obj.isNull("RecipientData")) {
                JSONArray responseArray = obj.getJSONArray("RecipientData");
                for (int i = 0; i < responseArray.length(); i++) {
                    RecipientVo recipientVo = new RecipientVo();
                    JSONObject jsonObject = responseArray.getJSONObject(i);

                    if (Utility.checkKeyExists(jsonObject,"UserName")) {
                        String curriculumDetailId = jsonObject.getString("UserName");
                        recipientVo.setName(curriculumDetailId);
                    }
                    if (Utility.checkKeyExists(jsonObject,"UserCode")) {
                        String curriculumDetailId = jsonObject.getString("UserCode");
                        recipientVo.setCode(curriculumDetailId);
                    }
                    if (Utility.checkKeyExists(jsonObject,"RoleName")) {
                        String curriculumDetailId = jsonObject.getString("RoleName");
                        recipientVo.setRoleName(curriculumDetailId);
                    }

                    recipientVoArrayList.add(recipientVo);
                }
            }


        } catch (JSONException e) {
            // Entries are appended as they are parsed, so a malformed entry midway returns the
            // rows already read.
            e.printStackTrace();
        }
        return recipientVoArrayList;
    }


    /**
     * Validates a picked image or document against its allowed extensions and the size limits,
     * then adds an attachment box for it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns before data is touched.
        if (resultCode != RESULT_OK) {
            return;
        }

        Uri videoUrl = null;
        // When the result has no Uri, the bitmap in the "data" extra is inserted into the media
        // store and the returned path is used instead; a failed insert leaves the Uri null and
        // nothing is added.
        if (data.getData() != null) {
            videoUrl = (Uri) data.getData();
        } else {
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), (Bitmap) data.getExtras().get("data"), "Title", null);
            videoUrl = path == null ? null : Uri.parse(path);
        }

        if (videoUrl != null) {

            String videoUrlString = null;
            // The extension check is a case-insensitive substring test, so "/x/Photo.JPG" passes,
            // and so does any path containing ".jpg" anywhere.
            if (requestCode == PICK_FILE_FROM_GALLARY) {
                videoUrlString = Utility.getRealPathFromURI(this, videoUrl);
                if (!TextUtils.isEmpty(videoUrlString) && !StringUtils.containsIgnoreCase(videoUrlString, ".png") && !StringUtils.containsIgnoreCase(videoUrlString, ".jpg") && !StringUtils.containsIgnoreCase(videoUrlString, ".bmp") && !StringUtils.containsIgnoreCase(videoUrlString, ".jpeg")) {
                    Utility.showToast(ComposeMessageActivity.this, getString(R.string.invalid_file_images), Toast.LENGTH_LONG, Gravity.CENTER);
                    videoUrlString = null;
                }
            } else {
                try {
                    videoUrlString = Utility.getFilePath(ComposeMessageActivity.this, videoUrl);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                // An empty resolved path skips both the warning and the attachment, because the
                // size step below also needs a non-empty path.
                if (!TextUtils.isEmpty(videoUrlString) && !StringUtils.containsIgnoreCase(videoUrlString, ".doc") && !StringUtils.containsIgnoreCase(videoUrlString, ".docx") && !StringUtils.containsIgnoreCase(videoUrlString, ".pdf") && !StringUtils.containsIgnoreCase(videoUrlString, ".mp4")) {
                    Utility.showToast(ComposeMessageActivity.this, getString(R.string.invalid_file_doc), Toast.LENGTH_LONG, Gravity.CENTER);
                    videoUrlString = null;
                }

            }

            if (!TextUtils.isEmpty(videoUrlString)) {
                File file = new File(videoUrlString);
                long length = file.length();
                // Integer division converts bytes to KiB: 3,145,728 bytes gives 3072.
                length = length / 1024;
                int fileSize = Integer.parseInt(String.valueOf(length));

                // The limit resource is multiplied by 1000 and compared with the KiB count: a
                // limit of 5 rejects anything over 5000. MP4 files use the video limit and every
                // other file the general limit.
                if (StringUtils.containsIgnoreCase(videoUrlString, ".mp4") && fileSize > (getResources().getInteger(R.integer.message_video_size_limitation) * 1000)) {
                    Utility.showToast(ComposeMessageActivity.this, String.format(getString(R.string.msg_video_file_size_exceed), String.valueOf(getResources().getInteger(R.integer.message_video_size_limitation))), Toast.LENGTH_LONG, Gravity.CENTER);
                } else if (!StringUtils.containsIgnoreCase(videoUrlString, ".mp4") && fileSize > (getResources().getInteger(R.integer.message_any_file_type_size_limitation) * 1000)) {
                    Utility.showToast(ComposeMessageActivity.this, String.format(getString(R.string.msg_comman_file_size_exceed), String.valueOf(getResources().getInteger(R.integer.message_any_file_type_size_limitation))), Toast.LENGTH_LONG, Gravity.CENTER);
                } else {

                    // A path with no slash is dropped silently, with no toast.
                    int lastCharIndex = videoUrlString.lastIndexOf("/");
                    if (lastCharIndex != -1) {
                        String fileNames = videoUrlString.substring(lastCharIndex + 1, videoUrlString.length());
                        final Uri finalVideoUrl = videoUrl;
                        // The box shows the file name, stores the path-and-size JSON in its tag,
                        // and opens the original Uri when tapped.
                        addAttachmentBox(fileNames, generateReplyAttachmentJson(videoUrlString), finalVideoUrl);
                        // An attachment alone is enough to enable send, even with an empty body.
                        mTvMsgSendIcon.setEnabled(true);
                    }
                }
            }
        }

    }

    /**
     * Creates one bordered box holding the file name and a close control, and appends it to
     * mDynamicAttachmentContainer.
     */
    private void addAttachmentBox(String fileNames, String url, final Uri finalVideoUrl) {
        final LinearLayout mLlAttachmentContainer = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParamsleft = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsleft.setMargins(0, 20, 0, 20);
        mLlAttachmentContainer.setLayoutParams(layoutParamsleft);
        mLlAttachmentContainer.setOrientation(LinearLayout.HORIZONTAL);
        mLlAttachmentContainer.setPadding(5, 5, 5, 5);

        mLlAttachmentContainer.setBackground(Utility.getRectangleBorder(Color.TRANSPARENT, new float[]{0, 0, 0, 0, 0, 0, 0, 0}, 1, Color.GRAY));
        // The tag is the attachment's record: getReplyAttachmentJson reads it back, so it must
        // stay a complete JSON object.
        mLlAttachmentContainer.setTag(url);

        TextView tvFileName = new TextView(this);
        LinearLayout.LayoutParams fileNameLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvFileName.setLayoutParams(fileNameLayoutParam);
        tvFileName.setText(fileNames);
        tvFileName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        tvFileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        tvFileName.setPadding(10, 10, 30, 10);
        mLlAttachmentContainer.addView(tvFileName);


        TextView tvCloseFile = new TextView(this);
        LinearLayout.LayoutParams closeFileLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeFileLayoutParam.gravity = Gravity.RIGHT;
        closeFileLayoutParam.setMargins(10, 0, 10, 0);
        tvCloseFile.setLayoutParams(closeFileLayoutParam);
        tvCloseFile.setPadding(10, 10, 10, 10);
        tvCloseFile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        Utility.applyRoboTypface(this, tvCloseFile, "x", getResources().getColor(R.color.message_assignment_color), 0, -1);
        tvCloseFile.setBackground(Utility.getCircularBorder(Color.TRANSPARENT, getResources().getColor(R.color.message_assignment_color), 1));

        // Opens the picked Uri in any viewer with a wildcard type, granting read permission on the
        // Uri.
        mLlAttachmentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setDataAndType(finalVideoUrl, "*/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
        // Removing the box is enough to drop the attachment, since no other list tracks it.
        tvCloseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDynamicAttachmentContainer.removeView(mLlAttachmentContainer);
            }
        });
        mLlAttachmentContainer.addView(tvCloseFile);
        mDynamicAttachmentContainer.addView(mLlAttachmentContainer);
    }


    /**
     * Joins the child tags into an array. Two boxes give "[{...},{...}]"; no boxes give an empty
     * string, which CopyAttachmentsToSystemFolder treats as no attachments.
     */
    private String getReplyAttachmentJson() {

        StringBuilder attachmentJson = new StringBuilder();
        if (mDynamicAttachmentContainer.getChildCount() > 0) {
            attachmentJson.append("[");
            for (int i = 0; i < mDynamicAttachmentContainer.getChildCount(); i++) {
                attachmentJson.append(mDynamicAttachmentContainer.getChildAt(i).getTag().toString());
                if (i != mDynamicAttachmentContainer.getChildCount() - 1) {
                    attachmentJson.append(",");
                }
            }
            attachmentJson.append("]");

        }
        return attachmentJson.toString();
    }

    /**
     * Builds the object by string concatenation, e.g. {"url": "/sdcard/a.pdf","size": "2 MB"}. The
     * size comes from FileUtils.byteCountToDisplaySize, which rounds down to whole units, so
     * 2,500,000 bytes reads "2 MB".
     */
    private String generateReplyAttachmentJson(String videoUrlString) {
        long filesize = new File(videoUrlString).length();


        String attachmentJson = "{" +
                "\"url\": " + "\"" + videoUrlString + "\"," +
                "\"size\": " + "\"" + FileUtils.byteCountToDisplaySize(filesize) + "\"" +
                "}";

        return attachmentJson;

    }

    /**
     * Stages a tapped recipient and enables Select. pos drives the adapter's highlight, while
     * selectedPostion is what gets stored.
     */
    @Override
    public void onItemClick(int pos, Object object, int selectedPostion) {
        mBtnRecipientSelect.setEnabled(true);
        mBtnRecipientSelect.setAlpha(1.0f);
        RecipientVo vo = (RecipientVo) object;
        mRecipientAdapter.setSelectedPosition(pos);
        mPendingRecipientName = vo.getName();
        mPendingRecipientCode = vo.getCode();
        // Applied on Select, so that reopening the recipient dialog restores and scrolls to this row.
        mPendingRecipientPosition = selectedPostion;
    }

    /**
     * Final step of a send. It stores the message through the database manager, sets a boolean
     * preference before finishing, dismisses the progress dialog, shows a success toast and closes
     * the screen.
     */
    private void saveMessageLocally(UserMessageVo replyVo) {
        String student_db_name = getResources().getString(R.string.student_db_name);
        DatabaseController.getInstance(ComposeMessageActivity.this).getStudentDBManager(student_db_name).updateReplyData(replyVo);
        MTPreferenceUtils.putBoolean("pref_key_is_refresh_message_list", true, ComposeMessageActivity.this);

        Utility.dismissDialog();
        Utility.showToast(this, getResources().getString(R.string.message_send_success), Toast.LENGTH_SHORT, Gravity.CENTER);
        finish();

    }

    /**
     * Runs off the main thread and maps each "MessageTypeData" entry to a RecipientVo, with the
     * type name in name and the type code in code. Like getRecipientList, it returns an empty list
     * when the key is missing and a partial list after a JSON error.
     */
    private ArrayList<RecipientVo> getMessageTypeList(String response) {

        ArrayList<RecipientVo> messageTypeVoArrayList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            if (!obj.isNull("MessageTypeData")) {
                JSONArray responseArray = obj.getJSONArray("MessageTypeData");
                for (int i = 0; i < responseArray.length(); i++) {
                    RecipientVo recipientVo = new RecipientVo();
                    JSONObject jsonObject = responseArray.getJSONObject(i);

                    if (Utility.checkKeyExists(jsonObject,"MessageName")) {
                        String curriculumDetailId = jsonObject.getString("MessageName");
                        recipientVo.setName(curriculumDetailId);
                    }
                    if (Utility.checkKeyExists(jsonObject,"MessageCode")) {
                        String curriculumDetailId = jsonObject.getString("MessageCode");
                        recipientVo.setCode(curriculumDetailId);
                    }


                    messageTypeVoArrayList.add(recipientVo);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageTypeVoArrayList;
    }


    /**
     * Routes every successful reply by tag. List and send replies are parsed in DoDataSavingTask,
     * upload replies count down the pending uploads, and the status reply ends the send.
     */
    @Override
    public void requestCompleted(IServiceResponse response) {

        MTConstants.SERVICETYPES requestTagName = response.getRequestTagName();
        // A reply with a null or empty message is ignored entirely, and the progress dialog is not
        // dismissed here.
        if (response.getMessage() != null && !response.getMessage().equals("")) {
            switch (requestTagName) {
                case USER_SEND_MESSAGE:
                case USER_GET_RECIPIENT_LIST:
                case USER_GET_MESSAGETYPE_LIST:
                    new DoDataSavingTask(requestTagName).execute(response.getMessage());
                    break;
                case USER_SEND_MESSAGE_ATTACHMENTS:
                    // Decremented before the text is built: with 3 uploads, the first reply leaves
                    // 2 and shows "1 of 3 Attachments uploaded.".
                    mListSizeVariable--;
                    Utility.setProgressMessage(mTotalListSizeFixed - mListSizeVariable + " of " + mTotalListSizeFixed + " Attachments uploaded.");
                    new DoDataSavingTask(MTConstants.SERVICETYPES.USER_SEND_MESSAGE_ATTACHMENTS).execute(response.getMessage());
                    break;
                case USER_SEND_MESSAGE_STATUS:
                    // Reached only after all uploads reported back and the completion status was
                    // posted.
                    saveMessageLocally(mMessageSendVo);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void requestErrorOccured(IServiceResponse errorViewMessage) {

        if (errorViewMessage != null && errorViewMessage.getMessage() != null && !errorViewMessage.getMessage().equals("")) {
            if (errorViewMessage.getRequestTagName().equals(MTConstants.SERVICETYPES.USER_GET_MESSAGETYPE_LIST)) {
                Utility.dismissDialog();
                Utility.showToast(ComposeMessageActivity.this, errorViewMessage.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                finish();
            } else {
                if (errorViewMessage.getCode() == 600) {
                    Utility.dismissDialog();
                } else {
                    Utility.dismissDialog();
                    Utility.showToast(ComposeMessageActivity.this, errorViewMessage.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
                }

            }

        } else {
            Utility.dismissDialog();

            // The null check must come first, because a null response reaches this branch too.
            if (errorViewMessage != null && errorViewMessage.getRequestTagName().equals(MTConstants.SERVICETYPES.USER_GET_MESSAGETYPE_LIST)) {
                Utility.showToast(ComposeMessageActivity.this, getString(R.string.al_unable_message_type), Toast.LENGTH_SHORT, Gravity.CENTER);
                finish();
            } else {
                Utility.showToast(ComposeMessageActivity.this, getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
    }


    /**
     * Parses list replies on a background thread and then acts on the main thread according to the
     * service type passed in.
     */
    public class DoDataSavingTask extends AsyncTask<String, Void, Object> {
        MTConstants.SERVICETYPES mServiecType;

        public DoDataSavingTask(MTConstants.SERVICETYPES serviceType) {
            mServiecType = serviceType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(String... params) {

            switch (mServiecType) {

                case USER_GET_RECIPIENT_LIST:
                    return getRecipientList(params[0]);
                case USER_GET_MESSAGETYPE_LIST:
                    return getMessageTypeList(params[0]);
                case USER_SEND_MESSAGE:
                case USER_SEND_MESSAGE_ATTACHMENTS:
                    int i = mListSizeVariable;
                default:
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object response) {

            switch (mServiecType) {
                case USER_GET_RECIPIENT_LIST:
                    Utility.dismissDialog();
                    // A null or empty list shows the "no recipients" toast instead of opening the
                    // dialog.
                    ArrayList<RecipientVo> libraryList = (ArrayList<RecipientVo>) response;
                    if (libraryList != null && libraryList.size() > 0) {
                        showRecipientDialog(libraryList, 0);
                    } else {
                        Utility.showToast(ComposeMessageActivity.this, getResources().getString(R.string.no_recipient_list), Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                    break;
                case USER_GET_MESSAGETYPE_LIST:

                    Utility.dismissDialog();
                    messageTypeList = (ArrayList<RecipientVo>) response;
                    if (messageTypeList != null && !messageTypeList.isEmpty()) {
                        mMessageTypeContainer.setVisibility(View.VISIBLE);
                        mMessageTpeDivider.setVisibility(View.VISIBLE);

                        // The first type is preselected both as the confirmed type and as the
                        // adapter highlight, so a recipient request can be made without opening
                        // the type dialog.
                        mSelectedMessageTypeName = messageTypeList.get(0).getName();
                        mSelectedMessageTypeCode = messageTypeList.get(0).getCode();

                        mTvMessagetypeName.setText(mSelectedMessageTypeName);
                        mMessageTypeListAdapter.setSelectedPosition(0);

                        // A single type makes the row inert and hides its arrow. With more types
                        // the row gets a selector and a click listener that opens the type dialog.
                        if (messageTypeList.size() == 1) {
                            mMessageTypeContainer.setOnClickListener(null);
                            mTvArrowDownMessageTpe.setVisibility(View.GONE);
                        } else {
                            Utility.setSelector(ComposeMessageActivity.this, mMessageTypeContainer, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);
                            mTvArrowDownMessageTpe.setVisibility(View.VISIBLE);
                            mMessageTypeContainer.setOnClickListener(ComposeMessageActivity.this);
                        }

                    } else {

                        // With no types the row and divider are hidden, and
                        // mSelectedMessageTypeCode stays unset for later requests.
                        mMessageTypeContainer.setVisibility(View.GONE);
                        mMessageTpeDivider.setVisibility(View.GONE);
                    }
                    break;
                case USER_SEND_MESSAGE:
                    try {

                        // Starts one upload per attachment entry that has a "url". Their replies
                        // come back through requestCompleted, where the counter set below is
                        // counted down.
                        if (!TextUtils.isEmpty(mMessageSendVo.getAttachmentUrl())) {
                            JSONArray jsonArray = new JSONArray(mMessageSendVo.getAttachmentUrl());
                            // Both counters are set to the array length before any upload starts,
                            // so replies can only decrement from the full total.
                            mTotalListSizeFixed = mListSizeVariable = jsonArray.length();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                if (Utility.checkKeyExists(obj,"url")) {
                                    String url = obj.getString("url");
                                    String size = obj.getString("size");
                                    ServiceContoller.getInstance(ComposeMessageActivity.this).getServiceAdapter().sendMessageAttachments(url, size, mMessageSendVo.getMessageId(), mMessageSendVo.getUserID(), MTConstants.SERVICETYPES.USER_SEND_MESSAGE_ATTACHMENTS, ComposeMessageActivity.this);
                                }
                            }
                        } else {
                            // With no attachments there is nothing to upload, so the message is
                            // stored and the screen closes directly.
                            saveMessageLocally(mMessageSendVo);
                        }

                    } catch (Exception e) {
                        // A parse error here is only logged, leaving the progress dialog open and
                        // the send unfinished.
                        e.printStackTrace();
                    }

                    break;
                case USER_SEND_MESSAGE_ATTACHMENTS:
                    // Only the reply that brings the counter to zero or below triggers the
                    // completion status; earlier replies do nothing more here.
                    if (mListSizeVariable <= 0) {
                        Utility.setProgressMessage(getString(R.string.message_send));
                        // Posts the completed status for this message id. Its reply, tagged
                        // USER_SEND_MESSAGE_STATUS, triggers saveMessageLocally.
                        ServiceContoller.getInstance(ComposeMessageActivity.this).getServiceAdapter().sendMessageStatus(getString(R.string.message_completed_status), mMessageSendVo.getMessageId(), MTConstants.SERVICETYPES.USER_SEND_MESSAGE_STATUS, ComposeMessageActivity.this);
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
