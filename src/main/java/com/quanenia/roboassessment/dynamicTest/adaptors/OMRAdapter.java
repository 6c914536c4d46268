/*
 * Binds each question in the shared question list held by MTGlobalDataManager to one answer-sheet
 * row in a RecyclerView. Single and boolean choice questions get radio buttons, multiple choice
 * gets check boxes, fill-in-the-blank gets six radio groups, and column matching gets a grid of
 * check boxes. onBindViewHolder picks the widget set by question type, restores the stored answer
 * and installs listeners that write taps back into the QuestionVo and report the position to the
 * listener. A clear control resets both the widgets and the stored answer. The adapter also serves
 * a fast scroller, and initScrollManager must run before the depth and scroll queries that
 * delegate to the manager it builds.
 */
package com.quanenia.roboassessment.dynamicTest.adaptors;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanenia.mtservicelib.MTGlobalDataManager;
import com.quanenia.mtservicelib.valueobjects.QuestionVo;
import com.quanenia.roboassessment.R;
import com.quanenia.roboassessment.interfaces.IAnswerStateChangeListner;
import com.turingtechnologies.materialscrollbar.FastScrollerUtil;
import com.turingtechnologies.materialscrollbar.ICustomAdapter;
import com.turingtechnologies.materialscrollbar.ICustomScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import lorritra.lorritra.MTConstants;
import lorritra.lorritra.Utility;

/**
 * The adapter keeps no question list of its own. Every read and write goes through
 * MTGlobalDataManager.getInstance().getQuestionList(), so the item count, the bound rows and the
 * stored answers all follow whatever that shared list holds. The three scroller interfaces let the
 * scrollbar ask for item depths and for a label per element.
 */
public class OMRAdapter extends RecyclerView.Adapter<OMRAdapter.ViewHolder> implements FastScrollerUtil.IHeaderAdapter, ICustomScroller, ICustomAdapter {


    /**
     * Receives onAnswerSelected(position) after every user-driven change to a stored answer,
     * including a clear, so the host can refresh its view of answered questions.
     */
    private IAnswerStateChangeListner mListner;
    /**
     * Used for typefaces, string, colour and dimension lookups during binding. It is kept for the
     * life of the adapter.
     */
    private Context mContext;
    /**
     * Stays null until initScrollManager builds it. The depth and scroll methods dereference it,
     * so they depend on that call having happened first.
     */
    FastScrollerUtil.HeaderScrollManager manager;

    /**
     * Keeps the context and listener as given. Binding and the answer callbacks use both without
     * null checks, so callers must pass non-null values.
     */
    public OMRAdapter(Context context, IAnswerStateChangeListner listner) {

        this.mContext = context;
        this.mListner = listner;
    }

    /**
     * One layout serves every question type, and the view type is ignored. Binding later hides the
     * containers a question does not use, which lets any holder be recycled for any question type.
     */
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // Passing false for attachToRoot leaves attaching the row to the RecyclerView itself. The
        // parent is still used so the layout's own layout parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.omrmain_layout, parent, false);
        return new ViewHolder(view);


    }

    /**
     * A recycled holder can carry the layout, visibility, check state and listeners of a question
     * of another type. So each type branch resets every widget it uses before it restores the
     * stored answer. The listeners capture this position and the holder, and they write to the
     * QuestionVo at that index of the shared list.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The typeface is applied on every bind rather than once in the holder, so each row that
        // is shown uses the same font resource.
        Utility.applyOpenSansTypface(mContext, holder.mTvQuestionText, mContext.getString(R.string.opensans_regular_2));
        // Question numbers are 1-based: position 0 becomes the formatted number for 1 followed by
        // a dot.
        holder.mTvQuestionText.setText(Utility.getFormatedQuestionNum(position + 1) + ".");
        holder.mTvQuestionText.setTextColor(Color.BLACK);
        // The ORDER branch hides the number label, so it is made visible again here before any
        // branch runs. Otherwise a holder reused after an ORDER row would keep it hidden.
        holder.mTvQuestionText.setVisibility(View.VISIBLE);
        // This QuestionVo drives both how the row looks and what it restores. The click listener
        // for the clear control also uses it to choose which widgets to reset.
        final QuestionVo vo = MTGlobalDataManager.getInstance().getQuestionList().get(position);
        // Single choice and boolean choice share the one radio group and differ only in how a
        // stored option number is mapped back to a child index. Type names are compared without
        // regard to case.
        if (vo.getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.SINGLECHOICE.toString()) || (vo.getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.BOOLEANCHOICE.toString()))) {
            // Exactly one answer container is visible per bound type. The other three are set GONE
            // so leftovers from a recycled row do not show.
            holder.radioContainer.setVisibility(View.VISIBLE);
            holder.multiChoiceContainer.setVisibility(View.GONE);
            holder.fibContainer.setVisibility(View.GONE);
            holder.matrixContainer.setVisibility(View.GONE);

            // The clear control starts disabled and is enabled further down only if a stored
            // answer is restored.
            holder.mTvClearText.setVisibility(View.VISIBLE);
            holder.mTvClearText.setEnabled(false);
            // The clear container is given wrap-content width and match-parent height, centred.
            // The FIB and matrix branches swap in wrap-content height with top padding, so each
            // branch resets both layout params and padding for recycled holders.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            holder.mClearContainer.setLayoutParams(params);
            holder.mClearContainer.setPadding(0,0,0,0);
            holder.mClearContainer.setGravity(Gravity.CENTER);
            // After this, the divider is painted white on even positions and light pink on odd
            // ones. For example, rows at positions 4 and 5 get white and pink, so neighbouring
            // rows alternate.
            holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_clear_colour_disabled));

            //Set colour for alternate position
            if (position % 2 == 0)
                holder.mRowDivider.setBackgroundColor(Color.WHITE);
            else
                holder.mRowDivider.setBackgroundColor(mContext.getResources().getColor(R.color.omr_divider_light_pink));


            //Adjust Number radio
            if (Integer.parseInt(holder.radioButtonA.getTag().toString()) <= vo.getOptionCount()) {
                // Each radio button's tag is parsed as an integer and compared with the question's
                // option count. A button tagged 3 is shown when optionCount is 4, and one tagged 5
                // is hidden. The same rule repeats for each of the six buttons, and a tag that is
                // not a number makes parseInt throw.
                holder.radioButtonA.setVisibility(View.VISIBLE);
            } else {
                holder.radioButtonA.setVisibility(View.GONE);
            }


            //Adjust Number radio
            if (Integer.parseInt(holder.radioButtonB.getTag().toString()) <= vo.getOptionCount()) {
                holder.radioButtonB.setVisibility(View.VISIBLE);
            } else {
                holder.radioButtonB.setVisibility(View.GONE);
            }

            //Adjust Number radio
            if (Integer.parseInt(holder.radioButtonC.getTag().toString()) <= vo.getOptionCount()) {
                holder.radioButtonC.setVisibility(View.VISIBLE);
            } else {
                holder.radioButtonC.setVisibility(View.GONE);
            }

            //Adjust Number radio
            if (Integer.parseInt(holder.radioButtonD.getTag().toString()) <= vo.getOptionCount()) {
                holder.radioButtonD.setVisibility(View.VISIBLE);
            } else {
                holder.radioButtonD.setVisibility(View.GONE);
            }

            //Adjust Number radio
            if (Integer.parseInt(holder.radioButtonE.getTag().toString()) <= vo.getOptionCount()) {
                holder.radioButtonE.setVisibility(View.VISIBLE);
            } else {
                holder.radioButtonE.setVisibility(View.GONE);
            }

            //Adjust Number radio
            if (Integer.parseInt(holder.radioButtonF.getTag().toString()) <= vo.getOptionCount()) {
                holder.radioButtonF.setVisibility(View.VISIBLE);
            } else {
                holder.radioButtonF.setVisibility(View.GONE);
            }


            // A new listener replaces any left on a recycled group. It is attached before the
            // restore step below, so it also fires when that step checks or clears a button, and
            // the isPressed guard filters those programmatic calls out.
            holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // clearCheck reports a checkedId of -1, and findViewById then returns null, so
                    // clearing never reaches the code that stores an answer.
                    View radioButton = group.findViewById(checkedId);
                    // isPressed is true only while the user's touch is on the button. Calls to
                    // setChecked or clearCheck from binding or from the clear control therefore do
                    // not overwrite the stored answer.
                    if (radioButton != null && radioButton.isPressed()) {
                        // The option number is the child's position in the group plus one, not its
                        // view id or tag. Tapping the third child gives index 2 and stores "3", so
                        // the group's children must stay in option order.
                        int index = group.indexOfChild(radioButton);
                        if (index != -1) {
                            int optionNo = index + 1;
                            // The option number is stored as a string, which is the same form the
                            // restore step below reads back.
                            MTGlobalDataManager.getInstance().getQuestionList().get(position).setSelectedOptionNo("" + optionNo);
                            // userAnswerOrder keeps every pick in sequence. The first tap on
                            // option 2 stores "2", and a later tap on option 4 makes it "2,4".
                            // Nothing is removed when the choice changes.
                            if (TextUtils.isEmpty(MTGlobalDataManager.getInstance().getQuestionList().get(position).getUserAnswerOrder())) {
                                MTGlobalDataManager.getInstance().getQuestionList().get(position).setUserAnswerOrder(optionNo + "");
                            } else {
                                String order = MTGlobalDataManager.getInstance().getQuestionList().get(position).getUserAnswerOrder() + "," + optionNo;
                                MTGlobalDataManager.getInstance().getQuestionList().get(position).setUserAnswerOrder(order);

                            }
                            // The host is told about the change only after the selection and the
                            // order history are both written.
                            mListner.onAnswerSelected(position);
                            // The clear control is enabled at once so the user can undo the new
                            // choice without a rebind.
                            holder.mTvClearText.setEnabled(true);
                            holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));
                        }
                    }
                }
            });
            // An empty string and "-1" both mean no answer, and such rows go to the branch that
            // clears the group.
            if (!TextUtils.isEmpty(vo.getSelectedOptionNo()) && !vo.getSelectedOptionNo().equalsIgnoreCase("-1")) {
                int checkedIndex;
                // For boolean questions a stored 1 selects the first child. Any other value, such
                // as 2, selects the second child.
                if( vo.getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.BOOLEANCHOICE.toString())){
                    if(Utility.Donullcheck(vo.getSelectedOptionNo()) == 1){
                        checkedIndex = 0;
                    }else {
                        checkedIndex = 1;
                    }
                }else {
                    // For single choice the stored number is 1-based, so "4" maps to child index
                    // 3.
                    checkedIndex = (Utility.Donullcheck(vo.getSelectedOptionNo())) - 1;
                }

                // getChildAt returns null for an index outside the group, for example a stored "7"
                // in a group of six. In that case nothing is checked and the clear control stays
                // disabled.
                if ((RadioButton) holder.radioGroup.getChildAt(checkedIndex) != null) {
                    ((RadioButton) holder.radioGroup.getChildAt(checkedIndex)).setChecked(true);
                    holder.mTvClearText.setEnabled(true);
                    holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));

                }
            } else {
                // Clears a selection left by a recycled row. The listener sees checkedId -1 and
                // ignores it, so no stored data changes.
                holder.radioGroup.clearCheck();
                holder.mTvClearText.setEnabled(false);
                holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_clear_colour_disabled));

            }
        } else if (vo.getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.MULTICHOICE.toString())) {
            // Multiple choice uses six check boxes, and each box reports its own fixed option
            // value, "1" to "6", through setMultichoiceData.
            holder.radioContainer.setVisibility(View.GONE);
            holder.multiChoiceContainer.setVisibility(View.VISIBLE);
            holder.fibContainer.setVisibility(View.GONE);
            holder.matrixContainer.setVisibility(View.GONE);
            holder.mTvClearText.setVisibility(View.VISIBLE);
            // Uses the same centred, wrap-content by match-parent layout and zero padding as the
            // radio branch, resetting any top padding set by a FIB or matrix row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            holder.mClearContainer.setLayoutParams(params);
            holder.mClearContainer.setGravity(Gravity.CENTER);
            holder.mClearContainer.setPadding(0, 0, 0, 0);


            //Set colour for alternate position
            if (position % 2 == 0)
                holder.mRowDivider.setBackgroundColor(Color.WHITE);
            else
                holder.mRowDivider.setBackgroundColor(mContext.getResources().getColor(R.color.omr_divider_light_pink));

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxA.getTag().toString()) <= vo.getOptionCount()) {
                // Check box visibility follows the same tag rule as the radio buttons. A box is
                // shown only when its integer tag is no greater than the option count.
                holder.checkBoxA.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxA.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxB.getTag().toString()) <= vo.getOptionCount()) {
                holder.checkBoxB.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxB.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxC.getTag().toString()) <= vo.getOptionCount()) {
                holder.checkBoxC.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxC.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxD.getTag().toString()) <= vo.getOptionCount()) {
                holder.checkBoxD.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxD.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxE.getTag().toString()) <= vo.getOptionCount()) {
                holder.checkBoxE.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxE.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxF.getTag().toString()) <= vo.getOptionCount()) {
                holder.checkBoxF.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxF.setVisibility(View.GONE);
            }

            // The option value passed is fixed per box: A is "1" through F is "6". The box's own
            // tag is not used, so these strings must match what the restore loop below looks for.
            holder.checkBoxA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMultichoiceData(buttonView, isChecked, position, "1", holder.mTvClearText);
                }
            });

            holder.checkBoxB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMultichoiceData(buttonView, isChecked, position, "2", holder.mTvClearText);
                }
            });

            holder.checkBoxC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMultichoiceData(buttonView, isChecked, position, "3", holder.mTvClearText);
                }
            });

            holder.checkBoxD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMultichoiceData(buttonView, isChecked, position, "4", holder.mTvClearText);
                }
            });

            holder.checkBoxE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMultichoiceData(buttonView, isChecked, position, "5", holder.mTvClearText);
                }
            });

            holder.checkBoxF.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMultichoiceData(buttonView, isChecked, position, "6", holder.mTvClearText);
                }
            });
            // All boxes are unchecked before restoring. The listeners are already attached, but
            // because nothing is pressed during binding, setMultichoiceData ignores these calls
            // and the stored selection is left intact.
            holder.checkBoxA.setChecked(false);
            holder.checkBoxB.setChecked(false);
            holder.checkBoxC.setChecked(false);
            holder.checkBoxD.setChecked(false);
            holder.checkBoxE.setChecked(false);
            holder.checkBoxF.setChecked(false);
            // The clear control stays disabled unless the restore loop below finds a stored option
            // that it checks.
            holder.mTvClearText.setEnabled(false);
            holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_clear_colour_disabled));
            // A null or empty selection list leaves every box unchecked.
            if (vo.getMultipleSelectedOption() != null && vo.getMultipleSelectedOption().size() > 0) {
                ArrayList<String> arrOption = vo.getMultipleSelectedOption();

                if (vo.getMultipleSelectedOption().size() > 0) {
                    boolean enableClear = false;
                    // The loop only goes as far as the option count, and each step tests only its
                    // own option value. With optionCount 3 and a stored list of "2" and "5", only
                    // box B is checked and "5" is ignored.
                    for (int iCounter = 0; iCounter < vo.getOptionCount(); iCounter++) {
                        if (iCounter == 0 && arrOption.contains("1")) {
                            holder.checkBoxA.setChecked(true);
                            enableClear = true;
                        } else if (iCounter == 1 && arrOption.contains("2")) {
                            holder.checkBoxB.setChecked(true);
                            enableClear = true;
                        } else if (iCounter == 2 && arrOption.contains("3")) {
                            holder.checkBoxC.setChecked(true);
                            enableClear = true;
                        } else if (iCounter == 3 && arrOption.contains("4")) {
                            holder.checkBoxD.setChecked(true);
                            enableClear = true;
                        } else if (iCounter == 4 && arrOption.contains("5")) {
                            holder.checkBoxE.setChecked(true);
                            enableClear = true;
                        } else if (iCounter == 5 && arrOption.contains("6")) {
                            holder.checkBoxF.setChecked(true);
                            enableClear = true;
                        }
                    }

                    // Clear is enabled only when at least one box was actually checked, so a
                    // stored list holding only values beyond the option count leaves it disabled.
                    if (enableClear) {
                        holder.mTvClearText.setEnabled(true);
                        holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));
                    }
                }
            }

        } else if (vo.getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.FIB.toString())) {
            // Fill-in-the-blank shows up to six columns, each a radio group. The map entry for a
            // column (key 0 to 5) holds the index of the chosen child in that group.
            holder.fibContainer.setVisibility(View.VISIBLE);
            holder.radioContainer.setVisibility(View.GONE);
            holder.multiChoiceContainer.setVisibility(View.GONE);
            holder.matrixContainer.setVisibility(View.GONE);
            holder.mTvClearText.setVisibility(View.VISIBLE);
            holder.mTvClearText.setEnabled(false);
            // FIB rows always use a white divider, whatever the position.
            holder.mRowDivider.setBackgroundColor(Color.WHITE);
            // Here the clear container wraps its content in both directions, centred horizontally,
            // and sits below the columns with top padding.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            holder.mClearContainer.setLayoutParams(params);
            // getDimension returns the resolved size in pixels as a float. It is truncated to int
            // for setPadding.
            float _20dpInPixel = mContext.getResources().getDimension(R.dimen.omr_padding_20dp);
            holder.mClearContainer.setPadding(0, (int) _20dpInPixel, 0, 0);
            holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_clear_colour_disabled));

            //Adjust Number radio
            if (Integer.parseInt(holder.fib1.getTag().toString()) <= vo.getOptionCount()) {
                // Column visibility uses the same tag rule. A column LinearLayout whose integer
                // tag exceeds the option count is hidden.
                holder.fib1.setVisibility(View.VISIBLE);
            } else {
                holder.fib1.setVisibility(View.GONE);
            }

            //Adjust Number radio
            if (Integer.parseInt(holder.fib2.getTag().toString()) <= vo.getOptionCount()) {
                holder.fib2.setVisibility(View.VISIBLE);
            } else {
                holder.fib2.setVisibility(View.GONE);
            }

            //Adjust Number radio
            if (Integer.parseInt(holder.fib3.getTag().toString()) <= vo.getOptionCount()) {
                holder.fib3.setVisibility(View.VISIBLE);
            } else {
                holder.fib3.setVisibility(View.GONE);
            }

            //Adjust Number radio
            if (Integer.parseInt(holder.fib4.getTag().toString()) <= vo.getOptionCount()) {
                holder.fib4.setVisibility(View.VISIBLE);
            } else {
                holder.fib4.setVisibility(View.GONE);
            }

            //Adjust Number radio
            if (Integer.parseInt(holder.fib5.getTag().toString()) <= vo.getOptionCount()) {
                holder.fib5.setVisibility(View.VISIBLE);
            } else {
                holder.fib5.setVisibility(View.GONE);
            }

            //Adjust Number radio
            if (Integer.parseInt(holder.fib6.getTag().toString()) <= vo.getOptionCount()) {
                holder.fib6.setVisibility(View.VISIBLE);
            } else {
                holder.fib6.setVisibility(View.GONE);
            }

            // Each column's group passes its own result text view and its map key. Group 1 uses
            // key 0 and group 6 uses key 5.
            holder.fibRadioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                setFIBOptions(group, checkedId, position,holder.tvFIBoption1,0, holder.mTvClearText);
                }
            });

            holder.fibRadioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    setFIBOptions(group, checkedId, position,holder.tvFIBoption2,1, holder.mTvClearText);

                }
            });

            holder.fibRadioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    setFIBOptions(group, checkedId, position,holder.tvFIBoption3,2, holder.mTvClearText);

                }
            });

            holder.fibRadioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    setFIBOptions(group, checkedId, position,holder.tvFIBoption4,3, holder.mTvClearText);

                }
            });

            holder.fibRadioGroup5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    setFIBOptions(group, checkedId, position,holder.tvFIBoption5,4, holder.mTvClearText);

                }
            });

            holder.fibRadioGroup6.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    setFIBOptions(group, checkedId, position,holder.tvFIBoption6,5, holder.mTvClearText);
                }
            });

            // Clearing the groups fires their listeners with -1. setFIBOptions ignores these calls
            // because nothing is pressed, so the stored map survives the reset.
            holder.fibRadioGroup1.clearCheck();
            holder.fibRadioGroup2.clearCheck();
            holder.fibRadioGroup3.clearCheck();
            holder.fibRadioGroup4.clearCheck();
            holder.fibRadioGroup5.clearCheck();
            holder.fibRadioGroup6.clearCheck();
            // The result text views show the chosen child index. They are blanked here and set
            // again only for columns restored below.
            holder.tvFIBoption1.setText("");
            holder.tvFIBoption2.setText("");
            holder.tvFIBoption3.setText("");
            holder.tvFIBoption4.setText("");
            holder.tvFIBoption5.setText("");
            holder.tvFIBoption6.setText("");
            holder.mTvClearText.setEnabled(false);
            holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_clear_colour_disabled));
            // The map is read from the shared list directly rather than through vo. Both refer to
            // the entry at this position.
            HashMap<Integer, Integer> hashMap = MTGlobalDataManager.getInstance().getQuestionList().get(position).getHashMapFIBValues();

            // Each pass handles only the column whose key equals the counter, so columns at or
            // beyond the option count are never restored. For example, optionCount 2 restores keys
            // 0 and 1 only.
            for (int iCounter = 0; iCounter < vo.getOptionCount(); iCounter++) {
                if (hashMap != null && iCounter == 0) {
                    if (hashMap.containsKey(0)) {
                        // The stored Integer is unboxed here. containsKey has already been checked
                        // just above.
                        int intValue = hashMap.get(0);
                        // A stored -1 is treated as no choice for that column and leaves it
                        // unchecked.
                        if (intValue != -1) {
                            ((RadioButton) holder.fibRadioGroup1.getChildAt(intValue)).setChecked(true);
                            // The text view shows the raw child index: a stored 0 shows "0" and
                            // checks the first child.
                            holder.tvFIBoption1.setText("" + intValue);
                            holder.mTvClearText.setEnabled(true);
                            holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));
                        }
                    }
                }
                if (hashMap != null && iCounter == 1) {
                    if (hashMap.containsKey(1)) {
                        int intValue = hashMap.get(1);
                        if (intValue != -1) {
                            ((RadioButton) holder.fibRadioGroup2.getChildAt(intValue)).setChecked(true);
                            holder.tvFIBoption2.setText("" + intValue);
                            holder.mTvClearText.setEnabled(true);
                            holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));
                        }
                    }
                }

                if (hashMap != null && iCounter == 2) {
                    if (hashMap.containsKey(2)) {
                        int intValue = hashMap.get(2);
                        if (intValue != -1) {
                            ((RadioButton) holder.fibRadioGroup3.getChildAt(intValue)).setChecked(true);
                            holder.tvFIBoption3.setText("" + intValue);
                            holder.mTvClearText.setEnabled(true);
                            holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));
                        }
                    }
                }

                if (hashMap != null && iCounter == 3) {
                    if (hashMap.containsKey(3)) {
                        int intValue = hashMap.get(3);
                        if (intValue != -1) {
                            ((RadioButton) holder.fibRadioGroup4.getChildAt(intValue)).setChecked(true);
                            holder.tvFIBoption4.setText("" + intValue);
                            holder.mTvClearText.setEnabled(true);
                            holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));
                        }
                    }
                }

                if (hashMap != null && iCounter == 4) {
                    if (hashMap.containsKey(4)) {
                        int intValue = hashMap.get(4);
                        if (intValue != -1) {
                            ((RadioButton) holder.fibRadioGroup5.getChildAt(intValue)).setChecked(true);
                            holder.tvFIBoption5.setText("" + intValue);
                            holder.mTvClearText.setEnabled(true);
                            holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));
                        }
                    }
                }

                if (hashMap != null && iCounter == 5) {
                    if (hashMap.containsKey(5)) {
                        int intValue = hashMap.get(5);
                        if (intValue != -1) {
                            ((RadioButton) holder.fibRadioGroup6.getChildAt(intValue)).setChecked(true);
                            holder.tvFIBoption6.setText("" + intValue);
                            holder.mTvClearText.setEnabled(true);
                            holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));
                        }
                    }
                }
            }
        } else if (vo.getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.MATCHCOLUMN.toString())) {
            // Column matching uses a grid of check boxes. Rows A to F map to keys 1 to 6, and the
            // six boxes in a row, p to u, map to values "1" to "6".
            holder.radioContainer.setVisibility(View.GONE);
            holder.multiChoiceContainer.setVisibility(View.GONE);
            holder.fibContainer.setVisibility(View.GONE);
            holder.matrixContainer.setVisibility(View.VISIBLE);
            holder.mTvClearText.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            holder.mClearContainer.setLayoutParams(params);
            // The same top padding as the FIB branch places the clear control below the grid.
            float _20dp = mContext.getResources().getDimension(R.dimen.omr_padding_20dp);
            holder.mClearContainer.setPadding(0, (int) _20dp, 0, 0);
            holder.mRowDivider.setBackgroundColor(Color.WHITE);
            // Row visibility comes from the column A count. The column visibility that follows
            // comes from the column B count.
            setMatchColumnRowValues(holder, vo);

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixA_p.getTag().toString()) <= vo.getColumnBCount()) {
                // Each grid box is shown only when its integer tag is no greater than the column B
                // count. With a count of 4, boxes tagged 5 and 6 in every row are hidden.
                holder.checkBoxMatrixA_p.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixA_p.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixA_q.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixA_q.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixA_q.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixA_r.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixA_r.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixA_r.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixA_s.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixA_s.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixA_s.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixA_t.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixA_t.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixA_t.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixA_u.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixA_u.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixA_u.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixB_p.getTag().toString()) <= vo.getColumnBCount()) {
                // Row B repeats the same column rule as row A. This relies on the tags being set
                // per column, not per row.
                holder.checkBoxMatrixB_p.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixB_p.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixB_q.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixB_q.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixB_q.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixB_r.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixB_r.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixB_r.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixB_s.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixB_s.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixB_s.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixB_t.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixB_t.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixB_t.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixB_u.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixB_u.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixB_u.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixC_p.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixC_p.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixC_p.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixC_q.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixC_q.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixC_q.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixC_r.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixC_r.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixC_r.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixC_s.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixC_s.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixC_s.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixC_t.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixC_t.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixC_t.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixC_u.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixC_u.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixC_u.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixD_p.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixD_p.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixD_p.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixD_q.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixD_q.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixD_q.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixD_r.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixD_r.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixD_r.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixD_s.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixD_s.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixD_s.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixD_t.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixD_t.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixD_t.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixD_u.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixD_u.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixD_u.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixE_p.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixE_p.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixE_p.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixE_q.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixE_q.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixE_q.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixE_r.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixE_r.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixE_r.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixE_s.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixE_s.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixE_s.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixE_t.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixE_t.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixE_t.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixE_u.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixE_u.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixE_u.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixF_p.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixF_p.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixF_p.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixF_q.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixF_q.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixF_q.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixF_r.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixF_r.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixF_r.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixF_s.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixF_s.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixF_s.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixF_t.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixF_t.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixF_t.setVisibility(View.GONE);
            }

            //Adjust Number Checkbox
            if (Integer.parseInt(holder.checkBoxMatrixF_u.getTag().toString()) <= vo.getColumnBCount()) {
                holder.checkBoxMatrixF_u.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxMatrixF_u.setVisibility(View.GONE);
            }

            // Row A's boxes all use key 1 and pass values "1" for p up to "6" for u.
            // setMatchColumnValues stores each pair under that row key.
            holder.checkBoxMatrixA_p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 1, "1", holder.mTvClearText);
                }
            });

            holder.checkBoxMatrixA_q.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 1, "2", holder.mTvClearText);
                }
            });

            holder.checkBoxMatrixA_r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 1, "3", holder.mTvClearText);
                }
            });

            holder.checkBoxMatrixA_s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 1, "4", holder.mTvClearText);
                }
            });

            holder.checkBoxMatrixA_t.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 1, "5", holder.mTvClearText);
                }
            });

            holder.checkBoxMatrixA_u.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 1, "6", holder.mTvClearText);
                }
            });

            // Row B uses key 2. The pattern continues so that row F uses key 6.
            holder.checkBoxMatrixB_p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 2, "1", holder.mTvClearText);
                }
            });

            holder.checkBoxMatrixB_q.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 2, "2", holder.mTvClearText);
                }
            });

            holder.checkBoxMatrixB_r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 2, "3", holder.mTvClearText);
                }
            });

            holder.checkBoxMatrixB_s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 2, "4", holder.mTvClearText);
                }
            });

            holder.checkBoxMatrixB_t.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 2, "5", holder.mTvClearText);
                }
            });

            holder.checkBoxMatrixB_u.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 2, "6", holder.mTvClearText);
                }
            });

            holder.checkBoxMatrixC_p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 3, "1", holder.mTvClearText);
                }
            });

            holder.checkBoxMatrixC_q.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 3, "2", holder.mTvClearText);
                }
            });

            holder.checkBoxMatrixC_r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 3, "3", holder.mTvClearText);

                }
            });

            holder.checkBoxMatrixC_s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 3, "4", holder.mTvClearText);
                }
            });

            holder.checkBoxMatrixC_t.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 3, "5", holder.mTvClearText);
                }
            });

            holder.checkBoxMatrixC_u.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 3, "6", holder.mTvClearText);

                }
            });

            holder.checkBoxMatrixD_p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 4, "1", holder.mTvClearText);

                }
            });

            holder.checkBoxMatrixD_q.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 4, "2", holder.mTvClearText);

                }
            });

            holder.checkBoxMatrixD_r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 4, "3", holder.mTvClearText);


                }
            });

            holder.checkBoxMatrixD_s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 4, "4", holder.mTvClearText);
                }
            });

            holder.checkBoxMatrixD_t.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 4, "5", holder.mTvClearText);

                }
            });

            holder.checkBoxMatrixD_u.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 4, "6", holder.mTvClearText);


                }
            });

            holder.checkBoxMatrixE_p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 5, "1", holder.mTvClearText);

                }
            });
            holder.checkBoxMatrixE_q.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 5, "2", holder.mTvClearText);

                }
            });
            holder.checkBoxMatrixE_r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 5, "3", holder.mTvClearText);

                }
            });

            holder.checkBoxMatrixE_s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 5, "4", holder.mTvClearText);

                }
            });

            holder.checkBoxMatrixE_t.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 5, "5", holder.mTvClearText);

                }
            });

            holder.checkBoxMatrixE_u.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 5, "6", holder.mTvClearText);

                }
            });

            holder.checkBoxMatrixF_p.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Row F's boxes use key 6 with values "1" to "6", which completes the 6 by 6
                    // grid of listeners.
                    setMatchColumnValues(buttonView, isChecked, position, 6, "1", holder.mTvClearText);

                }
            });
            holder.checkBoxMatrixF_q.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 6, "2", holder.mTvClearText);

                }
            });
            holder.checkBoxMatrixF_r.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 6, "3", holder.mTvClearText);

                }
            });

            holder.checkBoxMatrixF_s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 6, "4", holder.mTvClearText);

                }
            });

            holder.checkBoxMatrixF_t.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 6, "5", holder.mTvClearText);

                }
            });

            holder.checkBoxMatrixF_u.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setMatchColumnValues(buttonView, isChecked, position, 6, "6", holder.mTvClearText);
                }
            });

            // The stored map is keyed by row number 1 to 6, and each entry is the list of column
            // values checked in that row.
            HashMap<Integer, ArrayList<String>> hashMap = MTGlobalDataManager.getInstance().getQuestionList().get(position).getHashMapMatchColumnValues();
            // All 36 boxes are unchecked before restoring. The isPressed guard in
            // setMatchColumnValues keeps these calls from removing stored values.
            holder.checkBoxMatrixA_p.setChecked(false);
            holder.checkBoxMatrixA_q.setChecked(false);
            holder.checkBoxMatrixA_r.setChecked(false);
            holder.checkBoxMatrixA_s.setChecked(false);
            holder.checkBoxMatrixA_t.setChecked(false);
            holder.checkBoxMatrixA_u.setChecked(false);
            holder.checkBoxMatrixB_p.setChecked(false);
            holder.checkBoxMatrixB_q.setChecked(false);
            holder.checkBoxMatrixB_r.setChecked(false);
            holder.checkBoxMatrixB_s.setChecked(false);
            holder.checkBoxMatrixB_t.setChecked(false);
            holder.checkBoxMatrixB_u.setChecked(false);
            holder.checkBoxMatrixC_p.setChecked(false);
            holder.checkBoxMatrixC_q.setChecked(false);
            holder.checkBoxMatrixC_r.setChecked(false);
            holder.checkBoxMatrixC_s.setChecked(false);
            holder.checkBoxMatrixC_t.setChecked(false);
            holder.checkBoxMatrixC_u.setChecked(false);
            holder.checkBoxMatrixD_p.setChecked(false);
            holder.checkBoxMatrixD_q.setChecked(false);
            holder.checkBoxMatrixD_r.setChecked(false);
            holder.checkBoxMatrixD_s.setChecked(false);
            holder.checkBoxMatrixD_t.setChecked(false);
            holder.checkBoxMatrixD_u.setChecked(false);
            holder.checkBoxMatrixE_p.setChecked(false);
            holder.checkBoxMatrixE_q.setChecked(false);
            holder.checkBoxMatrixE_r.setChecked(false);
            holder.checkBoxMatrixE_s.setChecked(false);
            holder.checkBoxMatrixE_t.setChecked(false);
            holder.checkBoxMatrixE_u.setChecked(false);
            holder.checkBoxMatrixF_p.setChecked(false);
            holder.checkBoxMatrixF_q.setChecked(false);
            holder.checkBoxMatrixF_r.setChecked(false);
            holder.checkBoxMatrixF_s.setChecked(false);
            holder.checkBoxMatrixF_t.setChecked(false);
            holder.checkBoxMatrixF_u.setChecked(false);
            // Clear stays disabled unless at least one row key is found in the stored map.
            holder.mTvClearText.setEnabled(false);
            holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_clear_colour_disabled));
            // A null map means nothing was ever checked, so the grid stays empty.
            if (hashMap != null) {
                if (hashMap.containsKey(1)) {
                    // A raw ArrayList is used here, so contains compares the stored strings
                    // against "1" to "6" with equals.
                    ArrayList arrOption = hashMap.get(1);


                    // The sort is done in place on the stored list, so the row's values in the
                    // shared QuestionVo end up in natural string order. The checks that follow do
                    // not depend on order.
                    Collections.sort(arrOption);


                    // Each value maps to a fixed column: "1" checks p and "6" checks u. Values
                    // outside that set are ignored.
                    if (arrOption.contains("1")) {
                        holder.checkBoxMatrixA_p.setChecked(true);

                    }
                    if (arrOption.contains("2")) {
                        holder.checkBoxMatrixA_q.setChecked(true);

                    }
                    if (arrOption.contains("3")) {
                        holder.checkBoxMatrixA_r.setChecked(true);

                    }
                    if (arrOption.contains("4")) {
                        holder.checkBoxMatrixA_s.setChecked(true);

                    }
                    if (arrOption.contains("5")) {
                        holder.checkBoxMatrixA_t.setChecked(true);

                    }
                    if (arrOption.contains("6")) {
                        holder.checkBoxMatrixA_u.setChecked(true);

                    }
                    // Clear is enabled as soon as the row key is present in the map, whatever the
                    // list contents.
                    holder.mTvClearText.setEnabled(true);
                    holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));
                }
                // Row B is restored the same way from key 2.
                if (hashMap.containsKey(2)) {
                    ArrayList arrOption = hashMap.get(2);

                    Collections.sort(arrOption);


                    if (arrOption.contains("1")) {
                        holder.checkBoxMatrixB_p.setChecked(true);

                    }
                    if (arrOption.contains("2")) {
                        holder.checkBoxMatrixB_q.setChecked(true);

                    }
                    if (arrOption.contains("3")) {
                        holder.checkBoxMatrixB_r.setChecked(true);

                    }
                    if (arrOption.contains("4")) {
                        holder.checkBoxMatrixB_s.setChecked(true);

                    }
                    if (arrOption.contains("5")) {
                        holder.checkBoxMatrixB_t.setChecked(true);

                    }
                    if (arrOption.contains("6")) {
                        holder.checkBoxMatrixB_u.setChecked(true);

                    }
                    holder.mTvClearText.setEnabled(true);
                    holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));
                }
                // Row C is restored from key 3.
                if (hashMap.containsKey(3)) {
                    ArrayList arrOption = hashMap.get(3);

                    Collections.sort(arrOption);


                    if (arrOption.contains("1")) {
                        holder.checkBoxMatrixC_p.setChecked(true);

                    }
                    if (arrOption.contains("2")) {
                        holder.checkBoxMatrixC_q.setChecked(true);

                    }
                    if (arrOption.contains("3")) {
                        holder.checkBoxMatrixC_r.setChecked(true);

                    }
                    if (arrOption.contains("4")) {
                        holder.checkBoxMatrixC_s.setChecked(true);

                    }
                    if (arrOption.contains("5")) {
                        holder.checkBoxMatrixC_t.setChecked(true);

                    }
                    if (arrOption.contains("6")) {
                        holder.checkBoxMatrixC_u.setChecked(true);

                    }
                    holder.mTvClearText.setEnabled(true);
                    holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));
                }
                // Row D is restored from key 4.
                if (hashMap.containsKey(4)) {
                    ArrayList arrOption = hashMap.get(4);

                    Collections.sort(arrOption);


                    if (arrOption.contains("1")) {
                        holder.checkBoxMatrixD_p.setChecked(true);

                    }
                    if (arrOption.contains("2")) {
                        holder.checkBoxMatrixD_q.setChecked(true);

                    }
                    if (arrOption.contains("3")) {
                        holder.checkBoxMatrixD_r.setChecked(true);

                    }
                    if (arrOption.contains("4")) {
                        holder.checkBoxMatrixD_s.setChecked(true);

                    }
                    if (arrOption.contains("5")) {
                        holder.checkBoxMatrixD_t.setChecked(true);

                    }
                    if (arrOption.contains("6")) {
                        holder.checkBoxMatrixD_u.setChecked(true);

                    }
                    holder.mTvClearText.setEnabled(true);
                    holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));
                }
                // Row E is restored from key 5.
                if (hashMap.containsKey(5)) {
                    ArrayList arrOption = hashMap.get(5);

                    Collections.sort(arrOption);


                    if (arrOption.contains("1")) {
                        holder.checkBoxMatrixE_p.setChecked(true);

                    }
                    if (arrOption.contains("2")) {
                        holder.checkBoxMatrixE_q.setChecked(true);

                    }
                    if (arrOption.contains("3")) {
                        holder.checkBoxMatrixE_r.setChecked(true);

                    }
                    if (arrOption.contains("4")) {
                        holder.checkBoxMatrixE_s.setChecked(true);

                    }
                    if (arrOption.contains("5")) {
                        holder.checkBoxMatrixE_t.setChecked(true);

                    }
                    if (arrOption.contains("6")) {
                        holder.checkBoxMatrixE_u.setChecked(true);

                    }
                    holder.mTvClearText.setEnabled(true);
                    holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));
                }

                // Row F is restored from key 6.
                if (hashMap.containsKey(6)) {
                    ArrayList arrOption = hashMap.get(6);

                    Collections.sort(arrOption);


                    if (arrOption.contains("1")) {
                        holder.checkBoxMatrixF_p.setChecked(true);

                    }
                    if (arrOption.contains("2")) {
                        holder.checkBoxMatrixF_q.setChecked(true);

                    }
                    if (arrOption.contains("3")) {
                        holder.checkBoxMatrixF_r.setChecked(true);

                    }
                    if (arrOption.contains("4")) {
                        holder.checkBoxMatrixF_s.setChecked(true);

                    }
                    if (arrOption.contains("5")) {
                        holder.checkBoxMatrixF_t.setChecked(true);

                    }
                    if (arrOption.contains("6")) {
                        holder.checkBoxMatrixF_u.setChecked(true);

                    }
                    holder.mTvClearText.setEnabled(true);
                    holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));
                }

            }
    } else if (vo.getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.ORDER.toString())) {
        //Hide all answer views for order type questions
        holder.mTvQuestionText.setVisibility(View.GONE);
        // ORDER questions hide the number label, the clear text and all four containers, so the
        // row shows no answer widgets.
        holder.mTvClearText.setVisibility(View.GONE);
        holder.radioContainer.setVisibility(View.GONE);
        holder.fibContainer.setVisibility(View.GONE);
        holder.multiChoiceContainer.setVisibility(View.GONE);
        holder.matrixContainer.setVisibility(View.GONE);
    }
        //Click listener for clear text
        holder.mClearContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only takes effect while the clear text is visible and enabled. This
                // covers ORDER rows, where it is hidden, and rows with nothing to clear, where it
                // is disabled.
                if (holder.mTvClearText.getVisibility() == View.VISIBLE && holder.mTvClearText.isEnabled()) {

                    // The type checks mirror the binding branches, and vo was captured when the
                    // row was bound.
                    if (vo.getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.SINGLECHOICE.toString()) || (vo.getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.BOOLEANCHOICE.toString()))) {
                        // For single and boolean choice only the group is cleared here. The stored
                        // option number and the answer order are reset after the branches.
                        holder.radioGroup.clearCheck();
                    } else if (vo.getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.FIB.toString())) {
                        // Clearing the FIB groups fires their listeners, but setFIBOptions ignores
                        // the calls because the groups' buttons are not pressed.
                        holder.fibRadioGroup1.clearCheck();
                        holder.fibRadioGroup2.clearCheck();
                        holder.fibRadioGroup3.clearCheck();
                        holder.fibRadioGroup4.clearCheck();
                        holder.fibRadioGroup5.clearCheck();
                        holder.fibRadioGroup6.clearCheck();
                        holder.tvFIBoption1.setText("");
                        holder.tvFIBoption2.setText("");
                        holder.tvFIBoption3.setText("");
                        holder.tvFIBoption4.setText("");
                        holder.tvFIBoption5.setText("");
                        holder.tvFIBoption6.setText("");

                        // Setting the FIB map to null makes the next bind restore nothing, and the
                        // next tap starts a new map.
                        MTGlobalDataManager.getInstance().getQuestionList().get(position).setHashMapFIBValues(null);

                    } else if (vo.getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.MULTICHOICE.toString())) {
                        // The boxes are not pressed when the clear container is tapped, so
                        // setMultichoiceData ignores these uncheck events and records no "U"
                        // entries.
                        holder.checkBoxA.setChecked(false);
                        holder.checkBoxB.setChecked(false);
                        holder.checkBoxC.setChecked(false);
                        holder.checkBoxD.setChecked(false);
                        holder.checkBoxE.setChecked(false);
                        holder.checkBoxF.setChecked(false);

                        // A null selection is treated the same as an empty one by both the restore
                        // code and setMultichoiceData.
                        MTGlobalDataManager.getInstance().getQuestionList().get(position).setMultipleSelectedOption(null);
                    } else if (vo.getQuestionType().equalsIgnoreCase(MTConstants.QUESTIONTYPE.MATCHCOLUMN.toString())) {
                        // Unchecking all 36 grid boxes here does not touch the stored map, because
                        // setMatchColumnValues requires a pressed box. The map is reset separately
                        // just below.
                        holder.checkBoxMatrixA_p.setChecked(false);
                        holder.checkBoxMatrixA_q.setChecked(false);
                        holder.checkBoxMatrixA_r.setChecked(false);
                        holder.checkBoxMatrixA_s.setChecked(false);
                        holder.checkBoxMatrixA_t.setChecked(false);
                        holder.checkBoxMatrixA_u.setChecked(false);
                        holder.checkBoxMatrixB_p.setChecked(false);
                        holder.checkBoxMatrixB_q.setChecked(false);
                        holder.checkBoxMatrixB_r.setChecked(false);
                        holder.checkBoxMatrixB_s.setChecked(false);
                        holder.checkBoxMatrixB_t.setChecked(false);
                        holder.checkBoxMatrixB_u.setChecked(false);
                        holder.checkBoxMatrixC_p.setChecked(false);
                        holder.checkBoxMatrixC_q.setChecked(false);
                        holder.checkBoxMatrixC_r.setChecked(false);
                        holder.checkBoxMatrixC_s.setChecked(false);
                        holder.checkBoxMatrixC_t.setChecked(false);
                        holder.checkBoxMatrixC_u.setChecked(false);
                        holder.checkBoxMatrixD_p.setChecked(false);
                        holder.checkBoxMatrixD_q.setChecked(false);
                        holder.checkBoxMatrixD_r.setChecked(false);
                        holder.checkBoxMatrixD_s.setChecked(false);
                        holder.checkBoxMatrixD_t.setChecked(false);
                        holder.checkBoxMatrixD_u.setChecked(false);
                        holder.checkBoxMatrixE_p.setChecked(false);
                        holder.checkBoxMatrixE_q.setChecked(false);
                        holder.checkBoxMatrixE_r.setChecked(false);
                        holder.checkBoxMatrixE_s.setChecked(false);
                        holder.checkBoxMatrixE_t.setChecked(false);
                        holder.checkBoxMatrixE_u.setChecked(false);
                        holder.checkBoxMatrixF_p.setChecked(false);
                        holder.checkBoxMatrixF_q.setChecked(false);
                        holder.checkBoxMatrixF_r.setChecked(false);
                        holder.checkBoxMatrixF_s.setChecked(false);
                        holder.checkBoxMatrixF_t.setChecked(false);
                        holder.checkBoxMatrixF_u.setChecked(false);
                        // A null map makes the next bind leave the grid empty and makes the next
                        // check create a fresh map.
                        MTGlobalDataManager.getInstance().getQuestionList().get(position).setHahMapMatchColumnValues(null);

                    }

                    // After a clear, the control is disabled until a new answer is entered.
                    holder.mTvClearText.setEnabled(false);
                    holder.mTvClearText.setTextColor(mContext.getResources().getColor(R.color.omr_clear_colour_disabled));

                    // An empty string matches the "no answer" test used when single choice rows
                    // are bound.
                    MTGlobalDataManager.getInstance().getQuestionList().get(position).setSelectedOptionNo("");
                    // The answer-order history is wiped as well, so the next tap starts a new
                    // sequence.
                    MTGlobalDataManager.getInstance().getQuestionList().get(position).setUserAnswerOrder("");
                    // The host is notified for every type, including the single choice clear,
                    // where the radio listener itself stored nothing.
                    mListner.onAnswerSelected(position);


                }
            }
        });
    }
    /**
     * Shows the first N matrix rows, where N is the column A count, and hides the rest. Counts
     * outside 0 to 6 match no case, so the rows keep the visibility they already had.
     */
    private void setMatchColumnRowValues(ViewHolder holder, QuestionVo vo) {
        switch (vo.getColumnACount()) {
            // A count of zero hides all six rows, leaving an empty grid.
            case 0:
                holder.matrixRowB.setVisibility(View.GONE);
                holder.matrixRowC.setVisibility(View.GONE);
                holder.matrixRowD.setVisibility(View.GONE);
                holder.matrixRowA.setVisibility(View.GONE);
                holder.matrixRowE.setVisibility(View.GONE);
                holder.matrixRowF.setVisibility(View.GONE);
                break;
            // A count of one shows row A only.
            case 1:
                holder.matrixRowA.setVisibility(View.VISIBLE);
                holder.matrixRowB.setVisibility(View.GONE);
                holder.matrixRowC.setVisibility(View.GONE);
                holder.matrixRowD.setVisibility(View.GONE);
                holder.matrixRowE.setVisibility(View.GONE);
                holder.matrixRowF.setVisibility(View.GONE);
                break;
            case 2:
                holder.matrixRowA.setVisibility(View.VISIBLE);
                holder.matrixRowB.setVisibility(View.VISIBLE);
                holder.matrixRowC.setVisibility(View.GONE);
                holder.matrixRowD.setVisibility(View.GONE);
                holder.matrixRowE.setVisibility(View.GONE);
                holder.matrixRowF.setVisibility(View.GONE);
                break;
            // With three, rows A to C are shown, so only keys 1 to 3 can be entered for this
            // question.
            case 3:
                holder.matrixRowA.setVisibility(View.VISIBLE);
                holder.matrixRowB.setVisibility(View.VISIBLE);
                holder.matrixRowC.setVisibility(View.VISIBLE);
                holder.matrixRowD.setVisibility(View.GONE);
                holder.matrixRowE.setVisibility(View.GONE);
                holder.matrixRowF.setVisibility(View.GONE);
                break;
            case 4:
                holder.matrixRowA.setVisibility(View.VISIBLE);
                holder.matrixRowB.setVisibility(View.VISIBLE);
                holder.matrixRowC.setVisibility(View.VISIBLE);
                holder.matrixRowD.setVisibility(View.VISIBLE);
                holder.matrixRowE.setVisibility(View.GONE);
                holder.matrixRowF.setVisibility(View.GONE);
                break;
            case 5:
                holder.matrixRowA.setVisibility(View.VISIBLE);
                holder.matrixRowB.setVisibility(View.VISIBLE);
                holder.matrixRowC.setVisibility(View.VISIBLE);
                holder.matrixRowD.setVisibility(View.VISIBLE);
                holder.matrixRowE.setVisibility(View.VISIBLE);
                holder.matrixRowF.setVisibility(View.GONE);
                break;
            // Six shows every row, the most the layout provides.
            case 6:
                holder.matrixRowA.setVisibility(View.VISIBLE);
                holder.matrixRowB.setVisibility(View.VISIBLE);
                holder.matrixRowC.setVisibility(View.VISIBLE);
                holder.matrixRowD.setVisibility(View.VISIBLE);
                holder.matrixRowE.setVisibility(View.VISIBLE);
                holder.matrixRowF.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Shared handler for the six FIB groups. It records which child was chosen in one column,
     * using key as the column's map key, and updates that column's result text and the clear
     * control.
     */
    private void setFIBOptions(RadioGroup group, int checkedId, int position, TextView textView, int key,TextView clearText) {
        // A checkedId of -1 from clearCheck finds no view, and the null test below stops
        // processing.
        View radioButton = group.findViewById(checkedId);
        // Only presses made by the user are stored. Checks set during binding or by the clear
        // control pass through without changing the map.
        if (radioButton != null && radioButton.isPressed()) {
            // The index is the child's position in the group, starting at 0. Choosing the fourth
            // child stores 3 under this column's key.
            int index = group.indexOfChild(radioButton);
            if (index != -1) {

                // The map is created on first use, so a question with no FIB answers keeps a null
                // map until the first tap.
                HashMap<Integer, Integer> hashMap = MTGlobalDataManager.getInstance().getQuestionList().get(position).getHashMapFIBValues();
                if (hashMap == null) {
                    hashMap = new HashMap<>();
                }
                // Choosing again in the same column overwrites its entry, so each column holds at
                // most one choice.
                hashMap.put(key, index);
                // The map is stored back every time, which covers the newly created case.
                MTGlobalDataManager.getInstance().getQuestionList().get(position).setHashMapFIBValues(hashMap);
                mListner.onAnswerSelected(position);
                // The text view shows the same zero-based index that was stored, matching what the
                // bind step displays on restore.
                textView.setText("" + index);
                clearText.setEnabled(true);
                clearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));
            }
        }
    }


    /**
     * Shared handler for the six multiple choice boxes. It adds or removes the box's option value
     * in the QuestionVo's selection list and appends the action to the answer-order history.
     */
    private void setMultichoiceData(CompoundButton buttonView, boolean isChecked, int position, String optionValue,TextView clearText) {
        // Only a user press is recorded. The setChecked calls made while binding or clearing are
        // ignored, which keeps the stored list from being wiped.
        if (buttonView.isPressed()) {
            // The history suffix is "C" for a check and "U" for an uncheck. Checking box B gives
            // "2C" and unchecking it later gives "2U".
            String orderType = "U";
            if (isChecked) {
                orderType = "C";
                // The existing list is extended in place when it has entries. A null or empty list
                // is replaced by a new one.
                if (MTGlobalDataManager.getInstance().getQuestionList().get(position).getMultipleSelectedOption() != null && MTGlobalDataManager.getInstance().getQuestionList().get(position).getMultipleSelectedOption().size() != 0) {
                    // The contains test keeps each option value in the list at most once.
                    if (!MTGlobalDataManager.getInstance().getQuestionList().get(position).getMultipleSelectedOption().contains(optionValue)) {
                        MTGlobalDataManager.getInstance().getQuestionList().get(position).getMultipleSelectedOption().add(optionValue);
                    }

                } else {
                    // Starts a new one-element list, for example the list "3" when box C is the
                    // first box checked.
                    ArrayList<String> arrOption = new ArrayList<>();
                    arrOption.add(optionValue);
                    MTGlobalDataManager.getInstance().getQuestionList().get(position).setMultipleSelectedOption(arrOption);
                }
                clearText.setEnabled(true);
                clearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));

            } else {

                // Removal only happens when the list exists, has entries and holds the value.
                if (MTGlobalDataManager.getInstance().getQuestionList().get(position).getMultipleSelectedOption() != null && MTGlobalDataManager.getInstance().getQuestionList().get(position).getMultipleSelectedOption().size() > 0) {
                    if (MTGlobalDataManager.getInstance().getQuestionList().get(position).getMultipleSelectedOption().contains(optionValue)) {
                        // optionValue is a String, so this removes the matching element, not an
                        // index.
                        MTGlobalDataManager.getInstance().getQuestionList().get(position).getMultipleSelectedOption().remove(optionValue);
                    }
                } else {
                    // Clear is disabled only when the list was already null or empty before the
                    // uncheck. Removing the last element leaves the control enabled.
                    clearText.setEnabled(false);
                    clearText.setTextColor(mContext.getResources().getColor(R.color.omr_clear_colour_disabled));

                }

            }

            // The first action starts the history, for example "1C". Later actions are joined with
            // commas, as in "1C,4C,1U".
            if (TextUtils.isEmpty(MTGlobalDataManager.getInstance().getQuestionList().get(position).getUserAnswerOrder())) {
                MTGlobalDataManager.getInstance().getQuestionList().get(position).setUserAnswerOrder(optionValue + orderType);


            } else {
                String order = MTGlobalDataManager.getInstance().getQuestionList().get(position).getUserAnswerOrder() + "," + optionValue + orderType;
                MTGlobalDataManager.getInstance().getQuestionList().get(position).setUserAnswerOrder(order);

            }

            // The host is notified for both checks and unchecks, after the list and history are
            // updated.
            mListner.onAnswerSelected(position);
        }
    }


    /**
     * Shared handler for the matrix boxes. key is the row, 1 to 6, and value is the column, "1" to
     * "6". A check adds the value to that row's list and an uncheck removes it.
     */
    private void setMatchColumnValues(CompoundButton buttonView, boolean isChecked, int position, int key, String value,TextView clearText) {
        // As in the other handlers, only user presses change the stored map.
        if (buttonView.isPressed()) {
            // The map may be null on the first check for this question.
            HashMap<Integer, ArrayList<String>> hashMap = MTGlobalDataManager.getInstance().getQuestionList().get(position).getHashMapMatchColumnValues();

            if (isChecked) {
                // On the first check the map is created with a single row entry and stored on the
                // QuestionVo. Later checks change the stored map in place.
                if (hashMap == null) {
                    hashMap = new HashMap<>();
                    ArrayList<String> arrOption = new ArrayList<>();
                    arrOption.add(value);
                    hashMap.put(key, arrOption);
                    MTGlobalDataManager.getInstance().getQuestionList().get(position).setHahMapMatchColumnValues(hashMap);
                } else {
                    // Get the Option array for Row Value.
                    if (hashMap.containsKey(key)) {
                        // An existing row list is appended to. Ticking q and then s in row A
                        // leaves key 1 holding "2" and "4".
                        ArrayList<String> arrayOption = hashMap.get(key);
                        arrayOption.add(value);
                        hashMap.put(key, arrayOption);
                    } else {
                        // A row checked for the first time gets its own new list.
                        ArrayList<String> arrayOption = new ArrayList<>();
                        arrayOption.add(value);
                        hashMap.put(key, arrayOption);
                    }

                }
                clearText.setEnabled(true);
                clearText.setTextColor(mContext.getResources().getColor(R.color.omr_pink_color));

            } else {

                // When there is no map, or it is empty, the uncheck changes nothing stored and the
                // clear control is disabled.
                if (hashMap == null || hashMap.size() <= 0) {
                    clearText.setEnabled(false);
                    clearText.setTextColor(mContext.getResources().getColor(R.color.omr_clear_colour_disabled));
                } else {
                    if (hashMap.containsKey(key)) {
                        ArrayList<String> arrayOption = hashMap.get(key);
                        // This removes the String value, not an index. The row key stays in the
                        // map even when its list becomes empty.
                        arrayOption.remove(value);
                        hashMap.put(key, arrayOption);
                    }
                }

            }
            // The listener is called for both checks and unchecks once the map reflects the
            // change.
            mListner.onAnswerSelected(position);
        }
    }



    /**
     * Delegates to the scroll manager, so this throws if initScrollManager has not yet been
     * called.
     */
    @Override
    public int getDepthForItem(int position) {
        return manager.getDepthForItem(position);
    }

    /**
     * Maps a scrollbar fraction to an item index through the scroll manager, which likewise
     * depends on initScrollManager having run.
     */
    @Override
    public int getItemIndexForScroll(float fraction) {
        return manager.getItemIndexForScroll(fraction);
    }

    /**
     * The total depth also comes from the manager that initScrollManager built.
     */
    @Override
    public int getTotalDepth() {
        return manager.getTotalDepth();
    }

    /**
     * The scrollbar label uses the same 1-based numbering as the rows: element 0 shows "1." and
     * element 9 shows "10.".
     */
    @Override
    public String getCustomStringForElement(int element) {
        return (element+1) + ".";
    }

    /**
     * No position is a header, so every item is treated as an ordinary row.
     */
    @Override
    public boolean isHeader(int position) {
        return false;
    }

    /**
     * A null or empty shared list both yield zero rows. Otherwise the count is the list size at
     * the time of the call.
     */
    @Override
    public int getItemCount() {
        if (MTGlobalDataManager.getInstance().getQuestionList() != null && MTGlobalDataManager.getInstance().getQuestionList().size() > 0) {
            return MTGlobalDataManager.getInstance().getQuestionList().size();

        } else
            return 0;
    }

    /**
     * The manager is built from the virtual depth and then computes its data from this adapter. It
     * has to run again if the question list changes, since calcData captures the state at this
     * moment.
     */
    @Override
    public void initScrollManager(int virtualDepth) {
        manager = new FastScrollerUtil.HeaderScrollManager(virtualDepth);
        // calcData calls back into this adapter, so the adapter's methods, such as getItemCount
        // and isHeader, must already answer correctly when this is called.
        manager.calcData(this);
    }

    /**
     * Reports zero as the header height, consistent with isHeader never returning true.
     */
    @Override
    public int getHeaderHeight() {
        return 0;
    }

    /**
     * Reports zero as the row height to the scroller interface.
     */
    @Override
    public int getRowHeight() {
        return 0;
    }

    /**
     * Looks up every widget of the shared row layout once, so binding can switch between question
     * types without further view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shows the formatted question number. It is the only widget the ORDER branch hides
         * besides the clear text and containers.
         */
        private final TextView mTvQuestionText;
        View radioContainer;
        View multiChoiceContainer;
        View matrixContainer;
        /**
         * Its visibility and enabled state are what the clear click handler tests before resetting
         * anything.
         */
        private TextView mTvClearText;
        /**
         * Acts as the tap target for clearing. Binding changes its layout params and padding per
         * question type.
         */
        private LinearLayout mClearContainer;
        View parentView;
        View fibContainer;
        /**
         * Its background alternates for choice questions and stays white for FIB and matrix rows.
         */
        private LinearLayout mRowDivider;
        /**
         * The child order of this group defines option numbers: child index plus one is the stored
         * option.
         */
        public RadioGroup radioGroup;
        private RadioButton radioButtonA;
        private RadioButton radioButtonB;
        private RadioButton radioButtonC;
        private RadioButton radioButtonD;
        private RadioButton radioButtonE;
        private RadioButton radioButtonF;
        private CheckBox checkBoxA;
        private CheckBox checkBoxB;
        private CheckBox checkBoxC;
        private CheckBox checkBoxD;
        private CheckBox checkBoxE;
        private CheckBox checkBoxF;
        /**
         * Each FIB column LinearLayout carries the integer tag compared with the option count to
         * decide whether it shows.
         */
        private LinearLayout fib1;
        private LinearLayout fib2;
        private LinearLayout fib3;
        private LinearLayout fib4;
        private LinearLayout fib5;
        private LinearLayout fib6;
        /**
         * The six FIB groups map in order to map keys 0 to 5 in the bind step.
         */
        private RadioGroup fibRadioGroup1;
        private RadioGroup fibRadioGroup2;
        private RadioGroup fibRadioGroup3;
        private RadioGroup fibRadioGroup4;
        private RadioGroup fibRadioGroup5;
        private RadioGroup fibRadioGroup6;
        /**
         * Each of these text views shows the zero-based index chosen in the matching FIB group.
         */
        private TextView tvFIBoption1;
        private TextView tvFIBoption2;
        private TextView tvFIBoption3;
        private TextView tvFIBoption4;
        private TextView tvFIBoption5;
        private TextView tvFIBoption6;
        /**
         * The grid box fields are named by row letter A to F and column letter p to u. Binding
         * maps these to row keys 1 to 6 and values "1" to "6".
         */
        private CheckBox checkBoxMatrixA_p;
        private CheckBox checkBoxMatrixA_q;
        private CheckBox checkBoxMatrixA_r;
        private CheckBox checkBoxMatrixA_s;
        private CheckBox checkBoxMatrixA_t;
        private CheckBox checkBoxMatrixA_u;
        private CheckBox checkBoxMatrixB_p;
        private CheckBox checkBoxMatrixB_q;
        private CheckBox checkBoxMatrixB_r;
        private CheckBox checkBoxMatrixB_s;
        private CheckBox checkBoxMatrixB_t;
        private CheckBox checkBoxMatrixB_u;
        private CheckBox checkBoxMatrixC_p;
        private CheckBox checkBoxMatrixC_q;
        private CheckBox checkBoxMatrixC_r;
        private CheckBox checkBoxMatrixC_s;
        private CheckBox checkBoxMatrixC_t;
        private CheckBox checkBoxMatrixC_u;
        private CheckBox checkBoxMatrixD_p;
        private CheckBox checkBoxMatrixD_q;
        private CheckBox checkBoxMatrixD_r;
        private CheckBox checkBoxMatrixD_s;
        private CheckBox checkBoxMatrixD_t;
        private CheckBox checkBoxMatrixD_u;
        private CheckBox checkBoxMatrixE_p;
        private CheckBox checkBoxMatrixE_q;
        private CheckBox checkBoxMatrixE_r;
        private CheckBox checkBoxMatrixE_s;
        private CheckBox checkBoxMatrixE_t;
        private CheckBox checkBoxMatrixE_u;
        private CheckBox checkBoxMatrixF_p;
        private CheckBox checkBoxMatrixF_q;
        private CheckBox checkBoxMatrixF_r;
        private CheckBox checkBoxMatrixF_s;
        private CheckBox checkBoxMatrixF_t;
        private CheckBox checkBoxMatrixF_u;
        /**
         * The row containers are shown or hidden as a whole by setMatchColumnRowValues according
         * to the column A count.
         */
        LinearLayout matrixRowA;
        LinearLayout matrixRowB;
        LinearLayout matrixRowC;
        LinearLayout matrixRowD;
        LinearLayout matrixRowE;
        LinearLayout matrixRowF;

        /**
         * Every cast assumes the inflated layout has a view of the expected type under each id. A
         * missing id gives a null field, which binding then dereferences.
         */
        public ViewHolder(View v) {
            super(v);
            mTvQuestionText = (TextView) v.findViewById(R.id.question_no);
            this.radioContainer = v.findViewById(R.id.omr_radiobutton_container);
            this.multiChoiceContainer = v.findViewById(R.id.omr_multichoice_container);
            this.matrixContainer = v.findViewById(R.id.omr_matrix_container);
            this.mTvClearText = (TextView) v.findViewById(R.id.tv_clear);
            this.mClearContainer = (LinearLayout) v.findViewById(R.id.clear_container);
            // Keeps the row's root view, which is the same object as itemView.
            this.parentView = v;
            this.fibContainer = v.findViewById(R.id.omr_fib_container);
            this.mRowDivider = (LinearLayout) v.findViewById(R.id.row_divider);
            // itemView is the same view as v, set by the superclass constructor, so lookups
            // through either give the same widgets.
            radioGroup = (RadioGroup) itemView.findViewById(R.id.rbGroup);
            this.radioButtonA = (RadioButton) itemView.findViewById(R.id.radio_A);
            this.radioButtonB = (RadioButton) itemView.findViewById(R.id.radio_B);
            this.radioButtonC = (RadioButton) itemView.findViewById(R.id.radio_C);
            this.radioButtonD = (RadioButton) itemView.findViewById(R.id.radio_D);
            this.radioButtonE = (RadioButton) itemView.findViewById(R.id.radio_E);
            this.radioButtonF = (RadioButton) itemView.findViewById(R.id.radio_F);
            this.checkBoxA = (CheckBox) itemView.findViewById(R.id.checkBox_A);
            this.checkBoxB = (CheckBox) itemView.findViewById(R.id.checkBox_B);
            this.checkBoxC = (CheckBox) itemView.findViewById(R.id.checkBox_C);
            this.checkBoxD = (CheckBox) itemView.findViewById(R.id.checkBox_D);
            this.checkBoxE = (CheckBox) itemView.findViewById(R.id.checkBox_E);
            this.checkBoxF = (CheckBox) itemView.findViewById(R.id.checkBox_F);
            // These ids locate the six FIB column containers whose tags drive their visibility.
            this.fib1 = (LinearLayout) itemView.findViewById(R.id.fib_columan_1);
            this.fib2 = (LinearLayout) itemView.findViewById(R.id.fib_columan_2);
            this.fib3 = (LinearLayout) itemView.findViewById(R.id.fib_columan_3);
            this.fib4 = (LinearLayout) itemView.findViewById(R.id.fib_columan_4);
            this.fib5 = (LinearLayout) itemView.findViewById(R.id.fib_columan_5);
            this.fib6 = (LinearLayout) itemView.findViewById(R.id.fib_columan_6);
            this.fibRadioGroup1 = (RadioGroup) itemView.findViewById(R.id.rbGroup1);
            this.fibRadioGroup2 = (RadioGroup) itemView.findViewById(R.id.rbGroup2);
            this.fibRadioGroup3 = (RadioGroup) itemView.findViewById(R.id.rbGroup3);
            this.fibRadioGroup4 = (RadioGroup) itemView.findViewById(R.id.rbGroup4);
            this.fibRadioGroup5 = (RadioGroup) itemView.findViewById(R.id.rbGroup5);
            this.fibRadioGroup6 = (RadioGroup) itemView.findViewById(R.id.rbGroup6);
            this.tvFIBoption1 = (TextView) itemView.findViewById(R.id.tv_option1);
            this.tvFIBoption2 = (TextView) itemView.findViewById(R.id.tv_option2);
            this.tvFIBoption3 = (TextView) itemView.findViewById(R.id.tv_option3);
            this.tvFIBoption4 = (TextView) itemView.findViewById(R.id.tv_option4);
            this.tvFIBoption5 = (TextView) itemView.findViewById(R.id.tv_option5);
            this.tvFIBoption6 = (TextView) itemView.findViewById(R.id.tv_option6);
            // The 36 grid boxes are looked up row by row, A to F, each with columns p to u.
            this.checkBoxMatrixA_p = (CheckBox) itemView.findViewById(R.id.matrix_a_checkbox_p);
            this.checkBoxMatrixA_q = (CheckBox) itemView.findViewById(R.id.matrix_a_checkbox_q);
            this.checkBoxMatrixA_r = (CheckBox) itemView.findViewById(R.id.matrix_a_checkbox_r);
            this.checkBoxMatrixA_s = (CheckBox) itemView.findViewById(R.id.matrix_a_checkbox_s);
            this.checkBoxMatrixA_t = (CheckBox) itemView.findViewById(R.id.matrix_a_checkbox_t);
            this.checkBoxMatrixA_u = (CheckBox) itemView.findViewById(R.id.matrix_a_checkbox_u);
            this.checkBoxMatrixB_p = (CheckBox) itemView.findViewById(R.id.matrix_b_checkbox_p);
            this.checkBoxMatrixB_q = (CheckBox) itemView.findViewById(R.id.matrix_b_checkbox_q);
            this.checkBoxMatrixB_r = (CheckBox) itemView.findViewById(R.id.matrix_b_checkbox_r);
            this.checkBoxMatrixB_s = (CheckBox) itemView.findViewById(R.id.matrix_b_checkbox_s);
            this.checkBoxMatrixB_t = (CheckBox) itemView.findViewById(R.id.matrix_b_checkbox_t);
            this.checkBoxMatrixB_u = (CheckBox) itemView.findViewById(R.id.matrix_b_checkbox_u);
            this.checkBoxMatrixC_p = (CheckBox) itemView.findViewById(R.id.matrix_c_checkbox_p);
            this.checkBoxMatrixC_q = (CheckBox) itemView.findViewById(R.id.matrix_c_checkbox_q);
            this.checkBoxMatrixC_r = (CheckBox) itemView.findViewById(R.id.matrix_c_checkbox_r);
            this.checkBoxMatrixC_s = (CheckBox) itemView.findViewById(R.id.matrix_c_checkbox_s);
            this.checkBoxMatrixC_t = (CheckBox) itemView.findViewById(R.id.matrix_c_checkbox_t);
            this.checkBoxMatrixC_u = (CheckBox) itemView.findViewById(R.id.matrix_c_checkbox_u);
            this.checkBoxMatrixD_p = (CheckBox) itemView.findViewById(R.id.matrix_d_checkbox_p);
            this.checkBoxMatrixD_q = (CheckBox) itemView.findViewById(R.id.matrix_d_checkbox_q);
            this.checkBoxMatrixD_r = (CheckBox) itemView.findViewById(R.id.matrix_d_checkbox_r);
            this.checkBoxMatrixD_s = (CheckBox) itemView.findViewById(R.id.matrix_d_checkbox_s);
            this.checkBoxMatrixD_t = (CheckBox) itemView.findViewById(R.id.matrix_d_checkbox_t);
            this.checkBoxMatrixD_u = (CheckBox) itemView.findViewById(R.id.matrix_d_checkbox_u);
            this.checkBoxMatrixE_p = (CheckBox) itemView.findViewById(R.id.matrix_e_checkbox_p);
            this.checkBoxMatrixE_q = (CheckBox) itemView.findViewById(R.id.matrix_e_checkbox_q);
            this.checkBoxMatrixE_r = (CheckBox) itemView.findViewById(R.id.matrix_e_checkbox_r);
            this.checkBoxMatrixE_s = (CheckBox) itemView.findViewById(R.id.matrix_e_checkbox_s);
            this.checkBoxMatrixE_t = (CheckBox) itemView.findViewById(R.id.matrix_e_checkbox_t);
            this.checkBoxMatrixE_u = (CheckBox) itemView.findViewById(R.id.matrix_e_checkbox_u);
            this.checkBoxMatrixF_p = (CheckBox) itemView.findViewById(R.id.matrix_f_checkbox_p);
            this.checkBoxMatrixF_q = (CheckBox) itemView.findViewById(R.id.matrix_f_checkbox_q);
            this.checkBoxMatrixF_r = (CheckBox) itemView.findViewById(R.id.matrix_f_checkbox_r);
            this.checkBoxMatrixF_s = (CheckBox) itemView.findViewById(R.id.matrix_f_checkbox_s);
            this.checkBoxMatrixF_t = (CheckBox) itemView.findViewById(R.id.matrix_f_checkbox_t);
            this.checkBoxMatrixF_u = (CheckBox) itemView.findViewById(R.id.matrix_f_checkbox_u);
            // The six matrix row containers, A to F, whose visibility follows the column A count.
            this.matrixRowA = (LinearLayout) itemView.findViewById(R.id.matrix_row_a);
            this.matrixRowB = (LinearLayout) itemView.findViewById(R.id.matrix_row_b);
            this.matrixRowC = (LinearLayout) itemView.findViewById(R.id.matrix_row_c);
            this.matrixRowD = (LinearLayout) itemView.findViewById(R.id.matrix_row_d);
            this.matrixRowE = (LinearLayout) itemView.findViewById(R.id.matrix_row_e);
            this.matrixRowF = (LinearLayout) itemView.findViewById(R.id.matrix_row_f);
        }
    }
}
