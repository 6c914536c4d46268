/*
 * Callbacks for message and assignment clicks; the message callback also hands over the row layout
 * and three text views, so the handler can change them directly.
 */
package com.quanenia.mtservicelib.interfaces;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.UserAttachmentVo;
import com.quanenia.mtservicelib.valueobjects.UserMessageVo;

public interface IMessageListener {
    void onMeesageClick(UserMessageVo userMessageVo, int position, RelativeLayout li_outerLayout, TextView tv_messageTitle, TextView timeText, TextView tv_title);

    void onAssignmentClick(int position, UserAttachmentVo userAttachmentVo);
}
