package lv.belririo.app.analytics

/** The DI factory lambda (kind 27 builds HomeNavigator) under the name HomeActivity keeps it. */
typealias EventDispatcher = app.di.DependencyFactory
