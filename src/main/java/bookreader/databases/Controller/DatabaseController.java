package bookreader.databases.Controller;

import android.content.Context;

import bookreader.databases.interfaces.IEbookDb;
import bookreader.databases.manager.EBookDBManager;

public class DatabaseController {

	private static DatabaseController mDatabaseController;
    Context mContext;

    private DatabaseController(Context context) {
        mContext = context;
    }


    /**
     * Lazily created and synchronized so concurrent first calls share one instance; only the first
     * caller's context is kept.
     */
    public synchronized static DatabaseController getInstance(Context context){
        if( mDatabaseController == null){
            mDatabaseController = new DatabaseController(context);
        }
        return mDatabaseController;
    }

	public IEbookDb getEbookDBManager(String dbPath, boolean isReadOnly){
		// Delegates to EBookDBManager.getInstance with the stored context, so the chosen manager
		// comes from that class.
		return  EBookDBManager.getInstance(mContext,dbPath,isReadOnly);
	}
	

}
