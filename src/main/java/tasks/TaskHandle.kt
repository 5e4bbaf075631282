/*
 * Declares TaskHandle, a class with no members or state.
 */
package tasks

class TaskHandle
