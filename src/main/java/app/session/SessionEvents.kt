package app.session

/** Built by DependencyFactory case 11 as a Koin single; no file reads a member of it. */
class SessionEvents
