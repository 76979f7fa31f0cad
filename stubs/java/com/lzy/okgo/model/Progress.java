/* Stand-in for OkGo 3.0.4's com.lzy.okgo.model.Progress: how far a download has come. */
package com.lzy.okgo.model;

import java.io.Serializable;

/**
 * Only these five fields exist here, while OkGo's Progress also tracks speed, status and more.
 */
public class Progress implements Serializable {

    public String fileName;
    public String filePath;
    public long totalSize = -1;
    public long currentSize;
    public float fraction;

    @Override
    public String toString() {
        return "Progress{fileName=" + fileName + ", filePath=" + filePath + ", fraction=" + fraction
                + ", totalSize=" + totalSize + ", currentSize=" + currentSize + "}";
    }
}
