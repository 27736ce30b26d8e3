/*
 * One global switch, enableActionBarHome, changeable at run time and read as a plain field.
 */
package rs.lib

object LibConfig {
    @JvmField
    var enableActionBarHome = true
}
