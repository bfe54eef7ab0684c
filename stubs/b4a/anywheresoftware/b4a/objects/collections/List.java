// Stand-in for the B4A runtime's List, written from its callers here.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
    public void Initialize() {
        setObject(new ArrayList<Object>());
    }

    /** Wraps the given list itself. */
    public void Initialize2(java.util.List<Object> list) {
        setObject(list);
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public void AddAll(java.util.List<Object> items) {
        getObject().addAll(items);
    }

    public void Set(int index, Object item) {
        getObject().set(index, item);
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    /** The first index holding item (numbers compared by value), or -1. */
    public int IndexOf(Object item) {
        return BA.switchObjectToInt(item, getObject().toArray());
    }

    public int getSize() {
        return getObject().size();
    }
}
