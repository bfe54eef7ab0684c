// Stand-in for the B4A runtime's activity interface (B4AActivity), written from its callers here.
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
