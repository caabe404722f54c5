/*
 * Holds one wallpaper's server data: ids, category name, image and thumbnail URLs, colors, tags,
 * type, view and rate counters, and a favorite flag. Every counter and score is a String, so
 * callers parse it themselves and must handle text that is not a number. The constructor fills
 * everything except caption, subtitle and rating, which start from declared defaults; setters then
 * update values in place, so all holders of the same object see the change.
 */
package app.model;

/**
 * A wallpaper, each field named after the server field it holds. Only rateAvg, favorite, caption,
 * subtitle, tags, totalRate, totalViews and rating can change after construction.
 */
public class WallpaperDetail {
    /**
     * Counters stay text, for example a totalViews of "120" needs Integer.parseInt before it can
     * be added to; whatever the constructor receives, null included, is stored unchanged.
     */
    private String id,cid,categoryName,wallTags,tags,totalRate,wallpaperType,totalViews,rateAvg;
    /**
     * caption, subtitle and rating are not constructor arguments, so a new object reports these
     * declared defaults, not null, until a setter runs.
     */
    private String caption="";
    private String subtitle="";
    /**
     * Separate from rateAvg: the constructor sets rateAvg, while rating changes only through
     * setRating, so the two can disagree.
     */
    private String rating="0";

    private String image,imageThumb,wallColors;

    /**
     * Always overwritten by the constructor's last argument; the false default never survives
     * construction.
     */
    private boolean favorite=false;

    /**
     * Thirteen positional arguments, many of them Strings, so a swapped pair compiles silently.
     * The order is id, cid, categoryName, image, imageThumb, wallColors, totalViews, totalRate,
     * rateAvg, tags, wallTags, wallpaperType, favorite.
     */
    public WallpaperDetail(String id,String cid,String categoryName,String image,String imageThumb,String wallColors,String totalViews,String totalRate,String rateAvg,String tags,String wallTags,String wallpaperType,boolean favorite) {
        this.id = id;
        this.cid=cid;
        this.categoryName=categoryName;
        this.image=image;
        this.imageThumb=imageThumb;
        this.wallColors=wallColors;
        this.totalViews=totalViews;
        this.totalRate=totalRate;
        this.rateAvg=rateAvg;
        this.tags=tags;
        this.wallTags=wallTags;
        this.wallpaperType=wallpaperType;
        this.favorite=favorite;
    }

    public String getRateAvg() {
        return rateAvg;
    }

    public String getCid() {
        return cid;
    }

    public String getCategoryName() {
        return categoryName;
    }



    public String getId() {
        return id;
    }



    public String getImage() {
        return image;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getCaption() {
        return caption;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getWallTags() {
        return wallTags;
    }

    public String getTags() {
        return tags;
    }



    public String getTotalRate() {
        return totalRate;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public String getWallpaperType() {
        return wallpaperType;
    }




    public String getRating() {
        return rating;
    }

    public String getWallColors() {
        return wallColors;
    }

    /**
     * Setters replace a value without checking it, so passing null makes the matching getter
     * return null from then on.
     */
    public void setRateAvg(String rateAvg) {
        this.rateAvg = rateAvg;
    }



    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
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




    public void setTotalRate(String totalRate) {
        this.totalRate = totalRate;
    }



    public void setTotalViews(String totalViews) {
        this.totalViews = totalViews;
    }



    public void setRating(String rating) {
        this.rating = rating;
    }
}
