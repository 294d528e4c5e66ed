package g3.videoeditor.myObject

/** One camera movement of the camera-FX list. */
class ValueMovePath
