package passcodelogic

// The confirm and setup screens' names for the view models the DI registers.
typealias PasscodeLoginViewModel = app.viewmodels.PasscodeLoginViewModel
typealias PasscodeSetupViewModel = app.viewmodels.HomeLoginViewModel
