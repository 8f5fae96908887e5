/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.kit.chat;

import androidx.fragment.app.Fragment;

/** The SDK's chat page; its arguments carry the user context under "user_context". */
public class ChattingFragment extends Fragment {
}
