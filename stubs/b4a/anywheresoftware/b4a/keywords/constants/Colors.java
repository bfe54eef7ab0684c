// Stand-in for the B4A runtime's Colors keyword, written from its callers here.
package anywheresoftware.b4a.keywords.constants;

/**
 * Only six colours are defined in this stub, unlike B4A's Colors, which also has Blue, Green,
 * Cyan, Magenta, Yellow and Transparent.
 */
public class Colors {
    public static final int Black = 0xFF000000;
    public static final int White = 0xFFFFFFFF;
    public static final int Gray = 0xFF888888;
    public static final int DarkGray = 0xFF444444;
    public static final int LightGray = 0xFFCCCCCC;
    public static final int Red = 0xFFFF0000;

    public static int ARGB(int alpha, int red, int green, int blue) {
        return android.graphics.Color.argb(alpha, red, green, blue);
    }

    public static int RGB(int red, int green, int blue) {
        return android.graphics.Color.rgb(red, green, blue);
    }
}
