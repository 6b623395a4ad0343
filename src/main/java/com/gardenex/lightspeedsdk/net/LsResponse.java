/*
 * Generic envelope that Gson fills from every server reply: a status string, a meta block and a
 * data payload. The payload's concrete type is the Data argument in the Retrofit call's declared
 * return type, for example LsResponse<List<Tile>> for getTiles.
 */
package com.gardenex.lightspeedsdk.net;

import com.google.gson.annotations.SerializedName;

public class LsResponse<Data> {
    @SerializedName("status")
    String status;
    /**
     * Gson matches the JSON key meta through this annotation, so the Java field name differs from
     * the key.
     */
    @SerializedName("meta")
    MetaInformation metaInformation;
    @SerializedName("data")
    Data data;

    public LsResponse(String status, MetaInformation metaInformation, Data data) {
        this.status = status;
        this.metaInformation = metaInformation;
        this.data = data;
    }

    /**
     * Gson uses this no-argument constructor, and any key missing from the reply leaves its field
     * null.
     */
    public LsResponse() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public MetaInformation getMetaInformation() {
        return metaInformation;
    }

    public void setMetaInformation(MetaInformation metaInformation) {
        this.metaInformation = metaInformation;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Holds the reply's meta block with all three values kept as raw strings, including metaDate
     * and version, so callers must parse them.
     */
    public static class MetaInformation {
        @SerializedName("metaId")
        String metaId;
        @SerializedName("metaDate")
        String metaDate;
        @SerializedName("version")
        String version;

        public MetaInformation(String metaId, String metaDate, String version) {
            this.metaId = metaId;
            this.metaDate = metaDate;
            this.version = version;
        }

        public MetaInformation() {
        }

        public String getMetaId() {
            return metaId;
        }

        public void setMetaId(String metaId) {
            this.metaId = metaId;
        }

        public String getMetaDate() {
            return metaDate;
        }

        public void setMetaDate(String metaDate) {
            this.metaDate = metaDate;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
