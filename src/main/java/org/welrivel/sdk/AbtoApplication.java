/*
 * Builds the app-wide AbtoPhone and a DBProvider when the process starts, exposes both through
 * getters, and destroys the phone on termination.
 */
package org.welrivel.sdk;

import android.app.Application;
import android.content.ContentProvider;
import android.os.RemoteException;

import org.welrivel.db.DBProvider;

public class AbtoApplication extends Application{
	
	public static final String BUILD = "20160113";
	private AbtoPhone abtoPhone;
	private ContentProvider dbProvider;
	
	@Override
	public void onCreate() {
		super.onCreate();
		abtoPhone = AbtoPhone.init(this);
		dbProvider = new DBProvider(this);
		// The provider is constructed directly, so its onCreate must be called here before
		// getContentProvider hands it out.
		dbProvider.onCreate();
	}

	public ContentProvider getContentProvider() {
		return dbProvider;
	}

	@Override
	public void onTerminate() {
		
		try {
			abtoPhone.destroy();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		
		super.onTerminate();
	}
	
	public AbtoPhone getAbtoPhone() {
		return abtoPhone;
	}
}
