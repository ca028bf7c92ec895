package activities

/** LoginNavigator's name for the activity store. */
typealias ActivityStore = app.base.ActivityStore
