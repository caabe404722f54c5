/*
 * Carries the about-screen details parsed by AppDetailsTask into AppConfig.itemAbout. Every field
 * is set once in the constructor and read through getters. There are no setters, so new details
 * mean building a new object.
 */
package app.model;

/**
 * The app details the server gives for the about screen.
 */
public class About {
    private String appName, appLogo, appVersion, appDescription, company, email, website, contact;

    /**
     * The arguments are all Strings, so passing them in the wrong order still compiles but puts
     * values in the wrong fields. Callers must keep this order.
     */
    public About(String appName, String appLogo, String appVersion, String appDescription, String company,
                 String email, String website, String contact) {
        this.appName = appName;
        this.appLogo = appLogo;
        this.appVersion = appVersion;
        this.appDescription = appDescription;
        this.company = company;
        this.email = email;
        this.website = website;
        this.contact = contact;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getCompany() {
        return company;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getContact() {
        return contact;
    }
}
