/*
 * Holds the ControllerPhotos it is built with and exposes it.
 */
package g3.version2.photos

class ManagerPhotos(val controllerPhotos: ControllerPhotos)
