/*
 * Gson fills the annotated fields from the book list. Parcelling carries only id, name, code and
 * booksCount, so the category's books do not cross a parcel. A category rebuilt from a parcel
 * therefore has a null book list until getBookDetailList creates an empty one.
 */
package com.quanenia.mtbookshelf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A category of the bookshelf (one tab) with its books, as the book list sends it ("name",
 * "code", "book") and as it is stored. The books are not carried in a parcel.
 */
public class BookCategory implements Parcelable {

    public static final Creator<BookCategory> CREATOR = new Creator<BookCategory>() {
        @Override
        public BookCategory createFromParcel(Parcel in) {
            return new BookCategory(in);
        }

        @Override
        public BookCategory[] newArray(int size) {
            return new BookCategory[size];
        }
    };

    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("code")
    private String code;
    private int booksCount;
    @SerializedName("book")
    private ArrayList<BookDetail> bookDetailList;

    public BookCategory() {
    }

    protected BookCategory(Parcel in) {
        // Fields are read back in the order writeToParcel writes them; changing one order without
        // the other mixes up the values.
        id = in.readInt();
        name = in.readString();
        code = in.readString();
        booksCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeInt(booksCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getBooksCount() {
        return booksCount;
    }

    public void setBooksCount(int booksCount) {
        this.booksCount = booksCount;
    }

    /** Never null: a category sent without books has none. */
    public ArrayList<BookDetail> getBookDetailList() {
        if (bookDetailList == null)
            bookDetailList = new ArrayList<>();
        return bookDetailList;
    }
}
