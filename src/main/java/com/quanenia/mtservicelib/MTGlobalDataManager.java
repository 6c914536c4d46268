/*
 * Holds a NativeEventVo and a list of QuestionVo for the whole process, reached through a
 * singleton that getInstance creates on first call. The question list stays null until it is set.
 * The native event object is created on demand. destory does nothing, so stored data remains until
 * a setter replaces it.
 */
package com.quanenia.mtservicelib;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.valueobjects.NativeEventVo;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;

import java.util.ArrayList;

public class MTGlobalDataManager implements IDestroyable {

    private static MTGlobalDataManager mInstance;

    private NativeEventVo mNativeEventVo;
    private ArrayList<QuestionVo> mQuestionList;

    public static MTGlobalDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new MTGlobalDataManager();
        }
        return mInstance;
    }

    @Override
    public void destory() {

    }



    public ArrayList<QuestionVo> getQuestionList() {
        // The stored list is returned itself, so callers share and can change the same object.
        return mQuestionList;
    }

    public void setQuestionList(ArrayList<QuestionVo> mQuestionList) {
        this.mQuestionList = mQuestionList;
    }

    public NativeEventVo getNativeEventVo(){
        // If nothing is stored, including after a null was passed to the setter, a new empty
        // NativeEventVo is created here, so this getter never returns null.
        if(mNativeEventVo==null)
            mNativeEventVo = new NativeEventVo();
        return mNativeEventVo;
    }

    public void setNativeEventVo(NativeEventVo mNativeEventVo){
        this.mNativeEventVo = mNativeEventVo;
    }
}
