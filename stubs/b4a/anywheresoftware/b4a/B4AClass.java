// Stand-in for the B4A runtime's class-module interface (B4AClass, ImplB4AClass), written from its callers here.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getBA();

    boolean IsInitialized();

    public abstract static class ImplB4AClass implements B4AClass {
        public BA ba;

        public BA getBA() {
            return ba;
        }

        public boolean IsInitialized() {
            return ba != null;
        }

        /** The activity BA of the module this instance belongs to, or its own BA when that module shows none. */
        public BA getActivityBA() {
            BA activityBA = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
            return activityBA != null ? activityBA : ba;
        }
    }
}
