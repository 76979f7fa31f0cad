/*
 * Serializable answer for one question; filePath starts empty, other fields null.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;

public class SubmitHomeWorkinfo implements Serializable {

    public String QuestionsId;//题目id
    public String Answer;
    public String AnswerType;//[1=题干;2=答案]
    public String filePath = "";
}
