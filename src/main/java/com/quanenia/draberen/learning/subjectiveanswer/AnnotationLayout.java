/*
 * Turns a JSON array of annotation records into drawn shapes and tappable child views laid over a
 * page. setAnnotationData stores the scale and starts DoListLoadingTask, which parses the records
 * into mvoList off the UI thread and adds an extra "Comment" record after each line or review
 * record; onPostExecute then adds one AnnotationLinkView per list entry and requests a redraw.
 * onDraw strokes pencil, rectangle, circle and line records straight onto this layout's canvas,
 * while onLayout places each child from its record's dimension box. mScale is shared by these
 * steps: pencil points are scaled while parsing, so their boxes are already in pixels, whereas
 * every other box is multiplied by mScale at layout and draw time.
 */
package com.quanenia.draberen.learning.subjectiveanswer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quanenia.draberen.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnotationLayout extends RelativeLayout
{
    /**
     * Size onMeasure reports for any dimension whose spec is UNSPECIFIED; it is read there without
     * a null check, so it must be set before such a measure pass.
     */
    protected Point mSize;
    /**
     * Written by the background task and iterated by onDraw and onPostExecute on the UI thread; a
     * copy-on-write list gives each iteration a snapshot, so adds during parsing do not break a
     * draw in progress.
     */
    CopyOnWriteArrayList<TeacherAnnotationVo> mvoList;
    /**
     * Multiplier from the coordinates in the JSON to view pixels; 1 leaves them unchanged.
     */
    private float mScale = 1;

    public AnnotationLayout(Context context)
    {
        super(context);
        // ViewGroups skip onDraw by default, and the shapes are drawn in onDraw, so drawing is
        // switched on here.
        setWillNotDraw(false);
    }

    public AnnotationLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AnnotationLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The scale is stored before the task starts because getPointsFromJson reads mScale while
     * scaling pencil points.
     */
    public void setAnnotationData(String jsondata, float scale)
    {
        mScale = scale;
        // Parsing runs in doInBackground off the UI thread; views are added later in onPostExecute
        // on the UI thread.
        new DoListLoadingTask().execute(jsondata);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Every child is cast to AnnotationLinkView, so only such views may be added to this
        // layout.
        for (int i = 0; i < getChildCount(); i++)
        {
            AnnotationLinkView view = (AnnotationLinkView) getChildAt(i);
            PageAsset vo = view.getData();
            // Pencil boxes were computed from already scaled points, so they are used as is;
            // scaling them again would double the scale.
            if (vo.getType().equalsIgnoreCase("pencil"))
            {
                float x, y, width, height;
                x = vo.getDimension().getX();
                y = vo.getDimension().getY();
                width = vo.getDimension().getWidth();
                height = vo.getDimension().getHeight();

                getChildAt(i).layout(Math.round(x), Math.round(y), Math.round(x + width), Math.round(y + height));
            }
            else
            {
                float x, y, width, height;
                // Example: a box at (100, 50) sized 40 by 20 with mScale 1.5 is laid out at left
                // 150, top 75, right 210, bottom 105.
                x = vo.getDimension().getX() * mScale;
                y = vo.getDimension().getY() * mScale;
                width = vo.getDimension().getWidth() * mScale;
                height = vo.getDimension().getHeight() * mScale;

                getChildAt(i).layout(Math.round(x), Math.round(y), Math.round(x + width), Math.round(y + height));
            }


        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        int width;
        int height;

        final int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        // EXACTLY and AT_MOST specs both take the given size; only UNSPECIFIED falls back to
        // mSize. Children are not measured here.
        if (specWidthMode == MeasureSpec.UNSPECIFIED)
        {
            width = mSize.x;
        }
        else
        {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        if (specHeightMode == MeasureSpec.UNSPECIFIED)
        {
            height = mSize.y;
        }
        else
        {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (mvoList != null && mvoList.size() > 0)
        {
            // Each record gets a fresh Paint, so one record's colour, width, join or cap cannot
            // carry over to the next.
            for (TeacherAnnotationVo vo : mvoList)
            {

                Paint paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);


                try
                {
                    // Any exception from parsing the stroke colour falls back to red, so a bad
                    // colour string still draws the shape.
                    paint.setColor(Color.parseColor(vo.getmStrokeStyle()));
                }
                catch (Exception e)
                {
                    paint.setColor(Color.RED);
                }
                paint.setStrokeWidth(vo.getmLineWidth());

                // Only pencil, rectangle, circle and line records are drawn here; review and
                // "Comment" records appear only as child views.
                if (vo.getType().equalsIgnoreCase("pencil"))
                {
                    Matrix matrix = new Matrix();
                    Path drawPath = new Path();
                    // The identity matrix copies the stored path unchanged; its points were scaled
                    // during parsing, so no scale is applied here.
                    drawPath.addPath(vo.getmPath(), matrix);

                    paint.setStrokeJoin(Paint.Join.ROUND);
                    paint.setStrokeCap(Paint.Cap.ROUND);

                    paint.setAntiAlias(true);
                    paint.setDither(true);

                    canvas.drawPath(drawPath, paint);
                }
                else if (vo.getType().equalsIgnoreCase("rectangle"))
                {

                    float x = vo.getDimension().getX() * mScale;
                    float y = vo.getDimension().getY() * mScale;
                    float width = vo.getDimension().getWidth() * mScale;
                    float height = vo.getDimension().getHeight() * mScale;

                    canvas.drawRect(x, y, x + width, y + height, paint);
                }
                else if (vo.getType().equalsIgnoreCase("circle"))
                {

                    float x = vo.getDimension().getX() * mScale;
                    float y = vo.getDimension().getY() * mScale;
                    float width = vo.getDimension().getWidth() * mScale;
                    float height = vo.getDimension().getHeight() * mScale;

                    // The oval is inscribed in the scaled box, so a box with unequal width and
                    // height draws an ellipse.
                    RectF rect = new RectF(x, y, x + width, y + height);

                    canvas.drawOval(rect, paint);
                }
                else if (vo.getType().equalsIgnoreCase("line"))
                {
                    float x = vo.getDimension().getX() * mScale;
                    float y = vo.getDimension().getY() * mScale;
                    float startX = vo.getStartX() * mScale;
                    float startY = vo.getStartY() * mScale;

                    // A line runs from the scaled StartX/StartY to the scaled dimension point,
                    // which therefore holds the end of the line, not a corner of a box.
                    canvas.drawLine(startX, startY, x, y, paint);
                }
            }
        }
    }

    /**
     * Inner task that fills the outer mvoList and adds child views to the outer layout.
     */
    public class DoListLoadingTask extends AsyncTask<String, Void, Void>
    {
        int    adjustMentWidth;
        float  comnentIconWidth;

        public DoListLoadingTask()
        {
            // Half the icon size, truncated to int, used to centre a comment icon on its anchor
            // point; with a 30 px icon the offset is 15, so an anchor at (200, 100) gives an icon
            // box starting at (185, 85).
            adjustMentWidth = (int) (getContext().getResources().getDimension(R.dimen.markup_icon_size) / 2);
            comnentIconWidth = getContext().getResources().getDimension(R.dimen.markup_icon_size);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params)
        {

            // A null or empty string leaves mvoList untouched, so onPostExecute works on whatever
            // list was there before, or on none.
            if (!TextUtils.isEmpty(params[0]))
            {
                mvoList = new CopyOnWriteArrayList<>();
                try
                {
                    JSONArray jsonArray = new JSONArray(params[0]);
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        // Each record has its own try, so a record that throws is skipped and the
                        // loop goes on; a record already added to the list before the failure
                        // stays in it.
                        try
                        {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            TeacherAnnotationVo vo = new TeacherAnnotationVo();
                            vo.setDimension(new Dimensions());
                            vo.setIcon(new IconVO());
                            vo.getIcon().setIconcolor(new IconColor());


                            if (checkKeyExists(obj, "Type"))
                                vo.setType(obj.getString("Type"));

                            if (checkKeyExists(obj, "HorizontalOffset"))
                                vo.setmHorizontalOffset(obj.getDouble("HorizontalOffset"));
                            if (checkKeyExists(obj, "VerticalOffset"))
                                vo.setmVerticalOffset(obj.getDouble("VerticalOffset"));
                            if (checkKeyExists(obj, "Xend"))
                                vo.setmXend(obj.getDouble("Xend"));

                                if (checkKeyExists(obj, "Yend"))
                                vo.setmYend(obj.getDouble("Yend"));
                            if (checkKeyExists(obj, "Xmiddle"))
                                vo.setmXmiddle(obj.getDouble("Xmiddle"));
                            if (checkKeyExists(obj, "Ymiddle"))
                                vo.setmYmiddle(obj.getDouble("Ymiddle"));

                            // Each R-prefixed key is read first and the plain key after it, so
                            // when both are present the plain value wins.
                            if (checkKeyExists(obj, "RMouseX"))
                                vo.getDimension().setX((float) obj.getDouble("RMouseX"));
                            if (checkKeyExists(obj, "MouseX"))
                                vo.getDimension().setX((float) obj.getDouble("MouseX"));
                            if (checkKeyExists(obj, "RMouseY"))
                                vo.getDimension().setY((float) obj.getDouble("RMouseY"));
                            if (checkKeyExists(obj, "MouseY"))
                                vo.getDimension().setY((float) obj.getDouble("MouseY"));
                            if (checkKeyExists(obj, "RWidth"))
                                vo.getDimension().setWidth((float) obj.getDouble("RWidth"));
                            if (checkKeyExists(obj, "Width"))
                                vo.getDimension().setWidth((float) obj.getDouble("Width"));
                            if (checkKeyExists(obj, "RHeight"))
                                vo.getDimension().setHeight((float) obj.getDouble("RHeight"));
                            if (checkKeyExists(obj, "Height"))
                                vo.getDimension().setHeight((float) obj.getDouble("Height"));
                            if (checkKeyExists(obj, "Text"))
                                vo.getIcon().setIcontext(obj.getString("Text"));
                            if (checkKeyExists(obj, "LineJoin"))
                                vo.setmLineJoin(obj.getString("LineJoin"));
                            if (checkKeyExists(obj, "LineCap"))
                                vo.setmLineCape(obj.getString("LineCap"));
                            if (checkKeyExists(obj, "StrokeStyle"))
                                vo.setmStrokeStyle(obj.getString("StrokeStyle"));
                            if (checkKeyExists(obj, "LineWidth"))
                                vo.setmLineWidth((float) obj.getDouble("LineWidth"));
                            if (checkKeyExists(obj, "Flag"))
                                vo.setmFlag(obj.getInt("Flag"));

                            if (checkKeyExists(obj, "Comment"))
                                vo.setmComment(obj.getString("Comment"));


                            if (checkKeyExists(obj, "RfillStyle"))
                                vo.getIcon().getIconcolor().setBackground(obj.getString("RfillStyle"));


                            if (checkKeyExists(obj, "StartX"))
                                vo.setStartX((float) obj.getDouble("StartX"));

                            if (checkKeyExists(obj, "StartY"))
                                vo.setStartY((float) obj.getDouble("StartY"));
                            // A pencil record needs a "Mouse" array; without one getJSONArray
                            // throws and the record is skipped by the catch below.
                            if (vo.getType().equalsIgnoreCase("pencil"))
                            {
                                vo.setPointList(getPointsFromJson(obj.getJSONArray("Mouse")));
                                Path localPath = arrayToPath(vo.getPointList());
                                vo.setmPath(localPath);

                                RectF rectF = new RectF();
                                // The path's bounds become the record's box, in scaled pixels,
                                // which is why onLayout does not scale pencil records; bounds from
                                // 10.4 to 52.6 give x 10 and width 42.
                                localPath.computeBounds(rectF, true);

                                vo.getDimension().setX(Math.round(rectF.left));
                                vo.getDimension().setY(Math.round(rectF.top));

                                float width = rectF.right - rectF.left;
                                float height = rectF.bottom - rectF.top;

                                vo.getDimension().setWidth(Math.round(width));
                                vo.getDimension().setHeight(Math.round(height));
                            }
                           

                            mvoList.add(vo);

                            // A line or review record also gets a separate icon-sized "Comment"
                            // record carrying its comment, added straight after it, so each such
                            // record yields two child views.
                            if (vo.getType().equalsIgnoreCase("line") || vo.getType().equalsIgnoreCase("review"))
                            {
                                TeacherAnnotationVo commentVo = new TeacherAnnotationVo();
                                commentVo.setDimension(new Dimensions());
                                commentVo.setIcon(new IconVO());
                                commentVo.setType("Comment");
                                commentVo.getIcon().setIconcolor(new IconColor());

                                if (vo.getType().equalsIgnoreCase("line"))
                                {
                                    // Lines anchor the icon on their start point and review
                                    // records on the top-left of their box, both in JSON units
                                    // that onLayout later multiplies by mScale, icon size
                                    // included.
                                    commentVo.getDimension().setX(vo.getStartX() - (adjustMentWidth));
                                    commentVo.getDimension().setY(vo.getStartY() - (adjustMentWidth));
                                }
                                else
                                {
                                    commentVo.getDimension().setX(vo.getDimension().getX() - (adjustMentWidth));
                                    commentVo.getDimension().setY(vo.getDimension().getY() - (adjustMentWidth));
                                }
                                commentVo.getDimension().setWidth(comnentIconWidth);
                                commentVo.getDimension().setHeight(comnentIconWidth);

                                commentVo.setmComment(vo.getmComment());

                                mvoList.add(commentVo);
                            }


                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }

            return null;
        }


        /**
         * For a JSONObject this checks the key with has(); for a JSONArray it ignores the key and
         * returns true whenever the array is not empty; any other object gives false.
         */
        private boolean checkKeyExists(Object obj, String key)
        {
            if (obj instanceof JSONObject)
            {
                return ((JSONObject) obj).has(key);
            }
            if (obj instanceof JSONArray)
            {
                if (((JSONArray) obj).length() > 0)
                    return true;
            }
            return false;
        }

        /**
         * Each point is scaled by mScale and rounded to whole pixels; MouseX 10.3 with scale 2
         * gives 20.6, stored as 21. On an element that fails, the points read before it are
         * returned.
         */
        private ArrayList<Point> getPointsFromJson(JSONArray jArray)
        {
            ArrayList<Point> result = new ArrayList<>();

            try
            {
                for (int i = 0; i < jArray.length(); i++)
                {
                    JSONObject jobj = (JSONObject) jArray.get(i);
                    Point point = new Point();
                    float fltMouseX = BigDecimal.valueOf(jobj.getDouble("MouseX")).floatValue() * mScale;
                    float fltMouseY = BigDecimal.valueOf(jobj.getDouble("MouseY")).floatValue() * mScale;
                    int mouseX = Math.round(fltMouseX);
                    int mouseY = Math.round(fltMouseY);
                    point.x = mouseX;
                    point.y = mouseY;

                    result.add(point);
                }
            }
            catch (Exception e)
            {
                // keep the points parsed so far
            }

            return result;
        }

        /**
         * Smooths the points into quadratic curves. The first point starts the path; each later
         * point that differs by at least 4 px in x or y from the last kept point adds a curve with
         * that kept point as control and the midpoint as end, and closer points are dropped.
         * Example: kept (0, 0), next (10, 2) adds quadTo(0, 0, 5, 1), while (2, 3) would be
         * skipped. The path ends at the last midpoint, and an empty list yields an empty path.
         */
        public Path arrayToPath(ArrayList<Point> points)
        {
            Path localPath = new Path();
            // The points are copied first, so building the path never changes the caller's list.
            ArrayList<Point> localArrayList = new ArrayList<>();
            for (int i = 0; i < points.size(); i++)
            {
                localArrayList.add(new Point(points.get(i).x, points.get(i).y));
            }
            int lastX = 0, lastY = 0;
            for (int i = 0; i < localArrayList.size(); i++)
            {
                Point point = localArrayList.get(i);
                if (i == 0)
                {
                    localPath.moveTo((float) point.x, (float) point.y);
                    lastX = point.x;
                    lastY = point.y;
                }
                else
                {
                    float f1 = Math.abs(point.x - lastX);
                    float f2 = Math.abs(point.y - lastY);
                    if ((f1 >= 4) || (f2 >= 4))
                    {
                        // Integer division truncates the midpoint, so (5 + 0) / 2 gives 2.
                        int i1 = (point.x + lastX) / 2;
                        int i2 = (point.y + lastY) / 2;
                        localPath.quadTo(lastX, lastY, i1, i2);
                        lastX = point.x;
                        lastY = point.y;
                    }
                }
            }
            return localPath;
        }


        @Override
        protected void onPostExecute(Void aVoid)
        {

            if (mvoList != null && mvoList.size() > 0)
            {
                // Records are held as TeacherAnnotationVo but handed to each view as PageAsset;
                // synthetic "Comment" records get a view of their own.
                for (PageAsset vo : mvoList)
                {
                    AnnotationLinkView imageView = new AnnotationLinkView(getContext());
                    imageView.setData(vo);

                    addView(imageView);
                }
            }
            // Runs even when nothing was parsed, so onDraw repaints from the current list in every
            // case.
            postInvalidate();
        }
    }
}
