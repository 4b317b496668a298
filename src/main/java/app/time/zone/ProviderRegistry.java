/*
 * Bootstraps zone rules providers. initialize, which runs when ZoneRulesProvider is first loaded,
 * installs a ServiceLoaderProvider and has it register each ZoneRulesProvider that ServiceLoader
 * finds. The run is one-shot, guarded by an atomic flag. defaultProvider is a separate instance
 * that loads nothing and is not stored in the provider reference.
 */
package app.time.zone;

import checks.NullChecks;

import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ProviderRegistry {

    /**
     * Registry instance that loads nothing.
     */
    public static final ProviderRegistry defaultProvider = new NoOpProvider();

    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static final AtomicReference provider = new AtomicReference();


    static void initialize() {
        // getAndSet lets only the first caller through, even when threads race. The flag is set
        // before loading, so a second call throws even if the first load failed.
        if (initialized.getAndSet(true)) {
            throw new IllegalStateException("Already initialized");
        }
        provider.compareAndSet(null, new ServiceLoaderProvider());
        ((ProviderRegistry) provider.get()).loadProviders();
    }

    protected abstract void loadProviders();

    static class NoOpProvider extends ProviderRegistry {
        @Override
        protected void loadProviders() {
        }
    }

    static class ServiceLoaderProvider extends ProviderRegistry {
        @Override
        protected void loadProviders() {
            Iterator<ZoneRulesProvider> iterator = ServiceLoader.load(ZoneRulesProvider.class, ZoneRulesProvider.class.getClassLoader()).iterator();
            while (iterator.hasNext()) {
                try {
                    ZoneRulesProvider loaded = iterator.next();
                    NullChecks.checkNull(loaded);
                    ZoneRulesProvider.registerProvider(loaded);
                } catch (ServiceConfigurationError ex) {
                    // A provider blocked by a SecurityException is skipped so the rest still load;
                    // any other configuration error stops the loop and propagates.
                    Throwable cause = ex.getCause();
                    if (!(cause instanceof SecurityException)) {
                        throw ex;
                    }
                }
            }
        }
    }

}
