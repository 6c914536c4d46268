/*
 * Read-only view of a question with text and type, six options, right and wrong answers, and marks
 * and times as Strings. It also has paragraph linkage and explanation flags for textual, AV and
 * TAT forms with their content codes. getIsSync reports sync state as a boolean.
 */
package com.quanenia.mtservicelib.interfaces;

public interface IQuestion {

    public String getQuestionCode();

    public String getQuestionType();

    public String getQuestionLevel();

    public String getQuestionText();

    public String getOption1();

    public String getOption2();

    public String getOption3();

    public String getOption4();

    public String getOption5();

    public String getOption6();

    public String getRightAns();

    public String getWrongAns();

    public String getAnswerText();

    public String getSkipMarks();

    public String getStartTime();

    public String getEndTime();

    public String getParagraphText();

    public String getParagraphCode();

    public String getExplanation();

    public boolean IsTextualExpl();

    public boolean IsAVExpl();

    public String getProductContentCodeTAT();

    public String getProductContentCodeAV();

    public boolean IsTATExpl();

    public boolean getIsSync();


}
