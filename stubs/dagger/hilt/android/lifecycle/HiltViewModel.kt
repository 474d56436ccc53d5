/* Stand-in for Hilt's annotation (not served): the app's own factory builds the view models. */
package dagger.hilt.android.lifecycle

annotation class HiltViewModel
