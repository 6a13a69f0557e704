package com.belrera.timepasskatta.Pogo;

/**
 * One status upload as stored under the uploads node: the image's storage path, its language
 * and category, its texts and four counters.
 */
public class Upload {
    private String key;
    private String imageUrl;
    private String language;
    private String category;
    private String description;
    private String imageQuote;
    private int likes;
    private int share;
    private int fav;
    private int edit;

    // needed by the database mapping
    public Upload() {
    }

    public String getKey() {
        return key;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLanguage() {
        return language;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getImageQuote() {
        return imageQuote;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public int getEdit() {
        return edit;
    }

    public void setEdit(int edit) {
        this.edit = edit;
    }
}
