/*
 * Mirrors the update check's answer, with the offered version in a nested data object that is read
 * through getters only; versionName and content describe it as text.
 */
package com.pelmenex.data_link;

/** The backend's answer to the app update check: the newest version it offers. */
public class AppUpdateBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** The offered version's code, compared with the app's version code. */
        private int minorVersion;
        private String versionName;
        private String content;

        public int getMinorVersion() {
            return minorVersion;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getContent() {
            return content;
        }
    }
}
