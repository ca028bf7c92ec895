/*
 * Keeps the navigation and view-model Koin modules as static finals, filled by ModuleDefinition
 * cases 1 and 2 once, when the class is first loaded.
 */
package app.di;

import org.koin.core.module.Module;

/**
 * It has only static members, and being abstract it cannot be instantiated.
 */
public abstract class KoinModules {
    public static final Module navigationModule;
    public static final Module viewModelModule;

    static {
        // Each module starts empty, not created at start, and is handed to its module definition,
        // which registers its definitions before it is stored in the final field.
        ModuleDefinition navigationDefinition = new ModuleDefinition(1);
        Module navigation = new Module(false);
        navigationDefinition.invoke(navigation);
        navigationModule = navigation;
        ModuleDefinition viewModelDefinition = new ModuleDefinition(2);
        Module viewModels = new Module(false);
        viewModelDefinition.invoke(viewModels);
        viewModelModule = viewModels;
    }
}
