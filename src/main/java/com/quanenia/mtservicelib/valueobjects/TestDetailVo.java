package com.quanenia.mtservicelib.valueobjects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class TestDetailVo {

    // Field names are the JSON keys read by Gson
    @Expose
    private List<TestVo> qdet = new ArrayList<TestVo>();
    /**
     * Both lists start empty, so a response missing either key leaves an empty list rather than
     * null.
     */
    @Expose
    private List<QuestionVo> tdet = new ArrayList<QuestionVo>();
}
