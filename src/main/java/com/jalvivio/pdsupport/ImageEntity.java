package com.jalvivio.pdsupport;

/**
 * A sample picture: full-size url, thumbnail url and the photographer's page.
 */
public class ImageEntity {
    private int id;
    private String url, urlSmall, source;

    public ImageEntity(int id, String url, String urlSmall, String source) {
        this.id = id;
        this.url = url;
        this.urlSmall = urlSmall;
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlSmall() {
        return urlSmall;
    }

    public String getSource() {
        return source;
    }
}
