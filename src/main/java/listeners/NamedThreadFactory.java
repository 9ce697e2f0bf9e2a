package listeners;

import java.util.concurrent.ThreadFactory;

/**
 * A thread factory that gives every thread it creates the same fixed name.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    @Override
    public final Thread newThread(Runnable runnable) {
        String name = this.name;
        // Every thread gets this same name, so thread names can't tell apart threads from one
        // factory.
        return new Thread(runnable, name);
    }

    public NamedThreadFactory(String name) {
        this.name = name;
    }
}
