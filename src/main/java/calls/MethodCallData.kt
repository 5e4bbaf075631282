/*
 * Pairs a method name with its arguments, both fixed at construction.
 */
package calls

class MethodCallData(val method: String, val arguments: Any?)
