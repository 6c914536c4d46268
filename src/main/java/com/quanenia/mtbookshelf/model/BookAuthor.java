/*
 * The two annotated fields are read from the book list JSON. id and bookId are plain fields that
 * Gson fills only if keys of those exact names appear.
 */
package com.quanenia.mtbookshelf.model;

import com.google.gson.annotations.SerializedName;

/**
 * An author of a book, as the book list sends it ("name", "desc") and as it is stored.
 */
public class BookAuthor {
    private int id;
    private int bookId;
    @SerializedName("name")
    private String name;
    @SerializedName("desc")
    private String desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
