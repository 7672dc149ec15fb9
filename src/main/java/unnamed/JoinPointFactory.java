package unnamed;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Makes the join points of the app's woven click listeners (through AspectJ's Factory): one static
 * part per listener method, and a join point per call.
 */
public class JoinPointFactory {
    private final Factory factory;

    public JoinPointFactory(String fileName, Class<?> lexicalClass) {
        factory = new Factory(fileName, lexicalClass);
    }

    /** The static part of a click listener's onClick(View) in [fileName] at [line]. */
    public static JoinPoint.StaticPart clickExecution(Class<?> listener, String fileName, int line) {
        JoinPointFactory factory = new JoinPointFactory(fileName, listener);
        return factory.makeMethodExecution("method-execution", factory.makeMethodSig("1", "onClick",
                listener.getName(), "android.view.View", "v", "", "void"), line);
    }

    public MethodSignature makeMethodSig(String modifiers, String name, String declaringType, String paramTypes,
            String paramNames, String exceptionTypes, String returnType) {
        return factory.makeMethodSig(modifiers, name, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    /** The static part of a method's execution at [line]. */
    public JoinPoint.StaticPart makeMethodExecution(String kind, MethodSignature signature, int line) {
        return factory.makeSJP(kind, signature, line);
    }

    /** A call's join point: the listener ([self], [target]) and the clicked view [arg]. */
    public static JoinPoint makeJP(JoinPoint.StaticPart staticPart, Object self, Object target, Object arg) {
        return Factory.makeJP(staticPart, self, target, arg);
    }
}
