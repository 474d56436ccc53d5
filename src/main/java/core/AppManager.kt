package core

/**
 * The app's manager, as Setting holds it; nothing of it is used there yet.
 */
class AppManager
