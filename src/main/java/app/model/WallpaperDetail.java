package app.model;

/**
 * Only previewUrl, featured, caption, subtitle, tags, url, size and rating can change after
 * construction.
 */
public class WallpaperDetail {
    private String key,title,description,category,tags,url,source,size,previewUrl;
    private String caption="";
    private String subtitle="";
    /**
     * caption, subtitle and rating are not set by the constructor; they start as "", "" and "0".
     */
    private String rating="0";

    private String author,license,resolution;

    private boolean featured=false;

    /**
     * Thirteen positional arguments, many of them Strings, so a swapped pair compiles silently.
     * The order is key, title, description, author, license, resolution, size, url, previewUrl,
     * tags, category, source, featured.
     */
    public WallpaperDetail(String key,String title,String description,String author,String license,String resolution,String size,String url,String previewUrl,String tags,String category,String source,boolean featured) {
        this.key = key;
        this.title=title;
        this.description=description;
        this.author=author;
        this.license=license;
        this.resolution=resolution;
        this.size=size;
        this.url=url;
        this.previewUrl=previewUrl;
        this.tags=tags;
        this.category=category;
        this.source=source;
        this.featured=featured;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }



    public String getKey() {
        return key;
    }



    public String getAuthor() {
        return author;
    }

    public String getLicense() {
        return license;
    }

    public boolean isFeatured() {
        return featured;
    }

    public String getCaption() {
        return caption;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCategory() {
        return category;
    }

    public String getTags() {
        return tags;
    }



    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }

    public String getSource() {
        return source;
    }




    public String getRating() {
        return rating;
    }

    public String getResolution() {
        return resolution;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }



    public void setFeatured(boolean featured) {
        this.featured = featured;
    }


    public void setCaption(String caption) {
        this.caption = caption;
    }


    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }



    public void setTags(String tags) {
        this.tags = tags;
    }




    public void setUrl(String url) {
        this.url = url;
    }



    public void setSize(String size) {
        this.size = size;
    }



    public void setRating(String rating) {
        this.rating = rating;
    }
}
