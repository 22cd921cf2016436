/*
 * Gives the decoder its own looper thread; callers of getHandler block until run has built the
 * handler, so QuickScanLibraryZbar can post frames right after start.
 */
package com.dralero.smartpos.qrscan.base.decode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dralero.smartpos.qrscan.base.QuickScanLibraryZbar;

import java.util.concurrent.CountDownLatch;

/**
 * The looper thread that DecodeHandlerZbar decodes on.
 */
public class DecodeThread extends Thread {

	private final Context mContext;
	private final QuickScanLibraryZbar mQuickScanLibrary;
	/**
	 * Opened once, by run, after mHandler is set.
	 */
	private final CountDownLatch mHandlerLatch = new CountDownLatch(1);
	private Handler mHandler;

	public DecodeThread(Context context, QuickScanLibraryZbar quickScanLibrary) {
		mContext = context;
		mQuickScanLibrary = quickScanLibrary;
	}

	// Waits until the thread has made its handler.
	public Handler getHandler() {
		try {
			mHandlerLatch.await();
		} catch (InterruptedException e) {
			// If interrupted while waiting, the flag is set again and mHandler may still be null.
			Thread.currentThread().interrupt();
		}
		return mHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		mHandler = new DecodeHandlerZbar(mContext, mQuickScanLibrary);
		// Counted down only after the handler exists, which also makes the field write visible to
		// the waiting threads.
		mHandlerLatch.countDown();
		Looper.loop();
	}
}
