// Koin 3.5's FactoryInstanceFactory under the name R8 gave it in this app (viewModel{} = factory{}).
package app.koin.instance

import org.koin.core.instance.FactoryInstanceFactory

typealias ViewModelFactory<T> = FactoryInstanceFactory<T>
