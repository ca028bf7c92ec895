package app.help

/**
 * Injected lazily by PasscodeFragment and never used, so Koin never has to make one.
 */
class HelpHandler
