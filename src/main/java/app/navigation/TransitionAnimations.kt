package app.navigation

/** FragmentAnimations under the name HomeNavigator uses. */
typealias TransitionAnimations = FragmentAnimations
