package com.quanenia.mtservicelib.interfaces;

import com.quanenia.mtservicelib.valueobjects.LectureVo;
import com.quanenia.mtservicelib.valueobjects.RConnectNotificationVo;
import com.quanenia.mtservicelib.valueobjects.USerBatchVo;
import com.quanenia.mtservicelib.valueobjects.UserAttachmentVo;
import com.quanenia.mtservicelib.valueobjects.UserChildVo;
import com.quanenia.mtservicelib.valueobjects.UserMessageVo;
import com.quanenia.mtservicelib.valueobjects.UserProductVo;
import com.quanenia.mtservicelib.valueobjects.UserVo;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>Interface for the student database access.
 * </p>
 *
 * @see UserVo
 * @see UserProductVo
 */
public interface IStudentDb {
    //Fetch User info from database by using user id
    public UserVo getUserDetails(String userId, String displayName);
    //Used to insert User info in database
    public boolean insertUserDetails(UserVo userVoObj);
    //Used to insert child details in student
    public boolean insertUserChildDetails(UserChildVo childVo);

    //Fetch child details from database
    public ArrayList<UserChildVo> getUserChildDetails(String userId);


    /**
     * <p><b>Product fetch from database.
     *
     * @return product list
     * @see UserProductVo
     */
    //Fetch complete user product list from database by using user id
    public ArrayList<UserProductVo> getUserProductDetail(String userId);


    /**
     * <p><b>Product insert to database.
     * </p>
     *
     * @param arrUserProductVo
     * @param castCode
     * @return true if insert success
     * @see UserProductVo
     */
    public boolean insertUserProductDetails(ArrayList<UserProductVo> arrUserProductVo, String castCode);


    //Used to update user info in database
    public boolean updateUserMobileAndAddressDetails(String mobileNo, String pin,String physicalAddress, String userId);

    //Delete all previous data from database
    public boolean deleteAllUserProduct(String orgCode, boolean isRebind);

    //Update user profile data path in database
    public boolean updateUserProfilePicData(String userId, String path);

    /**
     * <p>Used to get selected Student's child detail
     *
     * @param userid
     * @return
     */
    public UserChildVo getSelectedUserChildDetails(String userid);

    //Get student lecture absent reason list
    public String[][] getStudentLectureAbsentReason();

    public String getProductName(String productContentCode);

    /**
     * fromDate is a String, so no date type checks its format.
     */
    public int getUnReadNotificationCount(String userId, String fromDate);

    public ArrayList<RConnectNotificationVo> getNotificationTabsLabel(String courseCode, String productCode, String productContentCode);

    /**
     * Both date bounds are Strings, and tabFlag is an int rather than an enum.
     */
    public ArrayList<RConnectNotificationVo> getNotificationList(int tabFlag, String filterType, String fetchFromDate, String fetchToDate);

    /**
     * guid, userId and productPlanCode are all Strings, so their order is not checked.
     */
    public void deleteNotification(String guid, String userId, String productPlanCode);

    public void updateNotificationReadStatus(ArrayList<RConnectNotificationVo> rConnectNotificationVoList);

    //Message
    public boolean isMessageIdAlreadyExists(String messageUniqueId);

    /**
     * A CopyOnWriteArrayList lets callers iterate a snapshot while the list is modified, without
     * ConcurrentModificationException.
     */
    public void manipulateMessageData(CopyOnWriteArrayList<UserMessageVo> userMessageVoCopyOnWriteArrayList);

    /**
     * pageIndex and pageSize are both ints in that order; swapping them still compiles.
     */
    public CopyOnWriteArrayList<UserMessageVo> getMessageList(String filterType, int pageIndex, int pageSize);

    public CopyOnWriteArrayList<UserMessageVo> getReplyList(String guid);

    public void updateAttachmentDownloadedPath(UserAttachmentVo userAttachmentVo);

    public void updateMessageModifiedDate();

    /**
     * Three String arguments in this order, none distinguished from the others by type.
     */
    public void updateDatabaseVersion(String mTTemp_db, String databaseKey, String filePath);

    public void updateReplyData(UserMessageVo userMessageVo);

    public void updateMessageReadStatus(String guid, boolean isReplyRead);

    public boolean manipulateUserBatchDetails(ArrayList<USerBatchVo> uSerBatchVoArrayList, String productPlanCode);

    public ArrayList<USerBatchVo> getUserBatchDetails(String productCode, String batchCode);

    public void insertRoboConnectNotifications(ArrayList<RConnectNotificationVo> rConnectNotificationVoArrayList);

    public ArrayList<LectureVo> getRoboConnectScheduleList(String productCode, String productContentCode, String userId);

    /**
     * roboId comes last, after the product code; both are Strings.
     */
    public boolean insertRoboConnectScheduleDetails(ArrayList<LectureVo> lectureScheduleVoArrayList, String productCode,String roboId);

    /**
     * Returns the status as an int code.
     */
    public int getRoboConnectScheduleStatusCode(String productCode, String lectureCode,String userId);

    boolean updateRoboConnectReason(String userId,String productCode, String lectureCode,String absentReason);

    /**
     * isUat is passed as an int rather than a boolean.
     */
    public boolean updateUserPropertyIsUat(int isUat, String userId);

}
