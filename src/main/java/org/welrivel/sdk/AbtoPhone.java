package org.welrivel.sdk;

import android.content.Context;
import android.os.RemoteException;

import org.pjsip.pjsua.pjsua;
import org.welrivel.utils.Log;

/**
 * The phone: its SIP engine runs from init until destroy.
 */
public class AbtoPhone {

	private AbtoPhone() {
	}

	/**
	 * Restores the stored log settings first, then starts the engine.
	 * @param context Application context.
	 */
	public static AbtoPhone init(Context context) {
		Log.init(context);
		pjsua.start();
		return new AbtoPhone();
	}

	public void destroy() throws RemoteException {
		pjsua.destroy();
	}
}
