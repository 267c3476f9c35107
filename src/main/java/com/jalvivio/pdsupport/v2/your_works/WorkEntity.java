package com.jalvivio.pdsupport.v2.your_works;

/**
 * A photo in PDSupport/Works: the time its name holds and the file name.
 */
public class WorkEntity {
    private long time;
    private String imgName;

    public WorkEntity(long time, String imgName) {
        this.time = time;
        this.imgName = imgName;
    }

    public String getImgName() {
        return imgName;
    }
}
