package com.dralero.smartpos.qrscan.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dralero.smartpos.qrscan.base.decode.DecodeThread;

/**
 * Hands camera frames to a decode thread. Results come back to the callback, and as message 10004
 * (obj = text) or 10005 (nothing found) to quickScanHandler.
 */
public class QuickScanLibraryZbar {

	private final Handler mQuickScanHandler;
	private final QuickScanLibraryCallbackZbar mCallback;
	private final DecodeThread mDecodeThread;

	public QuickScanLibraryZbar(Context context, Handler quickScanHandler, QuickScanLibraryCallbackZbar callback) {
		mQuickScanHandler = quickScanHandler;
		mCallback = callback;
		mDecodeThread = new DecodeThread(context, this);
		mDecodeThread.start();
	}

	public Handler getQuickScanHandler() {
		return mQuickScanHandler;
	}

	public QuickScanLibraryCallbackZbar getCallback() {
		return mCallback;
	}

	// Called with each camera preview frame.
	public void decode(byte[] frame, int width, int height) {
		Message.obtain(mDecodeThread.getHandler(), 10000, width, height, frame).sendToTarget();
	}

	// Ends the decode thread.
	public void stop() {
		mDecodeThread.getHandler().sendEmptyMessage(10001);
	}
}
