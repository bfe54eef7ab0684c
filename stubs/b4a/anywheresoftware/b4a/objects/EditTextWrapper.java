// Stand-in for the B4A runtime's EditText wrapper, written from its callers here.
package anywheresoftware.b4a.objects;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

/** A single-line text box; Enter or the keyboard's action raises "<name>_enterpressed". */
public class EditTextWrapper extends TextViewWrapper<EditText> {

    public void Initialize(final BA ba, String eventName) {
        EditText edit = new EditText(ba.context);
        edit.setSingleLine(true);
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        setObject(edit);
        innerInitialize(ba, eventName);
        final String name = this.eventName;
        if (name.length() > 0 && ba.subExists(name + "_enterpressed")) {
            edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // A hardware Enter comes as a down and an up event; raise once, on the down.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        ba.raiseEvent(v, name + "_enterpressed");
                    return true;
                }
            });
        }
    }
}
