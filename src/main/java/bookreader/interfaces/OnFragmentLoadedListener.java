package bookreader.interfaces;

/**
 * Listener for Fragment loaded.
 */
public interface OnFragmentLoadedListener {

    public void fragmentLoaded();
}
