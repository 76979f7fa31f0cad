/*
 * Used to sort the contact list by the letter it groups the contacts under.
 */
package com.sylanor.phone.util;

import com.sylanor.phone.model.FriendsModel;

import java.util.Comparator;

/**
 * Orders contacts by their sort letter, A to Z, with "#" (names not starting with a letter)
 * last.
 */
public class PinyinComparator implements Comparator<FriendsModel> {

    @Override
    public int compare(FriendsModel o1, FriendsModel o2) {
        String a = o1.getSortLetters();
        String b = o2.getSortLetters();
        boolean aHash = "#".equals(a);
        boolean bHash = "#".equals(b);
        if (aHash || bHash) {
            // Example: "#" against "B" gives 1, putting "#" after "B"; two "#" entries compare
            // equal.
            return aHash == bHash ? 0 : aHash ? 1 : -1;
        }
        // All other letters compare as strings, so "A" comes before "Z".
        return a.compareTo(b);
    }
}
