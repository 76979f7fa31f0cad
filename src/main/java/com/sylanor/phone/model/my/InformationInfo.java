/*
 * Plain holder of a public title and des, not Serializable.
 */
package com.sylanor.phone.model.my;

public class InformationInfo {

    /**
     * The no-arg constructor leaves both fields null.
     */
    public InformationInfo(){}
    public InformationInfo(String title,String des){
        this.title=title;
        this.des=des;
    }
    public String title;
    public String des;
}
