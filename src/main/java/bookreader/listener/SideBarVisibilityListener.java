package bookreader.listener;

/**
 * This interface is used to control visibility of Drawer view
 */
public interface SideBarVisibilityListener
{
    /**
     * Shows the drawer view when true and hides it when false.
     */
    public void setDrawerVisibility(boolean isVisible);
}
