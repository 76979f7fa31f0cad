/*
 * Read-only record of one micro-lesson video: its original and transcoded file paths, flags for
 * transcoding and state, and display data such as subject, date and cover.
 */
package com.sylanor.phone.model.wk;

/**
 * 微课 (myClassRoomList / classRoomList.action list item). Transform "1" means transcoded,
 * State "3" issued.
 */
public class ClassRoomInfo {

    private String Id;
    private String Title;
    private String FilePath;
    private String Transform;
    /**
     * Read this together with Transform, which tells whether a transcoded copy exists; this getter
     * returns the path without checking that flag.
     */
    private String TransformFilePath;
    private String Accounts;
    private String AddDate;
    private String SubjectName;
    /**
     * Compared as text by callers, since the class holds no mapping of its codes.
     */
    private String State;
    private String Cover;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getFilePath() {
        return FilePath;
    }

    public String getTransform() {
        return Transform;
    }

    public String getTransformFilePath() {
        return TransformFilePath;
    }

    public String getAccounts() {
        return Accounts;
    }

    public String getAddDate() {
        return AddDate;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public String getState() {
        return State;
    }

    public String getCover() {
        return Cover;
    }
}
