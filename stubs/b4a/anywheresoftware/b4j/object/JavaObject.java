// Stand-in for the JavaObject library, written from its callers here.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {
    /** Calls the wrapped object's public method of that name that takes args.length arguments. */
    public Object RunMethod(String name, Object[] args) throws Exception {
        int count = args == null ? 0 : args.length;
        for (Method m : getObject().getClass().getMethods()) {
            // Matches name and argument count only; the library's JavaObject also matches argument
            // types.
            if (m.getName().equals(name) && m.getParameterTypes().length == count)
                return m.invoke(getObject(), args);
        }
        throw new NoSuchMethodException(name);
    }
}
