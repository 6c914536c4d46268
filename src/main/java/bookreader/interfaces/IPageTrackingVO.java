/*
 * Read-only view of per-page reading statistics: time spent and access timestamps as strings, the
 * resources opened on the page, and counts of notes and of normal or important highlights created,
 * shared and received.
 */
package bookreader.interfaces;

import java.util.ArrayList;

/**
 * Provides a base interface for PageTracking objects
 */
public interface IPageTrackingVO {

    String getTimeSpent();

    String getAccessTimestamp();

    ArrayList<LinkVO> getResourcesOpened();

    int getTotalNotesCreated();

    int getTotalImpHightlightCreated();

    int getTotalNormalHightlightCreated();

    int getTotalNotesShared();

    int getTotalNotesReceived();

    int getTotalHighlightsShared();

    int getTotalHighlightsReceived();

    String getDateTime();

    int getTotalImpHighlightsReceived();

    int getTotalImpHighlightsShared();
}
