package app.model;

/**
 * A wallpaper category: its id, its name and the path of its image on the server.
 */
public class Category {
    private String id, name, image;

    public Category(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
