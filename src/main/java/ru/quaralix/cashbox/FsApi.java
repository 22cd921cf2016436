/*
 * Drives a serial device through a bound remote serial-port service. The constructor binds and
 * blocks until the connection callback arrives. openPort then opens the port and starts a reader
 * thread, which assembles length-prefixed frames and publishes each non-empty result into a shared
 * volatile slot. exec clears that slot, writes a command and polls the slot until a reply appears
 * or the timeout runs out. closePort clears the open flag, which ends the reader loop, and exec
 * relies on a successful openPort because only the reader fills the slot.
 */
package ru.quaralix.cashbox;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.dralero.smartpos.aidl.serialport.AidlSerialPort;
import com.dralero.smartpos.util.HexUtil;

import java.util.concurrent.CountDownLatch;

public class FsApi
{
	private volatile boolean mOpened = false;
	private AidlSerialPort mSerialPort = null;
	private final Context mContext;
	private CountDownLatch createFs = new CountDownLatch(1);
	private CountDownLatch mCreateLatch = null;
	/**
	 * This is a single-slot hand-off: the reader thread overwrites it with each non-empty read,
	 * and exec resets it and then reads it. The volatile field makes each write visible across
	 * threads.
	 */
	private final BufData bd = new BufData();
	private Thread mReader = null;

	private class BufData
	{
		public volatile byte[] actualData;
	}

	public FsApi(Context ctx)
	{
		mContext = ctx;
		Intent intent = new Intent();
		intent.setPackage("com.dralero.serialportdev");
		intent.setComponent(new ComponentName("com.dralero.serialportdev", "com.dralero.serialportdev.SerialPortService"));
		mCreateLatch = new CountDownLatch(1);
		mContext.bindService(intent, new ServiceConnection()
		{
			public void onServiceConnected(ComponentName name, IBinder client)
			{
				mSerialPort = AidlSerialPort.Stub.asInterface(client);
				mCreateLatch.countDown();
			}

			public void onServiceDisconnected(ComponentName name)
			{
				mCreateLatch.countDown();
			}
		}, Context.BIND_AUTO_CREATE);
		try
		{
			// bindService delivers onServiceConnected on the main thread, so constructing this
			// object on the main thread would block that callback and the latch would never be
			// released.
			mCreateLatch.await();
		}
		catch (Exception ex)
		{
			Log.e("FS", ex.toString());
		}
	}

	public final boolean opened()
	{
		return mOpened;
	}

	public boolean openPort()
	{
		if (mSerialPort == null)
			return false;
		// Closing clears mOpened, which makes the earlier reader loop exit so that the join below
		// returns.
		if (mOpened)
			closePort();
		try
		{
			// The reader of an earlier opening ends first, so that one reader runs at a time.
			if (mReader != null)
				mReader.join();
			// openSerial reports success as 0.
			mOpened = mSerialPort.openSerial(115200) == 0;
			if (mOpened)
				Log.d("FS", "openPort: SUCCESS");
			else
				Log.e("FS", "openPort: ERROR");
		}
		catch (Exception ex)
		{
			Log.e("FS", ex.toString());
		}
		if (mOpened)
		{
			Thread t = new Thread()
			{
				public void run()
				{
					while (mOpened && mSerialPort != null)
					{
						try
						{
							byte[] data = mSerialPort.receiveData(3);
							// Reads of 1 to 3 bytes are published unchanged.
							if (data != null && data.length > 3)
							{
								// A frame must start with byte 4; anything else is dropped.
								if (data[0] != 4)
									data = new byte[0];
								else
								{
									// Bytes 1 and 2 hold a little-endian 16-bit length. Masking
									// each byte to 7 bits and restoring bit 7 from the sign gives
									// the unsigned value. Example: 0x0A then 0x00 gives 10 + 5 =
									// 15 bytes, and a byte of -2 becomes 126 | 128 = 254.
									int b1 = data[1] & 127;
									if (data[1] < 0)
										b1 = b1 | 128;
									int b2 = data[2] & 127;
									if (data[2] < 0)
										b2 = b2 | 128;
									int len = (b2 << 8 | b1) + 5;
									// Reads on until the whole frame has arrived or the port is
									// closed.
									while (data.length < len && mOpened)
									{
										byte[] cur = mSerialPort.receiveData(3);
										if (cur == null)
											continue;
										byte[] buf = new byte[data.length + cur.length];
										System.arraycopy(data, 0, buf, 0, data.length);
										System.arraycopy(cur, 0, buf, data.length, cur.length);
										data = buf;
									}
								}
							}
							// A read with no bytes is not published, so it cannot replace a
							// frame before exec sees it.
							if (data != null && data.length > 0)
								bd.actualData = data;
						}
						catch (Exception ex)
						{
							Log.e("FS", ex.toString());
						}
					}
				}
			};
			mReader = t;
			t.start();
			SystemClock.sleep(2000);
		}
		return mOpened;
	}

	public boolean closePort()
	{
		if (mOpened && mSerialPort != null)
		{
			// The flag is cleared before closing, so the reader stops and the port counts as
			// closed even when closeSerial fails or throws.
			mOpened = false;
			try
			{
				if (mSerialPort.closeSerial() == 0)
				{
					Log.d("FS", "Close success");
					return true;
				}
				else
				{
					Log.e("FS", "Close fail");
					return false;
				}
			}
			catch (Exception ex)
			{
				Log.e("FS", "Close fail: " + ex.toString());
				return false;
			}
		}
		return true;
	}

	/**
	 * Polls the port directly and appends each non-empty read, until at least lenmin bytes have
	 * arrived or timeout_ms has passed. A lenmin below 4 means the length comes from the frame
	 * header. Once three bytes are in, lenmin becomes the header length plus 5. That value is at
	 * least 5, so it is never recomputed.
	 */
	private byte[] readData(int lenmin, int timeout_ms)
	{
		try
		{
			long st = System.currentTimeMillis();
			byte[] all = null;
			while (System.currentTimeMillis() - st < timeout_ms && (all == null || all.length < lenmin))
			{
				Log.d("FS", "READ: 0/" + timeout_ms + "/" + (System.currentTimeMillis() - st));
				byte[] r;
				try
				{
					r = mSerialPort.receiveData(500);
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
					Log.e("FS", e.getMessage());
					return new byte[0];
				}
				Log.d("FS", "READ: " + lenmin + " # " + (r == null ? 0 : r.length) + " # " + (all == null ? 0 : all.length));
				if (r != null && r.length > 0)
					Log.d("FS", "READ: " + HexUtil.bytesToHexString(r));
				if (all == null)
					all = r;
				else if (r != null && r.length > 0)
				{
					byte[] b = new byte[all.length + r.length];
					System.arraycopy(all, 0, b, 0, all.length);
					System.arraycopy(r, 0, b, all.length, r.length);
					all = b;
				}
				if (lenmin < 4 && all.length > 2)
				{
					int b1 = all[1] & 127;
					if (all[1] < 0)
						b1 = b1 | 128;
					int b2 = all[2] & 127;
					if (all[2] < 0)
						b2 = b2 | 128;
					lenmin = (b2 << 8 | b1) + 5;
				}
				Log.d("FS", "READ: " + lenmin + " # " + (r == null ? 0 : r.length) + " # " + (all == null ? 0 : all.length));
				if (all != null && all.length > 0)
					Log.d("FS", "READ RES: " + HexUtil.bytesToHexString(all));
                SystemClock.sleep(200);
			}
			return all;
		}
		catch (Exception ex)
		{
			Log.e("FS", ex.toString());
			return new byte[0];
		}
	}

	public byte[] exec(byte[] data, int timeout_ms)
	{
		// Emptying the slot first stops a reply left over from an earlier command from being
		// returned for this one.
		bd.actualData = new byte[0];
		Log.d("FS", "WRITE: " + HexUtil.bytesToHexString(data));
		try
		{
			mSerialPort.sendData(data);
		}
		catch (Exception ex)
		{
			Log.e("FS", "WRITE: " + ex.toString());
		}
		Log.d("FS", "WROTE");
		final long st = System.currentTimeMillis();
		// Returns on the first non-empty publication, checking every 100 ms. On timeout it returns
		// the empty array, so a zero length means no reply. A failed write is only logged, and the
		// wait still runs.
		while (bd.actualData.length <= 0 && System.currentTimeMillis() - st < timeout_ms)
			SystemClock.sleep(100);
		if (bd.actualData != null && bd.actualData.length > 0)
			Log.d("FS", "READ: " + HexUtil.bytesToHexString(bd.actualData));
		return bd.actualData;
	}

}
