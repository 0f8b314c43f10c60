/*
 * Handler for CzMeFragment that starts the fragment's RichMsgTask on a success message whose data
 * flag names the rich message list query; it ignores all other messages.
 */
package com.dorlevel.util;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.fragment.CzMeFragment;

public class MeFragmentHandler extends Handler {
    final CzMeFragment fragment;

    public MeFragmentHandler(CzMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case BaseResponseHandler.WHAT_SUCCESS:
                String flag = msg.getData().getString("flag");
                if("com.kc.logic.query_richmsg_list".equals(flag)){
                    // An exception from creating or starting the task is printed and swallowed, so
                    // message handling carries on.
                    try {
                        //开启加载富文本框的任务UI
                        fragment.new RichMsgTask().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }
}
