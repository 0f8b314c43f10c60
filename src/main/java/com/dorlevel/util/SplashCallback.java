/*
 * A callback tied to a SplashActivity whose onStart and onError do nothing, so start and error
 * events are ignored.
 */
package com.dorlevel.util;

import com.dorlevel.netPhone.SplashActivity;

public class SplashCallback extends BaseCallback {
	
	final SplashActivity activity;
	
	public SplashCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onError(String error) {
		
	}

}
