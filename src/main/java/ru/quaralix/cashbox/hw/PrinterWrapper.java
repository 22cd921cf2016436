/*
 * Adapts a POS SDK printer to a simple document interface. The device is obtained asynchronously
 * in the constructor's callback. startDocument only checks readiness, each item method queues one
 * text, barcode, QR or bitmap item, and finishDocument prints the queue synchronously. Most
 * operations store their outcome in mLastErrorCode as a SelfPrinterState code and return whether
 * that code is Ok (0). After an item is queued, that code comes from a fresh printer-state query,
 * not from the queueing itself.
 */
package ru.quaralix.cashbox.hw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.pos.sdk.DeviceManager;
import com.pos.sdk.DevicesFactory;
import com.pos.sdk.callback.ResultCallback;
import com.pos.sdk.printer.PrinterDevice;
import com.pos.sdk.printer.PrinterState;
import com.pos.sdk.printer.param.BarCodePrintItemParam;
import com.pos.sdk.printer.param.BitmapPrintItemParam;
import com.pos.sdk.printer.param.PrintItemAlign;
import com.pos.sdk.printer.param.QrPrintItemParam;
import com.pos.sdk.printer.param.TextPrintItemParam;

import java.util.Locale;

/* PrinterWrapper wraps the POS SDK printer device.
 */
public class PrinterWrapper
{
	private int mLastErrorCode = 0;
	/**
	 * Null until the SDK reports the device ready. Until then getStatus reports Unknown, and item
	 * calls fail inside their catch blocks with Unknown.
	 */
	private PrinterDevice mPrinter = null;
	private Context mContext = null;
	// Print format
	private static final int LF_LEFT   = 0x01000000;
	/**
	 * The alignment and style flags sit in bits 24 to 29, clear of the size bits read by
	 * printTextLine. Left alignment is the default when neither the center nor the right flag is
	 * set.
	 */
	private static final int LF_RIGHT  = 0x02000000;
	private static final int LF_CENTER = 0x04000000;
	private static final int LF_BOLD   = 0x08000000;
	private static final int LF_ITALIC = 0x10000000;
	private static final int LF_INVERT = 0x20000000;

	public PrinterWrapper(Context ctx)
	{
		mContext = ctx;
		DevicesFactory.create(ctx, new ResultCallback<DeviceManager>() {
			@Override
			public void onFinish(DeviceManager deviceManager) {
				Log.d("PRINT", "onFinish: ");
				mPrinter = deviceManager.getPrintDevice();
				// Font usage
				try {
					// The typeface is set from a font file on external storage, with the same file
					// for both keys. A failure is only logged, and the printer is kept either way.
					Bundle param = new Bundle();
					param.putString("TAG_PRINT_TYPEFACE_CN", "/storage/emulated/0/pbf/UbuntuMono-R.ttf");
					param.putString("TAG_PRINT_TYPEFACE_EN", "/storage/emulated/0/pbf/UbuntuMono-R.ttf");
					mPrinter.setTypeface(param);
					Log.e("PRINT", "set typeface completely");
				}
				catch (Exception e) {
					e.printStackTrace();
					Log.e("PRINT", "failed to set typeface");
				}
			}

			@Override
			public void onError(int code, String msg) {
				Log.d("PRINT", "onError: " + code + "," + msg);
			}
		});
	}

	// Start new document
	public boolean startDocument()
	{
		mLastErrorCode = getStatus();
		return mLastErrorCode == SelfPrinterState.Ok.getCode();
	}

	// Commit document for real printing
	public boolean finishDocument()
	{
		try
		{
			Bundle extras = new Bundle();
			// The SDK state is normalized through getByCode, so a code of -7 is stored as 0 and
			// any unlisted code as 8.
			mLastErrorCode = SelfPrinterState.getByCode(mPrinter.printSync(extras).getStateCode()).getCode();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			mLastErrorCode = SelfPrinterState.Unknown.getCode();
		}
		Log.d("PRINT", "finishDocument = " + mLastErrorCode);
		return mLastErrorCode == SelfPrinterState.Ok.getCode();
	}

	// Check for paper is loaded into receipt printer
	public boolean ifHavePaper()
	{
		// Any state other than OutOfPaper counts as having paper, including Unknown before the
		// device is ready.
		return getStatus() != SelfPrinterState.OutOfPaper.getCode();
	}

	// 0 on success, or error code otherwise
	public int getStatus()
	{
		if (mPrinter == null)
		{
			mLastErrorCode = SelfPrinterState.Unknown.getCode();
			return mLastErrorCode;
		}
		SelfPrinterState tmp = SelfPrinterState.Unknown;
		try
		{
			PrinterState state = mPrinter.getPrinterState();
			tmp = SelfPrinterState.getByCode(state.getStateCode());
			Log.d("PRINT", String.format(Locale.US,"the printer status code is %d,the extra message is:%s",state.getStateCode(),state.getStateMsg()));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// A failed query leaves tmp at Unknown, so the stored code never carries over from an
		// earlier call.
		mLastErrorCode = tmp.getCode();
		return tmp.getCode();
	}
	
	SelfPrinterState getPrinterState()
	{
		// getStatus already returns a normalized code, so this conversion is a round trip that
		// yields the matching enum value.
		final int status = getStatus();
		Log.d("PRINT", "SelfPrinterState = " + status);
		return SelfPrinterState.getByCode(status);
	}

	// Get last error code
	public int lastErrorCode()
	{
		return mLastErrorCode;
	}

	// Image related width
	public int imgBlockSize() { return 384; }
	/**
	 * The same width is used as the barcode width in printBarCode.
	 */
	public int paperWidth() { return 384; }

	// Feed paper
	public boolean feed() {
		Log.d("PRINT", "feed = " + mLastErrorCode + " " + ifHavePaper());
		TextPrintItemParam text = new TextPrintItemParam();
		// Four lines holding one space each are queued as text to advance the paper.
		text.setContent(" \n \n \n \n");
		text.setItemAlign(PrintItemAlign.CENTER);
		text.setTextSize(16);
		text.setBold(false);
		try
		{
			mPrinter.addTextPrintItem(text);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			mLastErrorCode = SelfPrinterState.Unknown.getCode();
			return false;
		}
		// ifHavePaper runs first and refreshes mLastErrorCode through getStatus, so the second
		// test reads the state just queried.
		return (ifHavePaper())&&(mLastErrorCode == SelfPrinterState.Ok.getCode());
	}

	public void setError(int code)
	{
		Log.d("PRINT", "setError = " + code);
		mLastErrorCode = code;
	}

	// Print line of text with some format
	public boolean printLine(int format, String text)
	{
		// Any exception escaping printTextLine becomes false, and mLastErrorCode is left
		// unchanged.
		boolean res = false;
		try
		{
			res = printTextLine(format, text);
		}
		catch (Exception ex)
		{
			Log.e("PRINT", ex.toString());
		}
		return res;
	}

	/* Print text line.
		Bits 0x6000 of format select the text size,
		LF_CENTER / LF_RIGHT select alignment, LF_BOLD selects bold.
	 */
	public boolean printTextLine(int format, String text)
	{
		Log.d("PRINT", text);
		int attr = (format & 0x00001fff) / 333;
		// Bits 13 and 14 give a font value from 0 to 3: 0 maps to size 16, 1 and 2 to size 24, and
		// 3 to size 32. Example: format 0x4000 gives font 2 and size 24.
		int font = (format & 0x00006000) >> 13;
		int textSize;
		if (font < 1)
			textSize = 16;
		else if (font >= 3)
			textSize = 32;
		else
			textSize = 24;
		Log.d("PRINT", Integer.toString(textSize));
		PrintItemAlign align = PrintItemAlign.LEFT;
		// Center is tested first, so a format with both the center and right bits is centered.
		if ((format & LF_CENTER) == LF_CENTER)
			align = PrintItemAlign.CENTER;
		else if ((format & LF_RIGHT) == LF_RIGHT)
			align = PrintItemAlign.RIGHT;
		TextPrintItemParam textParam = new TextPrintItemParam();
		textParam.setContent(text);
		textParam.setItemAlign(align);
		textParam.setTextSize(textSize);
		textParam.setBold((format & LF_BOLD) == LF_BOLD);
		try
		{
			mPrinter.addTextPrintItem(textParam);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			mLastErrorCode = SelfPrinterState.Unknown.getCode();
			return false;
		}
		// Success here only means the printer is ready: the item is merely queued and prints at
		// finishDocument.
		mLastErrorCode = getPrinterState().getCode();
		Log.d("PRINT", "setError = " + mLastErrorCode);
		return mLastErrorCode == SelfPrinterState.Ok.getCode();
	}

	// Print barcode
	public boolean printBarCode(String code, int type, int align)
	{
		int attr = (align & 0x00001fff) / 333;
		PrintItemAlign itemAlign = PrintItemAlign.LEFT;
		if ((align & LF_CENTER) == LF_CENTER)
			itemAlign = PrintItemAlign.CENTER;
		else if ((align & LF_RIGHT) == LF_RIGHT)
			itemAlign = PrintItemAlign.RIGHT;
		BarCodePrintItemParam barcoder = new BarCodePrintItemParam();
		barcoder.setBarcodeContent(code);
		// Barcodes are queued 50 high and as wide as paperWidth.
		barcoder.setHeight(50);
		barcoder.setWidth(paperWidth());
		barcoder.setItemAlign(itemAlign);
		try
		{
			mPrinter.addBarCodePrintItem(barcoder);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			mLastErrorCode = SelfPrinterState.Unknown.getCode();
			return false;
		}
		mLastErrorCode = getPrinterState().getCode();
		return mLastErrorCode == SelfPrinterState.Ok.getCode();
	}

	// Print QR code
	public boolean printQrCode(String code, int align)
	{
		int attr = (align & 0x00001fff) / 333;
		PrintItemAlign itemAlign = PrintItemAlign.LEFT;
		if ((align & LF_CENTER) == LF_CENTER)
			itemAlign = PrintItemAlign.CENTER;
		else if ((align & LF_RIGHT) == LF_RIGHT)
			itemAlign = PrintItemAlign.RIGHT;
		QrPrintItemParam qrCoder = new QrPrintItemParam();
		qrCoder.setQRCode(code);
		// QR codes are queued at a fixed width of 200.
		qrCoder.setQrWidth(200);
		try
		{
			mPrinter.addQrPrintItemParam(qrCoder);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			mLastErrorCode = SelfPrinterState.Unknown.getCode();
			return false;
		}
		mLastErrorCode = getPrinterState().getCode();
		return mLastErrorCode == SelfPrinterState.Ok.getCode();
	}

	// Print bitmap from encoded image data
	public boolean printBitMap(byte[] bmData, int align)
	{
		int attr = (align & 0x00001fff) / 333;
		PrintItemAlign itemAlign = PrintItemAlign.LEFT;
		if ((align & LF_CENTER) == LF_CENTER)
			itemAlign = PrintItemAlign.CENTER;
		else if ((align & LF_RIGHT) == LF_RIGHT)
			itemAlign = PrintItemAlign.RIGHT;
		// Decoded only for its dimensions; the printer receives the encoded bytes. Undecodable
		// data fails inside the try, and the item is reported as not queued.
		Bitmap bitmap = BitmapFactory.decodeByteArray(bmData, 0, bmData.length);
		try
		{
			BitmapPrintItemParam bitmapPrint = new BitmapPrintItemParam();
			bitmapPrint.setBitmap(bmData);
			bitmapPrint.setHeight(bitmap.getHeight());
			bitmapPrint.setWidth(bitmap.getWidth());
			bitmapPrint.setItemAlign(itemAlign);
			mPrinter.addBitmapPrintItem(bitmapPrint);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			mLastErrorCode = SelfPrinterState.Unknown.getCode();
			return false;
		}
		mLastErrorCode = getPrinterState().getCode();
		return mLastErrorCode == SelfPrinterState.Ok.getCode();
	}

}
