/*
 * Callbacks for answer sheets: a tap gives position and item, a long press gives the sheet code
 * and image path.
 */
package com.quanenia.draberen.interfaces;

import com.quanenia.mtservicelib.valueobjects.SubjectiveAnswersheetVo;

public interface ISubjectiveAnswerSheetClick {
    public void onClick(int position, SubjectiveAnswersheetVo subjectiveAnswaerSheet);
    public void onLongClick(String subjectiveAnswersheetCode,String imagePath);

}
