package bookreader.listener;

/**
 * This interface is used to update the Notes share count 
 */
public interface NoteShareCountListner
{
    /**
     * Carries no count, so the implementer must supply the value itself.
     */
    public void setShareCount();
}
