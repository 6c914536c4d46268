/*
 * Book record that Gson fills from JSON and that is passed between Android components as a
 * Parcelable. The @SerializedName fields take their values from the JSON keys given in the
 * annotations, and the other fields are set through setters. The parcel constructor and
 * writeToParcel must handle the same fields in the same order. bookAuthors, mGlossaryList and
 * mStartTimeOnPage are not written to the parcel, so a copy rebuilt from a parcel has them null.
 */
package com.quanenia.mtbookshelf.model;

import android.os.Parcel;
import android.os.Parcelable;

import bookreader.interfaces.GlossaryVo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BookDetail implements Parcelable {

    /**
     * Used by Android to rebuild instances from a parcel; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<BookDetail> CREATOR = new Creator<BookDetail>() {
        @Override
        public BookDetail createFromParcel(Parcel in) {
            return new BookDetail(in);
        }

        @Override
        public BookDetail[] newArray(int size) {
            return new BookDetail[size];
        }
    };
    private int id;
    private int categoryId;
    /**
     * Gson fills this from the JSON key "bookid"; fields without the annotation are matched by
     * their own field names.
     */
    @SerializedName("bookid")
    private String bookWebId;
    @SerializedName("name")
    private String name;
    private String version;
    private int authorsCount;
    @SerializedName("author")
    private ArrayList<BookAuthor> bookAuthors;
    private String metaData;
    @SerializedName("totalpages")
    private int totalPages;
    @SerializedName("baseurl")
    private String baseUrl;
    @SerializedName("thumbnail")
    private String thumbnail;
    private int bookViews;
    private int bookCompleteStatus;
    private long tocLastUpdateTime;
    @SerializedName("dburl")
    private String mDBUrl;
    @SerializedName("displayname")
    private String mBookDisplayName;
    private BookCategory bookCategory;
    @SerializedName("isbn")
    private String mISBN;
    //status field to check download state of book.
    private boolean mIsDownloaded; // by default book is not downloaded
    private String mUserID;
    private String mCourseID;
    @SerializedName("isonline")
    private boolean mIsOnline;
    /**
     * Not parcelled, so it is lost when the object crosses a parcel boundary.
     */
    private ArrayList<GlossaryVo> mGlossaryList;
    /**
     * Kept as a string and not parcelled, unlike mTotalTimeSpent.
     */
    private String mStartTimeOnPage;
    private int mTotalTimeSpent;
    /**
     * Package-private, unlike the other fields, so classes in this package can read it directly as
     * well as through the getter.
     */
    int mProgressColor;

    public BookDetail() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; inserting, removing or
     * reordering a read without the matching write shifts every later value into the wrong field.
     */
    protected BookDetail(Parcel in) {
        id = in.readInt();
        categoryId = in.readInt();
        bookWebId = in.readString();
        name = in.readString();
        version = in.readString();
        authorsCount = in.readInt();
        metaData = in.readString();
        totalPages = in.readInt();
        baseUrl = in.readString();
        thumbnail = in.readString();
        bookViews = in.readInt();
        bookCompleteStatus = in.readInt();
        tocLastUpdateTime = in.readLong();
        mCourseID = in.readString();
        mUserID = in.readString();
        // The two flags travel as the strings that Boolean.toString produces: true is written as
        // "true" and parsed back to true, and any other string, including null, parses to false.
        mIsDownloaded = Boolean.parseBoolean(in.readString());
        mIsOnline = Boolean.parseBoolean(in.readString());
        mISBN = in.readString();
        mDBUrl = in.readString();
        mBookDisplayName = in.readString();
        // Needs BookCategory's class loader to find its CREATOR; a null category is written and
        // read back as null.
        bookCategory = in.readParcelable(BookCategory.class.getClassLoader());
        mProgressColor = in.readInt();
        mTotalTimeSpent = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getBookWebId() {
        return bookWebId;
    }

    public void setBookWebId(String bookWebId) {
        this.bookWebId = bookWebId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getAuthorsCount() {
        return authorsCount;
    }

    public void setAuthorsCount(int authorsCount) {
        this.authorsCount = authorsCount;
    }

    public ArrayList<BookAuthor> getBookAuthors() {
        return bookAuthors;
    }

    public void setBookAuthors(ArrayList<BookAuthor> bookAuthors) {
        this.bookAuthors = bookAuthors;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getBookViews() {
        return bookViews;
    }

    public void setBookViews(int bookViews) {
        this.bookViews = bookViews;
    }

    public int getBookCompleteStatus() {
        return bookCompleteStatus;
    }

    public void setBookCompleteStatus(int bookCompleteStatus) {
        this.bookCompleteStatus = bookCompleteStatus;
    }

    public BookCategory getBookCategory() {
        return bookCategory;
    }

    public void setBookCategory(BookCategory bookCategory) {
        this.bookCategory = bookCategory;
    }

    public long getTocLastUpdateTime() {
        return tocLastUpdateTime;
    }

    public void setTocLastUpdateTime(long tocLastUpdateTime) {
        this.tocLastUpdateTime = tocLastUpdateTime;
    }

    public ArrayList<GlossaryVo> getGlossaryList() {
        return mGlossaryList;
    }

    public void setGlossaryList(ArrayList<GlossaryVo> mGlossaryList) {
        this.mGlossaryList = mGlossaryList;
    }

    public int getProgressColor() {
        return mProgressColor;
    }

    public void setProgressColor(int progressColor) {
        this.mProgressColor = progressColor;
    }

    /**
     * The write order is the contract with the parcel constructor: ints, strings and one long
     * first, then course and user ids, the two flags as strings, ISBN, database URL, display name,
     * category, progress colour and total time spent.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(categoryId);
        dest.writeString(bookWebId);
        dest.writeString(name);
        dest.writeString(version);
        dest.writeInt(authorsCount);
        dest.writeString(metaData);
        dest.writeInt(totalPages);
        dest.writeString(baseUrl);
        dest.writeString(thumbnail);
        dest.writeInt(bookViews);
        dest.writeInt(bookCompleteStatus);
        dest.writeLong(tocLastUpdateTime);
        dest.writeString(mCourseID);
        dest.writeString(mUserID);
        dest.writeString(Boolean.toString(mIsDownloaded));
        dest.writeString(Boolean.toString(mIsOnline));
        dest.writeString(mISBN);
        dest.writeString(mDBUrl);
        dest.writeString(mBookDisplayName);
        dest.writeParcelable(bookCategory, flags);
        dest.writeInt(mProgressColor);
        dest.writeInt(mTotalTimeSpent);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the download flag, which is false until setIsDownloaded is called or a parcel carrying
     * "true" is read.
     */
    public boolean IsDownloaded() {
        return mIsDownloaded;
    }

    public void setIsDownloaded(boolean _isDownloaded) {
        this.mIsDownloaded = _isDownloaded;
    }

    public boolean IsOnline() {
        return mIsOnline;
    }

    public void setIsOnline(boolean _isOnline) {
        this.mIsOnline = _isOnline;
    }

    public String getDBUrl() {
        return mDBUrl;
    }

    public void setDBUrl(String _dbUrl) {
        this.mDBUrl = _dbUrl;
    }

    /**
     * The getters and setters for ISBN, course id and user id keep the m prefix in their names, so
     * code calling them has to use these exact names.
     */
    public String getmISBN() {
        return mISBN;
    }

    public void setmISBN(String _isbn) {
        mISBN = _isbn;
    }

    public String getmCourseID() {
        return mCourseID;
    }

    public void setmCourseID(String mCourseID) {
        this.mCourseID = mCourseID;
    }

    public String getmUserID() {
        return mUserID;
    }

    public void setmUserID(String mUserID) {
        this.mUserID = mUserID;
    }

    public String getBookDisplayName() {
        return mBookDisplayName;
    }

    public void setBookDisplayName(String bookDisplayName) {
        this.mBookDisplayName = bookDisplayName;
    }

    public String getStartTimeOnPage() {
        return mStartTimeOnPage;
    }

    public void setStartTimeOnPage(String startTimeOnPage) {
        this.mStartTimeOnPage = startTimeOnPage;
    }

    public int getTotalTimeSpent() {
        return mTotalTimeSpent;
    }

    public void setTotalTimeSpent(int timeSpent) {
        this.mTotalTimeSpent = timeSpent;
    }
}
