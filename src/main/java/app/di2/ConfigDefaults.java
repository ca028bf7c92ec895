package app.di2;

import app.di.ModuleDefinition;
import flags.MutableBoolean;

public abstract class ConfigDefaults {
    public static final MutableBoolean debugBuild;
    public static final MutableBoolean testBuild;

    static {
        // Each flag starts false and is handed to its module definition, which may change it
        // before it is stored in the final field.
        ModuleDefinition debugDefinition = new ModuleDefinition(1);
        MutableBoolean debugValue = new MutableBoolean(false);
        debugDefinition.invoke(debugValue);
        debugBuild = debugValue;
        ModuleDefinition testDefinition = new ModuleDefinition(2);
        MutableBoolean testValue = new MutableBoolean(false);
        testDefinition.invoke(testValue);
        testBuild = testValue;
    }
}
