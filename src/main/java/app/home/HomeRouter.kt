package app.home

/**
 * The home screens' router that HomeNavigator is built with; it holds no state.
 */
class HomeRouter
