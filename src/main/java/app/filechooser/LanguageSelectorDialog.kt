package app.filechooser

/** The file chooser's view model under the name BaseActivity and ViewModelLazyFactory ask Koin for. */
typealias LanguageSelectorDialog = FileChooserViewModel
