/*
 * Declares callbacks the video component raises to its host: full-screen toggles, revision and
 * play clicks, solution completion, note add or update with the note list, and playback position
 * reports.
 */
package lorritra.videoview;

import java.util.ArrayList;

import lorritra.valueobjects.VNotesVo;

public interface IRoboExoplayerListners {

    public void clickOnFullScreen(boolean isFullScreen);

    public void onAddRevisionClick(boolean isChecked, String text);

    public void onVideoPlayClick(boolean isPlaying);

    public void onViewSolutionFinished();

    public void onVnoteAddUpdate(ArrayList<VNotesVo> paramVNotesVos, VNotesVo paramVNotesVo, boolean isAdded, String firstText, String secondText);

    public void sendVideoViewStatusToServer(long position);

    public void setVideoCompleteData(long position, long duration);
}
