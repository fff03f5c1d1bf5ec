/*
 * Holds a three-part version parsed from text and prints it back in the same dotted form.
 */
package com.meldedex.models;

// An app version "major.minor.build", e.g. the installed versionName or the server's latest version.
public class AppVersion {
    private int major;
    private int minor;
    private int build;
    private String downloadUrl;

    public static AppVersion parse(String version) {
        // split takes a regex, so the dot is escaped. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException, a non-number throws NumberFormatException, and parts
        // after the third are ignored.
        String[] parts = version.split("\\.");
        AppVersion appVersion = new AppVersion();
        appVersion.major = Integer.parseInt(parts[0]);
        appVersion.minor = Integer.parseInt(parts[1]);
        appVersion.build = Integer.parseInt(parts[2]);
        return appVersion;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getBuild() {
        return build;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        // Prints the parsed numbers, so "1.02.3" comes back as "1.2.3".
        return major + "." + minor + "." + build;
    }
}
