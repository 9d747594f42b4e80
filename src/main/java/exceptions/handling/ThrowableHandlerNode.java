package exceptions.handling;

/** The base of handlers that run on every call, as DirectExceptionHandler does. */
public abstract class ThrowableHandlerNode extends ThrowableHandlerBase {
}
