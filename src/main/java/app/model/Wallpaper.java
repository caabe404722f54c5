/*
 * Holds one wallpaper entry: key, title, subtitle, image, thumbnail and download URLs, and a
 * favorite flag, plus category, tag and rating strings. Getters read the fields and setters update
 * them in place, so every list holding the same object sees the change.
 */
package app.model;

public class Wallpaper {
    private String key,title,subtitle,imageUrl,thumbUrl,downloadUrl;
    /**
     * The constructor always overwrites this default with its last argument.
     */
    private boolean favorite=false;
    private String category="";//分类名称
    private String tag="";//标签名称
    /**
     * Rating is kept as text and is not a constructor argument, so it reads "0" until setRating
     * runs; callers must parse it before doing arithmetic.
     */
    private String rating="0";

    public Wallpaper(String key,String title,String category,String tag,String imgUrl,String downloadUrl,String thumbUrl,boolean favorite){
        this.key=key;
        this.title=title;
        this.subtitle=category;
        this.thumbUrl=thumbUrl;
        this.imageUrl=imgUrl;
        this.downloadUrl=downloadUrl;
        this.favorite=favorite;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getCategory() {
        return category;
    }

    public String getTag() {
        return tag;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    /**
     * The setters leave the key and title as constructed; image, download URL, subtitle, favorite,
     * category, tag and rating are the mutable parts.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
