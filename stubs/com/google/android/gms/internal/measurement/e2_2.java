// Stand-in for an R8-renamed measurement base class (e2_2): an output that takes a value and
// returns itself so calls can be chained; R8 also merged Koin's resolveViewModel here (H).
package com.google.android.gms.internal.measurement;

import java.io.Serializable;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import org.koin.androidx.viewmodel.GetViewModelKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

public abstract class e2_2 {
    public abstract e2_2 a(Serializable obj);

    /** Merged here by R8: Koin's resolveViewModel(vmClass, store, key = null, extras, qualifier, scope, parameters). */
    public static <T extends ViewModel> T H(KClass<T> vmClass, ViewModelStore store, CreationExtras extras,
                                            Qualifier qualifier, Scope scope,
                                            Function0<? extends ParametersHolder> parameters) {
        return GetViewModelKt.resolveViewModel(vmClass, store, null, extras, qualifier, scope, parameters);
    }
}
