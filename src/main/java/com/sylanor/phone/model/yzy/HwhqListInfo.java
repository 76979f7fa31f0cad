/*
 * One answer-card item with an id, score, answer, prompt and file path in public fields. Only
 * answer and prompt have setters, though every field can be written directly. It is Serializable
 * for passing in an Intent or Bundle.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;

/**
 * 答题卡小题 (hwhqList item of AddTopicInfo), also cached in the local database by id.
 */
public class HwhqListInfo implements Serializable {

    public String id;
    public String score;
    public String answer;
    public String prompt;
    public String filePath;

    public String getId() {
        return id;
    }

    public String getScore() {
        return score;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getFilePath() {
        return filePath;
    }
}
