package lorritra.helpscreen.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import lorritra.helpscreen.target.Target;

/**
 * An shape is used to draw the target on the screen.
 */
public interface Shape {

    /**
     * Draw on the canvas following the target change
     *
     * @param canvas           canvas to draw on
     * @param eraser           the eraser to make hole
     * @param padding          padding around the shape
     * @param x                x center position
     * @param y                y center position
     */
    void draw(Canvas canvas, Paint eraser, int padding, int x, int y);

    /**
     * We need to know the dimensions of the shape to correctly scale it at the appropriate size.
     *
     * @return width of the shape
     */
    int getWidth();

    /**
     * We need to know the dimensions of the shape to correctly scale it at the appropriate size.
     *
     * @return height of the shape
     */
    int getHeight();

    /**
     * Target need to be updated to the shape location
     *
     * @param target to update.
     */
    void updateTarget(Target target);

}
