/*
 * Passes ACCS payloads to every registered listener. The data bytes are decoded once as UTF-8, and
 * each listener receives the same string.
 */
package com.milavan.android.zpb.accs;

import java.util.Vector;

public class ACCSPushManager {

	private static final String TAG = "ACCSPushManager";

	private static ACCSPushManager sInstance;
	/**
	 * Vector synchronizes each add, remove and clear call.
	 */
	private Vector<MsgListener> mAccsListeners = new Vector();

	private ACCSPushManager() {
	}

	public static ACCSPushManager getInstance() {
		if (sInstance == null) {
			synchronized (ACCSPushManager.class) {
				if (sInstance == null)
					sInstance = new ACCSPushManager();
			}
		}
		return sInstance;
	}

	public void dispatchMessage(byte[] data, String userID) {
		try {
			String message = new String(data, "UTF-8");
			// Iterating over an array snapshot lets listeners register or unregister during
			// dispatch without a ConcurrentModificationException.
			for (MsgListener msgListener : mAccsListeners.toArray(new MsgListener[0])) {
				msgListener.onMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void registerListener(MsgListener msgListener) {
		mAccsListeners.add(msgListener);
	}

	public void unregisterListener(MsgListener msgListener) {
		mAccsListeners.remove(msgListener);
	}

	public void clearListener() {
		mAccsListeners.clear();
	}

	public Vector<MsgListener> getmAccsListeners() {
		return mAccsListeners;
	}
}
