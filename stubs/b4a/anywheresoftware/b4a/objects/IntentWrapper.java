// Stand-in for the B4A runtime's Intent wrapper (IntentWrapper), written from its callers here.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public static final String ACTION_EDIT = Intent.ACTION_EDIT;

    /** An empty uri gives an intent without data. */
    public void Initialize(String action, String uri) {
        Intent intent = new Intent(action);
        if (uri != null && uri.length() > 0)
            intent.setData(Uri.parse(uri));
        setObject(intent);
    }

    public void PutExtra(String name, Object value) {
        Intent intent = getObject();
        if (value instanceof Integer)
            intent.putExtra(name, (Integer) value);
        else if (value instanceof Long)
            intent.putExtra(name, (Long) value);
        else if (value instanceof Boolean)
            intent.putExtra(name, (Boolean) value);
        else if (value instanceof Parcelable)
            intent.putExtra(name, (Parcelable) value);
        else
            intent.putExtra(name, String.valueOf(value));
    }

    /** Sets the type and keeps the data. */
    public void SetType(String type) {
        Intent intent = getObject();
        intent.setDataAndType(intent.getData(), type);
    }

    public void WrapAsIntentChooser(String title) {
        setObject(Intent.createChooser(getObject(), title));
    }
}
