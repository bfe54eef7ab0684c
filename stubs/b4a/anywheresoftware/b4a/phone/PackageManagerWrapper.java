// Stand-in for the B4A runtime's PackageManager wrapper, written from its callers here.
package anywheresoftware.b4a.phone;

import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PackageManagerWrapper {
    /** The package's launch intent; uninitialized when the package is not installed (or has no launcher). */
    public IntentWrapper GetApplicationIntent(String packageName) {
        IntentWrapper wrapper = new IntentWrapper();
        Intent intent = BA.applicationContext.getPackageManager().getLaunchIntentForPackage(packageName);
        wrapper.setObject(intent);
        return wrapper;
    }
}
