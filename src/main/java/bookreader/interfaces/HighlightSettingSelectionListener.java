/*
 * Callback for choosing between received and shared highlight settings.
 */
package bookreader.interfaces;

public interface HighlightSettingSelectionListener {
  public void highlightReceiveSelected();
  public void highlightSharedSelected();
}
