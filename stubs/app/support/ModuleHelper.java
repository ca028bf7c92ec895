// Calls into Koin 3.5's Module and ScopeRegistry that Kotlin code outside Koin may not make (they are
// published-internal; Java reaches them): registerSingle does what the inlined single{} does.
package app.support;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.InstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.registry.ScopeRegistry;

public final class ModuleHelper {
    private ModuleHelper() {}

    /**
     * Unlike Koin's single{}, never queues the factory for creation at start, whatever
     * createdAtStart says.
     */
    public static SingleInstanceFactory<?> registerSingle(BeanDefinition<?> definition, Module module) {
        SingleInstanceFactory<?> factory = new SingleInstanceFactory<>(definition);
        module.indexPrimaryType(factory);
        return factory;
    }

    public static void indexPrimaryType(InstanceFactory<?> factory, Module module) {
        module.indexPrimaryType(factory);
    }

    public static Qualifier rootScopeQualifier() {
        return ScopeRegistry.Companion.getRootScopeQualifier();
    }

    public static boolean createdAtStart(Module module) {
        return module.get_createdAtStart();
    }
}
