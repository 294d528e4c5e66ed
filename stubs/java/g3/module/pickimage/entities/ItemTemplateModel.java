// Stand-in for the maker's photo-picker module g3.module.pickimage (not served): one photo or sticker slot of a template.
package g3.module.pickimage.entities;

public class ItemTemplateModel {
    private String pathFile = "";
    private int duration;
    private int widthBitmap;
    private int heightBitmap;
    private TypeTemplateModel typeTemplateModel = TypeTemplateModel.PHOTO;
    private String md5PathFileOld = "";
    private boolean isLocked;
    private int indexSticker = -1;

    public String getPathFile() { return pathFile; }
    public void setPathFile(String pathFile) { this.pathFile = pathFile; }
    public void setDuration(int duration) { this.duration = duration; }
    public void setWidthBitmap(int widthBitmap) { this.widthBitmap = widthBitmap; }
    public void setHeightBitmap(int heightBitmap) { this.heightBitmap = heightBitmap; }
    public TypeTemplateModel getTypeTemplateModel() { return typeTemplateModel; }
    public void setTypeTemplateModel(TypeTemplateModel typeTemplateModel) { this.typeTemplateModel = typeTemplateModel; }
    public void setMd5PathFileOld(String md5PathFileOld) { this.md5PathFileOld = md5PathFileOld; }
    public boolean isLocked() { return isLocked; }
    public void setLocked(boolean locked) { isLocked = locked; }
    public int getIndexSticker() { return indexSticker; }
    public void setIndexSticker(int indexSticker) { this.indexSticker = indexSticker; }
}
