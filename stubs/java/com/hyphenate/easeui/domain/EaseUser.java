// Stand-in for the EaseUI library (com.hyphenate.easeui), which is not served: a contact with its
// index letter.
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;
    private String initialLetter;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }
}
