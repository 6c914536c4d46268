/*
 * Holds one note record (text, creation date, importance, position and progress values, a content
 * code, a total duration, a mode and a sync flag) and lets it pass through an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the ten fields in the same order, and
 * CREATOR rebuilds instances through that constructor.
 */
package lorritra.valueobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class VNotesVo implements Parcelable {
    private String mID;
    private String mNoteText;
    private String mCreatedDate;
    private boolean mIsImportant;
    private double mPosition;
    private String mProductContentCode;
    private double mSeekBarProgress;
    private double mTotalDuration;
    private String mMode;
    private boolean mIsSynced;

    public VNotesVo() {

    }

    public String getNoteText() {
        return mNoteText;
    }

    public void setNoteText(String paramNoteText) {
        mNoteText = paramNoteText;
    }

    public String getCreatedDate() {
        return mCreatedDate;
    }

    public void setCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }

    public boolean IsImportant() {
        return mIsImportant;
    }

    public void setIsImportant(boolean paramIsImportant) {
        mIsImportant = paramIsImportant;
    }

    public double getPosition() {
        return mPosition;
    }

    public void setPosition(double paramPosition) {
        mPosition = paramPosition;
    }

    public String getProductContentCode() {
        return mProductContentCode;
    }

    public void setProductContentCode(String paramProductContentCode) {
        mProductContentCode = paramProductContentCode;
    }

    public String getID() {
        return mID;
    }

    public void setID(String paramID) {
        mID = paramID;
    }

    public double getSeekBarProgress() {
        return mSeekBarProgress;
    }

    public void setSeekBarProgress(double paramSeekBarProgress) {
        mSeekBarProgress = paramSeekBarProgress;
    }


    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the parcel format: the Parcel constructor reads the same ten
        // values in this exact sequence, so adding or reordering a field means changing both
        // places together.
        dest.writeString(mID);
        dest.writeString(mNoteText);
        dest.writeString(mCreatedDate);
        // Booleans travel as the strings "true" or "false"; the Parcel constructor turns them back
        // with Boolean.parseBoolean, which yields false for null or any other text.
        dest.writeString(Boolean.toString(mIsImportant));
        dest.writeDouble(mPosition);
        dest.writeString(mProductContentCode);
        dest.writeDouble(mSeekBarProgress);
        dest.writeDouble(mTotalDuration);
        dest.writeString(mMode);
        dest.writeString(Boolean.toString(mIsSynced));

    }

    /**
     * Android uses this static CREATOR to rebuild instances when unparcelling; newArray returns an
     * array of the requested size whose slots are all null.
     */
    public static final Parcelable.Creator<VNotesVo> CREATOR = new Parcelable.Creator<VNotesVo>() {
        public VNotesVo createFromParcel(Parcel in) {
            return new VNotesVo(in);
        }

        public VNotesVo[] newArray(int size) {
            return new VNotesVo[size];
        }
    };

    /**
     * Reads in writeToParcel's order; any mismatch would hand later values to the wrong fields,
     * for example reading a double where a string was written.
     */
    public VNotesVo(Parcel in) {
        mID = in.readString();
        mNoteText = in.readString();
        mCreatedDate = in.readString();
        mIsImportant = Boolean.parseBoolean(in.readString());
        mPosition = in.readDouble();
        mProductContentCode = in.readString();
        mSeekBarProgress = in.readDouble();
        mTotalDuration = in.readDouble();
        mMode = in.readString();
        mIsSynced = Boolean.parseBoolean(in.readString());
    }

    public double getTotalDuration() {
        return mTotalDuration;
    }

    public void setTotalDuration(double mTotalDuration) {
        this.mTotalDuration = mTotalDuration;
    }

    public String getMode() {
        return mMode;
    }

    public void setMode(String mMode) {
        this.mMode = mMode;
    }

    public boolean IsSynced() {
        return mIsSynced;
    }

    public void setSynced(boolean isSynced) {
        this.mIsSynced = isSynced;
    }
}
