/*
 * Wrapper around the top-app list, which may be null.
 */
package g3.videov2.module.uihome.entities

class TopAppResponseModel(val listTopApp: ArrayList<TopAppDataModel>?)
