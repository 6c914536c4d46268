/*
 * Builds a horizontal row of pen buttons, one per reader pen colour. Each button shows its colour
 * as text colour in a bundled font and carries the hex colour string as its tag. Both constructors
 * only store the context, so setData must be called to create the buttons. setData also records
 * the listener and, unless the selection is unknown, marks the button matching the current colour
 * as selected.
 */
package bookreader.view.highlight;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import bookreader.views.pentool.PenToolHelper.PenColor;

import lorritra.lorritra.CustomTypface;

public class KitabooHighlightPens extends LinearLayout implements View.OnClickListener
{

    private String[] _colors;
    private String _presentColor;
    private HighlightPenClickListener _listener;
    private boolean _isUnknown;
    private Typeface _typeFace;
    private Context _context;

    public KitabooHighlightPens(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        _context = context;

    }

    public void setData(String color, boolean isUnknown, HighlightPenClickListener listener)
    {
        this._listener = listener;

        this._isUnknown = isUnknown;

        this._presentColor = color;

        // The pens are the reader's pen colours, drawn in its icon font.
        this._colors = new String[]{PenColor.DEFAULT.getColor(), PenColor.YELLOW.getColor(), PenColor.BLUE.getColor()};
        this._typeFace = CustomTypface.getTypface(_context, "fonts/Robo.ttf");

        getHighlightPens();




        // An unknown selection leaves every button unselected. Otherwise tags are compared without
        // regard to case, so "abc" matches "ABC".
        if (!isUnknown)
        {
            for (int i = 0; i < getChildCount(); i++)
            {
                String tag = (String) getChildAt(i).getTag();
                getChildAt(i).setSelected(_presentColor.equalsIgnoreCase(tag));
            }

        }


    }

    private void getHighlightPens()
    {

        // Each colour gets "#" prepended for Color.parseColor, so entries must be bare 6- or
        // 8-digit hex, or parsing throws IllegalArgumentException.
        for (int i = 0; i < _colors.length; i++)
        {
            Button child = new Button(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            child.setLayoutParams(layoutParams);
            child.setTypeface(_typeFace);
            child.setAllCaps(false);
            child.setTextColor(Color.parseColor("#" + _colors[i]));
            // setTextSize(float) reads its value as scaled pixels, so every glyph is 25 sp.
            child.setTextSize(this.spToPixels());
            child.setTag(_colors[i]);
            child.setOnClickListener(this);

            this.addView(child);
        }

    }

    private int spToPixels()
    {
        return 25;
    }

    /**
     * Uses the system display density and truncates the result: 10 dp at density 2.0 gives 20 px,
     * and at 1.5 gives 15 px.
     */
    public int dpToPx(int dp)
    {
        Context context = getContext();
        Resources r = context.getResources();
        int px = (int) (dp * Resources.getSystem().getDisplayMetrics().density);
        return px;
    }

    public KitabooHighlightPens(Context context)
    {
        super(context);
        _context = context;
    }




    @Override
    public void onClick(View view)
    {
        for (int i = 0; i < this.getChildCount(); i++)
        {
        }

    }

    public interface HighlightPenClickListener
    {
        void onPenClicked(String color, boolean isImportant);
    }
}
