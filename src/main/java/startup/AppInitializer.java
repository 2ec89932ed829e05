/*
 * Runs androidx.startup Initializer classes on demand and caches each result, so a successfully
 * created class is not created again. initialize builds the class reflectively, first initializes
 * its declared dependencies depth first, then calls create with the application context. The
 * caller's set records the chain in progress so that cycles are caught. One static lock covers all
 * of this, so concurrent calls run one at a time, and nested calls re-enter the lock on the same
 * thread.
 */
package startup;

import android.content.Context;
import android.os.Trace;

import androidx.startup.StartupException;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.startup.Initializer;

public final class AppInitializer {
    public static volatile AppInitializer instance;
    public static final Object lock = new Object();
    public final Context context;
    public final Set<Class<? extends Initializer<?>>> discovered;
    public final Map<Class<?>, Object> initialized;

    public AppInitializer(Context context) {
        this.context = context.getApplicationContext();
        this.discovered = new HashSet<>();
        this.initialized = new HashMap<>();
    }

    public <T> T initialize(Class<? extends Initializer<?>> component, Set<Class<?>> currentlyInitializing) {
        synchronized(lock) {
            boolean traceEnabled = androidx.tracing.Trace.isEnabled();
            Object thisTaskResult;

            try {
                if (traceEnabled) {
                    Trace.beginSection(component.getSimpleName());
                }

                // For example, if A depends on B and B depends on A, then A and B are added, B's
                // dependency A is found here and this throws. The exception reaches the caller
                // wrapped in StartupException by A's catch.
                if (currentlyInitializing.contains(component)) {
                    String message = String.format("Cannot initialize %s. Cycle detected.", component.getName());
                    throw new IllegalStateException(message);
                }

                if (!this.initialized.containsKey(component)) {
                    currentlyInitializing.add(component);

                    Object task;
                    try {
                        Constructor<? extends Initializer<?>> ctor = component.getDeclaredConstructor();
                        task = ctor.newInstance();
                        List<Class<? extends Initializer<?>>> dependencies = ((Initializer<?>)task).dependencies();
                        if (!dependencies.isEmpty()) {
                            Iterator<Class<? extends Initializer<?>>> it = dependencies.iterator();

                            while(it.hasNext()) {
                                Class<? extends Initializer<?>> dependency = it.next();
                                if (!this.initialized.containsKey(dependency)) {
                                    this.initialize(dependency, currentlyInitializing);
                                }
                            }
                        }

                        thisTaskResult = ((Initializer<?>)task).create(this.context);
                        // Removed and cached only on success; on failure the class stays in the
                        // set and nothing is cached.
                        currentlyInitializing.remove(component);
                        this.initialized.put(component, thisTaskResult);
                    } catch (Throwable throwable) {
                        throw new StartupException(throwable);
                    }
                } else {
                    thisTaskResult = this.initialized.get(component);
                }
            } finally {
                Trace.endSection();
            }

            // Unchecked cast, so a wrong T surfaces as ClassCastException where the caller uses
            // the result.
            return (T) thisTaskResult;
        }
    }
}
