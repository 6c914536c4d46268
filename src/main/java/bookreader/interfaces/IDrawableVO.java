package bookreader.interfaces;

/**
 * Interface for the VOs that describe an object which can be drawn on a page
 */

public interface IDrawableVO {
    /**
     * <p>
     * Get the obejct's x coordinate relative to the start of the PDF page.
     * </p>
     *
     * @return the x coordinate of the object.
     */
    public int getX();

    /**
     * <p>
     * Set the object's x coordinate relative to the start of the PDF page.
     * </p>
     *
     * @param x
     *            the x coordinate of the object.
     */
    public void setX(int x);

    /**
     * <p>
     * Get the object's y coordinate relative to the start of the PDF page.
     * </p>
     *
     * @return the y coordinate of object.
     */
    public int getY();

    /**
     * <p>
     * Set the object's y coordinate relative to the start of the PDF page.
     * </p>
     *
     * @param y
     *            the y coordinate of object.
     */
    public void setY(int y);

    /**
     * <p>
     * Get width of object.
     * </p>
     *
     * @return width of object.
     */
    public int getWidth();

    /**
     * <p>
     * Set the object's width.
     * </p>
     *
     * @param width
     *            width of object.
     */
    public void setWidth(int width);

    /**
     * <p>
     * Get height of object.
     * </p>
     *
     * @return height of object.
     */
    public int getHeight();

    /**
     * <p>
     * Set the object's height.
     * </p>
     *
     * @param height
     *            height of object.
     */
    public void setHeight(int height);

    /**
     * <p>
     * Set the object's Color.
     * </p>
     *
     * @param color
     *            color value , e.g. "#ffffff" .
     */
    public void setColor(String color);

    /**
     * <p>
     * Get color of object.
     * </p>
     *
     * @return color value.
     */
    public String getColor();

    /**
     * Drawables are typed by LinkVO.LinkType, so this interface depends on LinkVO. LinkVO reports
     * NONE until setType is given a type string it recognises.
     */
    public LinkVO.LinkType getType();

    /**
     * LinkVO returns whatever setIsInline last stored, which is false by default.
     */
    public boolean isInline();

    public boolean isFlexible();

}
