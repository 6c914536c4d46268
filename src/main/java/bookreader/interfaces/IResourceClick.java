package bookreader.interfaces;

/**
 * Receives the clicked LinkVO, whose getType says which kind of resource it is.
 */
public interface IResourceClick {

    /**
     * Listener that handles a click on a link
     *
     * @param link
     *            information about the link that was clicked
     */
    public void onLinkClick(LinkVO link);
}
