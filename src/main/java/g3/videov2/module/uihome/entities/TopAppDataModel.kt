/*
 * One app entry; TopAppAdapter shows the name and icon and reports the link.
 */
package g3.videov2.module.uihome.entities

class TopAppDataModel(val topAppPackageName: String, val topAppName: String, val topAppIcon: String, val topAppLink: String)
