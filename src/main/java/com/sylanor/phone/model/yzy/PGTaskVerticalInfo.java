/*
 * Serializable group: a type and title string plus a list of PGTaskVerticalList entries.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;
import java.util.List;

public class PGTaskVerticalInfo implements Serializable {
  public String type;
  public String title;//习题类型
  public List<PGTaskVerticalList> list;
}
