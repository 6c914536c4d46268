/*
 * Read-only view of a test paper made only of getters. Almost all of them return String, including
 * marks and question counts. getPaperTotalDuration is the only int, and three solution flags
 * return boolean.
 */
package com.quanenia.mtservicelib.interfaces;

public interface ITest {
    public String getStartDate();

    public String getEndDate();

    public String getUpdatedOn();

    public String getPaperCode();

    public String getPaperName();

    public String getDifficultyLevel();

    public String getTestDirections();

    public String getPMarksOnRightAnswer();

    public String getTestTypeName();

    public String getPaperQuestionCode();

    public String getPQMarks();

    public String getPaperTotalQuestion();

    public String getPaperTotalMarks();

    public int getPaperTotalDuration();

    public String getAtEndOfTestS();

    public String getInstructions();

    /**
     * These three boolean getters begin with a capital Is, so JavaBean-style tools will not treat
     * them as properties.
     */
    public boolean IsPPTSolution();

    public boolean IsTextSolution();

    public boolean IsAVSolution();

    public String getTestCode();

    public String getTestCategoryCode();

    public String getTestTypeCode();

    public String getSubjectiveTestHtml();

    public String getTestName();

}
