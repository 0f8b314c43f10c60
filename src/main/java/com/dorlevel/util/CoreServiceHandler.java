/*
 * Forwards every received message, together with the held service, to the static
 * CzCoreService.dispatchMessage.
 */
package com.dorlevel.util;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.service.CzCoreService;

public class CoreServiceHandler extends Handler {
	
	final CzCoreService service;
	
	public CoreServiceHandler(CzCoreService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		CzCoreService.dispatchMessage(service, msg);
	}
	
}
