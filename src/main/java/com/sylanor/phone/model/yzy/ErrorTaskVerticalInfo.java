/*
 * Serializable record of fifteen public string fields for one question, with its title, content,
 * answers, scores, notes, file path and release time.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;

public class ErrorTaskVerticalInfo implements Serializable {
  public String QuestionsType;
  public String Title;
  public String Content;
  public String QuestionsId;
  public String Answer;
  public String AnswerType;// 求堂答案
  public String ProblemSolutions;// 提示
  public String Note;// 提示2
  public String prompt;
  public String rightanswer;// 选择题答案
  public String Scores;
  public String totalscores;
  /**
   * Differs from prompt above only by case; Java keeps them as two separate fields.
   */
  public String Prompt;
  public String FilePath;
  public String ReleaseTime;//通知 创建时间
}
