/*
 * Plain bean for one slider page; SliderAdapterExample loads imageUrl with Glide, and both fields
 * are null until set.
 */
package g3.videov2.module.uihome.autoimageslider;

/** One page of the slider: a picture path and its description. */
public class SliderItem {
    private String description;
    private String imageUrl;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
