// Stand-in for the B4A runtime's Regex keyword, written from its callers here.
package anywheresoftware.b4a.keywords;

public class Regex {
    /** The text's parts between matches of pattern, as String.split gives them ("a,b,c" with "," gives 3 parts). */
    public static String[] Split(String pattern, String text) {
        return text.split(pattern);
    }
}
