/*
 * Binds a list of ProductContentDetailVo items to RecyclerView rows. Each row inflates one layout
 * that holds both an assessment tile and an audio-visual lecture tile, and shows exactly one of
 * them according to the item's assessment flag. setData must supply the list before the
 * RecyclerView asks for getItemCount; onBindViewHolder then reads the item at each position to
 * fill in text, fonts, backgrounds, sizes and lock state. Whether an assessment tile and its
 * solution strip are enabled depends on the subscription type, a stored unlock flag for the
 * current user and product, whether the product is online, and the item's status codes. Taps go to
 * the IScheduleClick listener with the bound item and a flag that is true only for the tile's top
 * area.
 */
package com.quanenia.draberen.learning.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mtservicelib.valueobjects.ProductContentDetailVo;
import com.quanenia.draberen.R;
import com.quanenia.draberen.interfaces.IScheduleClick;

import java.io.File;
import java.util.ArrayList;

import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.lorritra.MTConstants;
import lorritra.lorritra.MTPreferenceUtils;
import lorritra.lorritra.Utility;

/**
 * Adapter for the schedule list; the Context supplies resources, fonts and preferences, and the
 * listener receives every row tap.
 */
public class ClassScheduleAdapter extends RecyclerView.Adapter<ClassScheduleAdapter.ViewHolder> {

    /**
     * Backing list read by position in every bind and by getItemCount; it stays null until setData
     * is called.
     */
    ArrayList<ProductContentDetailVo> mData;

    Context mContext;
    /**
     * Receives taps as onScheduleClickListener(item, flag), where the flag is true for the
     * assessment tile's top area and false for the solution strip and the lecture tile.
     */
    IScheduleClick mListener;

    public ClassScheduleAdapter(Context context, IScheduleClick listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Only replaces the list reference, so rows already on screen keep their old content until the
     * RecyclerView is told the data changed. It must run before the adapter is measured, because
     * getItemCount dereferences the list.
     */
    public void setData(ArrayList<ProductContentDetailVo> mData) {
        this.mData = mData;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ClassScheduleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_test_list, parent, false);
        // A single view type is used, so every holder carries both the assessment and the lecture
        // views, and binding decides which one is visible.
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // An item counts as an assessment when its flag is "1" or "true" in any letter case; any
        // other value binds the row as an audio-visual lecture.
        if (mData.get(position).getIsAssessment().equalsIgnoreCase("1") ||
                mData.get(position).getIsAssessment().equalsIgnoreCase("True")) {
            // Both visibilities are set on every bind because holders are recycled across item
            // kinds; setting only one would leave a reused row showing both tiles or neither.
            holder.mTestContainer.setVisibility(View.VISIBLE);
            holder.mAvLectureContainer.setVisibility(View.GONE);

            // These calls put single-character glyphs from the Roboto-based icon font into the
            // play, solution and lock views; the lock starts with "l" and is overwritten further
            // down for available items.
            Utility.applyRoboTypface(mContext, holder.getPlay(), ">", mContext.getResources().getColor(R.color.test_tile_top_text_color), Typeface.NORMAL, -1f);
            Utility.applyRoboTypface(mContext, holder.getSolutionicon(), "Š", mContext.getResources().getColor(R.color.test_tile_bottom_text_color), Typeface.NORMAL, -1f);
            Utility.applyRoboTypface(mContext, holder.getLock(), "l", mContext.getResources().getColor(R.color.test_tile_top_text_color), Typeface.NORMAL, -1f);

            // Every text view in the assessment tile gets the same OpenSans face, named by a
            // string resource.
            Utility.applyOpenSansTypface(mContext, holder.getTitle(), mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext, holder.getVolume(), mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext, holder.getQuestion(), mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext, holder.getMarks(), mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext, holder.getAttempt(), mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext, holder.getQuestionTitle(), mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext, holder.getMarksTitle(), mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext, holder.getAttemptTitle(), mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext, holder.getSolutionText(), mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext, holder.getDuration(), mContext.getString(R.string.opensans_regular_2));



            RelativeLayout relativeLayout = holder.getRltTest();
            LinearLayout linerLayout = holder.getSolutionContainer();

            // The corner-radius array lists four corners as x/y pairs, so the top strip rounds
            // only its two upper corners by 4 and the solution strip below it rounds only its two
            // lower corners. Together they read as one rounded card.
            relativeLayout.setBackground(Utility.getRectangleBorder(mContext.getResources().getColor(R.color.test_list_back_top),
                    new float[]{4, 4, 4, 4, 0, 0, 0, 0}, 1, mContext.getResources().getColor(R.color.test_list_back_top)));
            linerLayout.setBackground(Utility.getRectangleBorder(mContext.getResources().getColor(R.color.test_list_back_bottom),
                    new float[]{0, 0, 0, 0, 4, 4, 4, 4}, 1, mContext.getResources().getColor(R.color.gray)));

            // The lock view is visible for every assessment row; only its glyph and the enabled
            // state of the top area change between branches.
            holder.getLock().setVisibility(View.VISIBLE);

            // "NotAvailable" as the content code marks a placeholder slot. The placeholder text is
            // shown, the whole test container is dimmed to 0.4 and both tap areas are disabled,
            // and no item text is filled in.
            if (mData.get(position).getProductConentCode().equals("NotAvailable")) {
                holder.mTvTestNoTile.setVisibility(View.VISIBLE);
                holder.mTestContainer.setEnabled(false);
                holder.mTestContainer.setAlpha(0.4f);
                holder.getRltTest().setEnabled(false);
                holder.getSolutionContainer().setEnabled(false);
            } else {
                /** unlock test tile when assessment is available*/
                holder.mTestContainer.setEnabled(true);
                // The alpha and the placeholder visibility are reset here because a recycled
                // holder may last have shown a "NotAvailable" item.
                holder.mTestContainer.setAlpha(1f);
                holder.mTvTestNoTile.setVisibility(View.GONE);

                holder.mTitle.setText(mData.get(position).getProductContentDisplayName());
                // Builds the duration line from dimension 3's label, value and unit; for example
                // the parts "Duration", "60" and "min" display as "Duration: 60 min".
                holder.getDuration().setText(mData.get(position).getDimension3() + ": " + mData.get(position).getDimension3Value()
                        + " " + mData.get(position).getDimension3Unit());
                holder.getTestType().setText(mData.get(position).getTestCategoryName());
                holder.getQuestion().setText(mData.get(position).getDimension2Value());

                // Marks are normalised for display. An empty or null value shows "0", a value with
                // a decimal point is rounded to two places (for example "12.5" becomes "12.50"),
                // and a whole number such as "40" is shown unchanged.
                String totalMarks = mData.get(position).getTotalMarks();
                if (TextUtils.isEmpty(totalMarks)) {
                    totalMarks = "0";
                } else if (totalMarks.contains(".")) {
                    totalMarks = String.format("%.2f", Float.parseFloat(totalMarks));
                }

                holder.getMarks().setText(totalMarks);
                // An empty or null attempt count displays as "0"; the same emptiness test decides
                // below whether a non-premium tile stays locked.
                holder.getAttempt().setText(TextUtils.isEmpty(mData.get(position).getTestAttemptCount()) ? "0" : mData.get(position).getTestAttemptCount());

                // check if product has a premium subscription
                if (Utility.getProductSubscriptionType(mContext).equalsIgnoreCase
                        (MTConstants.SubScriptionType.PRIMIUM.toString())) {

                    // In the premium branch both areas stay enabled and tappable but are drawn at
                    // 0.4 alpha, and the lock keeps the "l" glyph.
                    Utility.applyRoboTypface(mContext, holder.getLock(), "l", mContext.getResources().getColor(R.color.test_tile_top_text_color), Typeface.NORMAL, -1f);

                    holder.getRltTest().setEnabled(true);
                    holder.getRltTest().setAlpha(0.4f);
                    holder.getSolutionContainer().setEnabled(true);
                    holder.getSolutionContainer().setAlpha(0.4f);
                    holder.getSolutionContainer().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onScheduleClickListener(mData.get(position), false);
                        }
                    });

                } else if (Boolean.valueOf(MTPreferenceUtils.getBoolean(String.format("%1$s_%2$s_unlock_content",
                        Utility.getUserCode(mContext), Utility.getProductCode(mContext)), false, mContext))
                        || Utility.isProductOnline(mContext)) {

                    // Reached when the preference "<userCode>_<productCode>_unlock_content" (for
                    // example "U1_P9_unlock_content") is true or the product is online. Both areas
                    // are then fully opaque and enabled, and the lock shows "u".
                    holder.getRltTest().setEnabled(true);
                    holder.getRltTest().setAlpha(1f);

                    holder.getSolutionContainer().setEnabled(true);
                    holder.getSolutionContainer().setAlpha(1f);
                    // unlock test tile as content is unlocked or product is online
                    Utility.applyRoboTypface(mContext, holder.getLock(), "u", mContext.getResources().getColor(R.color.test_tile_top_text_color), Typeface.NORMAL, -1f);
                    holder.getSolutionContainer().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onScheduleClickListener(mData.get(position), false);
                        }
                    });

                } else {

                    // Otherwise the solution strip is decided by its status code: "R" enables it,
                    // an empty attempt count disables it, any other non-null code except "L"
                    // enables it, and a null status or "L" disables it. The order matters, so "R"
                    // wins even when no attempt is recorded.
                    if (mData.get(position).getSolutionStatus() != null &&
                            mData.get(position).getSolutionStatus().equalsIgnoreCase("R")) {
                        holder.getSolutionContainer().setEnabled(true);
                        holder.getSolutionContainer().setAlpha(1f);

                        holder.getSolutionContainer().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mListener.onScheduleClickListener(mData.get(position), false);
                            }
                        });

                    } else if (TextUtils.isEmpty(mData.get(position).getTestAttemptCount())) {
                        // No click listener is set on this path, so the strip's enabled state
                        // alone governs it.
                        holder.getSolutionContainer().setEnabled(false);
                        holder.getSolutionContainer().setAlpha(0.4f);

                    } else
                    if (mData.get(position).getSolutionStatus() != null &&
                            !mData.get(position).getSolutionStatus().equalsIgnoreCase("L")) {
                        // A non-null status other than "R" or "L" is treated as open once at least
                        // one attempt exists.
                        holder.getSolutionContainer().setEnabled(true);
                        holder.getSolutionContainer().setAlpha(1f);
                        holder.getSolutionContainer().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mListener.onScheduleClickListener(mData.get(position), false);
                            }
                        });
                    } else {
                        // Reached when an attempt exists but the status is null or "L".
                        holder.getSolutionContainer().setEnabled(false);
                        holder.getSolutionContainer().setAlpha(0.4f);
                    }

                    // The top area follows the content status: "R" unlocks it outright, an empty
                    // attempt count locks it, and any recorded attempt unlocks it.
                    if (mData.get(position).getContentStatus() != null &&
                            mData.get(position).getContentStatus().equalsIgnoreCase("R")) {
                        // unlock test tile
                        Utility.applyRoboTypface(mContext, holder.getLock(), "u", mContext.getResources().getColor(R.color.test_tile_top_text_color), Typeface.NORMAL, -1f);
                        holder.getRltTest().setEnabled(true);
                        holder.getRltTest().setAlpha(1f);

                    } else if (TextUtils.isEmpty(mData.get(position).getTestAttemptCount())) {
                        // lock test tile when assessment is not taken
                        Utility.applyRoboTypface(mContext, holder.getLock(), "l", mContext.getResources().getColor(R.color.test_tile_top_text_color), Typeface.NORMAL, -1f);
                        // Disabling the top area stops its tap listener from firing even though
                        // the listener is attached after this block for every row.
                        holder.getRltTest().setEnabled(false);
                        holder.getRltTest().setAlpha(0.4f);
                    } else {
                        // unlock test tile when assessment is available
                        Utility.applyRoboTypface(mContext, holder.getLock(), "u", mContext.getResources().getColor(R.color.test_tile_top_text_color), Typeface.NORMAL, -1f);
                        // Covers a non-"R" or null content status once at least one attempt has
                        // been recorded.
                        holder.getRltTest().setEnabled(true);
                        holder.getRltTest().setAlpha(1f);
                    }
                }
            }

            // The size depends on the screen. On a phone-type screen, or when orientation is
            // locked to portrait, the tile fills the width at the list height; otherwise it uses
            // the fixed tile width and height.
            if (Utility.IsScreenTypeMobile(mContext) || Utility.checkIfPortraitLocked(mContext)) {
                /** Setting for mobile screens or locked portrait orientation */

                RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) mContext.getResources().getDimension(R.dimen.test_list_Height));
                // Margins are raw pixel values (left, top, right, bottom), not dimension
                // resources, so they do not scale with screen density.
                param1.setMargins(20, 0, 20, 10);
                holder.getMainContainer().setLayoutParams(param1);
                holder.mTvTestNoTile.setLayoutParams(param1);
                // Only this path records a height, so getParentHeight returns 0 until an
                // assessment row has been bound in phone or portrait-locked mode.
                setParentHeight((int) mContext.getResources().getDimension(R.dimen.test_list_Height));

            } else {
                // The wider-screen tile uses fixed width and height dimensions, with top and right
                // gaps that space the tiles apart.
                RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.test_list_width),
                        (int) mContext.getResources().getDimension(R.dimen.test_list_Height));
                param1.setMargins(0, 30, 40, 0);
                holder.getMainContainer().setLayoutParams(param1);

                // The placeholder text copies the width and height of the test container's current
                // layout params, so it covers the same area as the tile it replaces.
                RelativeLayout.LayoutParams layoutParamsNoTile = new RelativeLayout.LayoutParams(holder.mTestContainer.getLayoutParams().width,
                        holder.mTestContainer.getLayoutParams().height);
                holder.mTvTestNoTile.setLayoutParams(layoutParamsNoTile);
            }

        } else {

            // Lecture branch: the assessment container is hidden and the lecture container is
            // shown, which mirrors the assessment branch for recycled holders.
            holder.mTestContainer.setVisibility(View.GONE);
            holder.mAvLectureContainer.setVisibility(View.VISIBLE);

            // The play glyph is applied with -1 as the colour argument, unlike the assessment
            // tile, which passes a colour resource.
            Utility.applyRoboTypface(mContext, holder.mTvtPlayAV, ">", -1, Typeface.NORMAL, -1f);
            Utility.applyOpenSansTypface(mContext, holder.mTvAVTitle, mContext.getString(R.string.opensans_regular_2));
            Utility.applyOpenSansTypface(mContext, holder.mTvAVDutation, mContext.getString(R.string.opensans_regular_2));



            // The lecture tile uses the shorter lecture height on phones or portrait-locked
            // screens, and there only the outer container is resized.
            if(Utility.IsScreenTypeMobile(mContext) || Utility.checkIfPortraitLocked(mContext)){
                /** Setting for mobile screens or locked portrait orientation */
                RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) mContext.getResources().getDimension(R.dimen.test_av_list_Height));
                param1.setMargins(20,10,20,10);

                holder.getMainContainer().setLayoutParams(param1);
            }else {
                // On wider screens the outer container takes the full assessment tile height, and
                // the lecture container inside it is set separately to the lecture height with a
                // right margin of 20.
                RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.test_list_width),
                        (int) mContext.getResources().getDimension(R.dimen.test_list_Height));
                param1.setMargins(0, 30, 20, 0);

                holder.getMainContainer().setLayoutParams(param1);

                // The second params object sizes the inner lecture container.
                RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.test_list_width),
                        (int) mContext.getResources().getDimension(R.dimen.test_av_list_Height));
                param2.setMargins(0, 0, 20, 0);

                holder.mAvLectureContainer.setLayoutParams(param2);
            }

            // A "NotAvailable" lecture shows the placeholder text, clears the title and duration
            // so recycled text does not remain, dims the tile to 0.3 and disables it.
            if (mData.get(position).getProductConentCode().equals("NotAvailable")) {
                holder.mTvTestNoTile.setVisibility(View.VISIBLE);
                holder.mTvAVTitle.setText("");
                holder.mTvAVDutation.setText("");

                holder.mAvLectureContainer.setAlpha(0.3f);
                holder.mAvLectureContainer.setEnabled(false);

            } else {
                // The placeholder, alpha and enabled state are reset for recycled holders that
                // last showed an unavailable item.
                holder.mTvTestNoTile.setVisibility(View.GONE);

                holder.mAvLectureContainer.setAlpha(1f);
                holder.mAvLectureContainer.setEnabled(true);

                String filePath;
                String fileName;
                // The thumbnail name comes from the content file URL with ".mp4" replaced by
                // ".jpg". The regex escapes the dot, and the escaped dot in the replacement
                // produces a plain dot, so "lesson1.mp4" becomes "lesson1.jpg".
                fileName = mData.get(position).getProductContentFileUrl().replaceAll("\\.mp4","\\.jpg");
                // The full path is the stored storage-location preference, the product code and
                // the file name joined by the platform separator, for example
                // "<location>/P9/lesson1.jpg". An empty preference makes the path start at the
                // separator.
                filePath = MTPreferenceUtils.getString("pref_key_sdcard_location","",mContext)+ File.separator+Utility.getProductCode
                        (mContext)+ File.separator+ fileName;
                File imgAVThumbnail = new File(filePath);
                // The thumbnail is applied as the image view's background only when the file
                // exists; if it is absent, no background is set on this bind.
                if(imgAVThumbnail.exists()) {
                    Resources resources = mContext.getResources();
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);

                    BitmapDrawable drawable = new BitmapDrawable(resources,bitmap);
                    holder.mAvImageView.setBackground(drawable);
                }

                holder.mTvAVTitle.setText(mData.get(position).getProductContentDisplayName());
                // The lecture duration shows only dimension 3's value and unit, for example "45
                // min", without the label the assessment tile uses.
                holder.mTvAVDutation.setText((mData.get(position).getDimension3Value()+" "+(mData.get(position).getDimension3Unit())));

                Log.i("Duration Value = ", mData.get(position).getDimension3()+": "+mData.get(position).getDimension3Value()+" "+mData.get(position).getDimension3Unit());
            }

        }

        // The top-area listener is attached to every row, including lecture rows, and passes true.
        // Whether it fires depends on the enabled state set above.
        holder.getRltTest().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onScheduleClickListener(mData.get(position), true);
            }
        });

        // The lecture container always forwards taps with false; for "NotAvailable" lectures the
        // container was disabled above.
        holder.mAvLectureContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onScheduleClickListener(mData.get(position), false);
            }
        });
    }

    // Return the size of data (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Reads the list set through setData, so that call must come first.
        return mData.size();
    }

    /**
     * Caches every view of the shared row layout by id once per inflated row, so binding avoids
     * repeated lookups; the getters are private but still reachable from the enclosing adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTitle;
        TextView mVolume;
        TextView mPlay;
        TextView mQuestion;
        TextView mMarks;
        TextView mAttempt;
        TextView mQuestionTitle;
        TextView mMarksTitle;
        TextView mAttemptTitle;
        TextView mLock;
        TextView mSolutionIcon;
        TextView mSolutiontext;
        TextView mTvDuration;
        RelativeLayout parentView;
        LinearLayout mLnrSolution;
        RelativeLayout rltTest;
        HoloCircularProgressBar progressBar;
        TextView mTvTestType;

        LinearLayout mTestContainer;
        RelativeLayout mAvLectureContainer;
        TextView mTvtPlayAV;
        TextView mTvAVTitle;
        TextView mTvAVDutation;
        RelativeLayout mAvContainer;
        ImageView mAvImageView;
        TextView mTvTestNoTile;

        /**
         * All lookups run against the same inflated row, so views of both the assessment and the
         * lecture variants are always present and binding only toggles their visibility.
         */
        public ViewHolder(View view) {
            super(view);
            mTitle = (TextView) view.findViewById(R.id.txtTitle);
            mVolume = (TextView) view.findViewById(R.id.txtVolume);
            mPlay = (TextView) view.findViewById(R.id.txtPlay);
            mQuestion = (TextView) view.findViewById(R.id.txtQuestionsValue);
            mMarks = (TextView) view.findViewById(R.id.txtMarksValue);
            mAttempt = (TextView) view.findViewById(R.id.txtAttemptValue);
            mQuestionTitle = (TextView) view.findViewById(R.id.txtQuestions);
            mMarksTitle = (TextView) view.findViewById(R.id.txtMarks);
            mAttemptTitle = (TextView) view.findViewById(R.id.txtAttempt);
            mLock = (TextView) view.findViewById(R.id.txtLock);
            mSolutionIcon = (TextView) view.findViewById(R.id.txtSolutionIcon);
            mSolutiontext = (TextView) view.findViewById(R.id.txtSolution);
            mTvDuration = (TextView) view.findViewById(R.id.txtDuration);
            parentView = (RelativeLayout) view.findViewById(R.id.mainContainer);
            mLnrSolution = (LinearLayout) view.findViewById(R.id.lnrSolution);
            rltTest = (RelativeLayout) view.findViewById(R.id.rltTop);
            progressBar = (HoloCircularProgressBar) view.findViewById(R.id.progress_tests);
            mTvTestType = (TextView) view.findViewById(R.id.txtTestType);
            mTestContainer = (LinearLayout) view.findViewById(R.id.test_data);
            mAvLectureContainer = (RelativeLayout) view.findViewById(R.id.avLecture);
            mTvtPlayAV = (TextView) view.findViewById(R.id.txtPlay_av);
            mTvAVTitle = (TextView) view.findViewById(R.id.avtxtTitle);
            mTvAVDutation = (TextView) view.findViewById(R.id.avtxtduration);
            mAvContainer = (RelativeLayout) view.findViewById(R.id.avRlContainer);
            mAvImageView = (ImageView) view.findViewById(R.id.avImageView);
            mTvTestNoTile = (TextView) view.findViewById(R.id.txtNoTile);
        }

        private TextView getTitle() {
            return mTitle;
        }

        private TextView getVolume() {
            return mVolume;
        }

        private TextView getPlay() {
            return mPlay;
        }

        private TextView getQuestion() {
            return mQuestion;
        }

        private TextView getMarks() {
            return mMarks;
        }

        private TextView getAttempt() {
            return mAttempt;
        }

        private TextView getQuestionTitle() {
            return mQuestionTitle;
        }

        private TextView getMarksTitle() {
            return mMarksTitle;
        }

        private TextView getAttemptTitle() {
            return mAttemptTitle;
        }

        private TextView getSolutionicon() {
            return mSolutionIcon;
        }

        private TextView getSolutionText() {
            return mSolutiontext;
        }

        private TextView getLock() {
            return mLock;
        }

        /**
         * The top area of the assessment tile; its tap listener is the only one that passes true
         * to the schedule listener.
         */
        private RelativeLayout getRltTest() {
            return rltTest;
        }

        /**
         * Returns the outer container whose layout params are replaced on every bind to size the
         * tile for the screen type.
         */
        private RelativeLayout getMainContainer() {
            return parentView;
        }

        private LinearLayout getSolutionContainer() {
            return mLnrSolution;
        }

        public TextView getDuration() {
            return mTvDuration;
        }

        public TextView getTestType() {
            return mTvTestType;
        }

        public RelativeLayout getAvLectureContainer() {
            return mAvLectureContainer;
        }

        public RelativeLayout getAvContainer() {
            return mAvContainer;
        }
    }

    /**
     * Row height recorded during binding; it stays 0 unless an assessment row is bound on a
     * phone-type or portrait-locked screen.
     */
    int height = 0;

    /**
     * Called from onBindViewHolder with the list-height dimension in pixels; each such bind
     * overwrites the previous value with the same dimension.
     */
    public void setParentHeight(int height) {
        this.height = height;
    }

    /**
     * Returns the last recorded row height, or 0 if none has been recorded yet.
     */
    public int getParentHeight() {
        return height;
    }
}
