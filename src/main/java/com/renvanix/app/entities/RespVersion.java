/*
 * Holds a version-check response with a beta entry and a release entry, each a VersionBean
 * carrying a version code and name, a forced version code, a message, a download URL and a file
 * MD5.
 */
package com.renvanix.app.entities;

public class RespVersion {

    /**
     * beta 下一版本
     * release 当前稳定版本
     */
    private VersionBean beta;
    private VersionBean release;

    /**
     * Either getter returns null when that entry was never set.
     */
    public VersionBean getBeta() {
        return beta;
    }

    public VersionBean getRelease() {
        return release;
    }

    public void setBeta(VersionBean beta) {
        this.beta = beta;
    }

    public void setRelease(VersionBean release) {
        this.release = release;
    }

    /**
     * Plain value holder with no validation; the string fields stay null until set.
     */
    public static class VersionBean {
        private int versionCode;
        private String versionName;
        /**
         * Stays 0 when the response omits it or setForceVersionCode is never called.
         */
        private int forceVersionCode = 0;

        public String getFileMd5() {
            return fileMd5;
        }

        public int getForceVersionCode() {
            return forceVersionCode;
        }

        public String getMsg() {
            return msg;
        }

        public String getUrl() {
            return url;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setForceVersionCode(int forceVersionCode) {
            this.forceVersionCode = forceVersionCode;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        private String msg;
        private String url;

        private String fileMd5;
    }
}
