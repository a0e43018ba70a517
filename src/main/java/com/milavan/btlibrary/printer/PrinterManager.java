/*
 * One single-thread executor runs connect, disconnect and print in the order they are called, so a
 * print queued after connectSocket uses the new socket. The socket and device are shared with
 * caller threads under the instance lock, while blocking I/O runs only on the executor.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.interfaces.OnSocketConnectionListener;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Bluetooth label printer over a serial-port (SPP) socket: connect, disconnect, and send a
 * print template. The template text goes to the printer as it is (UTF-8); turning it into a
 * printer's command language is the printer model's part. Results arrive on the main thread.
 */
public class PrinterManager {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * The only failure code this class sends, whatever went wrong.
     */
    private static final int CODE_UNAVAILABLE = -1;
    private static final PrinterManager sInstance = new PrinterManager();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Every name seen on a successful connect. Insertion order is kept, duplicates are dropped,
     * and the set is never cleared.
     */
    private final Set<String> mPrinterNames = new LinkedHashSet<>();
    private BluetoothSocket mSocket;
    private BluetoothDevice mDevice;

    public static PrinterManager getInstance() {
        return sInstance;
    }

    public void connectSocket(final BluetoothDevice device, final OnSocketConnectionListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The old socket is closed before connecting, so a failed connect leaves no
                // printer connected.
                closeSocket();
                boolean ok;
                try {
                    BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    // connect blocks until the link is up or fails; running on the executor keeps
                    // that wait off the caller's thread.
                    socket.connect();
                    synchronized (PrinterManager.this) {
                        mSocket = socket;
                        mDevice = device;
                        if (device.getName() != null) {
                            mPrinterNames.add(device.getName());
                        }
                    }
                    ok = true;
                } catch (Exception e) {
                    // Any failure, including a null device, ends in onFail.
                    ok = false;
                }
                final boolean connected = ok;
                if (listener != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (connected) {
                                listener.onSuccess();
                            } else {
                                listener.onFail();
                            }
                        }
                    });
                }
            }
        });
    }

    public void disconnectSocket() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                closeSocket();
            }
        });
    }

    /**
     * synchronized so the executor and callers of getConnectedDevice see mSocket and mDevice
     * change together.
     */
    private synchronized void closeSocket() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (Exception ignored) {
            }
        }
        mSocket = null;
        mDevice = null;
    }

    /**
     * Names of the printers connected in this run.
     */
    public synchronized Set<String> getPrintersName() {
        // Returns a copy, so the caller can iterate it while a connect adds names.
        return new LinkedHashSet<>(mPrinterNames);
    }

    public synchronized BluetoothDevice getConnectedDevice() {
        return mDevice;
    }

    public void outPrinter(final String xml, final Integer orientation, final PrintListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    BluetoothSocket socket;
                    synchronized (PrinterManager.this) {
                        // Only the reference is taken under the lock. The write runs outside it,
                        // and disconnect cannot interleave with it because disconnect runs on the
                        // same executor.
                        socket = mSocket;
                    }
                    // With no socket or a null template, nothing is sent and the failure is
                    // reported with CODE_UNAVAILABLE.
                    if (socket != null && xml != null) {
                        OutputStream out = socket.getOutputStream();
                        out.write(xml.getBytes(Charset.forName("UTF-8")));
                        // Success means the bytes were flushed to the socket, not that the printer
                        // printed them.
                        out.flush();
                        ok = true;
                    }
                } catch (Exception e) {
                    ok = false;
                }
                final boolean printed = ok;
                if (listener != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (printed) {
                                listener.onPrintSuccess();
                            } else {
                                listener.onPrintFail(CODE_UNAVAILABLE);
                            }
                        }
                    });
                }
            }
        });
    }
}
