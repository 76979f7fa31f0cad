/*
 * Serializable group of PGTaskVerticalList questions under one question type code and its name.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;
import java.util.List;

public class StudentTaskInfo implements Serializable {
    public String questionsType;
    public String questionsTypeName;
    public List<PGTaskVerticalList> questionslist;
}
