/*
 * Declares one callback, onReady, with no arguments and no result.
 */
package hooks

interface FragmentHooks {
    fun onReady()
}
