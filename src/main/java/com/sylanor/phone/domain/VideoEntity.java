/*
 * Mutable holder for one video's ID, size, title, duration and file path, kept as public fields
 * with no logic.
 */
package com.sylanor.phone.domain;

public class VideoEntity {
    /**
     * ID
     */
    public int ID;
    /**
     * 占用空间
     */
    public int size;
    /**
     * 视频标题
     */
    public String title;
    /**
     * 视频时长
     */
    public int duration;
    /**
     * 文件路径
     */
    public String filePath;
}
