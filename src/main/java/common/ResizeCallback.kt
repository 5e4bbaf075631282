package common

// The host's callback for a resized platform view.
interface ResizeCallback
