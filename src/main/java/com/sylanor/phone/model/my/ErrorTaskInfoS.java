/*
 * Serializable holder of public String fields with a no-arg constructor; every field starts null
 * and is written directly.
 */
package com.sylanor.phone.model.my;

import java.io.Serializable;

public class ErrorTaskInfoS implements Serializable {
    public String ProblemSolutions;
    public String FilePath;
    public String Answer;
    public String Title;
    public String Content;
    public String QuestionsId;
    public String AnswerType;
    public String QuestionsType;
    public String Note;
    public String Prompt;
    public String rightanswer;
    /**
     * Scores and totalscores are Strings, so arithmetic needs parsing first, and parsing
     * non-numeric text throws NumberFormatException.
     */
    public String Scores;
    public String ReleaseTime;
    public String totalscores;

    public ErrorTaskInfoS() {
    }

}
