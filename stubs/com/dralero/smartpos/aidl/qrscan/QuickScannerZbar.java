// Stand-in for the terminal's native barcode decoder library: the same call, decoded with ZXing.
package com.dralero.smartpos.aidl.qrscan;

import android.content.Context;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class QuickScannerZbar {

	public QuickScannerZbar(Context context) {
	}

	/**
	 * Decodes the first width * height bytes of data as luminance. The library path and extra are
	 * for the native library and not used here. Returns null when no code is found.
	 */
	public String quickDecode(byte[] data, int width, int height, String libPath, String extra) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
