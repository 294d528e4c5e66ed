/*
 * Makes UtilDialog in this package another name for mylibsutil.util.UtilDialog, adding no code of
 * its own.
 */
package g3.videov2.module.uihome.utils

typealias UtilDialog = mylibsutil.util.UtilDialog
