/*
 * Declares TaskSource, a memberless class, so sets hold its instances by identity.
 */
package tasks

class TaskSource
