/*
 * Shows one stored message with its attachments and earlier replies, marks it read, and lets the
 * user write a reply with picked files and send it. Sending runs as a chain of service callbacks
 * that all come back through requestCompleted: the reply is posted, each attachment is uploaded
 * while a shared counter counts down, a completion status is posted, and then the message list for
 * the message's month is fetched and merged into the local database before the reply list is
 * reloaded. Picked files exist only as views in the attachment container, each carrying its JSON
 * in its tag, and they are joined into one JSON array at send time. A three-step help walkthrough
 * is driven by mHelpPosition and preference flags, and attachments of the shown message are
 * downloaded on demand by a background task.
 */
package com.quanenia.messages.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.messages.ColorGenerator;
import com.quanenia.messages.MessageListActivity;
import com.quanenia.messages.adapters.AssignmentAdapter;
import com.quanenia.messages.adapters.ReplyAdapter;
import com.quanenia.mtservicelib.R;
import com.quanenia.mtservicelib.controller.DatabaseController;
import com.quanenia.mtservicelib.controller.ServiceContoller;
import com.quanenia.mtservicelib.interfaces.IMessageListener;
import com.quanenia.mtservicelib.interfaces.IServiceResponse;
import com.quanenia.mtservicelib.interfaces.IServiceResponseListener;
import com.quanenia.mtservicelib.utility.ServiceUtility;
import com.quanenia.mtservicelib.valueobjects.UserAttachmentVo;
import com.quanenia.mtservicelib.valueobjects.UserMessageVo;

import java.io.File;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import lorritra.helpscreen.INextClickListener;
import lorritra.lorritra.MTConstants.SERVICETYPES;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own views, for both list adapters (onAssignmentClick,
 * onMeesageClick), for service responses and for the help overlay. It expects an arguments bundle
 * holding the message under ARG_MESSAGE_DETAIL and an int under ARG_MESSAGE_POSITION.
 */
public class MessageDetailFragment extends Fragment implements View.OnClickListener, IMessageListener, IServiceResponseListener, INextClickListener {
    /**
     * Argument key for the message's int position. Here it is used only to pick the avatar colour.
     */
    public static final String ARG_MESSAGE_POSITION = "message_position";
    /**
     * Argument key for the serialized UserMessageVo. When the value is missing, setData shows the
     * no-data view instead of the detail.
     */
    public static final String ARG_MESSAGE_DETAIL = "message_detail";
    /**
     * mMessageVo is the message on screen. mMessageSendVo is the reply being sent: it is replaced
     * on each send and is read again by the later callbacks of that same send chain.
     */
    UserMessageVo mMessageVo, mMessageSendVo;
    TextView mTvContent, mTvBackButton, mTvHeader, mTvMsgSendIcon, mTvUserFirstLetter, mTvTitle, mTvDate, mTvSubTitle, mTvRuleName;
    /**
     * mAssignmentList lists the attachments of the shown message. mReplyList lists the replies
     * stored in the database for it.
     */
    RecyclerView mAssignmentList, mReplyList;
    ReplyAdapter mReplyAdapter;

    /**
     * Holds either the hint string or the reply text accepted in the dialog. sendMessage and
     * replyInputDialog compare it with the hint to tell the two apart.
     */
    TextView mTvEnterReply;
    TextView mTvAttchment;
    TextView mTvGallaryIcon;
    /**
     * Shows the reply length through the reply_char_limit format string. It is hidden while the
     * attachment panel is open.
     */
    TextView mTvCharLimitText;
    /**
     * mAttachmentContainer is the panel toggled by the attachment icon. The gallery and document
     * containers inside it start the file pickers.
     */
    LinearLayout mAttachmentContainer, mGalleryContainer;

    TextView mTvDocumentIcon;
    /**
     * mDynamicAttachmentContainer gets one box per picked file. Its children are the only record
     * of the attachments pending for the next send.
     */
    LinearLayout mDocContainer, mDynamicAttachmentContainer;

    NestedScrollView mMainScroller;
    /**
     * Year and month are parsed from the message date and select which month's list is fetched
     * after sending, as well as the preference key for its last download value.
     */
    int mPosition, mSelectedMonth, mSelectedYear;
    AssignmentAdapter mAssignmentAdapter;

    LinearLayout mReplyContainer, mReplyDisplyList;
    TextView mTvHelp;
    TextView mTvNoData;

    RelativeLayout mReplyDetailContainer;

    /**
     * Request codes checked in onActivityResult. Any code other than the gallery one is handled as
     * a document pick.
     */
    int PICK_FILE_FROM_GALLARY = 0;
    int PICK_FILE_FROM_DOC = 1;
    /**
     * mListSizeVariable counts the uploads still pending in the current send, and
     * mTotalListSizeFixed holds the total for the progress text. DoDataSavingTask sets both from
     * the attachment array.
     */
    private int mListSizeVariable = 0, mTotalListSizeFixed = 0;
    /**
     * Current help step, from 1 to 3. It is reset to 1 whenever help is started from the help
     * button.
     */
    public int mHelpPosition = 1;

    //List of Helps to be shown in Help Section
    int HELP_MSG_SEND = 1, HELP_MSG_ATTACHMENT = 2, HELP_ENTER_REPLY = 3;

    /**
     * Inflates the layout, binds and fills the views (Initialization ends in setData), then
     * attaches click listeners. setListeners must come second because it uses the fields bound by
     * Initialization.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_detail, container, false);
        Initialization(view);
        setListeners();
        return view;
    }

    /**
     * Applies the bold title typeface once the fragment is attached to its activity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utility.applyOpenSansTypface(getActivity(), mTvTitle, getResources().getString(R.string.opensans_bold_3));
    }

    /**
     * Reads the message from the arguments, binds every view field, styles the icons and header,
     * and finally fills the content through setData. It needs the arguments bundle, because
     * getArguments() is dereferenced directly.
     */
    @SuppressLint("StringFormatInvalid")
    private void Initialization(View rootView) {

        mMessageVo = (UserMessageVo) getArguments().getSerializable(ARG_MESSAGE_DETAIL);
        mTvContent = (TextView) rootView.findViewById(R.id.msg_detail_content);
        mTvBackButton = (TextView) rootView.findViewById(R.id.msg_detail_backbutton);
        mTvHeader = (TextView) rootView.findViewById(R.id.txt_msg_detail_header);
        mTvMsgSendIcon = (TextView) rootView.findViewById(R.id.txt_msg_send);
        mTvUserFirstLetter = (TextView) rootView.findViewById(R.id.msg_detail_user_pic_text);
        mTvTitle = (TextView) rootView.findViewById(R.id.msg_detail_title);
        mTvDate = (TextView) rootView.findViewById(R.id.msg_detail_date);
        mTvSubTitle = (TextView) rootView.findViewById(R.id.msg_detail_subtitle);
        mTvRuleName = (TextView) rootView.findViewById(R.id.msg_detail_rule_name);

        mTvEnterReply = (TextView) rootView.findViewById(R.id.txt_enter_reply);
        mTvAttchment = (TextView) rootView.findViewById(R.id.tv_attachment_icon);
        mTvGallaryIcon = (TextView) rootView.findViewById(R.id.tv_gallary_icon);
        mTvCharLimitText = (TextView) rootView.findViewById(R.id.txt_char_limittext);
        mAttachmentContainer = (LinearLayout) rootView.findViewById(R.id.attachment_container);
        mGalleryContainer = (LinearLayout) rootView.findViewById(R.id.gallery_container);

        mTvDocumentIcon = (TextView) rootView.findViewById(R.id.tv_doc_icon);
        mDocContainer = (LinearLayout) rootView.findViewById(R.id.doc_container);
        mDynamicAttachmentContainer = (LinearLayout) rootView.findViewById(R.id.all_attachment_container);
        mMainScroller = (NestedScrollView) rootView.findViewById(R.id.mainScroller);

        mTvHelp = (TextView) rootView.findViewById(R.id.info_button);
        mTvNoData = (TextView) rootView.findViewById(R.id.no_detail_message_data);

        mReplyContainer = (LinearLayout) rootView.findViewById(R.id.reply_container);
        mReplyDisplyList = (LinearLayout) rootView.findViewById(R.id.reply_display_container);
        mReplyList = (RecyclerView) rootView.findViewById(R.id.message_reply_list);
        mAssignmentList = (RecyclerView) rootView.findViewById(R.id.message_assignment_list);

        mReplyDetailContainer = (RelativeLayout) rootView.findViewById(R.id.reply_main_container);

        setAppearences();

        // Each icon view gets its glyph text and typeface here. Only the attachment icon passes an
        // explicit colour; the others pass -1.
        Utility.applyRoboTypface(getActivity(), mTvBackButton, "~", -1, 0, -1.0f);
        Utility.applyRoboTypface(getActivity(), mTvMsgSendIcon, "\u01b2", -1, 0, -1.0f);
        Utility.applyRoboTypface(getActivity(), mTvAttchment, "\u017a", getResources().getColor(R.color.attachment_icon_color), 0, -1.0f);
        Utility.applyRoboTypface(getActivity(), mTvGallaryIcon, "\u01a1", -1, 0, -1.0f);
        Utility.applyRoboTypface(getActivity(), mTvDocumentIcon, "\u017f", -1, 0, -1.0f);
        Utility.applyRoboTypface(getActivity(), mTvHelp, "\u0169", -1, 0, -1.0f);

        // Gives the header buttons and the attachment icon a transparent normal background and a
        // coloured pressed background.
        Utility.setSelector(getActivity(), mTvBackButton, 0, R.color.transparent_bg, R.color.message_header_pressed_color, R.color.transparent_bg, R.color.message_header_pressed_color);
        Utility.setSelector(getActivity(), mTvMsgSendIcon, 0, R.color.transparent_bg, R.color.message_header_pressed_color, R.color.transparent_bg, R.color.message_header_pressed_color);
        Utility.setSelector(getActivity(), mTvHelp, 0, R.color.transparent_bg, R.color.message_header_pressed_color, R.color.transparent_bg, R.color.message_header_pressed_color);
        Utility.setSelector(getActivity(), mTvAttchment, 0, R.color.transparent_bg, R.color.all_selection_color, R.color.transparent_bg, R.color.all_selection_color);

        mTvHeader.setText(getResources().getString(R.string.read_message));
        mTvHeader.setTextColor(Color.WHITE);

        // Runs last, because setData writes to every view bound above.
        setData();
    }

    /**
     * Sets text appearance styles on the header, title, counter, role and content views, branching
     * on Utility.IsScreenTypeMobile. It is called before the typefaces and icon glyphs are applied
     * to the same views.
     */
    private void setAppearences() {
        if (Utility.IsScreenTypeMobile(getActivity())) {
            mTvMsgSendIcon.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
            mTvHelp.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
            mTvTitle.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
            mTvCharLimitText.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            mTvRuleName.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            mTvContent.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
        } else {
            mTvMsgSendIcon.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
            mTvHelp.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
            mTvTitle.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
            mTvCharLimitText.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            mTvRuleName.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            mTvContent.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
        }
    }

    /**
     * Fills the screen from mMessageVo, or shows the no-data state when there is none, then sets
     * up both lists and the reply area and marks the message read.
     */
    private void setData() {
        // Send stays disabled until a reply text is accepted in the dialog or a file is attached,
        // and it is disabled again after a successful send.
        mTvMsgSendIcon.setEnabled(false);

        // On larger screens not locked to portrait the back button is hidden but keeps its space
        // (INVISIBLE, not GONE). The same condition decides in onClick whether help is handed to
        // the activity.
        if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity())) {
            mTvBackButton.setVisibility(View.INVISIBLE);
        }

        // Without a message only the no-data text is shown. The help button is hidden as well, so
        // no help step can point at the hidden views.
        if (mMessageVo == null) {

            mTvNoData.setVisibility(View.VISIBLE);
            mMainScroller.setVisibility(View.GONE);
            mReplyContainer.setVisibility(View.GONE);
            mTvHelp.setVisibility(View.GONE);
        } else {
            // The first two dash-separated fields of the date become year and month. With the
            // "yyyy-MM-dd'T'HH:mm:ss" format parsed below, a date whose middle field is 07 gives
            // month 7. An empty date leaves both values at 0.
            if (!TextUtils.isEmpty(mMessageVo.getDate())) {
                String[] dateBreak = mMessageVo.getDate().split("-");
                mSelectedYear = Integer.parseInt(dateBreak[0]);
                mSelectedMonth = Integer.parseInt(dateBreak[1]);
            }
            // The position is used only for the avatar colour below.
            mPosition = getArguments().getInt(ARG_MESSAGE_POSITION);

            mTvNoData.setVisibility(View.GONE);
            mMainScroller.setVisibility(View.VISIBLE);
            mReplyContainer.setVisibility(View.VISIBLE);
            mTvHelp.setVisibility(View.VISIBLE);
            mTvTitle.setText(mMessageVo.getTitle());
            mTvRuleName.setText(mMessageVo.getRoleName());
            mTvSubTitle.setText(TextUtils.isEmpty(mMessageVo.getmSubTitle()) ? getResources().getString(R.string.no_subject) : mMessageVo.getmSubTitle());

            // Assumes a non-empty title, because the first character becomes the upper-cased
            // avatar letter on a circle in the position's colour.
            String firstLetter = String.valueOf(mMessageVo.getTitle().charAt(0));
            int color = ColorGenerator.MATERIAL.getColor(mPosition);
            mTvUserFirstLetter.setText(firstLetter.toUpperCase());
            mTvUserFirstLetter.setTextColor(Color.WHITE);
            mTvUserFirstLetter.setBackground(Utility.getCircularBorder(color, color, 1));

            mTvContent.setText(mMessageVo.getContent());
            try {
                // Turns the stored timestamp into two lines, day, short month and year over a
                // 12-hour time with AM/PM. On a parse failure the date view keeps its layout text
                // and only the stack trace is printed.
                SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy\nhh:mm aa");
                String newDateStr = postFormater.format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(mMessageVo.getDate()));
                mTvDate.setText(newDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The adapter gets the message id and this fragment as its click listener, so taps
            // arrive in onAssignmentClick.
            mAssignmentAdapter = new AssignmentAdapter(getActivity(), this, mMessageVo.getMessageId());
            LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mAssignmentList.setLayoutManager(mLayoutManager1);
            mAssignmentList.setAdapter(mAssignmentAdapter);


            mReplyAdapter = new ReplyAdapter(getActivity(), this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mReplyList.setLayoutManager(mLayoutManager);
            mReplyList.setAdapter(mReplyAdapter);

            // A null attachment list hides the list entirely. An empty list keeps the list visible
            // with no rows.
            if (mMessageVo.getAttachmentList() != null) {
                mAssignmentAdapter.setData(mMessageVo.getAttachmentList());
            } else
                mAssignmentList.setVisibility(View.GONE);

            // Nested scrolling is turned off so the reply list scrolls as part of the outer
            // NestedScrollView rather than on its own.
            mReplyList.setNestedScrollingEnabled(false);

            // The reply area appears only when the message allows replies. The list of earlier
            // replies is hidden again when the database returns none.
            if (mMessageVo.IsReply()) {
                mReplyContainer.setVisibility(View.VISIBLE);
                mReplyDisplyList.setVisibility(View.VISIBLE);
                mReplyAdapter.setData(getReplyList());
                if (mReplyAdapter.getItemCount() == 0)
                    mReplyDisplyList.setVisibility(View.GONE);
            } else {
                mReplyContainer.setVisibility(View.GONE);
                mReplyDisplyList.setVisibility(View.GONE);
            }

            // Gives the reply area a square-cornered grey 1-pixel border on a transparent fill.
            mReplyDetailContainer.setBackground(Utility.getRectangleBorder(Color.TRANSPARENT, new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f}, 1, Color.GRAY));
            // The counter starts at 0 because the reply field holds only the hint at this point.
            mTvCharLimitText.setText(String.format(getResources().getString(R.string.reply_char_limit), String.valueOf(0)));

            //Update for Is Read for record
            setIsRead();
        }

    }

    /**
     * Stores the read flag for this message in the student database. On phones or portrait-locked
     * screens it also sets the preference that asks the message list to reload.
     */
    private void setIsRead() {
        DatabaseController.getInstance(getActivity()).getStudentDBManager(getResources().getString(R.string.student_db_name)).updateMessageReadStatus(mMessageVo.getMessageId(), true);
        if (Utility.IsScreenTypeMobile(getActivity()) || Utility.checkIfPortraitLocked(getActivity())) {
            MTPreferenceUtils.putBoolean("pref_key_is_refresh_message_list", true, getActivity());
        }
    }

    /**
     * All seven views share this fragment as listener, and onClick tells them apart by identity.
     */
    private void setListeners() {

        mTvEnterReply.setOnClickListener(this);
        mTvAttchment.setOnClickListener(this);
        mGalleryContainer.setOnClickListener(this);
        mDocContainer.setOnClickListener(this);
        mTvMsgSendIcon.setOnClickListener(this);
        mTvBackButton.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);
    }

    /**
     * Shows one help step for mHelpPosition: step 1 points at the send icon, 2 at the attachment
     * icon, and 3 at the reply field with a round highlight, the "got it" button text and arrow
     * position 1. Any other value leaves the target null and the texts empty.
     */
    public void setHelpBuilder() {
        // Whether the help's custom builder is shown is read from preferences, defaulting to true.
        boolean mIsShowHelpCustomBuilder = MTPreferenceUtils.getBoolean("pref_key_is_help_show_message", true, getActivity());
        String mText = getResources().getString(R.string.next);
        String mHeading = "", mMessage = "";
        TextView targetView = null;
        boolean mIsRoundShape = false;
        int arrowPosition = 0;

        if (mHelpPosition == HELP_MSG_SEND) {
            targetView = mTvMsgSendIcon;
            mHeading = getResources().getString(R.string.msg_send);
            mMessage = getResources().getString(R.string.msg_send_desc);
            arrowPosition = 0;
        } else if (mHelpPosition == HELP_MSG_ATTACHMENT) {
            targetView = mTvAttchment;
            mHeading = getResources().getString(R.string.msg_attachment);
            mMessage = getResources().getString(R.string.msg_attchment_desc);
            arrowPosition = 0;
        } else if (mHelpPosition == HELP_ENTER_REPLY) {
            targetView = mTvEnterReply;
            mHeading = getResources().getString(R.string.msg_enter_reply);
            mMessage = getResources().getString(R.string.msg_enter_reply_desc);
            mIsRoundShape = true;
            mText = getResources().getString(R.string.gotit);
            arrowPosition = 1;
            // The last step always passes false for this flag, whatever the preference holds.
            mIsShowHelpCustomBuilder = false;
        }

        // The skip flag is read fresh on each step and passed to the help builder along with this
        // fragment as its listener.
        Boolean IsSkip = MTPreferenceUtils.getBoolean("pref_key_is_help_skip_show_message", false, getActivity());
        Utility.setHelpBuilder(getActivity(), targetView, mHeading, mText, mMessage, mIsRoundShape, mIsShowHelpCustomBuilder, arrowPosition, this, IsSkip);
    }

    /**
     * Advances the walkthrough. When the next button was used, the skip flag is stored as true and
     * the show flag is turned off. The step then increments, and a new step is shown only while it
     * stays within 1 to 3. For example, from step 3 it becomes 4 and nothing more is shown.
     */
    @Override
    public void onHelpNextClick(boolean nextButton) {
        if (nextButton) {
            MTPreferenceUtils.putBoolean("pref_key_is_help_skip_show_message", true, getActivity());

            if (MTPreferenceUtils.getBoolean("pref_key_is_help_show_message", true, getActivity())) {
                MTPreferenceUtils.putBoolean("pref_key_is_help_show_message", false, getActivity());
            }
        }

        mHelpPosition++;
        if (mHelpPosition != 0 && mHelpPosition <= HELP_ENTER_REPLY) {
            setHelpBuilder();
        }
    }

    /**
     * A checked box means "don't show help again", so the stored show flag is the inverse of the
     * box.
     */
    @Override
    public void onCheckBoxCheckChange(boolean isCheckClicked) {
        if (isCheckClicked)
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_message", false, getActivity());
        else
            MTPreferenceUtils.putBoolean("pref_key_is_help_show_message", true, getActivity());
    }

    /**
     * Skipping only turns off future help. It does not advance mHelpPosition.
     */
    @Override
    public void onSkipClick() {
        MTPreferenceUtils.putBoolean("pref_key_is_help_show_message", false, getActivity());
    }

    /**
     * Opens a dialog to edit the reply, prefilled with replyText, which is either the hint string
     * or the previously accepted reply. Only OK with non-blank text writes back to mTvEnterReply.
     */
    private void replyInputDialog(String replyText) {
        final Dialog dialogAlert = new Dialog(getActivity(), R.style.CustomDialogTheme);
        dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAlert.setContentView(R.layout.reply_input_dialog);
        // Touching outside does not close it, so only Cancel or a valid OK dismiss the dialog.
        dialogAlert.setCanceledOnTouchOutside(false);

        // ADJUST_RESIZE shrinks the dialog window when the keyboard opens, so the input and
        // buttons stay visible.
        dialogAlert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialogAlert.show();

        final EditText mResonTxt = (EditText) dialogAlert.findViewById(R.id.edt_reply_input);
        // Copy and paste are turned off in the input through Utility.
        Utility.disabledCopyPastEditText(mResonTxt, getActivity());
        final TextView mTvLimitText = (TextView) dialogAlert.findViewById(R.id.text_limit);
        Button btnCancel = (Button) dialogAlert.findViewById(R.id.btnCancel);
        Button btnOk = (Button) dialogAlert.findViewById(R.id.btnOk);
        RelativeLayout resonBordr = (RelativeLayout) dialogAlert.findViewById(R.id.reply_input_container);
        float[] arr_radius = new float[]{8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f};
        resonBordr.setBackground(Utility.getRectangleBorder(Color.parseColor("#ffffff"), arr_radius, 2, Color.parseColor("#ffffff")));

        // The hint string means there is no draft, so it becomes the hint and the counter keeps
        // its layout text. A prefilled draft shows its own length; for example, a 40-character
        // draft shows "40/250".
        if (replyText.equals(getResources().getString(R.string.hint_enter_reply)))
            mResonTxt.setHint(replyText);
        else {
            mResonTxt.setText(replyText);
            mTvLimitText.setText(String.valueOf(mResonTxt.getText().length() + "/250"));
        }
        // Caps the input at six lines. specialRequests holds the last accepted text, and
        // lastSpecialRequestsCursorPosition holds the cursor from just before each edit.
        mResonTxt.addTextChangedListener(new TextWatcher() {
            String specialRequests = mResonTxt.getText().toString();
            int lastSpecialRequestsCursorPosition = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The cursor is saved before the change so that a rejected edit can put it back
                // where it was.
                lastSpecialRequestsCursorPosition = mResonTxt.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refreshes the length shown out of 250 on every change.
                mTvLimitText.setText(String.valueOf(mResonTxt.getText().length()) + "/250");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the watcher keeps the setText below from calling this method again. It
                // is re-added at the end, whichever branch runs.
                mResonTxt.removeTextChangedListener(this);//Remove listener
                // Restore the previous text when the input exceeds six lines
                if (mResonTxt.getLineCount() > 6) {

                    // For example, with the cursor at 120 when a keystroke pushes the text to a
                    // seventh line, the old text is restored and the cursor returns to 120.
                    int deletePosStart = lastSpecialRequestsCursorPosition;

                    // specialRequests holds the last text that fit in six lines. It starts as the
                    // prefilled draft and is updated only when an edit is accepted.
                    mResonTxt.setText(specialRequests);
                    mResonTxt.setSelection(deletePosStart);
                } else {
                    // An edit that fits becomes the new fallback text.
                    specialRequests = mResonTxt.getText().toString();
                }
                mResonTxt.addTextChangedListener(this);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialogAlert.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The text is trimmed first, so whitespace-only input counts as empty: it shows a
                // toast and the dialog stays open.
                String strResonTxt = mResonTxt.getText().toString().trim();

                if (TextUtils.isEmpty(strResonTxt)) {
                    Utility.showToast(getActivity(), getString(R.string.msg_text_not_empty), Toast.LENGTH_SHORT, Gravity.CENTER);
                } else {
                    // The trimmed text replaces the hint, the counter uses the trimmed length, and
                    // send becomes enabled.
                    mTvEnterReply.setText(strResonTxt);
                    mTvCharLimitText.setText(String.format(getResources().getString(R.string.reply_char_limit), String.valueOf(strResonTxt.length())));
                    dialogAlert.dismiss();
                    mTvMsgSendIcon.setEnabled(true);
                }
            }
        });

    }

    /**
     * Reads the stored replies for the shown message's id from the student database. setData and
     * the end of the send chain both call it.
     */
    private CopyOnWriteArrayList<UserMessageVo> getReplyList() {
        return DatabaseController.getInstance(getActivity()).getStudentDBManager(getResources().getString(R.string.student_db_name)).getReplyList(mMessageVo.getMessageId());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Dispatches clicks by comparing the clicked view with each bound field.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public void onClick(View view) {
        // Opens the reply dialog with the current text and closes the attachment panel if it was
        // open. The panel and the counter are never visible together.
        if (view == mTvEnterReply) {
            replyInputDialog(mTvEnterReply.getText().toString());
            if (mAttachmentContainer.getVisibility() == View.VISIBLE) {
                mAttachmentContainer.setVisibility(View.GONE);
                mTvCharLimitText.setVisibility(View.VISIBLE);
            }
        } else if (view == mTvAttchment) {
            // Toggles the attachment panel, swapping the visibility of the panel and the counter.
            if (mAttachmentContainer.getVisibility() == View.VISIBLE) {
                mAttachmentContainer.setVisibility(View.GONE);
                mTvCharLimitText.setVisibility(View.VISIBLE);
            } else {
                mAttachmentContainer.setVisibility(View.VISIBLE);
                mTvCharLimitText.setVisibility(View.GONE);
            }
        } else if (view == mGalleryContainer) {
            // Lets the user pick an image from external media storage. The result comes back with
            // PICK_FILE_FROM_GALLARY.
            Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickIntent, PICK_FILE_FROM_GALLARY);
        } else if (view == mDocContainer) {
            String[] mimeTypes = {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/pdf", "application/mp4"};
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            String mimeTypesStr = "";
            for (String mimeType : mimeTypes) {
                mimeTypesStr += mimeType + "|";
            }
            if (Build.VERSION.SDK_INT < 19) {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

            } else {
                intent.setType("*/*");
                if (mimeTypes.length > 0) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                }
            }

            // Wraps the picker in a chooser; the result comes back with PICK_FILE_FROM_DOC.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.message_select_file)), PICK_FILE_FROM_DOC);
        } else if (view == mTvMsgSendIcon) {

            sendMessage();
        } else if (view == mTvBackButton) {
            getActivity().onBackPressed();
        } else if (view == mTvHelp) {
            // On larger screens not locked to portrait, help is run by the host activity from step
            // 1, which assumes the host is a MessageListActivity. Otherwise this fragment runs it
            // from step 1.
            if (!Utility.IsScreenTypeMobile(getActivity()) && !Utility.checkIfPortraitLocked(getActivity())) {
                ((MessageListActivity) getActivity()).mHelpPosition = 1;
                ((MessageListActivity) getActivity()).setHelpBuilder();
            } else {
                mHelpPosition = 1;
                setHelpBuilder();
            }
        }
    }

    /**
     * Builds the reply object from the field and the pending attachments, copies the attachments
     * into app storage, and posts the reply when online. The rest of the send continues in
     * requestCompleted.
     */
    private void sendMessage() {
        mMessageSendVo = new UserMessageVo();
        // The candidate id has the form "replymsgid_<device code>_<epoch millis>" and is checked
        // against the database before use.
        String messageuniqueID = getUniqueId("replymsgid_" + MTPreferenceUtils.getString("pref_key_device_code", "", getActivity()) + "_" + new Date().getTime());
        mMessageSendVo.setMessageId(messageuniqueID);
        mMessageSendVo.setParentMessageId(mMessageVo.getMessageId());
        mMessageSendVo.setTitle("");
        mMessageSendVo.setRoleName("");
        mMessageSendVo.setSubTitle("");
        // A field still showing the hint sends empty content, for example an attachment-only
        // reply.
        mMessageSendVo.setContent(mTvEnterReply.getText().toString().equals(getResources().getString(R.string.hint_enter_reply)) ? "" : mTvEnterReply.getText().toString());
        // Uses the same pattern that setData parses when showing a message.
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        mMessageSendVo.setDate(formattedDate);
        // The reply takes the shown message's user id for both user fields.
        mMessageSendVo.setUserID(mMessageVo.getUserID());
        mMessageSendVo.setMessageUserId(mMessageVo.getUserID());
        // Marks the reply as sending; the completion status is sent later as a separate request.
        mMessageSendVo.setSendStatus(getString(R.string.msg_sending_status));

        // Must run after mMessageSendVo is created, because it also sets the attachment count and
        // list on that object.
        String attachmentJson = CopyAttachmentsToSystemFolder();
        mMessageSendVo.setAttachmentUrl(attachmentJson);

        // The progress dialog opened here stays up through the whole chain and is closed by
        // requestErrorOccured or the final step. When offline only a toast appears, although the
        // attachment copies above have already been made.
        if (Utility.isNetworkConnectionAvailable(getActivity())) {
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), getActivity());
            Utility.setProgressMessage(getString(R.string.msg_start_sending_msg));
            ServiceContoller.getInstance(getActivity()).getServiceAdapter().sendMessage(mMessageSendVo, SERVICETYPES.USER_SEND_MESSAGE, this);
        } else
            Utility.showToast(getActivity(), getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
    }


    /**
     * Returns messageID when the database does not hold it yet. Otherwise it returns a replacement
     * built from a random seven-character string and the current time.
     */
    private String getUniqueId(String messageID) {
        String uniqueMsgID = messageID;
        if (DatabaseController.getInstance(getActivity()).getStudentDBManager(getResources().getString(R.string.student_db_name)).isMessageIdAlreadyExists(uniqueMsgID)) {
            uniqueMsgID = "replymsgid_" + Utility.getRandomString(7) + "_" + new Date().getTime();
            getUniqueId(uniqueMsgID);
        }
        return uniqueMsgID;
    }


    private void saveMessageLocally() {
        // The key has the form "<year>_<month>_<user code>_pref_message_last_downloaddate"; for
        // example, month 7 for user "abc" gives "<year>_7_abc_pref_message_last_downloaddate". An
        // unseen key yields "".
        String mLodKey = String.format("%1$s_%2$s_%3$s_pref_message_last_downloaddate", String.valueOf(mSelectedYear), String.valueOf(mSelectedMonth), Utility.getUserCode(getActivity()));
        String mLastDownloadDate = MTPreferenceUtils.getString(mLodKey, "", getActivity());

        // Requests the month's messages changed since the stored value; the answer arrives as
        // USER_GET_MESSAGE_LIST. When offline, the progress dialog from sendMessage is closed
        // here.
        if (Utility.isNetworkConnectionAvailable(getActivity())) {
            ServiceContoller.getInstance(getActivity()).getServiceAdapter().getMessageList(Utility.getUserCode(getActivity()), String.valueOf(mSelectedMonth), String.valueOf(mSelectedYear), mLastDownloadDate, SERVICETYPES.USER_GET_MESSAGE_LIST, this);
        } else {
            Utility.showToast(getActivity(), getResources().getString(R.string.al_no_internet_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
            Utility.dismissDialog();
        }
    }

    /**
     * Parses a message-list response into UserMessageVo objects and saves them. It runs on the
     * background thread of DoDataSavingTask.
     */
    public void setMessageList(String display) {
        CopyOnWriteArrayList<UserMessageVo> messageList = new CopyOnWriteArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(display);
            // A missing or null "MessageList" leaves the list empty, so nothing is saved and
            // "ludt" is not stored.
            if (!jsonObject.isNull("MessageList")) {
                JSONArray arrayMessageRoot = jsonObject.getJSONArray("MessageList");
                for (int initMessageList = 0; initMessageList < arrayMessageRoot.length(); initMessageList++) {
                    UserMessageVo messageVo = new UserMessageVo();
                    JSONObject arrayMessageJsonObj = arrayMessageRoot.getJSONObject(initMessageList);

                    if (Utility.checkKeyExists(arrayMessageJsonObj, "MessageID"))
                        messageVo.setMessageId(arrayMessageJsonObj.getString("MessageID"));

                    if (Utility.checkKeyExists(arrayMessageJsonObj, "ParentMessageId"))
                        messageVo.setParentMessageId(arrayMessageJsonObj.getString("ParentMessageId"));

                    if (Utility.checkKeyExists(arrayMessageJsonObj, "Title"))
                        messageVo.setTitle(arrayMessageJsonObj.getString("Title"));

                    if (Utility.checkKeyExists(arrayMessageJsonObj, "SubTitle"))
                        messageVo.setSubTitle(arrayMessageJsonObj.getString("SubTitle"));


                    if (Utility.checkKeyExists(arrayMessageJsonObj, "Content"))
                        messageVo.setContent(arrayMessageJsonObj.getString("Content"));

                    if (Utility.checkKeyExists(arrayMessageJsonObj, "DateTime"))
                        messageVo.setDate(arrayMessageJsonObj.getString("DateTime"));

                    if (Utility.checkKeyExists(arrayMessageJsonObj, "ModifiedTime"))
                        messageVo.setModifiedDate(arrayMessageJsonObj.getString("ModifiedTime"));

                    // The server's "UserID" goes into the message user id, while the user id is
                    // always set to the current user code.
                    if (Utility.checkKeyExists(arrayMessageJsonObj, "UserID"))
                        messageVo.setMessageUserId(arrayMessageJsonObj.getString("UserID"));

                    messageVo.setUserID(Utility.getUserCode(getActivity()));

                    if (Utility.checkKeyExists(arrayMessageJsonObj, "RoleName"))
                        messageVo.setRoleName(arrayMessageJsonObj.getString("RoleName"));

                    // The integer flags are turned into booleans by Utility.
                    if (Utility.checkKeyExists(arrayMessageJsonObj, "IsReply"))
                        messageVo.setIsReply(Utility.getBoolValueOfInteger(arrayMessageJsonObj.getInt("IsReply")));

                    if (Utility.checkKeyExists(arrayMessageJsonObj, "IsDeleted"))
                        messageVo.setIsDeleted(Utility.getBoolValueOfInteger(arrayMessageJsonObj.getInt("IsDeleted")));

                    // The raw attachment array text is kept on the message and also parsed into
                    // attachment objects, each decoded through ServiceUtility and tied to the
                    // message id.
                    if (!arrayMessageJsonObj.isNull("AttachmentUrl")) {
                        JSONArray arrayAttachmentRoot = arrayMessageJsonObj.getJSONArray("AttachmentUrl");
                        messageVo.setAttachmentUrl(arrayAttachmentRoot.toString());
                        ArrayList<UserAttachmentVo> attachmentlist = new ArrayList<>();
                        for (int initAttachmentList = 0; initAttachmentList < arrayAttachmentRoot.length(); initAttachmentList++) {
                            UserAttachmentVo attachmentVo = new UserAttachmentVo();
                            JSONObject attachmentJsonObj = arrayAttachmentRoot.getJSONObject(initAttachmentList);
                            if (Utility.checkKeyExists(attachmentJsonObj, "url"))
                                attachmentVo.setServerUrl(ServiceUtility.decodeString(attachmentJsonObj.getString("url")));
                            if (Utility.checkKeyExists(attachmentJsonObj, "size"))
                                attachmentVo.setSize(attachmentJsonObj.getString("size"));

                            attachmentVo.setMessageId(messageVo.getMessageId());

                            attachmentlist.add(attachmentVo);
                        }
                        messageVo.setAttachmentList(attachmentlist);
                    }

                    messageList.add(messageVo);
                }
            }
            // The last-download value and the database are updated only when at least one message
            // was parsed, so an empty response keeps the previous key value.
            if (messageList != null && messageList.size() > 0) {
                if (!jsonObject.isNull("ludt")) {
                    String mValue = jsonObject.getString("ludt");
                    String mOldKey = String.format("%1$s_%2$s_%3$s_pref_message_last_downloaddate", String.valueOf(mSelectedYear), String.valueOf(mSelectedMonth), Utility.getUserCode(getActivity()));
                    MTPreferenceUtils.putString(mOldKey, mValue, getActivity());
                }
                String databaseName = getResources().getString(R.string.student_db_name);
                // Hands the whole parsed list to the student database's manipulateMessageData in
                // one call.
                DatabaseController.getInstance(getActivity()).getStudentDBManager(databaseName).manipulateMessageData(messageList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the pending attachment JSON, copies each file into a per-send folder under app
     * external storage, and sets the count and the local-copy list on mMessageSendVo. It returns
     * the JSON of the source paths, which later drives the uploads.
     */
    private String CopyAttachmentsToSystemFolder() {
        JSONArray jsonArrayAttachment = null;
        String srcFilePath = getReplyAttachmentJson();
        try {
            if (!TextUtils.isEmpty(srcFilePath)) {
                jsonArrayAttachment = new JSONArray(srcFilePath);
                mMessageSendVo.setAttachmentCount(jsonArrayAttachment.length());

                // The folder name is a minute-level "ddMMyyhhmm_" stamp followed by the shown
                // message's id, not the reply's id.
                String folderTime = new SimpleDateFormat("ddMMyyhhmm_").format(new Date());
                String targetFolderPath = getActivity().getExternalFilesDir(null) + File.separator + "Attachments" + File.separator + folderTime + mMessageVo.getMessageId();
                ArrayList<UserAttachmentVo> attachmentList = new ArrayList<>();
                for (int i = 0; i < jsonArrayAttachment.length(); i++) {
                    JSONObject jsonObject = jsonArrayAttachment.getJSONObject(i);
                    UserAttachmentVo attachmentVo = new UserAttachmentVo();
                    if (Utility.checkKeyExists(jsonObject, "url")) {
                        String filePath = jsonObject.getString("url");
                        // The file name is the part after the last slash. Entries whose url has no
                        // slash are skipped.
                        int startIndex = filePath.lastIndexOf("/");
                        if (startIndex != -1) {
                            String fileName = filePath.substring(startIndex + 1, filePath.length());
                            // The copy's destination path is recorded as the local path, along
                            // with the size string from the JSON.
                            Utility.copyFileFromSourceToDestn(filePath, targetFolderPath + File.separator + fileName, false);

                            String apsolutePath = targetFolderPath + File.separator + fileName;
                            attachmentVo.setLocalPath(apsolutePath);
                            attachmentVo.setSize(jsonObject.getString("size"));
                            attachmentVo.setMessageId(mMessageVo.getMessageId());
                            attachmentList.add(attachmentVo);
                        }
                    }
                }
                // Only entries with a "url" key and a slash end up in this list, so it can be
                // shorter than the count set above.
                mMessageSendVo.setAttachmentList(attachmentList);
            }

        } catch (Exception ex) {

        }
        // Returns "" when there are no boxes or the text fails to parse. If something fails after
        // parsing, the parsed array is still returned, because the catch swallows the exception.
        return jsonArrayAttachment != null ? jsonArrayAttachment.toString() : "";
    }

    /**
     * Validates a picked file by extension and size, then adds a box for it and enables send.
     * Cancelled picks are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            String path = null;
            // With no data URI, the bitmap in the "data" extra is saved to MediaStore and that URI
            // is used instead. A failed insert gives null, and nothing is added.
            if ((data.getData() == null)) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                String path1 = android.provider.MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, "Title", null);
                uri = path1 == null ? null : Uri.parse(path1);
            } else {
                uri = data.getData();
            }

            if (uri != null) {
                // Gallery picks are resolved to a file path, and the path must contain .png, .jpg,
                // .bmp or .jpeg in any case; for example, "IMG.JPEG" passes. An empty path is
                // dropped without a toast.
                if (requestCode == PICK_FILE_FROM_GALLARY) {
                    path = Utility.getRealPathFromURI(getActivity(), uri);
                    if ((!TextUtils.isEmpty(path)) && !(StringUtils.containsIgnoreCase(path, ".png") || StringUtils.containsIgnoreCase(path, ".jpg") || StringUtils.containsIgnoreCase(path, ".bmp") || StringUtils.containsIgnoreCase(path, ".jpeg"))) {
                        Utility.showToast(getActivity(), getString(R.string.invalid_file_images), Toast.LENGTH_LONG, Gravity.CENTER);
                        path = null;
                    }
                } else {
                    try {
                        // Document picks are resolved through Utility.getFilePath. A
                        // URISyntaxException leaves the path null, so nothing is added.
                        path = Utility.getFilePath(getActivity(), uri);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        path = null;
                    }
                    // The test looks for the substring anywhere in the path, so any path
                    // containing ".doc" passes, ".docx" included.
                    if ((!TextUtils.isEmpty(path)) && !(StringUtils.containsIgnoreCase(path, ".doc") || StringUtils.containsIgnoreCase(path, ".docx") || StringUtils.containsIgnoreCase(path, ".pdf") || StringUtils.containsIgnoreCase(path, ".mp4"))) {
                        Utility.showToast(getActivity(), getString(R.string.invalid_file_doc), Toast.LENGTH_LONG, Gravity.CENTER);
                        path = null;
                    }
                }
                if (!TextUtils.isEmpty(path)) {
                    File infos = new File(path);
                    // Size in whole kilobytes by integer division; for example, 2,500,000 bytes
                    // gives 2441.
                    int file_size = Integer.parseInt(String.valueOf(infos.length() / 1024));
                    // The limit resources are multiplied by 1000 and compared with the kilobyte
                    // size, with a separate limit for MP4 files. For example, a limit of 10
                    // rejects anything over 10000 KB.
                    if (StringUtils.containsIgnoreCase(path, ".mp4") && file_size > getResources().getInteger(R.integer.message_video_size_limitation) * 1000) {
                        Utility.showToast(getActivity(), String.format(getString(R.string.msg_video_file_size_exceed), String.valueOf(getResources().getInteger(R.integer.message_video_size_limitation))), Toast.LENGTH_LONG, Gravity.CENTER);
                    } else if (!StringUtils.containsIgnoreCase(path, ".mp4") && file_size > getResources().getInteger(R.integer.message_any_file_type_size_limitation) * 1000) {
                        Utility.showToast(getActivity(), String.format(getString(R.string.msg_comman_file_size_exceed), String.valueOf(getResources().getInteger(R.integer.message_any_file_type_size_limitation))), Toast.LENGTH_LONG, Gravity.CENTER);
                    } else {
                        // The box label is the name after the last slash, and its tag gets the
                        // JSON built from the full path.
                        int startIndex = path.lastIndexOf("/");
                        if (startIndex != -1) {
                            addAttachmentBox(path.substring(startIndex + 1, path.length()), generateReplyAttachmentJson(path), uri);
                            mTvMsgSendIcon.setEnabled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one removable box for a picked file to the attachment container. Tapping the box opens
     * the file's URI in a viewer; tapping its "x" removes the box, which also drops it from the
     * next send.
     */
    private void addAttachmentBox(String filename, String json, final Uri attachemntPath) {
        final LinearLayout llmain = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lpv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpv.setMargins(0, 20, 0, 20);
        llmain.setLayoutParams(lpv);
        llmain.setOrientation(LinearLayout.HORIZONTAL);
        llmain.setPadding(5, 5, 5, 5);
        llmain.setBackground(Utility.getRectangleBorder(Color.TRANSPARENT, new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f}, 1, Color.GRAY));
        // The tag holds the file's JSON object text, which getReplyAttachmentJson reads back in
        // child order.
        llmain.setTag(json);
        TextView mTvAttachmentName = new TextView(getActivity());
        mTvAttachmentName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mTvAttachmentName.setText(filename);
        InputFilter[] fArray = new InputFilter[1];
        // The label keeps at most 50 characters, and longer names are shortened with an ellipsis
        // in the middle.
        fArray[0] = new InputFilter.LengthFilter(50);
        mTvAttachmentName.setFilters(fArray);
        mTvAttachmentName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mTvAttachmentName.setPadding(10, 10, 30, 10);
        llmain.addView(mTvAttachmentName);

        final TextView mTvRemoveBox = new TextView(getActivity());
        LinearLayout.LayoutParams lpv1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpv1.gravity = Gravity.RIGHT;
        lpv1.setMargins(10, 0, 10, 0);
        mTvRemoveBox.setLayoutParams(lpv1);
        mTvRemoveBox.setPadding(10, 10, 10, 10);
        mTvRemoveBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        Utility.applyRoboTypface(getActivity(), mTvRemoveBox, "x", getResources().getColor(R.color.message_assignment_color), 0, -1.0f);
        mTvRemoveBox.setBackground(Utility.getCircularBorder(Color.TRANSPARENT, getResources().getColor(R.color.message_assignment_color), 1));
        llmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The read-URI grant lets the viewer app open a content URI it does not own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setDataAndType(attachemntPath, "*/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
        mTvRemoveBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDynamicAttachmentContainer.removeView(llmain);
            }
        });
        llmain.addView(mTvRemoveBox);
        mDynamicAttachmentContainer.addView(llmain);
    }

    /**
     * Joins the tags of all boxes into one JSON array string; for example, two boxes give
     * "[{...},{...}]". An empty container gives "".
     */
    private String getReplyAttachmentJson() {
        StringBuilder dataBuilder = new StringBuilder();
        if (mDynamicAttachmentContainer.getChildCount() > 0) {
            dataBuilder.append("[");
            for (int i = 0; i < mDynamicAttachmentContainer.getChildCount(); i++) {
                dataBuilder.append(mDynamicAttachmentContainer.getChildAt(i).getTag().toString());
                if (i != mDynamicAttachmentContainer.getChildCount() - 1) {
                    dataBuilder.append(",");
                }
            }
            dataBuilder.append("]");
        }
        return dataBuilder.toString();
    }

    /**
     * Builds {"url": path, "size": readable size}, with both values escaped by JSONObject.quote.
     * The size comes from byteCountToDisplaySize, so 2,500,000 bytes become "2 MB".
     */
    private String generateReplyAttachmentJson(String path) {
        File file = new File(path);
        String size = FileUtils.byteCountToDisplaySize(file.length());
        String replyJson = "{\"url\": " + JSONObject.quote(path) + "," + "\"size\": " + JSONObject.quote(size) + "}";
        return replyJson;
    }

    /**
     * Opens a downloaded attachment from its local path, or shows a toast when the path is empty.
     * Otherwise it starts a download, passing the server URL and the list position as strings.
     */
    @Override
    public void onAssignmentClick(int position, UserAttachmentVo userAttachmentVo) {
        if (userAttachmentVo.isDownloaded()) {
            if (TextUtils.isEmpty(userAttachmentVo.getLocalPath())) {
                Utility.showToast(getActivity(), getString(R.string.local_file_path_not_found), Toast.LENGTH_SHORT, Gravity.CENTER);
            } else {
                Utility.openFile(userAttachmentVo.getLocalPath(), getActivity());
            }
        } else {
            new DownloadAttchments(userAttachmentVo).execute(userAttachmentVo.getServerUrl(), String.valueOf(position));
        }
    }

    /**
     * Message clicks from an adapter need no action on this screen.
     */
    @Override
    public void onMeesageClick(UserMessageVo messageVo, int position, RelativeLayout mainHolder, TextView firstLetter, TextView title, TextView ruleName) {

    }

    /**
     * Routes each successful service response by its request tag to the next step of the send
     * chain. Responses with an empty message are ignored.
     */
    @Override
    public void requestCompleted(IServiceResponse resonse) {
        SERVICETYPES requstTag = resonse.getRequestTagName();
        if (resonse != null && resonse.getMessage() != null && !resonse.getMessage().equals("")) {
            switch (requstTag) {

                case USER_SEND_MESSAGE:
                    // The background phase does nothing for this type; the uploads start in
                    // onPostExecute.
                    new DoDataSavingTask(SERVICETYPES.USER_SEND_MESSAGE).execute(resonse);
                    break;
                case USER_SEND_MESSAGE_STATUS:
                    saveMessageLocally();
                    break;

                case USER_SEND_MESSAGE_ATTACHMENTS:
                    // The counter drops before the task runs, so the progress text is current. For
                    // example, with 3 uploads the first response shows "1 of 3 Attachments
                    // uploaded."
                    mListSizeVariable--;
                    Utility.setProgressMessage(mTotalListSizeFixed - mListSizeVariable + " of " + mTotalListSizeFixed + " Attachments uploaded.");
                    new DoDataSavingTask(SERVICETYPES.USER_SEND_MESSAGE_ATTACHMENTS).execute(resonse);
                    break;
                case USER_GET_MESSAGE_LIST:
                    new DoDataSavingTask(SERVICETYPES.USER_GET_MESSAGE_LIST).execute(resonse);
                    break;

            }
        }
    }

    @Override
    public void requestErrorOccured(IServiceResponse resonse) {
        if (resonse != null && resonse.getMessage() != null && !resonse.getMessage().equals("")) {
            // Code 600 only closes the progress dialog, with no toast. Other errors show the
            // server message, and an empty message shows the generic error.
            if (resonse.getCode() == 600) {
                Utility.dismissDialog();

            } else {
                Utility.dismissDialog();
                Utility.showToast(getActivity(), resonse.getMessage(), Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        } else {
            Utility.dismissDialog();
            Utility.showToast(getActivity(), getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT, Gravity.CENTER);

        }
    }

    /**
     * One task runs per service response. The type fixed at construction picks the branch in both
     * the background and main-thread phases.
     */
    public class DoDataSavingTask extends AsyncTask<IServiceResponse, Void, Object> {

        SERVICETYPES mServiecType;
        public DoDataSavingTask(SERVICETYPES servicetypes) {
            mServiecType = servicetypes;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(IServiceResponse... resonses) {

            // Only USER_GET_MESSAGE_LIST does database work off the main thread. The attachment
            // branch returns true once no uploads remain, but onPostExecute checks the counter
            // again itself.
            switch (mServiecType) {
                case USER_SEND_MESSAGE_ATTACHMENTS:
                    if (mListSizeVariable <= 0)

                        return true;
                    break;
                case USER_GET_MESSAGE_LIST:
                    // Saves the fetched list first, then passes the reply object of this send to
                    // updateReplyData, so mMessageSendVo must still hold the reply sent in this
                    // chain.
                    setMessageList(resonses[0].getMessage());
                    String studentDbName = getResources().getString(R.string.student_db_name);
                    DatabaseController.getInstance(getActivity()).getStudentDBManager(studentDbName).updateReplyData(mMessageSendVo);
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object resposne) {
            switch (mServiecType) {
                case USER_SEND_MESSAGE:
                    try {
                        // With attachments, the counters are set to the array length and one
                        // upload is started per entry with a url, each answering as
                        // USER_SEND_MESSAGE_ATTACHMENTS. Without attachments the chain goes
                        // straight to the list refetch.
                        if (!TextUtils.isEmpty(mMessageSendVo.getAttachmentUrl())) {
                            JSONArray jsonArrayAttachment = new JSONArray(mMessageSendVo.getAttachmentUrl());
                            mTotalListSizeFixed = mListSizeVariable = jsonArrayAttachment.length();
                            for (int i = 0; i < jsonArrayAttachment.length(); i++) {
                                JSONObject jsonObject = jsonArrayAttachment.getJSONObject(i);
                                if (Utility.checkKeyExists(jsonObject, "url")) {
                                    String filePath = jsonObject.getString("url");
                                    String size = jsonObject.getString("size");
                                    ServiceContoller.getInstance(getActivity()).getServiceAdapter().sendMessageAttachments(filePath, size, mMessageSendVo.getMessageId(), mMessageSendVo.getUserID(), SERVICETYPES.USER_SEND_MESSAGE_ATTACHMENTS, MessageDetailFragment.this);
                                }
                            }
                        } else {
                            saveMessageLocally();
                        }
                    } catch (Exception ex) {
                        Utility.dismissDialog();
                        ex.printStackTrace();
                    }
                    break;
                case USER_SEND_MESSAGE_ATTACHMENTS:

                    // Once the counter reaches zero, the completion status is posted and its
                    // response leads to saveMessageLocally.
                    if (mListSizeVariable <= 0) {
                        Utility.setProgressMessage(getString(R.string.message_send));
                        ServiceContoller.getInstance(getActivity()).getServiceAdapter().sendMessageStatus(getString(R.string.message_completed_status), mMessageSendVo.getMessageId(), SERVICETYPES.USER_SEND_MESSAGE_STATUS, MessageDetailFragment.this);
                    }
                    break;
                case USER_GET_MESSAGE_LIST:
                    // The last step reloads the replies from the database, resets the compose area
                    // to the hint with a zero count and no boxes, scrolls to the bottom and closes
                    // the progress dialog.
                    mReplyAdapter.setData(getReplyList());
                    mReplyDisplyList.setVisibility(View.VISIBLE);
                    mTvCharLimitText.setText(String.format(getResources().getString(R.string.reply_char_limit), String.valueOf(0)));
                    mTvEnterReply.setText(getResources().getString(R.string.hint_enter_reply));
                    mDynamicAttachmentContainer.removeAllViews();
                    mMainScroller.fullScroll(View.FOCUS_DOWN);
                    // Send is disabled again until new text or a new file is added.
                    mTvMsgSendIcon.setEnabled(false);
                    Utility.dismissDialog();
                    Utility.showToast(getActivity(), getResources().getString(R.string.message_send_success), Toast.LENGTH_SHORT, Gravity.CENTER);
                    break;
            }

        }
    }

    /**
     * Downloads one attachment of the shown message into app storage, then records its local path
     * in the database and in the adapters.
     */
    private class DownloadAttchments extends AsyncTask<String, Void, String> {
        UserAttachmentVo mAttachmentVo;

        public DownloadAttchments(UserAttachmentVo userAttachmentVo) {
            super();
            mAttachmentVo = userAttachmentVo;
        }

        int position;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog(getResources().getString(R.string.al_please_wait), getActivity());
        }

        @Override
        protected String doInBackground(String... fileParams) {
            // The position arrives as the second string parameter and is used in onPostExecute to
            // mark the row.
            position = Integer.parseInt(fileParams[1]);
            // Files go under "DownloadedMessage/<message id>/" in app external storage, so each
            // message gets its own folder.
            String targetFolderPath = getActivity().getExternalFilesDir(null) + File.separator + "DownloadedMessage" + File.separator + mMessageVo.getMessageId() + File.separator;
            return Utility.downloadFile(fileParams[0], targetFolderPath);
        }

        @Override
        protected void onPostExecute(String resonse) {
            super.onPostExecute(resonse);
            Utility.dismissDialog();
            // Utility.downloadFile returns "fail" on error; any other value is taken as the local
            // file path.
            if (resonse.equals("fail")) {
                Utility.showToast(getActivity(), getString(R.string.error_in_download_attachment), Toast.LENGTH_SHORT, Gravity.CENTER);
            } else {
                mAttachmentVo.setLocalPath(resonse);
                DatabaseController.getInstance(getActivity()).getStudentDBManager(getResources().getString(R.string.student_db_name)).updateAttachmentDownloadedPath(mAttachmentVo);
                Utility.showToast(getActivity(), getString(R.string.msg_attachment_download_successfully), Toast.LENGTH_SHORT, Gravity.CENTER);
                // The same position is marked in both adapters whenever each has rows.
                if (mAssignmentAdapter != null && mAssignmentAdapter.getItemCount() > 0)
                    mAssignmentAdapter.setSelectedPosition(position);
                if (mReplyAdapter != null && mReplyAdapter.getItemCount() > 0)
                    mReplyAdapter.setSelectedPosition(position);

                // Notify Message List for refresh record
                MTPreferenceUtils.putBoolean("pref_key_is_refresh_message_list", true, getActivity());
            }
        }
    }
}
