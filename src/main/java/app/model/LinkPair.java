/*
 * Holds a link's title and URL. Neither field has a setter, so both stay as constructed.
 */
package app.model;

public class LinkPair {
    private String url;
    private String title;
    public LinkPair(String title,String subtitle,String url){
        this.title=title;
        this.url=url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
