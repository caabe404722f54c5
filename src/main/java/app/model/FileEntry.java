/*
 * Holds one user record: id, name, email, phone, date and a file path. It implements Serializable
 * and every field is a String, so the whole object can go through Java serialization, for example
 * as an Intent extra.
 */
package app.model;

import java.io.Serializable;

public class FileEntry implements Serializable {
    /**
     * userId, path and date have no setters, so they stay as constructed; only email, phone and
     * name can change afterwards.
     */
    private String userId,path,email,phone,date;

    private String name;

    /**
     * Argument order is not field order: path comes last, name second.
     */
    public FileEntry(String userId,String name,String email,String phone,String date,String path){
        this.userId=userId;
        this.path=path;
        this.email=email;
        this.phone=phone;
        this.date=date;
        this.name=name;
    }


    public String getDate() {
        return date;
    }

    public String getEmail() {
        return email;
    }

    public String getUserId() {
        return userId;
    }


    public String getName() {
        return name;
    }


    public String getPhone() {
        return phone;
    }

    public String getPath() {
        return path;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }
}
