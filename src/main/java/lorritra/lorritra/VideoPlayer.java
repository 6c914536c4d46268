/*
 * Extends VideoView with a list of tap listeners that are told of every touch-down before the
 * view's own touch handling runs.
 */
package lorritra.lorritra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.VideoView;

import java.util.ArrayList;

import lorritra.listners.VplayerListeners;

public class VideoPlayer extends VideoView {

    public VideoPlayer(Context context) {
        super(context);
        init();
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init(){
    	listeners = new ArrayList<VplayerListeners>();
    }
    
    /**
     * Has no initializer, so each constructor fills it through init, and any new constructor must
     * do the same.
     */
    private ArrayList<VplayerListeners>listeners;

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        public boolean onDoubleTap(MotionEvent e) {
			return true;
        };
        
        public boolean onSingleTapUp(MotionEvent e) {
        	// Iterates the live list, so a listener that adds or removes listeners from inside
        	// singleTapListener makes ArrayList throw ConcurrentModificationException.
        	for (VplayerListeners listeners2 : listeners) {
        		
				listeners2.singleTapListener(e);
				
			}
			return true;
        };
    };
    
    
    public void addTapListener(VplayerListeners listener){
    	listeners.add(listener);
    }
    
    public void removeTapListener(VplayerListeners listener){
    	listeners.remove(listener);
    }
    
    public void clearAllTapListeners(){
    	listeners.clear();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Each ACTION_DOWN calls onSingleTapUp directly, so listeners hear every press, not only
    	// completed taps.
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		gestureListener.onSingleTapUp(event);
		}
        return super.onTouchEvent(event);
    }
    
    @Override
    public void invalidate() {
    	// Delegates to VideoView unchanged
    	super.invalidate();
    }
 
}
