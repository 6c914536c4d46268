/*
 * Returns the fragment for a tool type through a static lookup; since the switch holds no cases,
 * getFragmentForToolType gives null for every tool type, and the destory hook from IDestroyable
 * does nothing here.
 */
package bookreader.factory;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import bookreader.adapter.ToolsAdapter;

import com.quanenia.mtservicelib.interfaces.IDestroyable;

public class ToolsFactory implements IDestroyable{


    public ToolsFactory(){

    }

    public static Fragment getFragmentForToolType(ToolsAdapter.TOOL currentToolType,
                                                  Context context,
                                                  View view) {
        Fragment fragment = null;
        // no tool currently provides a fragment
        switch (currentToolType) {
        }
        return fragment;
    }

    @Override
    public void destory() {}
}
