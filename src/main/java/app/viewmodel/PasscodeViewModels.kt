package app.viewmodel

// The passcode screens' names for the presenter and the view models the DI registers.
typealias PasscodePresenter = passcodelogic.PasscodeTaskPresenter
typealias PasscodeViewModel = app.viewmodels.PasscodeBiometricsViewModel
typealias SessionInfoViewModel = app.viewmodels.PasscodeCreateViewModel
