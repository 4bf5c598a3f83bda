package ralleren.regencycab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welrivel.sdk.AbtoApplication;

/**
 * The app's start: Robolectric, as the host, creates the application that the manifest names and
 * runs its onCreate; this then shuts it down as the system does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		AbtoApplication app = (AbtoApplication) RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		System.out.println("phone: " + app.getAbtoPhone());
		System.out.println("content provider: " + app.getContentProvider());
		app.onTerminate();
		System.out.println("onTerminate: phone destroyed, application terminated");
	}
}
