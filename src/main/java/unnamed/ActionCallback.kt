/*
 * Three parameterless callbacks that report completion, success or failure of an action.
 */
package unnamed

interface ActionCallback {
    fun complete()
    fun success()
    fun fail()
}
