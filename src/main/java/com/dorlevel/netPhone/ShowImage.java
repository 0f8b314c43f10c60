/*
 * Full-screen image page that sends touches on its image to a GestureDetector and sorts horizontal
 * flings into left and right swipes. onFling compares the start and end x positions and the
 * horizontal speed against fixed thresholds, then calls onSwipeLeft or onSwipeRight, which both do
 * nothing. The other gesture callbacks do nothing either.
 */
package com.dorlevel.netPhone;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.uull.R;

/**
 * 滑动图片页面
 *  
 */
public class ShowImage extends Activity implements GestureDetector.OnGestureListener,
		View.OnTouchListener {
	/**
	 * The distance is in pixels, compared with the difference of getX values; the speed is in
	 * pixels per second, as the detector reports it.
	 */
	private static final int minSwipeDistance = 120;
	private static final int minSwipeVelocity = 200;
	GestureDetector gestureDetector = new GestureDetector(this);
	
	private static ImageView imageView = null;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashregister);
		imageView = (ImageView) findViewById(R.id.splash_image);

		imageView.setOnTouchListener(this);
		// onDown returns false, so onTouch reports the down event as unhandled; being
		// long-clickable makes the view consume it, so the move and up events still reach this
		// listener and the detector.
		imageView.setLongClickable(true);
	}

	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	

	@Override
	public void onShowPress(MotionEvent e) {
		
	}



	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}



	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}



	public void onSwipeRight() {
		
	}



	public void onSwipeLeft() {
		
	}



	/**
	 * Example: a start x of 400, an end x of 200 and velocityX of -500 give 200 > 120 and 500 >
	 * 200, which is a left swipe. It always returns false.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) {
		// 左滑右滑  
        if (e1.getX() - e2.getX() > minSwipeDistance  
                && Math.abs(velocityX) > minSwipeVelocity)  
        {  
         this.onSwipeLeft();  
        }  
        else if (e2.getX() - e1.getX() > minSwipeDistance  
                && Math.abs(velocityX) > minSwipeVelocity)  
        {  
         this.onSwipeRight();  
        }  
		return false;
	}



	public void onLongPress(MotionEvent e) {
		
	}



	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}
}
