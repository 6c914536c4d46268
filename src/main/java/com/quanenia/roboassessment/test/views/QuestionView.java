/*
 * Renders one question from the shared MTGlobalDataManager list as generated HTML in this WebView,
 * either as an answerable test page or as a review page that marks the correct answer.
 * setUpTestData stores the question index and the Next button, then starts TestDisplayTask. That
 * task builds the HTML in the background, passes it to Utility.createTestHtmlFile under the
 * question code, and loads that file from the external files TEST folder. Page script calls
 * IUserSelectedAnswerInterface, exposed as Android, which writes answers and history onto the
 * current question and opens native popups. Those popups rebuild the page through setUpTestData.
 * setUpTestData must run before any callback, since the handlers read mPosition and mTvNext.
 */
package com.quanenia.roboassessment.test.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.mtservicelib.MTGlobalDataManager;
import com.quanenia.mtservicelib.interfaces.IDestroyable;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.test.adapters.TestReorderGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import lorritra.dynamicGrid.DynamicGridView;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionView extends WebView implements IDestroyable {

    /**
     * Next button handed in by setUpTestData. The page callbacks enable it or dim it on phones,
     * and the order and match-column popups use it as the anchor for showAtLocation, so it must be
     * set before any callback can run.
     */
    TextView mTvNext;
    /**
     * Context saved by initView. Resources, preferences, the progress dialog, the fill-in dialog
     * and popup inflation all go through it.
     */
    Context mContext;
    final Handler myHandler = new Handler();
    /**
     * Render task that is currently building or loading a page. setUpTestData replaces it and
     * destory cancels it.
     */
    private TestDisplayTask mTestDisplayTask;
    /**
     * Index into MTGlobalDataManager's question list for the question on screen. The render task
     * and every bridge method read it, so all answer writes land on the question at this index; it
     * changes only in setUpTestData.
     */
    private int mPosition;

    public QuestionView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Web client that covers the first page load with the shared progress dialog and keeps every
     * navigation inside this view.
     */
    public class AppWebViewClients extends WebViewClient {

        /**
         * The dialog opens when the client is created, which happens once in setProperties, before
         * any page exists. Later reloads through setUpTestData do not reopen it here, but each
         * finished page calls dismiss again.
         */
        public AppWebViewClients() {
            Utility.showProgressDialog("", mContext);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any link followed from question content loads in this same WebView rather than an
            // outside browser. Returning true tells WebView the app has handled the URL itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after the framework's own handling, so the dialog closes only once the
            // generated page has finished loading.
            Utility.dismissDialog();
        }
    }

    /**
     * The context must be stored before setProperties runs, because the bridge object and the web
     * client built there read mContext.
     */
    private void initView(Context context) {
        mContext = context;
        setProperties(this);
    }

    @SuppressLint("JavascriptInterface")
    private void setProperties(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Script is required. The jQuery fade-ins that reveal the question and options and every
        // answer callback to the bridge run as JavaScript; without it the hidden divs would never
        // appear.
        settings.setJavaScriptEnabled(true);
        // add interface for android
        IUserSelectedAnswerInterface javascriptInterface = new IUserSelectedAnswerInterface(
                mContext);
        // The page script calls Android.getUserOption, Android.getCheckBoxSelectedOption,
        // Android.showFIBPopup, Android.showOrderOption and Android.showMatchColumn. The name
        // given here must match that prefix exactly.
        webView.addJavascriptInterface(javascriptInterface, "Android");

        // Opens pages zoomed out to their overview width, so wide content such as MathJax output
        // starts fitted to the view.
        settings.setLoadWithOverviewMode(true);

        // Focus is allowed in touch mode so the radio buttons and checkboxes in the page can take
        // focus when tapped.
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        settings.setAllowFileAccessFromFileURLs(false);

        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.getJavaScriptCanOpenWindowsAutomatically();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        // Pages without their own charset are decoded as UTF-8. The test page also declares UTF-8
        // in a meta tag; the review page relies on this default alone.
        settings.setDefaultTextEncodingName("utf-8");
        // Set after mContext is assigned, because the client's constructor opens the progress
        // dialog with that context.
        webView.setWebViewClient(new AppWebViewClients());
        webView.setHapticFeedbackEnabled(false);
        // Consumes every long press by returning true, so no text selection or context menu
        // appears over the question. setLongClickable(false) below also marks the view as not
        // long-clickable.
        webView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });
        webView.setLongClickable(false);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
    }

    /**
     * Entry point for showing a question: stores the index and Next button, then rebuilds the page
     * from the question data. The bridge also calls it after saving a fill-in, order or
     * match-column answer, always with isTest true, so the page redraws with "Your Answer" and a
     * change button.
     */
    public void setUpTestData(int position, boolean isTest, TextView tvNext) {
        mPosition = position;
        mTvNext = tvNext;

        // A render still pending or running is cancelled first, so a slower earlier task cannot
        // load an older page over the new one. For example, paging quickly from index 3 to 4
        // cancels the task for 3 before starting the one for 4.
        if (mTestDisplayTask != null
                && mTestDisplayTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTestDisplayTask.cancel(true);
            mTestDisplayTask = null;
        }
        mTestDisplayTask = new TestDisplayTask(isTest);
        mTestDisplayTask.execute();
    }

    /**
     * Cancels a render that has not finished, so it does not load a page after the owner has torn
     * the view down. A finished task needs nothing and is left alone.
     */
    @Override
    public void destory() {
        if (mTestDisplayTask != null
                && mTestDisplayTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTestDisplayTask.cancel(true);
            mTestDisplayTask = null;
        }
    }

    /**
     * Builds and saves the page in doInBackground, then loads the saved file in onPostExecute on
     * the UI thread. The question is always looked up again by mPosition, so it reflects any
     * answer saved since the last render.
     */
    private class TestDisplayTask extends AsyncTask<Void, Void, String> {
        /**
         * mIsTest chooses the test or the review page. isTablet is fixed once, in the constructor.
         */
        boolean mIsTest, isTablet;

        public TestDisplayTask(boolean isTest) {
            mIsTest = isTest;

            // A screen that Utility does not report as mobile is treated as a tablet. Tablets get
            // the tablet stylesheet and an h3 around the question text.
            if (!Utility.IsScreenTypeMobile(mContext))
                isTablet = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String data = "";
            // Does no work if cancel ran before the task started. A cancelled AsyncTask then goes
            // to onCancelled instead of onPostExecute, so nothing is loaded.
            if (!isCancelled()) {
                // true builds the answerable page with bridge callbacks; false builds the review
                // page with disabled controls and the correct answer marked.
                if (mIsTest)
                    data = loadData(MTGlobalDataManager.getInstance()
                            .getQuestionList().get(mPosition), isTablet);
                else
                    data = loadTestSolutionData(MTGlobalDataManager
                            .getInstance().getQuestionList().get(mPosition),
                            isTablet);
                // The file name is the question code plus .html. onPostExecute loads the same name
                // from getExternalFilesDir(null)/TEST, so the folder used by
                // Utility.createTestHtmlFile and this path must stay the same.
                Utility.createTestHtmlFile(
                        mContext,
                        data,
                        MTGlobalDataManager.getInstance().getQuestionList()
                                .get(mPosition).getQuestionCode() + ".html");
            }

            // onPostExecute does not use the returned HTML; it loads the saved file instead.
            return data;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            if (!isCancelled()) {
                loadUrl("file:///"
                        + mContext.getExternalFilesDir(null)
                        + File.separator
                        + "TEST"
                        + File.separator
                        + MTGlobalDataManager.getInstance().getQuestionList()
                        .get(mPosition).getQuestionCode() + ".html");

                // On phones, an unanswered test question starts with Next disabled and at half
                // opacity. getUserOption or getCheckBoxSelectedOption re-enables it once an answer
                // is chosen. Answered questions, review pages and tablets leave the button as it
                // was.
                if (mIsTest && Utility.IsScreenTypeMobile(mContext)) {
                    if (Utility.IsScreenTypeMobile(mContext)) {
                        if (TextUtils.isEmpty(MTGlobalDataManager.getInstance()
                                .getQuestionList().get(mPosition)
                                .getSelectedOptionNo())) {
                            mTvNext.setEnabled(false);
                            mTvNext.setAlpha(0.5f);
                        }
                    }
                }
            }
        }
    }

    /**
     * Load Test Screen Data.
     *
     * @param mQuestionVo the QuestionVo to load which contains all question and options data.
     */
    private String loadData(QuestionVo mQuestionVo, boolean isTablet) {
        // Builds the whole answerable page in order: head with stylesheets, optional fonts,
        // optional MathJax, jQuery and the bridge script, then a form with instructions,
        // paragraph, question and the type-specific controls. Option containers use ids div2 to
        // div7 and start hidden, so their ids must match the fade list in the script.
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("<!DOCTYPE html>");
        stringBuilder.append("<html>");
        stringBuilder.append("<head>");
        stringBuilder
                .append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");

        // Phones get mt_template.css and tablets mt_template_tablet.css. style.css and
        // bootstrap.min.css follow in both cases, so their rules win where they overlap.
        if (!isTablet)
            stringBuilder
                    .append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template.css\" type=\"text/css\" />");
        else
            stringBuilder
                    .append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template_tablet.css\" type=\"text/css\" />");

        stringBuilder
                .append("<link rel=\"stylesheet\" href=\"file:///android_asset/style.css\" type=\"text/css\" />");
        stringBuilder
                .append("<link rel=\"stylesheet\" href=\"file:///android_asset/bootstrap.min.css\"/>");

        // If any text field mentions either font family name in any letter case, the page declares
        // the Akruti faces plus the symbol faces from applySymbolFont. Otherwise no @font-face
        // block is written at all. Every getter here is dereferenced with no null check, so each
        // field must be a non-null string, empty at least.
        if (mQuestionVo.getInstructions().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getInstructions().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getParagraphText().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getParagraphText().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getQuestionText().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getQuestionText().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getOption1().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getOption1().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getOption2().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getOption2().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getOption3().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getOption3().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getOption4().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getOption4().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getOption5().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getOption5().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getOption6().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getOption6().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getMatchA().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getMatchA().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getMatchB().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getMatchB().toLowerCase().contains("akruti_marathi")) {
            // Declares the three Akruti families from android_asset/fonts. The style element is
            // opened here and closed after the symbol faces are added.
            stringBuilder
                    .append("<style type=\"text/css\">\n"
                            + "@font-face {font-family:\"Akruti\";\n"
                            + "src: url(\"file:///android_asset/fonts/AakritiRegular.ttf\");}\n"
                            + "@font-face {font-family:\"Akruti_Marathi\";\n"
                            + "src: url(\"file:///android_asset/fonts/AKRUTI_L.ttf\");}\n"
                            + "@font-face {font-family:\"akrutidevnatraj\";"
                            + "src: "
                            + "url(\"file:///android_asset/fonts/akrutidevnatrajnormal.ttf\");"
                            + "}\n");

            stringBuilder.append(applySymbolFont());
            stringBuilder.append("\n");

            stringBuilder.append("</style>");
        }
        // The math delimiter comes from preferences under pref_product_delimeter, falling back to
        // the mathjax_default_dbdelimeter string resource. The same value decides both whether
        // MathJax is added and which fade timing is used.
        String delimeter = MTPreferenceUtils.getString(
                "pref_product_delimeter",
                mContext.getResources().getString(R.string.mathjax_default_dbdelimeter),
                mContext);

        // MathJax setup from Utility.getMathJaxData is added only when some field contains the
        // delimiter. A question with no math loads no MathJax at all.
        if (mQuestionVo.getInstructions().contains(delimeter)
                || mQuestionVo.getParagraphText().contains(delimeter)
                || mQuestionVo.getQuestionText().contains(delimeter)
                || mQuestionVo.getOption1().contains(delimeter)
                || mQuestionVo.getOption2().contains(delimeter)
                || mQuestionVo.getOption3().contains(delimeter)
                || mQuestionVo.getOption4().contains(delimeter)
                || mQuestionVo.getOption5().contains(delimeter)
                || mQuestionVo.getOption6().contains(delimeter)
                || mQuestionVo.getMatchA().contains(delimeter)
                || mQuestionVo.getMatchB().contains(delimeter)) {
            stringBuilder.append(Utility.getMathJaxData(delimeter));
        }

        // jQuery is loaded before the inline script below, which uses $ as soon as it runs.
        stringBuilder
                .append("<script src=\"file:///android_asset/appjs/jquery-2.2.0.min.js\"></script>");
        // Chooses fade timing. With no delimiter in the question, options or match fields, the
        // question fades in over 100 ms and options over 500, 1000 and so on up to 3000 ms.
        // Otherwise the same steps run from 3000 to 6000 ms. Instructions and paragraph are not
        // part of this check.
        if (!mQuestionVo.getQuestionText().contains(delimeter)
                && !mQuestionVo.getOption1().contains(delimeter)
                && !mQuestionVo.getOption2().contains(delimeter)
                && !mQuestionVo.getOption3().contains(delimeter)
                && !mQuestionVo.getOption4().contains(delimeter)
                && !mQuestionVo.getOption5().contains(delimeter)
                && !mQuestionVo.getOption6().contains(delimeter)
                && !mQuestionVo.getMatchA().contains(delimeter)
                && !mQuestionVo.getMatchB().contains(delimeter))
            stringBuilder
                    .append("<script>\n"
                            + "$(document).ready(function(){\n"
                            + "        $(\"#div1\").fadeIn(100);\n"
                            + "        $(\"#div2\").fadeIn(500);\n"
                            + "        $(\"#div3\").fadeIn(1000);\n"
                            + "        $(\"#div4\").fadeIn(1500);\n"
                            + "        $(\"#div5\").fadeIn(2000);\n"
                            + "        $(\"#div6\").fadeIn(2500);\n"
                            + "        $(\"#div7\").fadeIn(3000);\n"
                            + "$('.rb').on('change', function() {\n"
                            + "Android.getUserOption($('input[name=radioName]:checked', '#sampleform').val()); \n"
                            + "});\n" + "});\n"
                            + "function UpdateStudentSelection (id)\n"
                            + "{\n"
                            + "if ($(id).is(':checked'))\n"
                            + "{\n"
                            + "Android.getCheckBoxSelectedOption($(id).val(),true);\n"
                            + "}\n" + "else {\n"
                            + "Android.getCheckBoxSelectedOption($(id).val(),false)\n"
                            + "}\n" + "}\n" + "function showFIBOption (id)\n"
                            + "{\n" + "Android.showFIBPopup($(id).val());\n"
                            + "}\n" + "function showOrderoption (id)\n" + "{\n"
                            + "Android.showOrderOption($(id).val());\n" + "}\n"
                            + "function showMatchColumn (id)\n" + "{\n"
                            + "Android.showMatchColumn($(id).val());\n" + "}\n"
                            + "</script>");
        else {
            // Math variant. The handlers are identical to the branch above: radio changes send the
            // checked radioName value in #sampleform to getUserOption, UpdateStudentSelection
            // sends a checkbox value and state, and the show functions pass a button's value to
            // the matching popup. Only the fade durations differ.
            stringBuilder
                    .append("<script>\n"
                            + "$(document).ready(function(){\n"
                            + "        $(\"#div1\").fadeIn(3000);\n"
                            + "        $(\"#div2\").fadeIn(3500);\n"
                            + "        $(\"#div3\").fadeIn(4000);\n"
                            + "        $(\"#div4\").fadeIn(4500);\n"
                            + "        $(\"#div5\").fadeIn(5000);\n"
                            + "        $(\"#div6\").fadeIn(5500);\n"
                            + "        $(\"#div7\").fadeIn(6000);\n"
                            + "$('.rb').on('change', function() {\n"
                            + "Android.getUserOption($('input[name=radioName]:checked', '#sampleform').val()); \n"
                            + "});\n" + "});\n"
                            + "function UpdateStudentSelection (id)\n"
                            + "{\n"
                            + "if ($(id).is(':checked'))\n"
                            + "{\n"
                            + "Android.getCheckBoxSelectedOption($(id).val(),true);\n"
                            + "}\n" + "else {\n"
                            + "Android.getCheckBoxSelectedOption($(id).val(),false)\n"
                            + "}\n" + "}\n"
                            + "function showFIBOption (id)\n" + "{\n"
                            + "Android.showFIBPopup($(id).val());\n" + "}\n"
                            + "function showOrderoption (id)\n" + "{\n"
                            + "Android.showOrderOption($(id).val());\n" + "}\n"
                            + "function showMatchColumn (id)\n" + "{\n"
                            + "Android.showMatchColumn($(id).val());\n" + "}\n"
                            + "</script>");
        }
        // Head ends here; everything after it is visible content inside one form.
        stringBuilder.append("</head>");
        stringBuilder.append("<body>");
        // The form id sampleform is where the radio change handler looks for the checked radioName
        // input, so the id must not change.
        stringBuilder.append("<form id='sampleform'><br>");

        // Instructions (div11) and paragraph (div10) use ids the script never fades, so they show
        // at once. The font size is the raw pixel float of test_display_question_text_size; a
        // dimension resolving to 36 px writes "font-size:36.0;".
        if (!TextUtils.isEmpty(mQuestionVo.getInstructions()))
            stringBuilder
                    .append("<div id=\"div11\" style=\"font-size:"
                            + getResources().getDimension(
                            R.dimen.test_display_question_text_size)
                            + ";\">"
                            + mQuestionVo.getInstructions() + "</div>");

        if (!TextUtils.isEmpty(mQuestionVo.getParagraphText()))
            stringBuilder
                    .append("<div id=\"div10\" style=\"font-size:"
                            + getResources().getDimension(
                            R.dimen.test_display_question_text_size)
                            + ";\">"
                            + mQuestionVo.getParagraphText() + "</div>");
        // On tablets the question is wrapped in h3, so the CSS heading style applies on top of the
        // inline font size.
        stringBuilder.append("<br>");
        if (isTablet)
            stringBuilder.append("<h3>");

        // div1 is hidden with display:none and appears only through the first fadeIn in the
        // script. If the script fails, the question stays invisible.
        stringBuilder.append("<div id=\"div1\" style=\"font-size:"
                + getResources()
                .getDimension(R.dimen.test_display_question_text_size)
                + ";display:none;\">" + mQuestionVo.getQuestionText() + "</div>");

        if (isTablet)
            stringBuilder.append("</h3>");

        stringBuilder.append("<br><br>");

        String mResultString = "";
        // Question type strings are compared with the QUESTIONTYPE names. An unknown type leaves
        // mResultString empty, so the page shows only the question with no controls.
        if (mQuestionVo.getQuestionType().equals(
                MTConstants.QUESTIONTYPE.SINGLECHOICE.toString()))
            mResultString = getSingleChoiceQuestionList(mQuestionVo);
        else if (mQuestionVo.getQuestionType().equals(
                MTConstants.QUESTIONTYPE.BOOLEANCHOICE.toString()))
            mResultString = getBooleanChoiceQuestionList(mQuestionVo);
        else if (mQuestionVo.getQuestionType().equals(
                MTConstants.QUESTIONTYPE.MULTICHOICE.toString()))
            mResultString = getMultiChoiceQuestionList(mQuestionVo);
        else if (mQuestionVo.getQuestionType().equals(
                MTConstants.QUESTIONTYPE.FIB.toString()))
            mResultString = getFIBQuestionList(mQuestionVo);
        else if (mQuestionVo.getQuestionType().equals(
                MTConstants.QUESTIONTYPE.ORDER.toString()))
            mResultString = getOrderQuestionList(mQuestionVo);
        else if (mQuestionVo.getQuestionType().equals(
                MTConstants.QUESTIONTYPE.MATCHCOLUMN.toString()))
            mResultString = getMatchColumnQuestionList(mQuestionVo);

        if (!mResultString.isEmpty())
            stringBuilder.append(mResultString);

        stringBuilder.append("</form>");

        stringBuilder.append("</body></html>");

        return stringBuilder.toString();
    }

    /**
     * Builds the match-the-column table and a button that opens the native popup. Column A must be
     * JSON with Options.OptionItems[].Value. Column B is that same JSON or, when parseMatchB finds
     * no Options, a comma-separated list. One row is drawn per column B item, and column A items
     * beyond B's count are not shown. An empty column A returns an empty string.
     */
    private String getMatchColumnQuestionList(QuestionVo mQuestionVo) {
        StringBuilder stringBuilder = new StringBuilder();
        String mSelectedChoicesInAlphabets = "";
        String mSelectedChoicesInPQR = "";
        if (!mQuestionVo.getMatchA().isEmpty()) {
            try {
                // Reaching the array needs both keys, Options then OptionItems. A missing key or
                // invalid JSON throws JSONException, and the catch below only logs it.
                JSONArray jsonArray = new JSONObject(mQuestionVo.getMatchA())
                        .getJSONObject("Options")
                        .getJSONArray("OptionItems");

                String[] matchColumnBList;

                JSONArray jsonArrayB = null;
                try {
                    // parseMatchB turns text that is not JSON into an empty object, so such text
                    // falls through to the comma-list branch instead of the inner catch.
                    JSONObject object = parseMatchB(
                            mQuestionVo.getMatchB());
                    if (object.has("Options")) {
                        jsonArrayB = object
                                .getJSONObject("Options")
                                .getJSONArray("OptionItems");

                        // Row labels for both sides come from Utility by index i + 1. With 2 items
                        // in A and 3 in B, rows 1 and 2 show both sides and row 3 only its B item.
                        // The B label list gets three entries and the A list two.
                        for (int i = 0; i < jsonArrayB.length(); i++) {

                            mSelectedChoicesInPQR += Utility
                                    .getSelectedOptionInPQR(i + 1) + ",";

                            String mPQRChoice = jsonArrayB.getJSONObject(i)
                                    .getString("Value");

                            // A row only fills its left cell while column A still has an item at
                            // this index; past that, the left and middle cells stay empty.
                            if (i < jsonArray.length()) {

                                mSelectedChoicesInAlphabets += Utility
                                        .getSelectedOptionInABC(i + 1) + ",";

                                String Choice2 = jsonArray.getJSONObject(i)
                                        .getString("Value");

                                stringBuilder
                                        .append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\"><div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r1\" style =\"vertical-align:top;font-size:20px\">"
                                                + Utility
                                                .getSelectedOptionInABC(i + 1)
                                                + ". "
                                                + Choice2
                                                + "</label></div><div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r2\" style =\"vertical-align:top;font-size:20px\"> ----- </label></div>"
                                                + "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r3\" style =\"vertical-align:top;font-size:20px\">"
                                                + Utility
                                                .getSelectedOptionInPQR(i + 1)
                                                + ". "
                                                + mPQRChoice
                                                + "</label></div></div>");
                            } else
                                stringBuilder
                                        .append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\"><div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>"
                                                + "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>"
                                                + "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r3\" style =\"vertical-align:top;font-size:20px\">"
                                                + Utility
                                                .getSelectedOptionInPQR(i + 1)
                                                + ". "
                                                + mPQRChoice
                                                + "</label></div></div>");

                        }

                    } else {

                        // Comma-list fallback: "x,y,z" gives three column B items. The items are
                        // not trimmed, so spaces after commas stay in the text.
                        matchColumnBList = mQuestionVo.getMatchB().split(",");

                        for (int j = 0; j < matchColumnBList.length; j++) {

                            mSelectedChoicesInPQR += Utility
                                    .getSelectedOptionInPQR(j + 1) + ",";

                            String mPQRChoice = matchColumnBList[j];

                            // Same rule as the JSON branch: the left cell and the A label are
                            // added only for indexes that column A also has.
                            if (j < jsonArray.length()) {

                                mSelectedChoicesInAlphabets += Utility
                                        .getSelectedOptionInABC(j + 1) + ",";

                                String Choice2 = jsonArray.getJSONObject(j)
                                        .getString("Value");

                                stringBuilder
                                        .append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\"><div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r1\" style =\"vertical-align:top;font-size:20px\">"
                                                + Utility
                                                .getSelectedOptionInABC(j + 1)
                                                + ". "
                                                + Choice2
                                                + "</label></div><div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r2\" style =\"vertical-align:top;font-size:20px\"> ----- </label></div>"
                                                + "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r3\" style =\"vertical-align:top;font-size:20px\">"
                                                + Utility
                                                .getSelectedOptionInPQR(j + 1)
                                                + ". "
                                                + mPQRChoice
                                                + "</label></div></div>");
                            } else
                                stringBuilder
                                        .append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\"><div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>"
                                                + "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>"
                                                + "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r3\" style =\"vertical-align:top;font-size:20px\">"
                                                + Utility
                                                .getSelectedOptionInPQR(j + 1)
                                                + ". "
                                                + mPQRChoice
                                                + "</label></div></div>");

                        }
                    }
                } catch (Exception e) {
                    // Any failure while building rows is only logged. Rows already appended stay
                    // in the output, and the label lists hold what was reached.
                    e.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Drops the trailing comma from each label list, so "a,b," becomes "a,b".
            mSelectedChoicesInAlphabets = mSelectedChoicesInAlphabets
                    .substring(0, mSelectedChoicesInAlphabets.length() - 1);
            mSelectedChoicesInPQR = mSelectedChoicesInPQR.substring(0,
                    mSelectedChoicesInPQR.length() - 1);

            // The button value packs three apostrophe-separated parts: A labels, B labels and the
            // saved answer, for example "<a1>,<a2>'<b1>,<b2>,<b3>'1:2,3". showMatchColumn uses
            // only the counts of the first two parts and re-ticks boxes from the third.
            String mOnClickAlphabets = mSelectedChoicesInAlphabets + "'"
                    + mSelectedChoicesInPQR
                    + "'"
                    + (mQuestionVo.getSelectedOptionNo() == null ? ""
                    : mQuestionVo.getSelectedOptionNo());

            // The space written after the value keeps a third part when nothing is saved yet:
            // "x'y' ".split("'") ends with " ", whereas "x'y'" would give only two parts and
            // showMatchColumn reads index 2.
            String mMatchColumnHtml = "<br><div id=\"div8\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                    + "<button  class=\"css-submit\" type='button' value=\""
                    + mOnClickAlphabets.trim()
                    + " \" onclick=\"showMatchColumn(this);\">Arrange Columns</button>";
            // A saved answer has one comma-separated entry per column A row, in order. Each entry
            // holds the chosen column B numbers, 1 to 6, joined by colons, as written by the
            // match-column Save button.
            if (!TextUtils.isEmpty(mQuestionVo.getSelectedOptionNo())) {
                String mUserOrder = " ";
                String[] mSelectedUserChoice = mQuestionVo.getSelectedOptionNo()
                        .split(",");

                // Empty entries are skipped but still advance i, so later rows keep their own
                // labels. "1,,3" shows rows 1 and 3 only.
                for (int i = 0; i < mSelectedUserChoice.length; i++) {
                    if (!mSelectedUserChoice[i].isEmpty())
                        mUserOrder += Utility.getSelectedOptionInABC(i + 1)
                                + "->"
                                + mSelectedUserChoice[i].replace(":", ",")
                                + " ; ";
                }

                // Cuts the final " ; " (three characters) left by the loop.
                mUserOrder = mUserOrder.substring(0, mUserOrder.length() - 3);

                // Maps column B numbers 1 to 6 to the letters P to U. For example, "1:2,3" becomes
                // " <row1>->1,2 ; <row2>->3", which then becomes " <row1>->P,Q ; <row2>->R".
                mUserOrder = mUserOrder.replace("1", "P");
                mUserOrder = mUserOrder.replace("2", "Q");
                mUserOrder = mUserOrder.replace("3", "R");
                mUserOrder = mUserOrder.replace("4", "S");
                mUserOrder = mUserOrder.replace("5", "T");
                mUserOrder = mUserOrder.replace("6", "U");

                // Once answered, div9 shows the readable answer above a Change Columns button.
                // That button carries the same packed value, so the popup opens with the saved
                // boxes ticked.
                mMatchColumnHtml = "<br><div id=\"div9\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                        + "<label style=\"font-weight:bold\"> Your Answer: </label>"
                        + "<label for=\"ans\">"
                        + mUserOrder
                        + "</label><br><br>"
                        + "<div id=\"div8\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                        + "<button class=\"css-submit\" type='button'  value=\""
                        + mOnClickAlphabets.trim()
                        + "\" onclick=\"showMatchColumn(this);\">Change Columns</button>";
            }
            stringBuilder.append(mMatchColumnHtml);
        }
        return stringBuilder.toString();
    }

    /**
     * Lets getMatchColumnQuestionList accept column B as either JSON or plain text. Any
     * JSONException, including one caused by empty text, becomes an empty object, which the caller
     * reads as "no Options".
     */
    private JSONObject parseMatchB(String matchB) {
        try {
            return new JSONObject(matchB);
        } catch (JSONException e) {
            // Column B is not JSON: it is read as a comma separated list
            return new JSONObject();
        }
    }

    /**
     * Lists options 1 to 6 in div2 to div7 and adds a button whose value is the order the popup
     * starts from. Unanswered, that value is the numbers of the filled options, so options 1, 2
     * and 4 give "1,2,4". Answered, it is the saved order.
     */
    private String getOrderQuestionList(QuestionVo mQuestionVo) {
        StringBuilder stringBuilder = new StringBuilder();
        String mSelectedOptions = "";
        if (!TextUtils.isEmpty(mQuestionVo.getOption1())) {
            stringBuilder
                    .append(" <div id=\"div2\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                            + "<label for =\"r1\" style =\"vertical-align:top;font-size:20px;width:75%\">1.  ---  "
                            + mQuestionVo.getOption1()
                            + "</label></div><br>");
            // Each filled option adds its own number, so gaps between slots are kept. The numbers
            // name option slots, not display positions.
            mSelectedOptions += "" + "1" + ",";
        }
        if (!TextUtils.isEmpty(mQuestionVo.getOption2())) {
            stringBuilder
                    .append("<div id=\"div3\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                            + "<label for =\"r2\" style =\"vertical-align:top;font-size:20px;width:75%\">2.  ---  "
                            + mQuestionVo.getOption2()
                            + "</label></div><br>");
            mSelectedOptions += "2" + ",";
        }
        if (!TextUtils.isEmpty(mQuestionVo.getOption3())) {
            stringBuilder
                    .append("<div id=\"div4\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                            + "<label for =\"r3\" style =\"vertical-align:top;font-size:20px;width:75%\">3. ---  "
                            + mQuestionVo.getOption3()
                            + "</label></div><br>");
            mSelectedOptions += "3" + ",";
        }
        if (!TextUtils.isEmpty(mQuestionVo.getOption4())) {
            stringBuilder
                    .append("<div id=\"div5\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                            + "<label for =\"r4\"  style =\"vertical-align:top;font-size:20px;width:75%\">4. ---  "
                            + mQuestionVo.getOption4()
                            + "</label></div><br>");
            mSelectedOptions += "4" + ",";
        }
        if (!TextUtils.isEmpty(mQuestionVo.getOption5())) {
            stringBuilder
                    .append("<div id=\"div6\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                            + "<label for =\"r5\"  style =\"vertical-align:top;font-size:20px;width:75%\">5. ---  "
                            + mQuestionVo.getOption5()
                            + "</label></div><br>");
            mSelectedOptions += "5" + ",";
        }
        if (!TextUtils.isEmpty(mQuestionVo.getOption6())) {
            stringBuilder
                    .append("<div id=\"div7\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                            + "<label for =\"r6\" style =\"vertical-align:top;font-size:20px;width:75%\">6.  ---  "
                            + mQuestionVo.getOption6() + "</label></div>");
            mSelectedOptions += "6" + ",";
        }

        // substring removes the trailing comma, and the value ends with a space that
        // showOrderOption trims away. At least one option must be filled, since an empty list
        // would make substring(0, -1) throw.
        String mOrderHtml = "<br><div id=\"div8\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                + "<button  class=\"css-submit\" type='button' value=\""
                + mSelectedOptions.substring(0, mSelectedOptions.length() - 1)
                + " \" onclick=\"showOrderoption(this);\">Arrange Options</button>";

        // Once answered, div9 shows the saved order and the button carries it HTML-encoded, so
        // rearranging starts from the last saved order rather than from 1,2,3.
        if (!TextUtils.isEmpty(mQuestionVo.getSelectedOptionNo()))
            mOrderHtml = "<br><div id=\"div9\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                    + "<label style=\"font-weight:bold\"> Your Order: </label>"
                    + "<label for=\"ans\">"
                    + TextUtils.htmlEncode(mQuestionVo.getSelectedOptionNo())
                    + "</label><br>"
                    + "<div id=\"div8\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                    + "<button class=\"css-submit\" type='button'  value=\""
                    + TextUtils.htmlEncode(mQuestionVo.getSelectedOptionNo())
                    + "\" onclick=\"showOrderoption(this);\">Change Options</button>";
        // The button block goes after the options either way; only its label and value change with
        // the answer state.
        stringBuilder.append(mOrderHtml);
        return stringBuilder.toString();
    }

    /**
     * The fill-in page holds only a button; the text is typed into the native dialog that
     * showFIBPopup opens. Unanswered, div2 holds a "Your Answer" button. Answered, div3 shows the
     * HTML-encoded answer and the button carries it, so the dialog opens prefilled.
     */
    private String getFIBQuestionList(QuestionVo mQuestionVo) {
        StringBuilder stringBuilder = new StringBuilder();

        // div2 is hidden and faded in by the page script after 500 ms or 3500 ms, depending on the
        // math check.
        String mAnswerHtml = "<div id=\"div2\" style=\"display:none\">"
                + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                + "<button class=\"css-submit\" type='button' value=\"\"\" onclick=\"showFIBOption(this);\">Your Answer</button>";

        // The answered block nests div2 inside div3. Both are hidden at first and each is faded in
        // by its own script step.
        if (!TextUtils.isEmpty(mQuestionVo.getSelectedOptionNo()))
            mAnswerHtml = "<div id=\"div3\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                    + "<label style=\"font-weight:bold\"> Your Answer: </label>"
                    + "<label for=\"ans\">"
                    + TextUtils.htmlEncode(mQuestionVo.getSelectedOptionNo())
                    + "</label><br>"
                    + "<div id=\"div2\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                    + "<button class=\"css-submit\" type='button'  value=\""
                    + TextUtils.htmlEncode(mQuestionVo.getSelectedOptionNo())
                    + "\" onclick=\"showFIBOption(this);\">Change Answer</button>";
        stringBuilder.append(mAnswerHtml);
        return stringBuilder.toString();
    }

    /**
     * Declares the symbol, Renfrew and rupee font faces from android_asset/fonts. Callers place
     * the result inside their own style element, which they open and close themselves.
     */
    private String applySymbolFont() {
        return "@font-face {font-family:\"symbol\";"
                + "src: url(\"file:///android_asset/fonts/symbol.ttf\");}\n"
                + "@font-face {font-family:\"Renfrew\";"
                + "src:url(\"file:///android_asset/fonts/RENFREWN.ttf\");}\n"
                + "@font-face {font-family:\"Rupee Foradian\";"
                + "src: url(\"file:///android_asset/fonts/Rupee_Foradian_0.ttf\");"
                + "}";
    }

    /**
     * Builds one checkbox per filled option. Each sits in its own div2 to div7, carries a value
     * from 1 to 6, and runs an onchange that calls UpdateStudentSelection, which reports the value
     * and checked state to getCheckBoxSelectedOption.
     */
    private String getMultiChoiceQuestionList(QuestionVo mQuestionVo) {
        StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(mQuestionVo.getOption1())) {

            String mChoiceHtml = "<div id=\"div2\" style=\"display:none\">"
                    + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                    + "<input type=\"checkbox\" id =\"r1\"  class=\"css-checkbox cb\" name=\"checkBoxName1\" value=\"1\" "
                    + "onchange=\"UpdateStudentSelection(this);\">";
            // A box is pre-checked when the saved selection contains its digit, so "2,5" checks
            // options 2 and 5. This substring test works because option values are single digits.
            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().contains("1"))
                mChoiceHtml = "<div id=\"div2\" style=\"display:none;\">"
                        + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                        + "<input type=\"checkbox\" id =\"r1\" class=\"css-checkbox cb\" name=\"checkBoxName1\" value=\"1\" checked=\"checked\" "
                        + "onchange=\"UpdateStudentSelection(this);\">";
            stringBuilder.append(mChoiceHtml);

            // The letter A to F is fixed by the option slot, not by how many options are filled. A
            // question with only options 1 and 3 shows A and C.
            stringBuilder.append("A."
                    + "<label for =\"r1\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption1() + "</label></div>");
            // Blank lines separate options. An empty option slot writes nothing, not even this
            // spacing.
            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption2())) {
            String mChoiceHtml = "<div id=\"div3\" style=\"display:none;\">"
                    + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                    + "<input type=\"checkbox\" id =\"r2\" class=\"css-checkbox cb\" name=\"checkBoxName2\" value=\"2\" "
                    + "onchange=\"UpdateStudentSelection(this);\">";
            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().contains("2"))
                mChoiceHtml = "<div id=\"div3\" style=\"display:none;\">"
                        + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                        + "<input type=\"checkbox\" id =\"r2\" class=\"css-checkbox cb\" name=\"checkBoxName2\" value=\"2\" checked=\"checked\" "
                        + "onchange=\"UpdateStudentSelection(this);\">";
            stringBuilder.append(mChoiceHtml);

            stringBuilder.append("B."
                    + "<label for =\"r2\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption2() + "</label></div>");
            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption3())) {
            String mChoiceHtml = "<div id=\"div4\" style=\"display:none;\">"
                    + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                    + "<input type=\"checkbox\"id =\"r3\" class=\"css-checkbox cb\" name=\"checkBoxName3\" value=\"3\" "
                    + "onchange=\"UpdateStudentSelection(this);\">";
            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().contains("3"))
                mChoiceHtml = "<div id=\"div4\" style=\"display:none;\">"
                        + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                        + "<input type=\"checkbox\" id =\"r3\" class=\"css-checkbox cb\" name=\"checkBoxName3\" value=\"3\" checked=\"checked\" "
                        + "onchange=\"UpdateStudentSelection(this);\">";
            stringBuilder.append(mChoiceHtml);

            stringBuilder.append("C."
                    + "<label for =\"r3\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption3() + "</label></div>");
            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption4())) {
            String mChoiceHtml = "<div id=\"div5\" style=\"display:none;\">"
                    + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                    + "<input type=\"checkbox\"id =\"r4\" class=\"css-checkbox cb\" name=\"checkBoxName4\" value=\"4\" "
                    + "onchange=\"UpdateStudentSelection(this);\">";
            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().contains("4"))
                mChoiceHtml = "<div id=\"div5\" style=\"display:none;\">"
                        + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                        + "<input type=\"checkbox\" id =\"r4\" class=\"css-checkbox cb\" name=\"checkBoxName4\" value=\"4\" checked=\"checked\" "
                        + "onchange=\"UpdateStudentSelection(this);\">";
            stringBuilder.append(mChoiceHtml);

            stringBuilder.append("D."
                    + "<label for =\"r4\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption4() + "</label></div>");
            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption5())) {
            String mChoiceHtml = "<div id=\"div6\" style=\"display:none;\">"
                    + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                    + "<input type=\"checkbox\"id =\"r5\" class=\"css-checkbox cb\" name=\"checkBoxName5\" value=\"5\" "
                    + "onchange=\"UpdateStudentSelection(this);\">";
            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().contains("5"))
                mChoiceHtml = "<div id=\"div6\" style=\"display:none;\">"
                        + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                        + "<input type=\"checkbox\" id =\"r5\" class=\"css-checkbox cb\" name=\"checkBoxName5\" value=\"5\" checked=\"checked\" "
                        + "onchange=\"UpdateStudentSelection(this);\">";
            stringBuilder.append(mChoiceHtml);

            stringBuilder.append("E."
                    + "<label for =\"r5\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption5() + "</label></div>");
            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption6())) {
            String mChoiceHtml = "<div id=\"div7\" style=\"display:none;\">"
                    + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                    + "<input type=\"checkbox\"id =\"r6\" class=\"css-checkbox cb\" name=\"checkBoxName6\" value=\"6\" "
                    + "onchange=\"UpdateStudentSelection(this);\">";
            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().contains("6"))
                mChoiceHtml = "<div id=\"div7\" style=\"display:none;\">"
                        + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                        + "<input type=\"checkbox\" id =\"r6\" class=\"css-checkbox cb\" name=\"checkBoxName6\" value=\"6\" checked=\"checked\" "
                        + "onchange=\"UpdateStudentSelection(this);\">";
            stringBuilder.append(mChoiceHtml);

            stringBuilder.append("F."
                    + "<label for =\"r6\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption6() + "</label></div>");
            stringBuilder.append("<br><br>");
        }

        return stringBuilder.toString();
    }

    /**
     * Builds two fixed radio buttons: True with value 1 in div2, and False with value 0 in div3.
     * Both share radioName, so the page's change handler reports either one through getUserOption.
     */
    private String getBooleanChoiceQuestionList(QuestionVo mQuestionVo) {
        StringBuilder stringBuilder = new StringBuilder();

        String mChoiceHtml = "<div id=\"div2\" style=\"display:none\">"
                + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                + "<input type=\"radio\" id =\"r1\"  class=\"css-checkbox rb\" name=\"radioName\" value=\"1\">";
        // A saved "1" pre-checks True and a saved "0" pre-checks False. Any other saved value
        // leaves both unchecked.
        if (mQuestionVo.getSelectedOptionNo() != null
                && mQuestionVo.getSelectedOptionNo().equalsIgnoreCase("1"))
            mChoiceHtml = "<div id=\"div2\" style=\"display:none;\">"
                    + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                    + "<input type=\"radio\" id =\"r1\" class=\"css-checkbox rb\" name=\"radioName\" value=\"1\" checked=\"checked\">";

        stringBuilder.append(mChoiceHtml)
                .append("<label for =\"r1\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:"
                        + getResources().getDimension(
                        R.dimen.test_display_question_text_size)
                        + ";width:75%\">True</label></div>")
                .append("<br>");

        mChoiceHtml = "<div id=\"div3\" style=\"display:none;\">"
                + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                + "<input type=\"radio\" id =\"r2\" class=\"css-checkbox rb\" name=\"radioName\" value=\"0\">";
        if (mQuestionVo.getSelectedOptionNo() != null
                && mQuestionVo.getSelectedOptionNo().equalsIgnoreCase("0"))
            mChoiceHtml = "<div id=\"div3\" style=\"display:none;\">"
                    + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                    + "<input type=\"radio\" id =\"r2\" class=\"css-checkbox rb\" name=\"radioName\" value=\"0\" checked=\"checked\">";

        stringBuilder.append(mChoiceHtml)
                .append("<label for =\"r2\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:"
                        + getResources().getDimension(
                        R.dimen.test_display_question_text_size)
                        + ";width:75%\">False</label></div>");

        return stringBuilder.toString();
    }

    /**
     * Builds one radio button per filled option, all sharing radioName, so choosing one fires the
     * page's change handler and sends that value to getUserOption. Pre-checking compares the whole
     * saved value, so "3" checks option 3 only.
     */
    private String getSingleChoiceQuestionList(QuestionVo mQuestionVo) {
        // Icon label sized like the question text and drawn in white, the colour this page uses
        // for every option icon.
        String mIconHtml = "<label class =\"icon-\" style =\"vertical-align:top;font-size:"
                + getResources().getDimension(R.dimen.test_display_question_text_size)
                + ";color:#ffffff\">Y</label>";
        StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(mQuestionVo.getOption1())) {

            String mChoiceHtml = "<div id=\"div2\" style=\"display:none\">"
                    + mIconHtml
                    + "<input type=\"radio\" id =\"r1\"  class=\"css-checkbox rb\" name=\"radioName\" value=\"1\">";
            // Only a selection equal to this option's value replaces the markup with a checked
            // version. The two versions differ in nothing else.
            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().equalsIgnoreCase("1"))
                mChoiceHtml = "<div id=\"div2\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"radio\" id =\"r1\" class=\"css-checkbox rb \" name=\"radioName\" value=\"1\" checked=\"checked\">";
            stringBuilder.append(mChoiceHtml);

            stringBuilder.append("A."
                    + "<label for =\"r1\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption1() + "</label></div>");
            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption2())) {

            String mChoiceHtml = "<div id=\"div3\" style=\"display:none;\">"
                    + mIconHtml
                    + "<input type=\"radio\" id =\"r2\" class=\"css-checkbox rb\" name=\"radioName\" value=\"2\">";
            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().equalsIgnoreCase("2"))
                mChoiceHtml = "<div id=\"div3\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"radio\" id =\"r2\" class=\"css-checkbox rb\" name=\"radioName\" value=\"2\" checked=\"checked\">";
            stringBuilder.append(mChoiceHtml);

            stringBuilder.append("B."
                    + "<label for =\"r2\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption2() + "</label></div>");
            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption3())) {

            String mChoiceHtml = "<div id=\"div4\" style=\"display:none;\">"
                    + mIconHtml
                    + "<input type=\"radio\"id =\"r3\" class=\"css-checkbox rb\" name=\"radioName\" value=\"3\">";
            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().equalsIgnoreCase("3"))
                mChoiceHtml = "<div id=\"div4\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"radio\" id =\"r3\" class=\"css-checkbox rb\" name=\"radioName\" value=\"3\" checked=\"checked\">";
            stringBuilder.append(mChoiceHtml);

            stringBuilder.append("C."
                    + "<label for =\"r3\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption3() + "</label></div>");
            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption4())) {

            String mChoiceHtml = "<div id=\"div5\" style=\"display:none;\">"
                    + mIconHtml
                    + "<input type=\"radio\"id =\"r4\" class=\"css-checkbox rb\" name=\"radioName\" value=\"4\">";
            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().equalsIgnoreCase("4"))
                mChoiceHtml = "<div id=\"div5\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"radio\" id =\"r4\" class=\"css-checkbox rb\" name=\"radioName\" value=\"4\" checked=\"checked\">";
            stringBuilder.append(mChoiceHtml);

            stringBuilder.append("D."
                    + "<label for =\"r4\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption4() + "</label></div>");
            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption5())) {

            String mChoiceHtml = "<div id=\"div6\" style=\"display:none;\">"
                    + mIconHtml
                    + "<input type=\"radio\"id =\"r5\" class=\"css-checkbox rb\" name=\"radioName\" value=\"5\">";
            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().equalsIgnoreCase("5"))
                mChoiceHtml = "<div id=\"div6\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"radio\" id =\"r5\" class=\"css-checkbox rb\" name=\"radioName\" value=\"5\" checked=\"checked\">";
            stringBuilder.append(mChoiceHtml);

            stringBuilder.append("E."
                    + "<label for =\"r5\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption5() + "</label></div>");
            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption6())) {

            String mChoiceHtml = "<div id=\"div7\" style=\"display:none;\">"
                    + mIconHtml
                    + "<input type=\"radio\"id =\"r6\" class=\"css-checkbox rb\" name=\"radioName\" value=\"6\">";
            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().equalsIgnoreCase("6"))
                mChoiceHtml = "<div id=\"div7\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"radio\" id =\"r6\" class=\"css-checkbox rb\" name=\"radioName\" value=\"6\" checked=\"checked\">";
            stringBuilder.append(mChoiceHtml);

            stringBuilder.append("F."
                    + "<label for =\"r6\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption6() + "</label></div>");
            stringBuilder.append("<br><br>");
        }

        return stringBuilder.toString();
    }

    /**
     * Builds the review page. The head matches loadData, but the script only fades divs in, now
     * including div8, and defines no bridge functions, because every control here is disabled.
     * Answer markup comes from the getTestSolution builders, chosen by question type.
     */
    private String loadTestSolutionData(QuestionVo mQuestionVo, boolean isTablet) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<!DOCTYPE html>");
        stringBuilder.append("<html>");
        stringBuilder.append("<head>");

        if (!isTablet)
            stringBuilder
                    .append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template.css\" type=\"text/css\" />");
        else
            stringBuilder
                    .append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template_tablet.css\" type=\"text/css\" />");
        stringBuilder
                .append("<link rel=\"stylesheet\" href=\"file:///android_asset/style.css\" type=\"text/css\" />");
        stringBuilder
                .append("<link rel=\"stylesheet\" href=\"file:///android_asset/bootstrap.min.css\"/>");

        // Same font trigger as the test page: any field naming either font family, in any letter
        // case, adds the whole font block.
        if (mQuestionVo.getInstructions().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getInstructions().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getParagraphText().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getParagraphText().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getQuestionText().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getQuestionText().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getOption1().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getOption1().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getOption2().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getOption2().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getOption3().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getOption3().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getOption4().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getOption4().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getOption5().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getOption5().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getOption6().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getOption6().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getMatchA().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getMatchA().toLowerCase().contains("akruti_marathi") ||
                mQuestionVo.getMatchB().toLowerCase().contains("akrutidevnatraj") ||
                mQuestionVo.getMatchB().toLowerCase().contains("akruti_marathi")) {
            stringBuilder
                    .append("<style type=\"text/css\">\n"
                            + "@font-face {font-family:\"Renfrew\";\n"
                            + "src:url(\"file:///android_asset/fonts/RENFREWN.ttf\");}\n"
                            + "@font-face {font-family:\"Akruti\";\n"
                            + "src: url(\"file:///android_asset/fonts/AakritiRegular.ttf\");}\n"
                            + "@font-face {font-family:\"Akruti_Marathi\";\n"
                            + "src: url(\"file:///android_asset/fonts/AKRUTI_L.ttf\");}\n"
                            + "@font-face {font-family:\"akrutidevnatraj\";"
                            + "src: "
                            + "url(\"file:///android_asset/fonts/akrutidevnatrajnormal.ttf\");"
                            + "}\n");

            stringBuilder.append(applySymbolFont());
            stringBuilder.append("\n");

            stringBuilder.append("</style>");
        }

        // The same preference and fallback as the test page, so both pages treat the same text as
        // math.
        String delimeter = MTPreferenceUtils.getString(
                "pref_product_delimeter",
                mContext.getResources().getString(R.string.mathjax_default_dbdelimeter),
                mContext);

        if (mQuestionVo.getInstructions().contains(delimeter)
                || mQuestionVo.getParagraphText().contains(delimeter)
                || mQuestionVo.getQuestionText().contains(delimeter)
                || mQuestionVo.getOption1().contains(delimeter)
                || mQuestionVo.getOption2().contains(delimeter)
                || mQuestionVo.getOption3().contains(delimeter)
                || mQuestionVo.getOption4().contains(delimeter)
                || mQuestionVo.getOption5().contains(delimeter)
                || mQuestionVo.getOption6().contains(delimeter)
                || mQuestionVo.getMatchA().contains(delimeter)
                || mQuestionVo.getMatchB().contains(delimeter)) {
            stringBuilder.append(Utility.getMathJaxData(delimeter));
        }

        stringBuilder
                .append("<script src=\"file:///android_asset/appjs/jquery-2.2.0.min.js\"></script>");
        // Same two timings as the test page, with div8 fading in together with div7 at 3000 or
        // 6000 ms.
        if (!mQuestionVo.getQuestionText().contains(delimeter)
                && !mQuestionVo.getOption1().contains(delimeter)
                && !mQuestionVo.getOption2().contains(delimeter)
                && !mQuestionVo.getOption3().contains(delimeter)
                && !mQuestionVo.getOption4().contains(delimeter)
                && !mQuestionVo.getOption5().contains(delimeter)
                && !mQuestionVo.getOption6().contains(delimeter)
                && !mQuestionVo.getMatchA().contains(delimeter)
                && !mQuestionVo.getMatchB().contains(delimeter))
            stringBuilder
                    .append("<script>\n"
                            + "$(document).ready(function(){\n"
                            + "        $(\"#div1\").fadeIn(100);\n"
                            + "        $(\"#div2\").fadeIn(500);\n"
                            + "        $(\"#div3\").fadeIn(1000);\n"
                            + "        $(\"#div4\").fadeIn(1500);\n"
                            + "        $(\"#div5\").fadeIn(2000);\n"
                            + "        $(\"#div6\").fadeIn(2500);\n"
                            + "        $(\"#div7\").fadeIn(3000);\n"
                            + "        $(\"#div8\").fadeIn(3000);\n"
                            + "});</script>");
        else
            stringBuilder
                    .append("<script>\n"
                            + "$(document).ready(function(){\n"
                            + "        $(\"#div1\").fadeIn(3000);\n"
                            + "        $(\"#div2\").fadeIn(3500);\n"
                            + "        $(\"#div3\").fadeIn(4000);\n"
                            + "        $(\"#div4\").fadeIn(4500);\n"
                            + "        $(\"#div5\").fadeIn(5000);\n"
                            + "        $(\"#div6\").fadeIn(5500);\n"
                            + "        $(\"#div7\").fadeIn(6000);\n"
                            + "        $(\"#div8\").fadeIn(6000);\n"
                            + "});</script>");
        stringBuilder.append("</head>");
        stringBuilder.append("<body>");
        stringBuilder.append("<form id='sampleform'><br>");

        if (!TextUtils.isEmpty(mQuestionVo.getInstructions()))
            stringBuilder
                    .append("<div id=\"div11\" style=\"font-size:"
                            + getResources().getDimension(
                            R.dimen.test_display_question_text_size)
                            + ";\">"
                            + mQuestionVo.getInstructions() + "</div>");
        if (!TextUtils.isEmpty(mQuestionVo.getParagraphText()))
            stringBuilder
                    .append("<div id=\"div10\" style=\"font-size:"
                            + getResources().getDimension(
                            R.dimen.test_display_question_text_size)
                            + ";\">"
                            + mQuestionVo.getParagraphText() + "</div>");
        // On the review page the question is never wrapped in h3, even on tablets; isTablet only
        // picks the stylesheet here.
        stringBuilder.append("<div id=\"div1\" style=\"font-size:"
                + getResources()
                .getDimension(R.dimen.test_display_question_text_size)
                + ";display:none;\">" + mQuestionVo.getQuestionText() + "</div>");
        stringBuilder.append("<br>");

        String mResultString = "";

        // Same dispatch as loadData, but with the review builders. An unknown type again shows the
        // question alone.
        if (mQuestionVo.getQuestionType().equals(
                MTConstants.QUESTIONTYPE.SINGLECHOICE.toString()))
            mResultString = getTestSolutionSingleChoice(mQuestionVo);
        else if (mQuestionVo.getQuestionType().equals(
                MTConstants.QUESTIONTYPE.MULTICHOICE.toString()))
            mResultString = getTestSolutionMultiChoice(mQuestionVo);
        else if (mQuestionVo.getQuestionType().equals(
                MTConstants.QUESTIONTYPE.BOOLEANCHOICE.toString()))
            mResultString = getTestSolutionBooleanChoice(mQuestionVo);
        else if (mQuestionVo.getQuestionType().equals(
                MTConstants.QUESTIONTYPE.FIB.toString()))
            mResultString = getTestSolutionFIB(mQuestionVo);
        else if (mQuestionVo.getQuestionType().equals(
                MTConstants.QUESTIONTYPE.ORDER.toString()))
            mResultString = getTestSolutionOrder(mQuestionVo);
        else if (mQuestionVo.getQuestionType().equals(
                MTConstants.QUESTIONTYPE.MATCHCOLUMN.toString()))
            mResultString = getTestSolutionMatchColumn(mQuestionVo);

        if (!mResultString.isEmpty())
            stringBuilder.append(mResultString);

        // Extra breaks after the answer markup leave space at the bottom of the page.
        stringBuilder.append("<br><br></form>");

        stringBuilder.append("</body></html>");

        return stringBuilder.toString();

    }

    /**
     * Lists the options as the test page does, then adds div8 with the saved order, HTML-encoded,
     * or "Skipped" when no order is saved. The correct order is not shown.
     */
    private String getTestSolutionOrder(QuestionVo mQuestionVo) {
        StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(mQuestionVo.getOption1())) {
            stringBuilder
                    .append(" <div id=\"div2\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                            + "<label for =\"r1\" style =\"vertical-align:top;font-size:20px;width:75%\">1.  ---  "
                            + mQuestionVo.getOption1()
                            + "</label></div><br>");
        }
        if (!TextUtils.isEmpty(mQuestionVo.getOption2())) {
            stringBuilder
                    .append("<div id=\"div3\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                            + "<label for =\"r2\" style =\"vertical-align:top;font-size:20px;width:75%\">2.  ---  "
                            + mQuestionVo.getOption2()
                            + "</label></div><br>");
        }
        if (!TextUtils.isEmpty(mQuestionVo.getOption3())) {
            stringBuilder
                    .append("<div id=\"div4\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                            + "<label for =\"r3\" style =\"vertical-align:top;font-size:20px;width:75%\">3. ---  "
                            + mQuestionVo.getOption3()
                            + "</label></div><br>");
        }
        if (!TextUtils.isEmpty(mQuestionVo.getOption4())) {
            stringBuilder
                    .append("<div id=\"div5\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                            + "<label for =\"r4\"  style =\"vertical-align:top;font-size:20px;width:75%\">4. ---  "
                            + mQuestionVo.getOption4()
                            + "</label></div><br>");
        }
        if (!TextUtils.isEmpty(mQuestionVo.getOption5())) {
            stringBuilder
                    .append("<div id=\"div6\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                            + "<label for =\"r5\"  style =\"vertical-align:top;font-size:20px;width:75%\">5. ---  "
                            + mQuestionVo.getOption5()
                            + "</label></div><br>");
        }
        if (!TextUtils.isEmpty(mQuestionVo.getOption6())) {
            stringBuilder
                    .append("<div id=\"div7\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                            + "<label for =\"r6\" style =\"vertical-align:top;font-size:20px;width:75%\">6.  ---  "
                            + mQuestionVo.getOption6() + "</label></div><br>");
        }

        // The #eaa53c icon marks the answer line. div8 has no display:none, so it is visible
        // before the fades run.
        String mUserAnswer = "<div id=\"div8\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#eaa53c\">Y</label>"
                + "<label for=\"ans\"> Skipped</label></div>";

        if (!TextUtils.isEmpty(mQuestionVo.getSelectedOptionNo()))
            mUserAnswer = "<div id=\"div8\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#eaa53c\">Y</label>"
                    + "<label for=\"ans\"> "
                    + TextUtils.htmlEncode(mQuestionVo.getSelectedOptionNo()) + "</label></div>";

        stringBuilder.append(mUserAnswer);

        return stringBuilder.toString();
    }

    /**
     * Shows the saved fill-in answer, HTML-encoded, or "Skipped" when the selection is null or
     * empty.
     */
    private String getTestSolutionFIB(QuestionVo mQuestionVo) {
        StringBuilder stringBuilder = new StringBuilder();
        String mUserAnswer = "<div id=\"div3\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#eaa53c\">Y</label>"
                + "<label for=\"ans\"> Skipped</label></div>";

        if (!TextUtils.isEmpty(mQuestionVo.getSelectedOptionNo()))
            mUserAnswer = "<div id=\"div3\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#eaa53c\">Y</label>"
                    + "<label for=\"ans\"> "
                    + TextUtils.htmlEncode(mQuestionVo.getSelectedOptionNo()) + "</label></div>";
        stringBuilder.append(mUserAnswer);
        return stringBuilder.toString();
    }

    /**
     * Builds the same table as getMatchColumnQuestionList, without a button, followed by the
     * user's answer. Column B is parsed with new JSONObject directly. JSON with Options gives the
     * JSON rows, JSON without Options takes the comma branch, and text that is not JSON throws and
     * is rebuilt from the comma list in the catch.
     */
    private String getTestSolutionMatchColumn(QuestionVo mQuestionVo) {
        StringBuilder stringBuilder = new StringBuilder();

        if (!mQuestionVo.getMatchA().isEmpty()) {
            try {
                // Column A must be JSON with Options.OptionItems. Otherwise the outer catch logs
                // the error and no rows are drawn, but the answer line is still added.
                JSONArray jsonArray = new JSONObject(mQuestionVo.getMatchA())
                        .getJSONObject("Options")
                        .getJSONArray("OptionItems");

                String[] matchColumnBList;
                // The label lists are only accumulated on this page; they are not used in the
                // output.
                String mSelectedChoicesInAlphabets = "";
                String mSelectedChoicesInPQR = "";

                JSONArray jsonArrayB = null;
                try {
                    JSONObject object = new JSONObject(
                            mQuestionVo.getMatchB());
                    if (object.has("Options")) {
                        jsonArrayB = object
                                .getJSONObject("Options")
                                .getJSONArray("OptionItems");

                        // One row per column B item. Rows past column A's length leave the left
                        // and middle cells empty.
                        for (int i = 0; i < jsonArrayB.length(); i++) {

                            mSelectedChoicesInPQR += Utility
                                    .getSelectedOptionInPQR(i + 1) + ",";

                            String mPQRChoice = jsonArrayB.getJSONObject(i)
                                    .getString("Value");

                            if (i < jsonArray.length()) {

                                mSelectedChoicesInAlphabets += Utility
                                        .getSelectedOptionInABC(i + 1) + ",";

                                String Choice2 = jsonArray.getJSONObject(i)
                                        .getString("Value");

                                stringBuilder
                                        .append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\"><div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r1\" style =\"vertical-align:top;font-size:20px\">"
                                                + Utility
                                                .getSelectedOptionInABC(i + 1)
                                                + ". "
                                                + Choice2
                                                + "</label></div><div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r2\" style =\"vertical-align:top;font-size:20px\"> ----- </label></div>"
                                                + "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r3\" style =\"vertical-align:top;font-size:20px\">"
                                                + Utility
                                                .getSelectedOptionInPQR(i + 1)
                                                + ". "
                                                + mPQRChoice
                                                + "</label></div></div>");
                            } else
                                stringBuilder
                                        .append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\"><div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>"
                                                + "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>"
                                                + "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r3\" style =\"vertical-align:top;font-size:20px\">"
                                                + Utility
                                                .getSelectedOptionInPQR(i + 1)
                                                + ". "
                                                + mPQRChoice
                                                + "</label></div></div>");

                        }

                    } else {

                        // JSON without an Options key lands here and is split as raw text, braces
                        // included.
                        matchColumnBList = mQuestionVo.getMatchB().split(",");

                        for (int j = 0; j < matchColumnBList.length; j++) {

                            mSelectedChoicesInPQR += Utility
                                    .getSelectedOptionInPQR(j + 1) + ",";

                            String mPQRChoice = matchColumnBList[j];

                            if (j < jsonArray.length()) {

                                mSelectedChoicesInAlphabets += Utility
                                        .getSelectedOptionInABC(j + 1) + ",";

                                String Choice2 = jsonArray.getJSONObject(j)
                                        .getString("Value");

                                stringBuilder
                                        .append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\"><div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r1\" style =\"vertical-align:top;font-size:20px\">"
                                                + Utility
                                                .getSelectedOptionInABC(j + 1)
                                                + ". "
                                                + Choice2
                                                + "</label></div><div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r2\" style =\"vertical-align:top;font-size:20px\"> ----- </label></div>"
                                                + "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r3\" style =\"vertical-align:top;font-size:20px\">"
                                                + Utility
                                                .getSelectedOptionInPQR(j + 1)
                                                + ". "
                                                + mPQRChoice
                                                + "</label></div></div>");
                            } else
                                stringBuilder
                                        .append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\"><div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>"
                                                + "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>"
                                                + "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r3\" style =\"vertical-align:top;font-size:20px\">"
                                                + Utility
                                                .getSelectedOptionInPQR(j + 1)
                                                + ". "
                                                + mPQRChoice
                                                + "</label></div></div>");

                        }
                    }
                } catch (Exception e) {
                    // Column B that is not JSON lands here. Rows appended before the failure stay,
                    // so a failure partway through the JSON rows is followed by the comma-list
                    // rows.
                    e.printStackTrace();

                    // Column B is not JSON: treat it as a comma separated list
                    matchColumnBList = mQuestionVo.getMatchB().split(",");

                    for (int j = 0; j < matchColumnBList.length; j++) {

                        mSelectedChoicesInPQR += Utility
                                .getSelectedOptionInPQR(j + 1) + ",";

                        String mPQRChoice = matchColumnBList[j];

                        if (j < jsonArray.length()) {

                            mSelectedChoicesInAlphabets += Utility
                                    .getSelectedOptionInABC(j + 1) + ",";

                            String Choice2 = jsonArray.getJSONObject(j)
                                    .getString("Value");

                            stringBuilder
                                    .append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\"><div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r1\" style =\"vertical-align:top;font-size:20px\">"
                                            + Utility
                                            .getSelectedOptionInABC(j + 1)
                                            + ". "
                                            + Choice2
                                            + "</label></div><div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r2\" style =\"vertical-align:top;font-size:20px\"> ----- </label></div>"
                                            + "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r3\" style =\"vertical-align:top;font-size:20px\">"
                                            + Utility
                                            .getSelectedOptionInPQR(j + 1)
                                            + ". "
                                            + mPQRChoice
                                            + "</label></div></div>");
                        } else
                            stringBuilder
                                    .append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\"><div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>"
                                            + "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>"
                                            + "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"><label for =\"r3\" style =\"vertical-align:top;font-size:20px\">"
                                            + Utility
                                            .getSelectedOptionInPQR(j + 1)
                                            + ". "
                                            + mPQRChoice
                                            + "</label></div></div>");
                    }
                }

            } catch (JSONException e) {
                // Only a failure to read column A reaches this catch. The method then continues to
                // the answer line with an empty table.
                e.printStackTrace();
            }

            // The default is "Skipped". It stays that way when the saved answer has no filled
            // entries: ",,," splits to an empty array, mUserOrder stays " ", the trim check fails,
            // and no substring is taken.
            String mUserAnswer = "<div id=\"div3\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#eaa53c\">Y</label>"
                    + "<label for=\"ans\"> Skipped</label></div>";
            if (!TextUtils.isEmpty(mQuestionVo.getSelectedOptionNo())) {
                // Each comma-separated entry is one column A row in order. Colons inside an entry
                // become commas for display, so "1:2" reads as "1,2" before the letters are
                // substituted.
                String[] mReorderAnswer = mQuestionVo.getSelectedOptionNo()
                        .split(",");
                String mUserOrder = " ";
                for (int i = 0; i < mReorderAnswer.length; i++) {
                    if (!mReorderAnswer[i].isEmpty())
                        mUserOrder += Utility.getSelectedOptionInABC(i + 1)
                                + "->"
                                + mReorderAnswer[i].replace(":", ",") + " ; ";
                }
                if (!mUserOrder.trim().isEmpty()) {

                    // Cuts the trailing " ; " left by the loop.
                    mUserOrder = mUserOrder.substring(0,
                            mUserOrder.length() - 3);
                    // Numbers 1 to 6 become P to U, so " <row1>->1,2" becomes " <row1>->P,Q".
                    mUserOrder = mUserOrder.replace("1", "P");
                    mUserOrder = mUserOrder.replace("2", "Q");
                    mUserOrder = mUserOrder.replace("3", "R");
                    mUserOrder = mUserOrder.replace("4", "S");
                    mUserOrder = mUserOrder.replace("5", "T");
                    mUserOrder = mUserOrder.replace("6", "U");

                    mUserAnswer = "<div id=\"div3\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#eaa53c\">Y</label>"
                            + "<label for=\"ans\"> "
                            + mUserOrder
                            + "</label></div>";
                }

            }
            // The answer line is framed by breaks and follows the table in every case, including
            // when the table could not be built.
            stringBuilder.append("<br>");
            stringBuilder.append(mUserAnswer);

            stringBuilder.append("<br>");
            stringBuilder.append("<br>");
        }

        return stringBuilder.toString();
    }

    /**
     * Marks each option with two independent tests. An answerText containing the option's digit
     * makes the option correct, and its label gets selectchk. A saved selection containing the
     * digit gives it the #eaa53c icon. Example: answer "1,3", selection "1,2": option 1 gets icon
     * and selectchk, option 2 icon and checked, option 3 only selectchk.
     */
    private String getTestSolutionMultiChoice(QuestionVo mQuestionVo) {
        // Icon for options the user selected, drawn in the highlight colour #eaa53c.
        String mIconHtml = "<label class =\"icon-\" style =\"vertical-align:top;font-size:"
                + getResources().getDimension(R.dimen.test_display_question_text_size)
                + ";color:#eaa53c\">Y</label>";
        // White icon for options the user left unselected.
        String mWhiteIconHtml = "<label class =\"icon-\" style =\"vertical-align:top;font-size:"
                + getResources().getDimension(R.dimen.test_display_question_text_size)
                + ";color:#ffffff\">Y</label>";
        StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(mQuestionVo.getOption1())) {

            // Default markup: white icon, disabled and unchecked. It stays unless a test below
            // replaces it.
            String mChoiceHtml = "<div id=\"div2\" style=\"display:none\">"
                    + mWhiteIconHtml
                    + "<input type=\"checkbox\" id =\"r1\"  class=\"css-checkbox cb\" name=\"checkboxName\" value=\"1\" disabled =\"disabled\">";
            String mChoiceOption = "A."
                    + "<label for =\"r1\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption1() + "</label></div>";

            // answerText must not be null. The contains test means "13" would mark both options 1
            // and 3.
            if (mQuestionVo.getAnswerText().contains("1")) {
                // A selected correct option gets the highlight icon without checked="checked". A
                // selected wrong option, in the else-if below, also keeps checked.
                if (mQuestionVo.getSelectedOptionNo() != null
                        && mQuestionVo.getSelectedOptionNo().contains("1"))
                    mChoiceHtml = "<div id=\"div2\" style=\"display:none;\">"
                            + mIconHtml
                            + "<input type=\"checkbox\" id =\"r1\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"1\"  disabled =\"disabled\">";

                mChoiceOption = "A."
                        + "<label for =\"r1\" class=\"css-label cb1 selectchk\" style =\"vertical-align:top;font-size:"
                        + getResources().getDimension(
                        R.dimen.test_display_question_text_size)
                        + ";width:75%\">" + mQuestionVo.getOption1() + "</label></div>";

            } else if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().contains("1"))
                mChoiceHtml = "<div id=\"div2\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"checkbox\" id =\"r1\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"1\"  "
                        + "disabled =\"disabled\" checked=\"checked\">";

            // Markup and label are appended separately because the label is chosen independently
            // of the checkbox state.
            stringBuilder.append(mChoiceHtml);
            stringBuilder.append(mChoiceOption);

            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption2())) {
            String mChoiceHtml = "<div id=\"div3\" style=\"display:none;\">"
                    + mWhiteIconHtml
                    + "<input type=\"checkbox\" id =\"r2\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"2\" disabled =\"disabled\">";

            String mChoiceOption = "B."
                    + "<label for =\"r2\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption2() + "</label></div>";

            if (mQuestionVo.getAnswerText().contains("2")) {

                if (mQuestionVo.getSelectedOptionNo() != null
                        && mQuestionVo.getSelectedOptionNo().contains("2"))
                    mChoiceHtml = "<div id=\"div3\" style=\"display:none;\">"
                            + mIconHtml
                            + "<input type=\"checkbox\" id =\"r2\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"2\"  disabled =\"disabled\">";

                mChoiceOption = "B."
                        + "<label for =\"r2\" class=\"css-label cb1 selectchk\" style =\"vertical-align:top;font-size:"
                        + getResources().getDimension(
                        R.dimen.test_display_question_text_size)
                        + ";width:75%\">" + mQuestionVo.getOption2() + "</label></div>";
            } else if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().contains("2"))
                mChoiceHtml = "<div id=\"div3\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"checkbox\" id =\"r2\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"2\" "
                        + " disabled =\"disabled\" checked=\"checked\">";
            stringBuilder.append(mChoiceHtml);
            stringBuilder.append(mChoiceOption);

            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption3())) {
            String mChoiceHtml = "<div id=\"div4\" style=\"display:none;\">"
                    + mWhiteIconHtml
                    + "<input type=\"checkbox\" id =\"r3\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"3\" disabled =\"disabled\">";

            String mChoiceOption = "C."
                    + "<label for =\"r3\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption3() + "</label></div>";

            if (mQuestionVo.getAnswerText().contains("3")) {

                if (mQuestionVo.getSelectedOptionNo() != null
                        && mQuestionVo.getSelectedOptionNo().contains("3"))
                    mChoiceHtml = "<div id=\"div4\" style=\"display:none;\">"
                            + mIconHtml
                            + "<input type=\"radio\" id =\"r3\" class=\"css-checkbox cb\" name=\"checkBoxName\" value=\"3\" "
                            + " disabled =\"disabled\">";

                mChoiceOption = "C."
                        + "<label for =\"r3\" class=\"css-label cb1 selectchk\" style =\"vertical-align:top;font-size:"
                        + getResources().getDimension(
                        R.dimen.test_display_question_text_size)
                        + ";width:75%\">" + mQuestionVo.getOption3() + "</label></div>";
            } else if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().contains("3"))
                mChoiceHtml = "<div id=\"div4\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"checkbox\" id =\"r3\" class=\"css-checkbox cb\" name=\"checkBoxName\" value=\"3\"  "
                        + "disabled =\"disabled\" checked=\"checked\">";

            stringBuilder.append(mChoiceHtml);
            stringBuilder.append(mChoiceOption);

            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption4())) {
            String mChoiceHtml = "<div id=\"div5\" style=\"display:none;\">"
                    + mWhiteIconHtml
                    + "<input type=\"checkbox\" id =\"r4\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"4\" disabled =\"disabled\">";

            String mChoiceOption = "D."
                    + "<label for =\"r4\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption4() + "</label></div>";

            if (mQuestionVo.getAnswerText().contains("4")) {

                if (mQuestionVo.getSelectedOptionNo() != null
                        && mQuestionVo.getSelectedOptionNo().contains("4"))
                    mChoiceHtml = "<div id=\"div5\" style=\"display:none;\">"
                            + mIconHtml
                            + "<input type=\"checkbox\" id =\"r4\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"4\"  "
                            + "disabled =\"disabled\">";

                mChoiceOption = "D."
                        + "<label for =\"r4\" class=\"css-label cb1 selectchk\" style =\"vertical-align:top;font-size:"
                        + getResources().getDimension(
                        R.dimen.test_display_question_text_size)
                        + ";width:75%\">" + mQuestionVo.getOption4() + "</label></div>";
            } else if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().contains("4"))
                mChoiceHtml = "<div id=\"div5\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"checkbox\" id =\"r4\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"4\"  "
                        + "disabled =\"disabled\" checked=\"checked\">";

            stringBuilder.append(mChoiceHtml);
            stringBuilder.append(mChoiceOption);

            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption5())) {
            String mChoiceHtml = "<div id=\"div6\" style=\"display:none;\">"
                    + mWhiteIconHtml
                    + "<input type=\"checkbox\" id =\"r5\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"5\" disabled =\"disabled\">";

            String mChoiceOption = "E."
                    + "<label for =\"r5\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption5() + "</label></div>";

            if (mQuestionVo.getAnswerText().contains("5")) {

                if (mQuestionVo.getSelectedOptionNo() != null
                        && mQuestionVo.getSelectedOptionNo().contains("5"))
                    mChoiceHtml = "<div id=\"div6\" style=\"display:none;\">"
                            + mIconHtml
                            + "<input type=\"checkbox\" id =\"r5\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"5\"  disabled =\"disabled\">";

                mChoiceOption = "E."
                        + "<label for =\"r5\" class=\"css-label cb1 selectchk\" style =\"vertical-align:top;font-size:"
                        + getResources().getDimension(
                        R.dimen.test_display_question_text_size)
                        + ";width:75%\">" + mQuestionVo.getOption5() + "</label></div>";
            } else if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().contains("5"))
                mChoiceHtml = "<div id=\"div6\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"checkbox\" id =\"r5\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"5\"  "
                        + "disabled =\"disabled\" checked=\"checked\">";

            stringBuilder.append(mChoiceHtml);
            stringBuilder.append(mChoiceOption);

            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption6())) {
            String mChoiceHtml = "<div id=\"div7\" style=\"display:none;\">"
                    + mWhiteIconHtml
                    + "<input type=\"checkbox\" id =\"r6\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"6\" disabled =\"disabled\">";

            String mChoiceOption = "F."
                    + "<label for =\"r6\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption6() + "</label></div>";

            if (mQuestionVo.getAnswerText().contains("6")) {

                if (mQuestionVo.getSelectedOptionNo() != null
                        && mQuestionVo.getSelectedOptionNo().contains("6"))
                    mChoiceHtml = "<div id=\"div7\" style=\"display:none;\">"
                            + mIconHtml
                            + "<input type=\"checkbox\" id =\"r6\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"6\"  disabled =\"disabled\">";

                mChoiceOption = "F."
                        + "<label for =\"r6\" class=\"css-label cb1 selectchk\" style =\"vertical-align:top;font-size:"
                        + getResources().getDimension(
                        R.dimen.test_display_question_text_size)
                        + ";width:75%\">" + mQuestionVo.getOption6() + "</label></div>";
            } else if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().contains("6"))
                mChoiceHtml = "<div id=\"div7\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"checkbox\" id =\"r6\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"6\"  "
                        + "disabled =\"disabled\" checked=\"checked\">";

            stringBuilder.append(mChoiceHtml);
            stringBuilder.append(mChoiceOption);

        }
        return stringBuilder.toString();
    }

    /**
     * Selected value 1 or 0 gives that radio button the highlight icon and checked. An answerText
     * of "true" or "false", in any letter case, adds selectrdo to the correct label. Any other
     * answer text marks neither label.
     */
    private String getTestSolutionBooleanChoice(QuestionVo mQuestionVo) {
        String mIconHtml = "<label class =\"icon-\" style =\"vertical-align:top;font-size:"
                + getResources().getDimension(R.dimen.test_display_question_text_size)
                + ";color:#eaa53c\">Y</label>";
        StringBuilder stringBuilder = new StringBuilder();

        // Unselected defaults use a white icon fixed at 25px, while the selected icon takes its
        // size from test_display_question_text_size.
        String mChoiceHtml = "<div id=\"div2\" style=\"display:none\">"
                + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                + "<input type=\"radio\" id =\"r1\"  class=\"css-checkbox rb\" name=\"radioName\" value=\"1\" disabled =\"disabled\">";

        String mChoiceOption = "<label for =\"r1\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:"
                + getResources().getDimension(
                R.dimen.test_display_question_text_size)
                + ";width:75%\">True</label></div>";

        if (mQuestionVo.getSelectedOptionNo() != null
                && mQuestionVo.getSelectedOptionNo().equalsIgnoreCase("1"))
            mChoiceHtml = "<div id=\"div2\" style=\"display:none;\">"
                    + mIconHtml
                    + "<input type=\"radio\" id =\"r1\" class=\"css-checkbox rb\" name=\"radioName\" value=\"1\" "
                    + " disabled =\"disabled\" checked=\"checked\">";

        // The correct label is chosen from answerText alone, so a user who chose True while the
        // answer is false sees True checked and False marked.
        if (mQuestionVo.getAnswerText().equalsIgnoreCase("true"))
            mChoiceOption = "<label for =\"r1\" class=\"css-label cb0 selectrdo\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">True</label></div>";

        stringBuilder.append(mChoiceHtml).append(mChoiceOption).append("<br>");

        mChoiceHtml = "<div id=\"div3\" style=\"display:none;\">"
                + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>"
                + "<input type=\"radio\" id =\"r2\" class=\"css-checkbox rb\" name=\"radioName\" value=\"0\" disabled =\"disabled\">";

        mChoiceOption = "<label for =\"r2\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:"
                + getResources().getDimension(
                R.dimen.test_display_question_text_size)
                + ";width:75%\">False</label></div>";

        if (mQuestionVo.getSelectedOptionNo() != null
                && mQuestionVo.getSelectedOptionNo().equalsIgnoreCase("0"))
            mChoiceHtml = "<div id=\"div3\" style=\"display:none;\">"
                    + mIconHtml
                    + "<input type=\"radio\" id =\"r2\" class=\"css-checkbox rb\" name=\"radioName\" value=\"0\" "
                    + " disabled =\"disabled\" checked=\"checked\">";

        if (mQuestionVo.getAnswerText().equalsIgnoreCase("false"))
            mChoiceOption = "<label for =\"r2\" class=\"css-label cb0 selectrdo\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">False</label></div>";

        stringBuilder.append(mChoiceHtml).append(mChoiceOption);

        return stringBuilder.toString();
    }

    /**
     * The selection is matched as the whole string "1" to "6". The correct option comes from
     * parsing answerText as a number and comparing it with the option's slot. Example: answer "3",
     * selection "2": option 2 gets the highlight icon and checked, and option 3 gets selectrdo.
     */
    private String getTestSolutionSingleChoice(QuestionVo mQuestionVo) {
        String mIconHtml = "<label class =\"icon-\" style =\"vertical-align:top;font-size:"
                + getResources().getDimension(R.dimen.test_display_question_text_size)
                + ";color:#eaa53c\">Y</label>";
        String mWhiteIconHtml = "<label class =\"icon-\" style =\"vertical-align:top;font-size:"
                + getResources().getDimension(R.dimen.test_display_question_text_size)
                + ";color:#ffffff\">Y</label>";

        StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(mQuestionVo.getOption1())) {

            // Default markup: white icon, disabled and unchecked. The selected option swaps in the
            // highlight icon and checked.
            String mChoiceHtml = "<div id=\"div2\" style=\"display:none\">"
                    + mWhiteIconHtml
                    + "<input type=\"radio\" id =\"r1\"  class=\"css-checkbox rb\" name=\"radioName\" value=\"1\" disabled =\"disabled\">";
            String mChoiceOption = "A."
                    + "<label for =\"r1\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption1() + "</label></div>";

            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().equalsIgnoreCase("1"))
                mChoiceHtml = "<div id=\"div2\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"radio\" id =\"r1\" class=\"css-checkbox rb\" name=\"radioName\" value=\"1\" "
                        + " disabled =\"disabled\" checked=\"checked\">";

            // answerText must parse as a number for every filled option. A value that does not
            // parse throws NumberFormatException, which nothing in this view catches, so the
            // render task fails.
            if (Float.parseFloat(mQuestionVo.getAnswerText()) == 1)
                mChoiceOption = "A."
                        + "<label for =\"r1\" class=\"css-label cb0 selectrdo\" style =\"vertical-align:top;font-size:"
                        + getResources().getDimension(
                        R.dimen.test_display_question_text_size)
                        + ";width:75%\">" + mQuestionVo.getOption1() + "</label></div>";

            stringBuilder.append(mChoiceHtml).append(mChoiceOption);
            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption2())) {

            String mChoiceHtml = "<div id=\"div3\" style=\"display:none;\">"
                    + mWhiteIconHtml
                    + "<input type=\"radio\" id =\"r2\" class=\"css-checkbox rb\" name=\"radioName\" value=\"2\" disabled =\"disabled\">";
            String mChoiceOption = "B."
                    + "<label for =\"r2\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption2() + "</label></div>";

            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().equalsIgnoreCase("2"))
                mChoiceHtml = "<div id=\"div3\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"radio\" id =\"r2\" class=\"css-checkbox rb\" name=\"radioName\" value=\"2\" "
                        + " disabled =\"disabled\" checked=\"checked\">";

            if (Integer.parseInt(mQuestionVo.getAnswerText()) == 2)
                mChoiceOption = "B."
                        + "<label for =\"r2\" class=\"css-label cb0 selectrdo\" style =\"vertical-align:top;font-size:"
                        + getResources().getDimension(
                        R.dimen.test_display_question_text_size)
                        + ";width:75%\">" + mQuestionVo.getOption2() + "</label></div>";

            stringBuilder.append(mChoiceHtml).append(mChoiceOption);
            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption3())) {

            String mChoiceHtml = "<div id=\"div4\" style=\"display:none;\">"
                    + mWhiteIconHtml
                    + "<input type=\"radio\" id =\"r3\" class=\"css-checkbox rb\" name=\"radioName\" value=\"3\" disabled =\"disabled\">";
            String mChoiceOption = "C."
                    + "<label for =\"r3\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption3() + "</label></div>";

            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().equalsIgnoreCase("3"))
                mChoiceHtml = "<div id=\"div4\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"radio\" id =\"r3\" class=\"css-checkbox rb\" name=\"radioName\" value=\"3\" "
                        + " disabled =\"disabled\" checked=\"checked\">";

            if (Integer.parseInt(mQuestionVo.getAnswerText()) == 3)
                mChoiceOption = "C."
                        + "<label for =\"r3\" class=\"css-label cb0 selectrdo\" style =\"vertical-align:top;font-size:"
                        + getResources().getDimension(
                        R.dimen.test_display_question_text_size)
                        + ";width:75%\">" + mQuestionVo.getOption3() + "</label></div>";

            stringBuilder.append(mChoiceHtml).append(mChoiceOption);
            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption4())) {

            String mChoiceHtml = "<div id=\"div5\" style=\"display:none;\">"
                    + mWhiteIconHtml
                    + "<input type=\"radio\" id =\"r4\" class=\"css-checkbox rb\" name=\"radioName\" value=\"4\" disabled =\"disabled\">";
            String mChoiceOption = "D."
                    + "<label for =\"r4\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption4() + "</label></div>";

            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().equalsIgnoreCase("4"))
                mChoiceHtml = "<div id=\"div5\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"radio\" id =\"r4\" class=\"css-checkbox rb\" name=\"radioName\" value=\"4\" "
                        + " disabled =\"disabled\" checked=\"checked\">";

            if (Integer.parseInt(mQuestionVo.getAnswerText()) == 4)
                mChoiceOption = "D."
                        + "<label for =\"r4\" class=\"css-label cb0 selectrdo\" style =\"vertical-align:top;font-size:"
                        + getResources().getDimension(
                        R.dimen.test_display_question_text_size)
                        + ";width:75%\">" + mQuestionVo.getOption4() + "</label></div>";

            stringBuilder.append(mChoiceHtml).append(mChoiceOption);
            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption5())) {

            String mChoiceHtml = "<div id=\"div6\" style=\"display:none;\">"
                    + mWhiteIconHtml
                    + "<input type=\"radio\" id =\"r5\" class=\"css-checkbox rb\" name=\"radioName\" value=\"5\" disabled =\"disabled\">";
            String mChoiceOption = "E."
                    + "<label for =\"r5\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption5() + "</label></div>";

            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().equalsIgnoreCase("5"))
                mChoiceHtml = "<div id=\"div6\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"radio\" id =\"r5\" class=\"css-checkbox rb\" name=\"radioName\" value=\"5\" "
                        + " disabled =\"disabled\" checked=\"checked\">";

            if (Integer.parseInt(mQuestionVo.getAnswerText()) == 5)
                mChoiceOption = "E."
                        + "<label for =\"r5\" class=\"css-label cb0 selectrdo\" style =\"vertical-align:top;font-size:"
                        + getResources().getDimension(
                        R.dimen.test_display_question_text_size)
                        + ";width:75%\">" + mQuestionVo.getOption5() + "</label></div>";

            stringBuilder.append(mChoiceHtml).append(mChoiceOption);
            stringBuilder.append("<br><br>");
        }

        if (!TextUtils.isEmpty(mQuestionVo.getOption6())) {

            String mChoiceHtml = "<div id=\"div7\" style=\"display:none;\">"
                    + mWhiteIconHtml
                    + "<input type=\"radio\" id =\"r6\" class=\"css-checkbox rb\" name=\"radioName\" value=\"6\" disabled =\"disabled\">";
            String mChoiceOption = "F."
                    + "<label for =\"r6\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:"
                    + getResources().getDimension(
                    R.dimen.test_display_question_text_size)
                    + ";width:75%\">" + mQuestionVo.getOption6() + "</label></div>";

            if (mQuestionVo.getSelectedOptionNo() != null
                    && mQuestionVo.getSelectedOptionNo().equalsIgnoreCase("6"))
                mChoiceHtml = "<div id=\"div7\" style=\"display:none;\">"
                        + mIconHtml
                        + "<input type=\"radio\" id =\"r6\" class=\"css-checkbox rb\" name=\"radioName\" value=\"6\" "
                        + " disabled =\"disabled\" checked=\"checked\">";

            if (Integer.parseInt(mQuestionVo.getAnswerText()) == 6)
                mChoiceOption = "F."
                        + "<label for =\"r6\" class=\"css-label cb0 selectrdo\" style =\"vertical-align:top;font-size:"
                        + getResources().getDimension(
                        R.dimen.test_display_question_text_size)
                        + ";width:75%\">" + mQuestionVo.getOption6() + "</label></div>";

            stringBuilder.append(mChoiceHtml).append(mChoiceOption);
        }

        return stringBuilder.toString();
    }

    /**
     * An Interface implemented by android to perform javascript function
     */
    public class IUserSelectedAnswerInterface {

        /**
         * Checkbox grid of the match-column popup. The letter after chk is the column A row, A to
         * F, and the next letter is the column B choice, P to U. They are looked up again on every
         * showMatchColumn call, and Save reads them when clicked, so they always refer to the
         * latest popup.
         */
        CheckBox chkAP;
        CheckBox chkAQ;
        CheckBox chkAR;
        CheckBox chkAS;
        CheckBox chkAT;
        CheckBox chkAU;
        CheckBox chkBP;
        CheckBox chkBQ;
        CheckBox chkBR;
        CheckBox chkBS;
        CheckBox chkBT;
        CheckBox chkBU;
        CheckBox chkCP;
        CheckBox chkCQ;
        CheckBox chkCR;
        CheckBox chkCS;
        CheckBox chkCT;
        CheckBox chkCU;
        CheckBox chkDP;
        CheckBox chkDQ;
        CheckBox chkDR;
        CheckBox chkDS;
        CheckBox chkDT;
        CheckBox chkDU;
        CheckBox chkEP;
        CheckBox chkEQ;
        CheckBox chkER;
        CheckBox chkES;
        CheckBox chkET;
        CheckBox chkEU;
        CheckBox chkFP;
        CheckBox chkFQ;
        CheckBox chkFR;
        CheckBox chkFS;
        CheckBox chkFT;
        CheckBox chkFU;
        /**
         * Column headers P to U of the match-column popup. showReqCol hides those past the number
         * of column B items.
         */
        TextView tvHP;
        TextView tvHQ;
        TextView tvHR;
        TextView tvHS;
        TextView tvHT;
        TextView tvHU;
        /**
         * Context of the bridge, set from the view's context when setProperties creates it. It
         * shadows the outer mContext with the same object.
         */
        Context mContext;

        IUserSelectedAnswerInterface(Context context) {
            mContext = context;
        }

        /**
         * Javascript function to get selected option number
         *
         * @param selectedOption Option Number, which selected by user
         */
        @JavascriptInterface
        public void getUserOption(String selectedOption) {

            // Called from the page's radio change handler with the checked value, "1" to "6", or
            // "1"/"0" for true/false. The selection is overwritten, skip is cleared and submit is
            // set, so the question counts as answered.
            MTGlobalDataManager.getInstance().getQuestionList()
                    .get(mPosition).setSelectedOptionNo(selectedOption);

            MTGlobalDataManager.getInstance().getQuestionList()
                    .get(mPosition).setIsSkip(false);

            MTGlobalDataManager.getInstance().getQuestionList()
                    .get(mPosition).setIsSubmit(true);

            // The history keeps every pick in order. An empty history starts with the value;
            // otherwise the value is appended after a comma, so "2" followed by a pick of "4"
            // gives "2,4".
            if (TextUtils.isEmpty(MTGlobalDataManager.getInstance()
                    .getQuestionList().get(mPosition).getUserAnswerOrder()))
                MTGlobalDataManager.getInstance().getQuestionList()
                        .get(mPosition).setUserAnswerOrder(selectedOption);
            else {
                String str = MTGlobalDataManager.getInstance()
                        .getQuestionList().get(mPosition)
                        .getUserAnswerOrder();
                str = str + "," + selectedOption;
                MTGlobalDataManager.getInstance().getQuestionList()
                        .get(mPosition).setUserAnswerOrder(str);
            }
            // Views must change on the handler's thread. On phones, Next is enabled once an answer
            // exists, except on the last question, where it stays disabled. Tablets leave the
            // button untouched.
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (Utility.IsScreenTypeMobile(mContext)) {
                        if (mPosition == MTGlobalDataManager.getInstance()
                                .getQuestionList().size() - 1) {
                            mTvNext.setEnabled(false);
                            mTvNext.setAlpha(0.5f);
                        } else {
                            mTvNext.setEnabled(true);
                            mTvNext.setAlpha(1f);
                        }
                    }
                }
            });
        }

        /**
         * Javascript function to get selected option number
         *
         * @param selectedOption Option Number, which selected by user
         */
        @JavascriptInterface
        public void getCheckBoxSelectedOption(String selectedOption,
                                              boolean isSelected) {
            // In the history, a suffix of C marks a check and U an uncheck.
            String mType = "U";
            if (isSelected)
                mType = "C";
            // The live set of checked options is kept in multipleSelectedOption. It is created on
            // the first event and then grows on each check and shrinks on each uncheck; remove
            // drops only the first matching entry.
            if (MTGlobalDataManager.getInstance().getQuestionList()
                    .get(mPosition).getMultipleSelectedOption() == null) {

                // The first event starts the list with this value whether it was a check or an
                // uncheck.
                ArrayList<String> mTempList = new ArrayList<String>();
                mTempList.add(selectedOption);
                MTGlobalDataManager.getInstance().getQuestionList()
                        .get(mPosition).setMultipleSelectedOption(mTempList);
            } else {
                if (isSelected)
                    MTGlobalDataManager.getInstance().getQuestionList()
                            .get(mPosition).getMultipleSelectedOption()
                            .add(selectedOption);
                else
                    MTGlobalDataManager.getInstance().getQuestionList()
                            .get(mPosition).getMultipleSelectedOption()
                            .remove(selectedOption);
            }

            MTGlobalDataManager.getInstance().getQuestionList()
                    .get(mPosition).setIsSkip(false);

            MTGlobalDataManager.getInstance().getQuestionList()
                    .get(mPosition).setIsSubmit(true);

            // First event: history and selection both become the value plus its suffix, for
            // example "3C". Later events extend the history, for example to "3C,5C,3U", while the
            // selection is rebuilt from the list, so [5] gives "5".
            if (TextUtils.isEmpty(MTGlobalDataManager.getInstance()
                    .getQuestionList().get(mPosition).getUserAnswerOrder())) {
                MTGlobalDataManager.getInstance().getQuestionList()
                        .get(mPosition)
                        .setUserAnswerOrder(selectedOption + mType);
                MTGlobalDataManager.getInstance().getQuestionList()
                        .get(mPosition)
                        .setSelectedOptionNo(selectedOption + mType);
            } else {
                String str = MTGlobalDataManager.getInstance()
                        .getQuestionList().get(mPosition)
                        .getUserAnswerOrder();
                str = str + "," + selectedOption + mType;
                MTGlobalDataManager.getInstance().getQuestionList()
                        .get(mPosition).setUserAnswerOrder(str);
                MTGlobalDataManager.getInstance().getQuestionList()
                        .get(mPosition).setSelectedOptionNo(TextUtils.join(",",
                        MTGlobalDataManager.getInstance().getQuestionList()
                                .get(mPosition).getMultipleSelectedOption()));
            }

            // Same Next-button rule as getUserOption. The last question keeps Next disabled on
            // phones.
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (Utility.IsScreenTypeMobile(mContext)) {
                        if (mPosition == MTGlobalDataManager.getInstance()
                                .getQuestionList().size() - 1) {
                            mTvNext.setEnabled(false);
                            mTvNext.setAlpha(0.5f);
                        } else {
                            mTvNext.setEnabled(true);
                            mTvNext.setAlpha(1f);
                        }
                    }
                }
            });
        }

        /**
         * Javascript function to open FIB popup window
         *
         * @param ans previously entered answer, shown in the input field
         */
        @JavascriptInterface
        public void showFIBPopup(String ans) {
            // Opens the fill-in dialog for the current question, with ans, the button value from
            // the page, as the starting text. An empty ans leaves the field empty with only the
            // hint shown.
            final Dialog mCustomDialogFIB;
            mCustomDialogFIB = new Dialog(mContext,
                    R.style.CustomDialogTheme);
            // Dialog without title
            mCustomDialogFIB.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // set dialog view
            mCustomDialogFIB.setContentView(R.layout.custom_content_token);

            // Taps outside do not close the dialog, so the only ways out are Cancel, Submit or the
            // back key.
            mCustomDialogFIB.setCanceledOnTouchOutside(false);
            // The window resizes for the soft keyboard, so the input and buttons stay visible
            // while typing.
            mCustomDialogFIB.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // A transparent window background lets the custom_content_token layout draw its own
            // frame.
            mCustomDialogFIB.getWindow().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            mCustomDialogFIB.show();

            final Button btnDismiss = (Button) mCustomDialogFIB
                    .findViewById(R.id.btnCancel);

            final Button btnOk = (Button) mCustomDialogFIB
                    .findViewById(R.id.btnOk);
            // Button and title texts are set in code, so the custom_content_token layout can be
            // shared with other dialogs.
            btnOk.setText("Submit");

            TextView tvTitle = (TextView) mCustomDialogFIB.findViewById(R.id.tvTitle);
            tvTitle.setText("Your Answer");

            final EditText edtInputContentToken = (EditText) mCustomDialogFIB.findViewById(R.id
                    .edtcontenttoken);
            Utility.disabledCopyPastEditText(edtInputContentToken, mContext);
            edtInputContentToken.setHint("Enter your Answer");

            // Integer questions accept digits only, at most six of them. The digit key listener
            // rejects signs and decimal points, so "-12" or "1.5" cannot be typed.
            if(MTGlobalDataManager.getInstance().getQuestionList()
                    .get(mPosition).IsFIBInteger()) {
                edtInputContentToken.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                edtInputContentToken.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                edtInputContentToken.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            }

            // Prefills the saved answer so the user edits it rather than retyping. Because the
            // length filter is applied first, a longer saved text is cut to six characters on
            // integer questions.
            if (!TextUtils.isEmpty(ans))
                edtInputContentToken.setText(ans);

            Utility.applyOpenSansTypface(mContext, btnDismiss, mContext.getString(R.string.opensans_bold_3));
            Utility.applyOpenSansTypface(mContext, btnOk, mContext.getString(R.string.opensans_bold_3));

            mCustomDialogFIB.show();

            btnDismiss.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomDialogFIB.dismiss();
                }
            });

            // Submit trims the text. Blank input shows a toast and keeps the dialog open.
            // Otherwise the answer is stored as the selection, skip is cleared, submit is set, the
            // answer is appended to the history, and the page is reloaded.
            btnOk.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String str = edtInputContentToken.getText()
                            .toString().trim();
                    if (str.isEmpty())
                        Utility.showToast(mContext, "Answer cannot be blank", Toast.LENGTH_SHORT, Gravity.CENTER);
                    else {
                        MTGlobalDataManager.getInstance().getQuestionList()
                                .get(mPosition).setSelectedOptionNo(str);
                        MTGlobalDataManager.getInstance().getQuestionList()
                                .get(mPosition).setIsSkip(false);

                        MTGlobalDataManager.getInstance().getQuestionList()
                                .get(mPosition).setIsSubmit(true);

                        // The history grows on each submit, so answering "12" and later "15"
                        // leaves "12,15".
                        if (TextUtils.isEmpty(MTGlobalDataManager
                                .getInstance().getQuestionList()
                                .get(mPosition).getUserAnswerOrder()))
                            MTGlobalDataManager.getInstance()
                                    .getQuestionList().get(mPosition)
                                    .setUserAnswerOrder(str);
                        else {
                            String order = MTGlobalDataManager
                                    .getInstance().getQuestionList()
                                    .get(mPosition).getUserAnswerOrder();
                            order = order + "," + str;
                            MTGlobalDataManager.getInstance()
                                    .getQuestionList().get(mPosition)
                                    .setUserAnswerOrder(order);

                        }

                        // The page is rebuilt through the handler, so the next page shows "Your
                        // Answer: ..." with a Change Answer button.
                        myHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                setUpTestData(mPosition, true, mTvNext);
                            }
                        });
                        mCustomDialogFIB.dismiss();
                    }

                }
            });
        }

        /**
         * Opens the reorder popup for an order question. The page's value, for example "1,2,4 " or
         * a saved "4,1,2", is trimmed, split on commas, and each item trimmed into the list the
         * grid shows.
         */
        @JavascriptInterface
        public void showOrderOption(String mSelectedOptions) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(
                    R.layout.test_reorder_screen, null);
            // Width is the custom_login_box_width dimension in pixels; height wraps the content.
            final PopupWindow popupWindow = new PopupWindow(popupView,
                    (int) getResources().getDimension(
                            R.dimen.custom_login_box_width),
                    LayoutParams.WRAP_CONTENT);

            String[] items = mSelectedOptions.trim().split(",");

            DynamicGridView staggeredGridView = (DynamicGridView) popupView
                    .findViewById(R.id.reorder_grid);
            staggeredGridView.setWobbleInEditMode(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            TextView tvhandle = (TextView) popupView.findViewById(R.id.tvhandle);
            Utility.applyRoboTypface(mContext, tvhandle, "\u0133", getResources().getColor(R.color.test_order_handle_color),
                    Typeface.NORMAL, -1);

            final Button btnCancel = (Button) popupView
                    .findViewById(R.id.btnCancel);
            final Button btnOk = (Button) popupView.findViewById(R.id.btnOk);
            // Drag swaps update this list and the Save button reads it, so its order at click time
            // is what gets saved.
            final ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < items.length; i++)
                list.add(items[i].trim());

            final TestReorderGridAdapter adapter = new TestReorderGridAdapter(
                    mContext, list, 1);
            staggeredGridView.setAdapter(adapter);
            staggeredGridView.startEditMode(0);
            // Centred over the window that holds the Next button, which is why mTvNext must
            // already be set.
            popupWindow.showAtLocation(mTvNext, Gravity.CENTER, 0, 0);

            // ACTION_DOWN stores the touch point inside the handle. Each ACTION_MOVE subtracts it
            // from the screen position and moves the popup there, shifted left by its measured
            // width. Example: pressed at (10, 8), moved to screen (500, 300), popup 400 px wide,
            // so the popup moves to (90, 292).
            tvhandle.setOnTouchListener(new OnTouchListener() {

                private int _xDelta = 0;
                private int _yDelta = 0;
                private int mx = 0;
                private int my = 0;
                // Starting values are replaced on the first move before they are ever read.
                int X = -120;
                int Y = 100;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            _xDelta = (int) event.getX();
                            _yDelta = (int) event.getY();
                            break;

                        case MotionEvent.ACTION_POINTER_DOWN:
                            break;

                        case MotionEvent.ACTION_POINTER_UP:
                            break;

                        case MotionEvent.ACTION_UP:
                            break;
                        case MotionEvent.ACTION_MOVE:

                            mx = ((int) event.getRawX());
                            my = ((int) event.getRawY());
                            X = mx - _xDelta;
                            Y = my - _yDelta;
                            // Width and height of -1 keep the popup's current size. Force true
                            // applies the move even when nothing else changed.
                            popupWindow.update(X - popupView.getMeasuredWidth(),
                                    Y, -1, -1, true);
                            break;
                    }
                    // Returning true consumes every touch on the handle, so the grid under it
                    // never sees these events.
                    return true;
                }
            });

            // Cancel closes the popup without saving; the stored selection and page stay as they
            // were.
            btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // Save joins the list in its current order with commas, so [4,1,2] gives "4,1,2". The
            // result becomes the selection, skip is cleared, submit is set, it is appended to the
            // history, and the page is reloaded to show "Your Order" and a Change Options button.
            btnOk.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String mTemp = "";
                    // Commas go between items only. A single item gives just "4".
                    for (int i = 0; i < list.size(); i++) {
                        if (i == list.size() - 1)
                            mTemp += list.get(i);
                        else
                            mTemp += list.get(i) + ",";

                    }

                    MTGlobalDataManager.getInstance().getQuestionList()
                            .get(mPosition).setSelectedOptionNo(mTemp.trim());
                    MTGlobalDataManager.getInstance().getQuestionList()
                            .get(mPosition).setIsSkip(false);
                    MTGlobalDataManager.getInstance().getQuestionList()
                            .get(mPosition).setIsSubmit(true);

                    // Each save appends the whole order to the history, so two saves of "2,1" and
                    // "1,2" give "2,1,1,2".
                    if (TextUtils.isEmpty(MTGlobalDataManager.getInstance()
                            .getQuestionList().get(mPosition)
                            .getUserAnswerOrder()))
                        MTGlobalDataManager.getInstance().getQuestionList()
                                .get(mPosition).setUserAnswerOrder(mTemp);
                    else {
                        String str = MTGlobalDataManager.getInstance()
                                .getQuestionList().get(mPosition)
                                .getUserAnswerOrder();
                        str = str + "," + mTemp;
                        MTGlobalDataManager.getInstance().getQuestionList()
                                .get(mPosition).setUserAnswerOrder(str);
                    }

                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setUpTestData(mPosition, true, mTvNext);
                        }
                    });
                    // Dismissed right after posting the reload. The reload runs later on the
                    // handler's thread.
                    popupWindow.dismiss();
                }
            });

            staggeredGridView.setOnDragListener(new DynamicGridView.OnDragListener() {

                @Override
                public void onDragStarted(int position) {
                }

                @Override
                public void onDragPositionsChanged(int oldPosition,
                                                   int newPosition) {

                    // Each reported move swaps the two positions in the backing list, so the saved
                    // order follows the grid. If a drag is reported as 2→1 then 1→0, [1,2,3]
                    // becomes [1,3,2] and then [3,1,2].
                    Collections.swap(list, oldPosition, newPosition);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * Opens the match-column popup from the packed button value built in
         * getMatchColumnQuestionList. From the first two parts only the counts are used: the count
         * of A labels decides how many rows, A to F, show, and the count of B labels how many
         * columns, P to U. The third part re-ticks the saved boxes.
         */
        @JavascriptInterface
        public void showMatchColumn(String ans) {

            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(
                    R.layout.test_match_column_screen, null);
            // Same size and outside-touch setup as the order popup.
            final PopupWindow popupWindow = new PopupWindow(popupView,
                    (int) getResources().getDimension(
                            R.dimen.custom_login_box_width),
                    LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);

            // Needs three apostrophe-separated parts. The trailing space in the unanswered button
            // value keeps the third part present.
            String[] selectedOptions = ans.split("'");

            String[] selectedOptionA = selectedOptions[0].split(",");

            String[] selectedOptionB = selectedOptions[1].split(",");

            // Selected aphabets containers
            LinearLayout llB = (LinearLayout) popupView
                    .findViewById(R.id.matchcolumn_ll_container_b);
            LinearLayout llC = (LinearLayout) popupView
                    .findViewById(R.id.matchcolumn_ll_container_c);
            LinearLayout llD = (LinearLayout) popupView
                    .findViewById(R.id.matchcolumn_ll_container_d);
            LinearLayout llE = (LinearLayout) popupView
                    .findViewById(R.id.matchcolumn_ll_container_e);
            LinearLayout llF = (LinearLayout) popupView
                    .findViewById(R.id.matchcolumn_ll_container_f);

            // Match A Options checkbox
            chkAP = (CheckBox) popupView.findViewById(R.id.match_column_cb_ap);
            chkAQ = (CheckBox) popupView.findViewById(R.id.match_column_cb_aq);
            chkAR = (CheckBox) popupView.findViewById(R.id.match_column_cb_ar);
            chkAS = (CheckBox) popupView.findViewById(R.id.match_column_cb_as);
            chkAT = (CheckBox) popupView.findViewById(R.id.match_column_cb_at);
            chkAU = (CheckBox) popupView.findViewById(R.id.match_column_cb_au);

            // Match B Options checkbox
            chkBP = (CheckBox) popupView.findViewById(R.id.match_column_cb_bp);
            chkBQ = (CheckBox) popupView.findViewById(R.id.match_column_cb_bq);
            chkBR = (CheckBox) popupView.findViewById(R.id.match_column_cb_br);
            chkBS = (CheckBox) popupView.findViewById(R.id.match_column_cb_bs);
            chkBT = (CheckBox) popupView.findViewById(R.id.match_column_cb_bt);
            chkBU = (CheckBox) popupView.findViewById(R.id.match_column_cb_bu);

            // Match C Options checkbox
            chkCP = (CheckBox) popupView.findViewById(R.id.match_column_cb_cp);
            chkCQ = (CheckBox) popupView.findViewById(R.id.match_column_cb_cq);
            chkCR = (CheckBox) popupView.findViewById(R.id.match_column_cb_cr);
            chkCS = (CheckBox) popupView.findViewById(R.id.match_column_cb_cs);
            chkCT = (CheckBox) popupView.findViewById(R.id.match_column_cb_ct);
            chkCU = (CheckBox) popupView.findViewById(R.id.match_column_cb_cu);

            // Match D Options checkbox
            chkDP = (CheckBox) popupView.findViewById(R.id.match_column_cb_dp);
            chkDQ = (CheckBox) popupView.findViewById(R.id.match_column_cb_dq);
            chkDR = (CheckBox) popupView.findViewById(R.id.match_column_cb_dr);
            chkDS = (CheckBox) popupView.findViewById(R.id.match_column_cb_ds);
            chkDT = (CheckBox) popupView.findViewById(R.id.match_column_cb_dt);
            chkDU = (CheckBox) popupView.findViewById(R.id.match_column_cb_du);

            // Match E Options checkbox
            chkEP = (CheckBox) popupView.findViewById(R.id.match_column_cb_ep);
            chkEQ = (CheckBox) popupView.findViewById(R.id.match_column_cb_eq);
            chkER = (CheckBox) popupView.findViewById(R.id.match_column_cb_er);
            chkES = (CheckBox) popupView.findViewById(R.id.match_column_cb_es);
            chkET = (CheckBox) popupView.findViewById(R.id.match_column_cb_et);
            chkEU = (CheckBox) popupView.findViewById(R.id.match_column_cb_eu);

            // Match F Options checkbox
            chkFP = (CheckBox) popupView.findViewById(R.id.match_column_cb_fp);
            chkFQ = (CheckBox) popupView.findViewById(R.id.match_column_cb_fq);
            chkFR = (CheckBox) popupView.findViewById(R.id.match_column_cb_fr);
            chkFS = (CheckBox) popupView.findViewById(R.id.match_column_cb_fs);
            chkFT = (CheckBox) popupView.findViewById(R.id.match_column_cb_ft);
            chkFU = (CheckBox) popupView.findViewById(R.id.match_column_cb_fu);

            // Rows are hidden from the count onward: two A labels hide rows C to F. Row A always
            // shows. Six or more labels hide nothing, and split always returns at least one piece,
            // so there is no zero case.
            switch (selectedOptionA.length) {
                case 1:
                    llB.setVisibility(View.GONE);
                    llC.setVisibility(View.GONE);
                    llD.setVisibility(View.GONE);
                    llE.setVisibility(View.GONE);
                    llF.setVisibility(View.GONE);
                    break;
                case 2:
                    llC.setVisibility(View.GONE);
                    llD.setVisibility(View.GONE);
                    llE.setVisibility(View.GONE);
                    llF.setVisibility(View.GONE);

                    break;
                case 3:
                    llD.setVisibility(View.GONE);
                    llE.setVisibility(View.GONE);
                    llF.setVisibility(View.GONE);

                    break;
                case 4:
                    llE.setVisibility(View.GONE);
                    llF.setVisibility(View.GONE);

                    break;
                case 5:
                    llF.setVisibility(View.GONE);

                    break;
            }
            // Headers must be found before the switch below, because showReqCol hides them through
            // these fields.
            tvHP = (TextView) popupView.findViewById(R.id.match_column_header_tv_p);
            tvHQ = (TextView) popupView.findViewById(R.id.match_column_header_tv_q);
            tvHR = (TextView) popupView.findViewById(R.id.match_column_header_tv_r);
            tvHS = (TextView) popupView.findViewById(R.id.match_column_header_tv_s);
            tvHT = (TextView) popupView.findViewById(R.id.match_column_header_tv_t);
            tvHU = (TextView) popupView.findViewById(R.id.match_column_header_tv_u);

            // Five or fewer B labels hide the columns past that count. Six falls through and shows
            // every column.
            switch (selectedOptionB.length) {
                case 1:
                    showReqCol(1);
                    break;
                case 2:
                    showReqCol(2);
                    break;
                case 3:
                    showReqCol(3);
                    break;
                case 4:
                    showReqCol(4);
                    break;
                case 5:
                    showReqCol(5);
                    break;
            }

            // Each comma-separated entry belongs to a row, A to F, in order, and each
            // colon-separated number 1 to 6 ticks a column, P to U. Example: "1:2,3" ticks AP, AQ
            // and BR. The " " left by the trailing space matches nothing. Entries past the sixth
            // are ignored by the switch.
            if (!selectedOptions[2].isEmpty()) {
                String[] values = selectedOptions[2].split(",");

                if (values.length > 0) {
                    for (int cols = 0; cols < values.length; cols++) {
                        switch (cols) {
                            case 0:
                                String[] column1 = values[0].split(":");

                                if (column1.length > 0) {
                                    for (int op = 0; op < column1.length; op++) {
                                        if (column1[op].equals("1"))
                                            chkAP.setChecked(true);
                                        if (column1[op].equals("2"))
                                            chkAQ.setChecked(true);
                                        if (column1[op].equals("3"))
                                            chkAR.setChecked(true);
                                        if (column1[op].equals("4"))
                                            chkAS.setChecked(true);
                                        if (column1[op].equals("5"))
                                            chkAT.setChecked(true);
                                        if (column1[op].equals("6"))
                                            chkAU.setChecked(true);
                                    }
                                }

                                break;
                            case 1:
                                String[] column2 = values[1].split(":");

                                if (column2.length > 0) {
                                    for (int op = 0; op < column2.length; op++) {
                                        if (column2[op].equals("1"))
                                            chkBP.setChecked(true);
                                        if (column2[op].equals("2"))
                                            chkBQ.setChecked(true);
                                        if (column2[op].equals("3"))
                                            chkBR.setChecked(true);
                                        if (column2[op].equals("4"))
                                            chkBS.setChecked(true);
                                        if (column2[op].equals("5"))
                                            chkBT.setChecked(true);
                                        if (column2[op].equals("6"))
                                            chkBU.setChecked(true);
                                    }
                                }

                                break;

                            case 2:
                                String[] column3 = values[2].split(":");

                                if (column3.length > 0) {
                                    for (int op = 0; op < column3.length; op++) {
                                        if (column3[op].equals("1"))
                                            chkCP.setChecked(true);
                                        if (column3[op].equals("2"))
                                            chkCQ.setChecked(true);
                                        if (column3[op].equals("3"))
                                            chkCR.setChecked(true);
                                        if (column3[op].equals("4"))
                                            chkCS.setChecked(true);
                                        if (column3[op].equals("5"))
                                            chkCT.setChecked(true);
                                        if (column3[op].equals("6"))
                                            chkCU.setChecked(true);
                                    }
                                }
                                break;

                            case 3:
                                String[] column4 = values[3].split(":");

                                if (column4.length > 0) {
                                    for (int op = 0; op < column4.length; op++) {
                                        if (column4[op].equals("1"))
                                            chkDP.setChecked(true);
                                        if (column4[op].equals("2"))
                                            chkDQ.setChecked(true);
                                        if (column4[op].equals("3"))
                                            chkDR.setChecked(true);
                                        if (column4[op].equals("4"))
                                            chkDS.setChecked(true);
                                        if (column4[op].equals("5"))
                                            chkDT.setChecked(true);
                                        if (column4[op].equals("6"))
                                            chkDU.setChecked(true);
                                    }
                                }
                                break;

                            case 4:
                                String[] column5 = values[4].split(":");

                                if (column5.length > 0) {
                                    for (int op = 0; op < column5.length; op++) {
                                        if (column5[op].equals("1"))
                                            chkEP.setChecked(true);
                                        if (column5[op].equals("2"))
                                            chkEQ.setChecked(true);
                                        if (column5[op].equals("3"))
                                            chkER.setChecked(true);
                                        if (column5[op].equals("4"))
                                            chkES.setChecked(true);
                                        if (column5[op].equals("5"))
                                            chkET.setChecked(true);
                                        if (column5[op].equals("6"))
                                            chkEU.setChecked(true);
                                    }
                                }
                                break;

                            case 5:
                                String[] column6 = values[5].split(":");

                                if (column6.length > 0) {
                                    for (int op = 0; op < column6.length; op++) {
                                        if (column6[op].equals("1"))
                                            chkFP.setChecked(true);
                                        if (column6[op].equals("2"))
                                            chkFQ.setChecked(true);
                                        if (column6[op].equals("3"))
                                            chkFR.setChecked(true);
                                        if (column6[op].equals("4"))
                                            chkFS.setChecked(true);
                                        if (column6[op].equals("5"))
                                            chkFT.setChecked(true);
                                        if (column6[op].equals("6"))
                                            chkFU.setChecked(true);
                                    }
                                }
                                break;
                        }
                    }
                }
            }

            // Drag handle and dismiss button
            TextView tvhandle = (TextView) popupView.findViewById(R.id.tvhandle);
            Utility.applyRoboTypface(mContext, tvhandle, "\u0133", getResources().getColor(R.color.test_order_handle_color),
                    Typeface.NORMAL, -1);

            final Button btnCancel = (Button) popupView
                    .findViewById(R.id.btnCancel);

            // Shown before the listeners are attached. The boxes are already ticked from the saved
            // answer, so the popup opens in its saved state.
            popupWindow.showAtLocation(mTvNext, Gravity.CENTER, 0, 0);

            // Same drag behaviour as the order popup: the touch offset is stored on press, and
            // each move places the popup at the raw position minus that offset, shifted left by
            // its measured width.
            tvhandle.setOnTouchListener(new OnTouchListener() {

                private int _xDelta = 0;
                private int _yDelta = 0;
                private int mx = 0;
                private int my = 0;
                int X = -120;
                int Y = 100;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            _xDelta = (int) event.getX();
                            _yDelta = (int) event.getY();
                            break;

                        case MotionEvent.ACTION_POINTER_DOWN:
                            break;

                        case MotionEvent.ACTION_POINTER_UP:
                            break;

                        case MotionEvent.ACTION_UP:
                            break;
                        case MotionEvent.ACTION_MOVE:

                            mx = ((int) event.getRawX());
                            my = ((int) event.getRawY());
                            X = mx - _xDelta;
                            Y = my - _yDelta;
                            popupWindow.update(X - popupView.getMeasuredWidth(),
                                    Y, -1, -1, true);
                            break;
                    }
                    return true;
                }
            });

            // Cancel closes the popup without saving; ticks made since it opened are lost.
            btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // Save Button
            Button btnOk = (Button) popupView.findViewById(R.id.btnOk);
            // Builds one entry per row from the boxes that are visible and checked, in P to U
            // order, as colon-joined numbers, and joins the six entries with commas. Example: AP,
            // AQ and BR checked gives "1:2,3,,,,". If no box is checked anywhere, the result is
            // empty. The page is then reloaded to show the answer.
            btnOk.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Set when any row has a ticked box. It decides whether the comma skeleton is
                    // saved or replaced with an empty string.
                    boolean isChoiceSelected = false;
                    String mSelectedCheckForA = "";

                    // Column visibility is checked so boxes hidden by showReqCol never count, even
                    // if they were ticked from an earlier answer.
                    if (chkAP.getVisibility() == View.VISIBLE
                            && chkAP.isChecked())
                        mSelectedCheckForA = "1:";
                    if (chkAQ.getVisibility() == View.VISIBLE
                            && chkAQ.isChecked())
                        mSelectedCheckForA += "2:";
                    if (chkAR.getVisibility() == View.VISIBLE
                            && chkAR.isChecked())
                        mSelectedCheckForA += "3:";
                    if (chkAS.getVisibility() == View.VISIBLE
                            && chkAS.isChecked())
                        mSelectedCheckForA += "4:";
                    if (chkAT.getVisibility() == View.VISIBLE
                            && chkAT.isChecked())
                        mSelectedCheckForA += "5:";
                    if (chkAU.getVisibility() == View.VISIBLE
                            && chkAU.isChecked())
                        mSelectedCheckForA += "6:";

                    // Drops the final colon, so "1:2:" becomes "1:2".
                    if (!mSelectedCheckForA.isEmpty()) {
                        mSelectedCheckForA = mSelectedCheckForA.trim()
                                .substring(
                                        0,
                                        mSelectedCheckForA.trim()
                                                .length() - 1);
                        isChoiceSelected = true;
                    }

                    // A comma follows every row, even an empty one, so rows keep their positions.
                    // An empty row A followed by row B "3" gives ",3,...".
                    mSelectedCheckForA = mSelectedCheckForA + ",";

                    String mSelectedCheckForB = "";

                    if (chkBP.getVisibility() == View.VISIBLE
                            && chkBP.isChecked())
                        mSelectedCheckForB = "1:";
                    if (chkBQ.getVisibility() == View.VISIBLE
                            && chkBQ.isChecked())
                        mSelectedCheckForB += "2:";
                    if (chkBR.getVisibility() == View.VISIBLE
                            && chkBR.isChecked())
                        mSelectedCheckForB += "3:";
                    if (chkBS.getVisibility() == View.VISIBLE
                            && chkBS.isChecked())
                        mSelectedCheckForB += "4:";
                    if (chkBT.getVisibility() == View.VISIBLE
                            && chkBT.isChecked())
                        mSelectedCheckForB += "5:";
                    if (chkBU.getVisibility() == View.VISIBLE
                            && chkBU.isChecked())
                        mSelectedCheckForB += "6:";

                    if (!mSelectedCheckForB.isEmpty()) {
                        mSelectedCheckForB = mSelectedCheckForB.trim()
                                .substring(
                                        0,
                                        mSelectedCheckForB.trim()
                                                .length() - 1);
                        isChoiceSelected = true;
                    }

                    // Appends row B and its comma. Row F, added last, gets no trailing comma.
                    mSelectedCheckForA = mSelectedCheckForA
                            + mSelectedCheckForB + ",";
                    // Reused as the buffer for each following row, so it must be cleared before
                    // the next row starts.
                    mSelectedCheckForB = "";

                    if (chkCP.getVisibility() == View.VISIBLE
                            && chkCP.isChecked())
                        mSelectedCheckForB = "1:";
                    if (chkCQ.getVisibility() == View.VISIBLE
                            && chkCQ.isChecked())
                        mSelectedCheckForB += "2:";
                    if (chkCR.getVisibility() == View.VISIBLE
                            && chkCR.isChecked())
                        mSelectedCheckForB += "3:";
                    if (chkCS.getVisibility() == View.VISIBLE
                            && chkCS.isChecked())
                        mSelectedCheckForB += "4:";
                    if (chkCT.getVisibility() == View.VISIBLE
                            && chkCT.isChecked())
                        mSelectedCheckForB += "5:";
                    if (chkCU.getVisibility() == View.VISIBLE
                            && chkCU.isChecked())
                        mSelectedCheckForB += "6:";

                    if (!mSelectedCheckForB.isEmpty()) {
                        mSelectedCheckForB = mSelectedCheckForB.trim()
                                .substring(
                                        0,
                                        mSelectedCheckForB.trim()
                                                .length() - 1);
                        isChoiceSelected = true;
                    }

                    mSelectedCheckForA = mSelectedCheckForA
                            + mSelectedCheckForB + ",";

                    mSelectedCheckForB = "";

                    if (chkDP.getVisibility() == View.VISIBLE
                            && chkDP.isChecked())
                        mSelectedCheckForB = "1:";
                    if (chkDQ.getVisibility() == View.VISIBLE
                            && chkDQ.isChecked())
                        mSelectedCheckForB += "2:";
                    if (chkDR.getVisibility() == View.VISIBLE
                            && chkDR.isChecked())
                        mSelectedCheckForB += "3:";
                    if (chkDS.getVisibility() == View.VISIBLE
                            && chkDS.isChecked())
                        mSelectedCheckForB += "4:";
                    if (chkDT.getVisibility() == View.VISIBLE
                            && chkDT.isChecked())
                        mSelectedCheckForB += "5:";
                    if (chkDU.getVisibility() == View.VISIBLE
                            && chkDU.isChecked())
                        mSelectedCheckForB += "6:";

                    if (!mSelectedCheckForB.isEmpty()) {
                        mSelectedCheckForB = mSelectedCheckForB.trim()
                                .substring(
                                        0,
                                        mSelectedCheckForB.trim()
                                                .length() - 1);
                        isChoiceSelected = true;
                    }

                    mSelectedCheckForA = mSelectedCheckForA
                            + mSelectedCheckForB + ",";

                    mSelectedCheckForB = "";

                    if (chkEP.getVisibility() == View.VISIBLE
                            && chkEP.isChecked())
                        mSelectedCheckForB = "1:";
                    if (chkEQ.getVisibility() == View.VISIBLE
                            && chkEQ.isChecked())
                        mSelectedCheckForB += "2:";
                    if (chkER.getVisibility() == View.VISIBLE
                            && chkER.isChecked())
                        mSelectedCheckForB += "3:";
                    if (chkES.getVisibility() == View.VISIBLE
                            && chkES.isChecked())
                        mSelectedCheckForB += "4:";
                    if (chkET.getVisibility() == View.VISIBLE
                            && chkET.isChecked())
                        mSelectedCheckForB += "5:";
                    if (chkEU.getVisibility() == View.VISIBLE
                            && chkEU.isChecked())
                        mSelectedCheckForB += "6:";

                    if (!mSelectedCheckForB.isEmpty()) {
                        mSelectedCheckForB = mSelectedCheckForB.trim()
                                .substring(
                                        0,
                                        mSelectedCheckForB.trim()
                                                .length() - 1);
                        isChoiceSelected = true;
                    }

                    mSelectedCheckForA = mSelectedCheckForA
                            + mSelectedCheckForB + ",";

                    mSelectedCheckForB = "";

                    if (chkFP.getVisibility() == View.VISIBLE
                            && chkFP.isChecked())
                        mSelectedCheckForB = "1:";
                    if (chkFQ.getVisibility() == View.VISIBLE
                            && chkFQ.isChecked())
                        mSelectedCheckForB += "2:";
                    if (chkFR.getVisibility() == View.VISIBLE
                            && chkFR.isChecked())
                        mSelectedCheckForB += "3:";
                    if (chkFS.getVisibility() == View.VISIBLE
                            && chkFS.isChecked())
                        mSelectedCheckForB += "4:";
                    if (chkFT.getVisibility() == View.VISIBLE
                            && chkFT.isChecked())
                        mSelectedCheckForB += "5:";
                    if (chkFU.getVisibility() == View.VISIBLE
                            && chkFU.isChecked())
                        mSelectedCheckForB += "6:";

                    if (!mSelectedCheckForB.isEmpty()) {
                        mSelectedCheckForB = mSelectedCheckForB.trim()
                                .substring(
                                        0,
                                        mSelectedCheckForB.trim()
                                                .length() - 1);
                        isChoiceSelected = true;
                    }

                    mSelectedCheckForA = mSelectedCheckForA
                            + mSelectedCheckForB;

                    // trim removes only whitespace. Empty trailing entries such as ",,,," stay in
                    // the string unless the reset below applies.
                    mSelectedCheckForA = mSelectedCheckForA.trim();

                    // With nothing ticked, the saved value becomes empty instead of five bare
                    // commas, so rendering treats the question as unanswered.
                    if (!isChoiceSelected) {
                        mSelectedCheckForA = "";
                    }

                    // Skip is cleared and submit is set even when the saved value is empty.
                    MTGlobalDataManager.getInstance().getQuestionList()
                            .get(mPosition)
                            .setSelectedOptionNo(mSelectedCheckForA);
                    MTGlobalDataManager.getInstance().getQuestionList()
                            .get(mPosition).setIsSkip(false);

                    MTGlobalDataManager.getInstance().getQuestionList()
                            .get(mPosition).setIsSubmit(true);

                    // The history is written only while it is empty. Later saves leave the first
                    // saved answer there.
                    if (TextUtils.isEmpty(MTGlobalDataManager
                            .getInstance().getQuestionList().get(mPosition)
                            .getUserAnswerOrder())) {
                        MTGlobalDataManager.getInstance().getQuestionList()
                                .get(mPosition)
                                .setUserAnswerOrder(mSelectedCheckForA);
                    }

                    // The page is rebuilt through the handler, so it shows "Your Answer" and a
                    // Change Columns button carrying the new value.
                    myHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            setUpTestData(mPosition, true, mTvNext);
                        }
                    });

                    popupWindow.dismiss();
                }
            });

        }

        /**
         * Hides the column B choices beyond i in all six rows, plus their headers, so i = 3 hides
         * S, T and U. There is no case for 6, so every column stays when there are six items. The
         * fields must already hold the current popup's views.
         */
        private void showReqCol(int i) {
            switch (i) {
                // One column: only P remains, in every row and in the header.
                case 1:
                    chkAQ.setVisibility(View.GONE);
                    chkAR.setVisibility(View.GONE);
                    chkAS.setVisibility(View.GONE);
                    chkAT.setVisibility(View.GONE);
                    chkAU.setVisibility(View.GONE);

                    chkBQ.setVisibility(View.GONE);
                    chkBR.setVisibility(View.GONE);
                    chkBS.setVisibility(View.GONE);
                    chkBT.setVisibility(View.GONE);
                    chkBU.setVisibility(View.GONE);

                    chkCQ.setVisibility(View.GONE);
                    chkCR.setVisibility(View.GONE);
                    chkCS.setVisibility(View.GONE);
                    chkCT.setVisibility(View.GONE);
                    chkCU.setVisibility(View.GONE);

                    chkDQ.setVisibility(View.GONE);
                    chkDR.setVisibility(View.GONE);
                    chkDS.setVisibility(View.GONE);
                    chkDT.setVisibility(View.GONE);
                    chkDU.setVisibility(View.GONE);

                    chkEQ.setVisibility(View.GONE);
                    chkER.setVisibility(View.GONE);
                    chkES.setVisibility(View.GONE);
                    chkET.setVisibility(View.GONE);
                    chkEU.setVisibility(View.GONE);

                    chkFQ.setVisibility(View.GONE);
                    chkFR.setVisibility(View.GONE);
                    chkFS.setVisibility(View.GONE);
                    chkFT.setVisibility(View.GONE);
                    chkFU.setVisibility(View.GONE);

                    tvHQ.setVisibility(View.GONE);
                    tvHR.setVisibility(View.GONE);
                    tvHS.setVisibility(View.GONE);
                    tvHT.setVisibility(View.GONE);
                    tvHU.setVisibility(View.GONE);

                    break;

                case 2:

                    chkAR.setVisibility(View.GONE);
                    chkAS.setVisibility(View.GONE);
                    chkAT.setVisibility(View.GONE);
                    chkAU.setVisibility(View.GONE);

                    chkBR.setVisibility(View.GONE);
                    chkBS.setVisibility(View.GONE);
                    chkBT.setVisibility(View.GONE);
                    chkBU.setVisibility(View.GONE);

                    chkCR.setVisibility(View.GONE);
                    chkCS.setVisibility(View.GONE);
                    chkCT.setVisibility(View.GONE);
                    chkCU.setVisibility(View.GONE);

                    chkDR.setVisibility(View.GONE);
                    chkDS.setVisibility(View.GONE);
                    chkDT.setVisibility(View.GONE);
                    chkDU.setVisibility(View.GONE);

                    chkER.setVisibility(View.GONE);
                    chkES.setVisibility(View.GONE);
                    chkET.setVisibility(View.GONE);
                    chkEU.setVisibility(View.GONE);

                    chkFR.setVisibility(View.GONE);
                    chkFS.setVisibility(View.GONE);
                    chkFT.setVisibility(View.GONE);
                    chkFU.setVisibility(View.GONE);

                    tvHR.setVisibility(View.GONE);
                    tvHS.setVisibility(View.GONE);
                    tvHT.setVisibility(View.GONE);
                    tvHU.setVisibility(View.GONE);

                    break;

                case 3:

                    chkAS.setVisibility(View.GONE);
                    chkAT.setVisibility(View.GONE);
                    chkAU.setVisibility(View.GONE);

                    chkBS.setVisibility(View.GONE);
                    chkBT.setVisibility(View.GONE);
                    chkBU.setVisibility(View.GONE);

                    chkCS.setVisibility(View.GONE);
                    chkCT.setVisibility(View.GONE);
                    chkCU.setVisibility(View.GONE);

                    chkDS.setVisibility(View.GONE);
                    chkDT.setVisibility(View.GONE);
                    chkDU.setVisibility(View.GONE);

                    chkES.setVisibility(View.GONE);
                    chkET.setVisibility(View.GONE);
                    chkEU.setVisibility(View.GONE);

                    chkFS.setVisibility(View.GONE);
                    chkFT.setVisibility(View.GONE);
                    chkFU.setVisibility(View.GONE);

                    tvHS.setVisibility(View.GONE);
                    tvHT.setVisibility(View.GONE);
                    tvHU.setVisibility(View.GONE);
                    break;
                case 4:

                    chkAT.setVisibility(View.GONE);
                    chkAU.setVisibility(View.GONE);

                    chkBT.setVisibility(View.GONE);
                    chkBU.setVisibility(View.GONE);

                    chkCT.setVisibility(View.GONE);
                    chkCU.setVisibility(View.GONE);

                    chkDT.setVisibility(View.GONE);
                    chkDU.setVisibility(View.GONE);

                    chkET.setVisibility(View.GONE);
                    chkEU.setVisibility(View.GONE);

                    chkFT.setVisibility(View.GONE);
                    chkFU.setVisibility(View.GONE);

                    tvHT.setVisibility(View.GONE);
                    tvHU.setVisibility(View.GONE);

                    break;
                // Five columns: only U is hidden.
                case 5:
                    chkAU.setVisibility(View.GONE);

                    chkBU.setVisibility(View.GONE);

                    chkCU.setVisibility(View.GONE);

                    chkDU.setVisibility(View.GONE);

                    chkEU.setVisibility(View.GONE);

                    chkFU.setVisibility(View.GONE);

                    tvHU.setVisibility(View.GONE);

                    break;
            }
        }
    }
}
