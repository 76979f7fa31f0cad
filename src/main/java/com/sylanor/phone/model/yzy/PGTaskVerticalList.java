/*
 * Serializable record of twenty-five public string fields for one question. It holds the question
 * text, the answer and score recorded against it, the standard answer and score, and file and
 * transform paths. StudentTaskInfo and PGTaskVerticalInfo both hold lists of it.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;

public class PGTaskVerticalList implements Serializable {
  public String id;
  public String hwId;
  public String questionsType;
  public String selectType;//1:选择题
  public String cover;
  public String title;
  public String content;
  public String answer;//我的答案
  public String releaseTime;
  public String answerType;
  public String review;// 我的得分
  public String standardScores;//标准分数
  public String standardanswer;//标准答案
  public String anwserId;
  public String submit;
  public String filePath;
  public String note;
  public String scores;// (题的总分数)
  public String prompt;
  public String name;// (年级班)
  public String accounts;
  public String upFileName;
  public String transform;
  public String transformFilePath;
  public String problemSolutions;//参考答案


}
