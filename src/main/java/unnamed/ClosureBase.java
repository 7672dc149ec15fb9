package unnamed;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * The closure that an advice proceeds through: [proceed] runs the advised call with the arguments
 * it was made with (listener, view, join point).
 */
public abstract class ClosureBase extends AroundClosure {
    protected final Object[] args;

    public ClosureBase(Object[] args) {
        super(args);
        this.args = args;
    }

    public abstract Object proceed(Object[] args) throws Throwable;

    @Override
    public Object run(Object[] args) throws Throwable {
        return proceed(args);
    }
}
