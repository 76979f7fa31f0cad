// Stand-in for the EaseUI library (com.hyphenate.easeui), which is not served: the conversation
// list fragment; the app uses only its item click listener type.
package com.hyphenate.easeui.ui;

import android.support.v4.app.Fragment;

import com.hyphenate.chat.EMConversation;

public class EaseConversationListFragment extends Fragment {

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }
}
