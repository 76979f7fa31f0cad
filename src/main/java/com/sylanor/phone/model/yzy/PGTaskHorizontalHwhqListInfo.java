/*
 * Serializable record of sixteen public string fields for one question entry: its answer, score,
 * prompt, note and file data, followed by a student's score, answer and file path.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;

public class PGTaskHorizontalHwhqListInfo implements Serializable {
  public String id;
  public String cover;
  public String answer;
  public String score;//试题分数
  public String prompt;
  public String note;
  public String filePath;
  public String answerType;
  public String upFileName;
  public String transform;
  public String transformFilePath;
  public String answerTypeId;
  public String parentId;

  public String studentScore;//学生得分
  public String studentAnswer;//学生答案
  public String studentFilePath;//学生图片


}
