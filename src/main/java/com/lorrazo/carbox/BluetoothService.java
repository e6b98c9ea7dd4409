/*
 * Opens a Bluetooth RFCOMM link to one bonded device, chosen by address or else by name, and moves
 * raw bytes over it. open() finds the device and connects on a ConnectThread while polling it. It
 * then starts a ReadThread that copies incoming bytes into a bounded queue. send() writes straight
 * to the socket stream and recv() drains that queue. The socket, streams and reader are shared
 * fields that open() sets and close() clears, so send() and recv() move no data until open() has
 * returned 0.
 */
package com.lorrazo.carbox;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.ParcelUuid;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

public class BluetoothService {
	private String mDeviceAddress = "";
	private BluetoothSocket mSocket = null;
	private InputStream mInput = null;
	private OutputStream mOutput = null;

	private ReadThread mReadThread;
	private static final char[] HEX_CHAR = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	private static UUID SPP_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public BluetoothService(String deviceAddress) {
		super();
		mDeviceAddress = deviceAddress;
	}

	/**
	 * Returns 0 when connected, -2 when there is no adapter or it is off, -3 when no bonded device
	 * matches, -1 when the connect does not finish within the poll window, and -4 on any
	 * exception. On every nonzero result an already created socket is closed before returning.
	 */
	public int open() {
		int ret = 0;

		try {
			// Get bluetooth adapter
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter == null || !adapter.isEnabled())
				return -2;

			// Try to find the bluetooth device in the binded list.
			if (!adapter.isDiscovering()) {
				adapter.startDiscovery();
				Thread.sleep(500);
			}
			// Only bonded devices are searched, so the target must already be paired; the address
			// pass runs over the whole set before the name pass starts.
			Set<BluetoothDevice> devices = adapter.getBondedDevices();
			Iterator<BluetoothDevice> it = devices.iterator();
			BluetoothDevice device = null;
			while (it.hasNext()) {
				device = it.next();
				BoxService.getInstance(null).log(device.getName() + ":" + device.getAddress());
				if (mDeviceAddress.equalsIgnoreCase(device.getAddress()))
					break;
				else
					device = null;
			}
			if (null == device) { // try device name
				it = devices.iterator();
				while (it.hasNext()) {
					device = it.next();
					if (mDeviceAddress.equalsIgnoreCase(device.getName()))
						break;
					else
						device = null;
				}
			}
			if (null == device) // not found
				return -3;

			if (device.fetchUuidsWithSdp()) {
				BoxService.getInstance(null).log("Sdp uuids: ");
			}

			if (device.getUuids() != null) {
				for (ParcelUuid u : device.getUuids()) {
					BoxService.getInstance(null).log(u.getUuid().toString());
				}
			}

			// Try to connect to the device.
			adapter.cancelDiscovery();
			mSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);

			ConnectThread th = new ConnectThread();
			th.start();
			boolean connected = false;
			// Twenty polls 200 ms apart give the connect about 4 seconds before open() gives up
			// with -1.
			int ii = 20;
			while (ii-- > 0) {
				Thread.sleep(200);
				if (th.isConnected()) {
					connected = true;
					break;
				}
			}

			if (connected) {
				ret = 0;
				// Streams must be set before the read thread starts using them.
				mInput = mSocket.getInputStream();
				mOutput = mSocket.getOutputStream();

				mReadThread = new ReadThread();
				mReadThread.start();
			} else
				ret = -1;
		} catch (Exception e) {
			e.printStackTrace();
			ret = -4;
			BoxService.getInstance(null).log(e.toString());
		}

		if (ret != 0 && mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Closing the socket makes the blocked read in ReadThread fail, and that failure clears
	 * mReadThread. The loop waits up to 10 × 100 ms for this before dropping all references. It
	 * always returns 0, and errors are only logged.
	 */
	public int close() {
		int ret = 0;

		try {
			mSocket.close();

			// Wait for the read thread to end.
			int maxWait = 10;
			while (mReadThread != null && maxWait-- > 0)
				Thread.sleep(100);

			mInput = null;
			mOutput = null;
			mSocket = null;
			mReadThread = null;
		} catch (Exception e) {
			e.printStackTrace();
			BoxService.getInstance(null).log(e.toString());
		}

		return ret;
	}

	public int send(byte[] data, int count) {
		if (mOutput == null)
			return 0;

		try {
			mOutput.write(data, 0, count);
			mOutput.flush();

			return count;
		} catch (Exception e) {
			e.printStackTrace();
			BoxService.getInstance(null).log(e.toString());
			// After a write error it returns -1 if the socket still reports connected, otherwise
			// 0, the same as when there is no stream.
			return mSocket.isConnected() ? -1 : 0;
		}
	}

	/**
	 * Returns 0 when no reader is running, which also covers a reader that ended on a stream
	 * error.
	 */
	public int recv(byte[] buf, int maxCount, int timeout) {
		if (mReadThread == null)
			return 0;
		return mReadThread.read(buf, maxCount, timeout);
	}

	private class ConnectThread extends Thread {
		/**
		 * 0 means not started, 1 connecting, 2 connected, 3 failed. The field is volatile so the
		 * polling loop in open() sees each change.
		 */
		private volatile int mConnected = 0;

		public boolean isConnected() {
			return 2 == mConnected;
		}

		@Override
		public void run() {
			try {
				mConnected = 1;
				mSocket.connect();
				BoxService.getInstance(null).log("Bluetooth socket connected: " + mSocket.isConnected());
				mConnected = 2;
			} catch (Exception e) {
				e.printStackTrace();
				BoxService.getInstance(null).log("Connect error: " + e.toString());
				mConnected = 3;
			}
		}
	}

	private class ReadThread extends Thread {
		/**
		 * Holds at most 10240 bytes; add throws once it is full, which ends the reader the same
		 * way a read error does.
		 */
		private Queue<Byte> mCache = new ArrayBlockingQueue<>(1024 * 10);

		/**
		 * With timeout <= 0 it returns at once with whatever is cached. Otherwise it polls every 2
		 * ms until a first byte arrives or the deadline passes, then stops at the first empty poll
		 * or at maxCount. Example: timeout 500, maxCount 16, and 4 bytes queued together at 300 ms
		 * gives 4.
		 */
		public int read(byte[] buf, int maxCount, int timeout) {
			int count = 0;

			long earlier = 0;
			if (timeout > 0)
				earlier = System.currentTimeMillis() + timeout;
			while (count < maxCount) {
				Byte b = mCache.poll();
				if (b != null)
					buf[count++] = b;
				else if (count > 0 || 0 == earlier || earlier < System.currentTimeMillis())
					break;
				else
					try {
						Thread.sleep(2);
					} catch (InterruptedException ignored) {
					}
			}

			return count;
		}

		@Override
		public void run() {
			byte[] data = new byte[128];
			int count;
			mCache.clear();
			try {
				while (true) {
					count = mInput.read(data, 0, data.length);
					if (count > 0) {
						for (int ii = 0; ii < count; ++ii) {
							mCache.add(data[ii]);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Clearing the outer field is what close() waits for, and it makes recv() return
				// 0.
				mReadThread = null;
			}
		}
	}

	/**
	 * Writes each byte as a space followed by two uppercase hex digits, so -1 becomes " FF". A
	 * maxLen below 1 gives an empty string; otherwise maxLen only sizes the buffer and all of data
	 * is formatted.
	 */
	private String hexFormat(byte[] data, int maxLen) {
		String s = "";
		if (data == null || maxLen < 1)
			return s;

		StringBuffer sb = new StringBuffer(3 * maxLen);
		for (byte b : data) {
			if (data.length > 0)
				sb.append(' ');
			sb.append(HEX_CHAR[(b >> 4) & 0x0F]);
			sb.append(HEX_CHAR[b & 0x0F]);
		}
		s = sb.toString();
		return s;
	}

	/**
	 * When Bluetooth is off, asks the user to enable it with request code 1 and returns -2 without
	 * scanning. Otherwise it restarts discovery. It returns -4 on an exception.
	 */
	public int scan(Activity parent) {
		int ret = 0;

		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter == null)
				return -2;

			if (!adapter.isEnabled()) {
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				parent.startActivityForResult(enableBtIntent, 1);
				ret = -2;
			} else {
				adapter.cancelDiscovery();
				Thread.sleep(100);
				adapter.startDiscovery();
			}
		} catch (Exception e) {
			e.printStackTrace();
			BoxService.getInstance(null).log(e.toString());
			ret = -4;
		}

		return ret;
	}
}
