/*
 * Flat serializable record of eighteen public string fields for one question, covering its type,
 * the submitted and right answers, scores, note and file path.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;

public class ErrorTaskHorizontalInfo implements Serializable {
  public String typeName;
  public String type;
  public String answerTypeId;
  public String answerType;
  public String rightanswer;
  public String rightpic;
  public String score;
  public String reMark;
  public String isright;
  public String hwId;
  public String answer;
  public String note;
  public String questionsId;
  public String prompt;
  /**
   * score, totalscores and scores are three separate strings; nothing here links or parses them.
   */
  public String totalscores;
  public String scores;//成绩
  public String selectType;
  public String filePath;
}
