/*
 * Gson fills the annotated fields, including the nested start and end pages, from a TOC item. id
 * and bookId are filled only if keys of those exact names appear. completeStatus and
 * totalTimeSpent have no JSON key here and are set by callers after the page analytics are worked
 * out.
 */
package com.quanenia.mtbookshelf.model;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of a book's table of contents, as the server sends it in "tocitem" ("tocid", "title",
 * "pdf", "startpage" and "endpage" with "pageno" and "display") and as it is stored, with the
 * reading progress worked out from the page analytics.
 */
public class BookToc {
    private int id;
    private int bookId;
    @SerializedName("pdf")
    private String pdf;
    @SerializedName("tocid")
    private String tocId;
    @SerializedName("title")
    private String title;
    @SerializedName("startpage")
    private PageDetail startPage;
    @SerializedName("endpage")
    private PageDetail endPage;
    /**
     * 0 until progress is set.
     */
    private int completeStatus;
    private int totalTimeSpent;

    /** A page of the book: its sequence number and its printed label. */
    public static class PageDetail {
        @SerializedName("pageno")
        private int pageNo;
        @SerializedName("display")
        private String display;

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }
    }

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

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getTocId() {
        return tocId;
    }

    public void setTocId(String tocId) {
        this.tocId = tocId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PageDetail getStartPage() {
        return startPage;
    }

    public void setStartPage(PageDetail startPage) {
        this.startPage = startPage;
    }

    public PageDetail getEndPage() {
        return endPage;
    }

    public void setEndPage(PageDetail endPage) {
        this.endPage = endPage;
    }

    /** Percent of the entry's pages read. */
    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    /** Seconds spent on the entry's pages. */
    public int getTotalTimeSpent() {
        return totalTimeSpent;
    }

    public void setTotalTimeSpent(int totalTimeSpent) {
        this.totalTimeSpent = totalTimeSpent;
    }
}
