/*
 * Singleton store for shared user state: selected curriculum tab, chapter list, device info,
 * course categories with their boards, and OTP listeners. Listeners are kept through
 * SoftReference, so registering one does not keep it strongly reachable. setOTP hands the code to
 * each listener that is still reachable. destory and removeOTPReceivedListner both drop every
 * listener, and getInstance ignores its Context.
 */
package com.quanenia.mtservicelib.controller;

import android.content.Context;

import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.interfaces.IOTPRecevedListner;
import com.quanenia.mtservicelib.valueobjects.BoardVo;
import com.quanenia.mtservicelib.valueobjects.ChapterVo;
import com.quanenia.mtservicelib.valueobjects.CourseCategoryVo;
import com.quanenia.mtservicelib.valueobjects.DeviceInfoVo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import lorritra.lorritra.MTConstants;

public class UserController implements IDestroyable {
    private MTConstants.RoboCurriuculumSelectedTab mSelectedTab = MTConstants.RoboCurriuculumSelectedTab.COURSE_STRUCTURE;
    private ArrayList<ChapterVo> mChapterList = new ArrayList<>();
    private DeviceInfoVo mDeviceInfo = new DeviceInfoVo();
    private ArrayList<SoftReference<IOTPRecevedListner>> mOtpReceivedListner;
    private ArrayList<CourseCategoryVo> mCourseCategoryVo = new ArrayList<CourseCategoryVo>();

    static UserController mInstance = null;

    private UserController() {
        mOtpReceivedListner = new ArrayList<>();
    }

    public static UserController getInstance(Context context) {
        if (mInstance == null)
            mInstance = new UserController();
        return mInstance;
    }

    public ArrayList<CourseCategoryVo> getCourseCategoryVo() {
        return mCourseCategoryVo;

    }

    public void setCourseCategoryVo(ArrayList<CourseCategoryVo> courseCategoryVo){

        // When a different list is passed, the old list is emptied before the field is replaced,
        // so any caller still holding it from getCourseCategoryVo sees it become empty; passing
        // the same list keeps its contents.
        if (mCourseCategoryVo != courseCategoryVo)
            mCourseCategoryVo.clear();
        mCourseCategoryVo = courseCategoryVo;
    }


    /**
     * The board list of the first category whose code equals categoryCode is returned; with no
     * match, the result is a new empty list.
     */
    public ArrayList<BoardVo> getBoardVoFromCategory(String categoryCode){
        ArrayList<BoardVo> boardList = new ArrayList<BoardVo>();
        for (CourseCategoryVo courseCategoryVo: mCourseCategoryVo) {
            if(courseCategoryVo.getCategoryCode().equals(categoryCode)) {
                boardList = courseCategoryVo.getBoardList();
                break;
            }
        }
        return boardList;
    }

    /**
     * 0 is returned both for a match at the first position and when no category matches.
     */
    public int getCategoryPositioninHeader(String categoryCode){
        int index=0;
        for(int i=0;i<mCourseCategoryVo.size();i++) {
            if (mCourseCategoryVo.get(i).getCategoryCode().equals(categoryCode)) {
                index = i;
                break;
            }
        }
        return index;
    }
    public DeviceInfoVo getDeviceInfo() {
        return mDeviceInfo;
    }

    public ArrayList<ChapterVo> getChapterList() {
        return mChapterList;
    }

    public void setChapterList(ArrayList<ChapterVo> mChapterList) {
        this.mChapterList = mChapterList;
    }

    @Override
    public void destory() {
        mOtpReceivedListner.clear();
    }

    public MTConstants.RoboCurriuculumSelectedTab getSelectedTab() {
        return mSelectedTab;
    }

    public void setSelectedTab(MTConstants.RoboCurriuculumSelectedTab selectedTab) {
        this.mSelectedTab = selectedTab;
    }

    public void addOTPReceivedListner(IOTPRecevedListner listener){
        // A listener added twice is stored twice and is notified twice per OTP.
        mOtpReceivedListner.add(new SoftReference<IOTPRecevedListner>(listener));
    }

    public void removeOTPReceivedListner(){
        try {
            mOtpReceivedListner.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setOTP(String otp){
        try {
            for(int i=0;i<mOtpReceivedListner.size();i++){
                // An entry whose referent the garbage collector has cleared gives null and is
                // skipped but stays in the list; the catch sits outside the loop, so a listener
                // that throws stops delivery to the ones after it.
                IOTPRecevedListner iotpRecevedListner = mOtpReceivedListner.get(i).get();
                if(iotpRecevedListner!=null)
                    iotpRecevedListner.onOTPReceived(otp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
