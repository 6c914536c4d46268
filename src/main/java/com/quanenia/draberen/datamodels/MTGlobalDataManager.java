/*
 * Holds a question list and a native event object for the whole process through a lazily created
 * singleton. getQuestionList returns null until something is set. getNativeEventVo creates an
 * empty object on demand. destory has an empty body, so nothing is released.
 */
package com.quanenia.draberen.datamodels;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.valueobjects.NativeEventVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;

import java.util.ArrayList;

public class MTGlobalDataManager implements IDestroyable {

    private ArrayList<QuestionVo> mQuestionList;
    private NativeEventVo mNativeEventVo;

    private static MTGlobalDataManager mInstance;

    public static MTGlobalDataManager getInstance() {

        // Created on the first call, and the same instance is returned afterwards.
        if (mInstance == null) {
            mInstance = new MTGlobalDataManager();
        }
        return mInstance;
    }

    public ArrayList<QuestionVo> getQuestionList() {
        return mQuestionList;
    }

    public void setQuestionList(ArrayList<QuestionVo> questionList) {
        this.mQuestionList = questionList;
    }

    public NativeEventVo getNativeEventVo() {
        // If nothing is set, or null was set, the next read creates a fresh empty object and keeps
        // it.
        if (mNativeEventVo == null) {
            mNativeEventVo = new NativeEventVo();
        }
        return mNativeEventVo;
    }

    public void setNativeEventVo(NativeEventVo nativeEventVo) {
        this.mNativeEventVo = nativeEventVo;
    }

    @Override
    public void destory() {

    }

}
