// Stand-in for the Reflection library, written from its callers here.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflection {
    /** The object RunMethod2 works on. */
    public Object Target;

    public Object GetStaticField(String className, String fieldName) throws Exception {
        Field f = Class.forName(className).getField(fieldName);
        return f.get(null);
    }

    /** Calls Target's one-argument method; type "java.lang.int" / "java.lang.float" converts the string argument. */
    public Object RunMethod2(String method, String arg, String type) throws Exception {
        Class<?> paramType;
        Object value;
        if (type.equals("java.lang.int")) {
            paramType = int.class;
            value = Integer.parseInt(arg);
        } else if (type.equals("java.lang.float")) {
            paramType = float.class;
            value = Float.parseFloat(arg);
        } else {
            // Only int and float are converted here. A name such as java.lang.boolean or
            // java.lang.long reaches Class.forName and fails, while the Reflection library accepts
            // those primitive names too.
            paramType = Class.forName(type);
            value = arg;
        }
        Method m = Target.getClass().getMethod(method, paramType);
        return m.invoke(Target, value);
    }
}
