/*
 * Synchronized singleton that stores the Context from its first getInstance call. It uses that
 * Context to obtain a RoboAssessDBManager for a given database name.
 */
package com.quanenia.mtservicelib.controller;

import android.content.Context;

import com.quanenia.mtservicelib.interfaces.IRoboAssesDb;
import com.quanenia.mtservicelib.manager.RoboAssessDBManager;

public class RoboAssesDatabaseController
{

    private static RoboAssesDatabaseController mRoboAssesDatabaseController;

    Context mContext;


    private RoboAssesDatabaseController(Context Context)
    {

        mContext = Context;


    }

    public synchronized static RoboAssesDatabaseController getInstance(Context context)
    {

        if (mRoboAssesDatabaseController == null)
        {
            // Later calls return this instance and ignore the context they pass.
            mRoboAssesDatabaseController = new RoboAssesDatabaseController(context);
        }

        return mRoboAssesDatabaseController;
    }

    public IRoboAssesDb getRoboAssesDBManager(String DbName)
    {
        return RoboAssessDBManager.getInstance(mContext, DbName);
    }
}
