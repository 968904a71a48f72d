/*
 * Extends BaseResponse with one version string, read and written through getUpdated and setUpdated
 * rather than accessors named after the field.
 */
package cn.galnefen.judian.model.response;

import cn.galnefen.image.http.response.BaseResponse;

public class AppUpdateResponse extends BaseResponse {
    private String version;

    // Exposes the version reported by the server.
    public String getUpdated() {
        return version;
    }

    /**
     * Stores the value that getUpdated returns; no check is made on its format.
     */
    public void setUpdated(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "AppUpdateResponse{" +
                ", version='" + version + '\'' +
                '}';
    }
}
