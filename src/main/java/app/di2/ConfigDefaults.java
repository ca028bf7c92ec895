package app.di2;

import app.di.ModuleDefinition;
import org.koin.core.module.Module;

public abstract class ConfigDefaults {
    public static final Module debugBuild;
    public static final Module testBuild;

    static {
        // Each module starts empty, not created at start, and is handed to its module definition,
        // which registers its definitions before it is stored in the final field.
        ModuleDefinition navigationDefinition = new ModuleDefinition(1);
        Module navigationModule = new Module(false);
        navigationDefinition.invoke(navigationModule);
        debugBuild = navigationModule;
        ModuleDefinition viewModelDefinition = new ModuleDefinition(2);
        Module viewModelModule = new Module(false);
        viewModelDefinition.invoke(viewModelModule);
        testBuild = viewModelModule;
    }
}
