package de.halfbit.tinymachine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A small state machine driven by the {@link StateHandler} methods of a handler object. Handler
 * types: {@link #TYPE_ON_ENTRY} (0, called with no argument or with this machine when a state is
 * entered), {@link #TYPE_ON_EVENT} (1, called with the event, and optionally this machine, for
 * events fired in that state) and {@link #TYPE_ON_EXIT} (2, like entry, when the state is left).
 * A handler for {@link StateHandler#STATE_ANY} runs in every state.
 */
public class TinyMachine {
    public static final int TYPE_ON_ENTRY = 0;
    public static final int TYPE_ON_EVENT = 1;
    public static final int TYPE_ON_EXIT = 2;

    private final Object mHandler;
    private final List<Method> mMethods = new ArrayList<>();
    private int mCurrentState;

    public TinyMachine(Object handler, int initialState) {
        if (handler == null) {
            throw new IllegalArgumentException("handler must not be null");
        }
        mHandler = handler;
        mCurrentState = initialState;
        for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getAnnotation(StateHandler.class) != null) {
                    m.setAccessible(true);
                    mMethods.add(m);
                }
            }
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Leaves the current state (its exit handlers) and enters the given one (its entry handlers). */
    public TinyMachine transitionTo(int state) {
        callStateHandlers(mCurrentState, TYPE_ON_EXIT);
        mCurrentState = state;
        callStateHandlers(state, TYPE_ON_ENTRY);
        return this;
    }

    /** Hands the event to the event handlers of the current state that take its type. */
    public TinyMachine fireEvent(Object event) {
        if (event == null) {
            throw new IllegalArgumentException("event must not be null");
        }
        final int state = mCurrentState;
        for (Method m : mMethods) {
            StateHandler h = m.getAnnotation(StateHandler.class);
            if (h.type() != TYPE_ON_EVENT || !matches(h.state(), state)) {
                continue;
            }
            Class<?>[] params = m.getParameterTypes();
            if (params.length >= 1 && params[0].isInstance(event)) {
                invoke(m, params.length == 2 ? new Object[]{event, this} : new Object[]{event});
            }
        }
        return this;
    }

    private void callStateHandlers(int state, int type) {
        for (Method m : mMethods) {
            StateHandler h = m.getAnnotation(StateHandler.class);
            if (h.type() == type && matches(h.state(), state)) {
                invoke(m, m.getParameterTypes().length == 1 ? new Object[]{this} : new Object[0]);
            }
        }
    }

    private static boolean matches(int handlerState, int state) {
        return handlerState == state || handlerState == StateHandler.STATE_ANY;
    }

    private void invoke(Method m, Object[] args) {
        try {
            m.invoke(mHandler, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
