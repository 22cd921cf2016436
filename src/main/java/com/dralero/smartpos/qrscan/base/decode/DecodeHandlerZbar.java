/*
 * Decodes camera frames for QR scanning on the thread whose looper runs this handler. Message
 * 10000 carries a frame in obj, with its width in arg1 and its height in arg2. decode turns the
 * frame a quarter turn and passes it to QuickScannerZbar. On success it sends the text to the
 * library's scan handler as 10004 and calls the library callback; with no result it sends 10005. A
 * boolean "isDecoding" in the "scanParam" preferences is set around each decode, frames that
 * arrive while it is set are dropped, and message 10001 quits the looper.
 */
package com.dralero.smartpos.qrscan.base.decode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dralero.smartpos.aidl.qrscan.QuickScannerZbar;
import com.dralero.smartpos.qrscan.base.QuickScanLibraryCallbackZbar;
import com.dralero.smartpos.qrscan.base.QuickScanLibraryZbar;

public class DecodeHandlerZbar extends Handler {
	
	private QuickScanLibraryZbar mQuickScanLibrary = null;
	private byte [] rotatedData;
	private Context mContext;
	private int libResult;
	private QuickScannerZbar quickScanner;
	private boolean isDecoding = false;
	
	DecodeHandlerZbar(Context mContext, QuickScanLibraryZbar mQuickScanLibrary) {
		
		this.mContext = mContext;
		this.mQuickScanLibrary = mQuickScanLibrary;
		quickScanner = new QuickScannerZbar(mContext);
		// A flag left set by a process that ended while decoding would drop every frame.
		if(null != mContext){
			mContext.getSharedPreferences("scanParam", Context.MODE_PRIVATE).edit().putBoolean("isDecoding", false).commit();
		}
	}
	
	@Override
	public void handleMessage(Message msg) {

		switch(msg.what){
		case 10001:
			
			// Ends this thread's message loop, so no later frame messages are handled.
			Looper.myLooper().quit();
			
			break;
			
		case 10000:
			
			if(null != mContext){
				// The stored preference value, not the field alone, decides whether this frame is
				// skipped.
				isDecoding = mContext.getSharedPreferences("scanParam", Context.MODE_PRIVATE).getBoolean("isDecoding", false);
			}
			if(!isDecoding){
				SharedPreferences.Editor editor = mContext.getSharedPreferences("scanParam", Context.MODE_PRIVATE).edit();
				editor.putBoolean("isDecoding", true);
				editor.commit();

				byte[] newdata = (byte[]) msg.obj;
				int width = msg.arg1;
				int height = msg.arg2;

				try {
					decode(newdata, width, height);
				} finally {
					// Cleared also when there is no frame or decoding throws.
					editor.putBoolean("isDecoding", false);
					editor.commit();
				}
			}
			break;
		}

	}

	private void decode(byte[] data,int width,int height){
		
		if(null != data){
		// rotate the frame by 90 degrees before decoding
		rotatedData = new byte[data.length];
		// Pixel (x, y) lands at row x, column height-1-y of an image height pixels wide, a
		// clockwise turn. For example, with width 4 and height 3, pixel (0,0) goes to index
		// 0*3+3-0-1 = 2. Only the first width*height bytes are moved, and any bytes past them stay
		// zero.
		for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                rotatedData[x * height + height - y - 1] = data[x + y * width];
        }
		
		// Width and height are passed swapped to match the rotated frame; a null return is treated
		// below as nothing decoded.
		String scanResult = quickScanner.quickDecode(rotatedData,height, width,"data/ct/libbc-jni.so",null);

		if(null != mContext){
			SharedPreferences.Editor editor = mContext.getSharedPreferences("scanParam", Context.MODE_PRIVATE).edit();
			editor.putBoolean("isDecoding", false);
			editor.commit();
		}
		if(null != scanResult) {
			if (mQuickScanLibrary.getQuickScanHandler() != null) {
				Message msg = new Message();
				msg.obj = scanResult;
				msg.what = 10004;
				mQuickScanLibrary.getQuickScanHandler().sendMessage(msg);
			}
			
			QuickScanLibraryCallbackZbar cb = mQuickScanLibrary.getCallback();
			if(null != cb){
				cb.onReceivedScanResult(scanResult);
			}
		}else{
			if (mQuickScanLibrary.getQuickScanHandler() != null) {
				mQuickScanLibrary.getQuickScanHandler().sendEmptyMessage(10005);
			}
		}
	  }
	}
}
