/*
 * Callback contract through which an implementer receives a dim value.
 */
package listners;

public interface OnFragmentInteractionListener {

    void setDimValue(int dimValue);
}
