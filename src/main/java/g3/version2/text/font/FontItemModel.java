/*
 * Public fields, with getters for the two download flags, which start false.
 */
package g3.version2.text.font;

/** One font of the online font list. */
public class FontItemModel {
    public String nameZip = "";
    public String nameThumgFont = "";
    public boolean startDownload;
    public boolean downloaded;

    public boolean isStartDownload() {
        return startDownload;
    }

    public boolean isDownloaded() {
        return downloaded;
    }
}
