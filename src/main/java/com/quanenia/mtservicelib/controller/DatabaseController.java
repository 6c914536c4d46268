/*
 * Synchronized singleton that keeps the Context from its first getInstance call. It hands out
 * student and course database managers, each built by its own manager class with that stored
 * Context and a database name.
 */
package com.quanenia.mtservicelib.controller;

import android.content.Context;

import com.quanenia.mtservicelib.interfaces.ICourseDb;
import com.quanenia.mtservicelib.interfaces.IStudentDb;
import com.quanenia.mtservicelib.manager.CourseDBManager;
import com.quanenia.mtservicelib.manager.StudentDBManager;

public class DatabaseController
{


    private static DatabaseController mDatabaseController;
    Context mContext;


    private DatabaseController(Context Context)
    {

        mContext = Context;


    }

    public synchronized static DatabaseController getInstance(Context context)
    {

        if (mDatabaseController == null)
        {
            // Only the first context is stored; later calls return this instance and ignore their
            // argument.
            mDatabaseController = new DatabaseController(context);
        }

        return mDatabaseController;
    }


    public IStudentDb getStudentDBManager(String mDbName)
    {
        return StudentDBManager.getInstance(mContext, mDbName);
    }


    public ICourseDb getCourseDBManager(final String dbName, final boolean createNew)
    {
        // createNew is passed through unchanged; its effect is decided inside
        // CourseDBManager.getInstance.
        return CourseDBManager.getInstance(mContext, dbName, createNew);

    }

}
