package com.dralero.smartpos.qrscan.base;

/**
 * Receives each text decoded from a camera frame.
 */
public interface QuickScanLibraryCallbackZbar {
	void onReceivedScanResult(String result);
}
