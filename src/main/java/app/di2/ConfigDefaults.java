package app.di2;

import app.di.ModuleDefinition;
import org.koin.core.module.Module;

public abstract class ConfigDefaults {
    public static final Module debugBuild;
    public static final Module testBuild;

    static {
        // Each flag starts false and is handed to its module definition, which may change it
        // before it is stored in the final field.
        ModuleDefinition debugDefinition = new ModuleDefinition(1);
        Module debugValue = new Module(false);
        debugDefinition.invoke(debugValue);
        debugBuild = debugValue;
        ModuleDefinition testDefinition = new ModuleDefinition(2);
        Module testValue = new Module(false);
        testDefinition.invoke(testValue);
        testBuild = testValue;
    }
}
