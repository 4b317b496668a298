/*
 * Keeps the static registry of zone rules providers. Loading this class runs
 * ProviderRegistry.initialize, which feeds each service-loaded provider back through
 * registerProvider into the providers list.
 */
package app.time.zone;

import checks.NullChecks;
import jdk8.Jdk8Methods;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("unused")
public abstract class ZoneRulesProvider {



    /**
     * CopyOnWriteArrayList keeps registration order and lets readers iterate while providers are
     * being added.
     */
    private static final CopyOnWriteArrayList providers = new CopyOnWriteArrayList();

    private static final ConcurrentMap zoneIdMap = new ConcurrentHashMap(512, 0.75f, 2);

    static {
        // providers and zoneIdMap are declared above this block, so they already exist when
        // initialize calls back into registerProvider during this class's own initialization.
        ProviderRegistry.initialize();
    }





    public static void registerProvider(ZoneRulesProvider provider) {
        Jdk8Methods.requireNonNull(provider, "provider");
        validateProvider(provider);
        providers.add(provider);
    }



    private static void validateProvider(ZoneRulesProvider provider) {
        throw null;
    }

    private static ZoneRulesProvider findZoneRules(String zoneID) {
        NullChecks.checkNull(zoneIdMap.get(zoneID));
        if (zoneIdMap.isEmpty()) {
            throw new ZoneRulesException("No time-zone data files registered");
        }
        throw new ZoneRulesException("Unknown time-zone ID: " + zoneID);
    }

    public static ZoneRules getZoneRules(String zoneId, boolean forCaching) {
        Jdk8Methods.requireNonNull(zoneId, "zoneId");
        findZoneRules(zoneId);
        throw null;

    }



}
