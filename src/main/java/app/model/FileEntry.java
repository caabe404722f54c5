package app.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the default one changes whenever the fields
 * change.
 */
public class FileEntry implements Serializable {
    private String title,path,label,size,date;

    private String author;//作者名称

    /**
     * Argument order is not field order: path comes last, author second.
     */
    public FileEntry(String title,String author,String label,String size,String date,String path){
        this.title=title;
        this.path=path;
        this.label=label;
        this.size=size;
        this.date=date;
        this.author=author;
    }


    public String getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }


    public String getAuthor() {
        return author;
    }


    public String getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
