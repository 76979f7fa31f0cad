/*
 * Serializable pairing of one HhatInfo with its list of PGTaskHorizontalHwhqListInfo entries.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;
import java.util.List;

public class PGTaskHorizontalListInfo implements Serializable {
    public HhatInfo hhat;
    public List<PGTaskHorizontalHwhqListInfo> hwhqList;
}
