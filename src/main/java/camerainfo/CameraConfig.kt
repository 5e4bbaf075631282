/*
 * Declares CameraConfig, a class with no members or state.
 */
package camerainfo

class CameraConfig
