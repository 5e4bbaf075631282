/*
 * Declares CameraEnvironment, a class with no members or state.
 */
package camerainfo

class CameraEnvironment
