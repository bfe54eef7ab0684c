// Stand-in for the B4A runtime's DialogResponse keyword, written from its callers here.
package anywheresoftware.b4a.keywords.constants;

/** The answers of Msgbox2: the dialog's button ids. */
public class DialogResponse {
    public static final int POSITIVE = android.content.DialogInterface.BUTTON_POSITIVE;
    public static final int NEGATIVE = android.content.DialogInterface.BUTTON_NEGATIVE;
}
