// Stand-in for the B4A runtime's base of the object wrappers (AbsObjectWrapper), written from its callers here.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
    private T object;

    public void setObject(T object) {
        this.object = object;
    }

    // An uninitialized wrapper hands out null: behind the package-name check the fonts are never loaded, and the
    // screens still come up.
    public T getObject() {
        // B4A's own getObject throws when the wrapper is not initialized; this one returns the
        // null field instead.
        return object;
    }

    public T getObjectOrNull() {
        return object;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static AbsObjectWrapper ConvertToWrapper(AbsObjectWrapper w, Object o) {
        w.setObject(o);
        return w;
    }

    @Override
    public boolean equals(Object other) {
        Object otherObject = other instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) other).object : other;
        return object == null ? otherObject == null : object.equals(otherObject);
    }

    @Override
    public int hashCode() {
        return object == null ? 0 : object.hashCode();
    }

    @Override
    public String toString() {
        return object == null ? "(" + getClass().getSimpleName() + ") Not initialized" : object.toString();
    }
}
