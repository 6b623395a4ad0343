/*
 * Pairs a tile id with its display texts and icon. The server sends content as a string that
 * itself holds JSON, and TileContentDeserializer turns that string into a TileContent. A plain
 * Gson read without that deserializer would meet a string where it expects an object and fail.
 */
package com.gardenex.lightspeedsdk.model;

import com.google.gson.annotations.SerializedName;

public class Tile {

    /**
     * A boxed Long, so compare ids with equals. A missing key leaves it null.
     */
    @SerializedName("tileId")
    Long tileId;

    @SerializedName("content")
    TileContent content;

    public Tile(Long tileId, TileContent content) {
        this.tileId = tileId;
        this.content = content;
    }

    public Tile() {
    }

    public Long getTileId() {
        return tileId;
    }

    public void setTileId(Long tileId) {
        this.tileId = tileId;
    }

    public TileContent getContent() {
        return content;
    }

    public void setContent(TileContent content) {
        this.content = content;
    }

    /**
     * Filled by TileContentDeserializer from the JSON string that the server sends as content.
     */
    public static class TileContent {

        /**
         * TileContent is a static nested class, so it can be created without an outer Tile, which
         * Gson needs in order to build it through the no-argument constructor.
         */
        @SerializedName("mainTitle")
        String mainTitle;

        @SerializedName("subTitle")
        String subTitle;

        /**
         * The two desc titles are separate from mainTitle and subTitle. Each of the five strings
         * stays null when the inner JSON leaves it out.
         */
        @SerializedName("descMainTitle")
        String descMainTitle;

        @SerializedName("descSubTitle")
        String descSubTitle;

        /**
         * Kept as the server's string; nothing here checks or loads it.
         */
        @SerializedName("icon")
        String icon;

        public TileContent(String mainTitle, String subTitle, String descMainTitle, String descSubTitle, String icon) {
            this.mainTitle = mainTitle;
            this.subTitle = subTitle;
            this.descMainTitle = descMainTitle;
            this.descSubTitle = descSubTitle;
            this.icon = icon;
        }

        public TileContent() {
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getDescMainTitle() {
            return descMainTitle;
        }

        public void setDescMainTitle(String descMainTitle) {
            this.descMainTitle = descMainTitle;
        }

        public String getDescSubTitle() {
            return descSubTitle;
        }

        public void setDescSubTitle(String descSubTitle) {
            this.descSubTitle = descSubTitle;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
