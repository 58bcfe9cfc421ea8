package com.gm88.gmcore;

import android.os.Message;

/**
 * The game's GM callback: msg.what is the result code (1xx init, 2xx login, 3xx logout, 4xx pay,
 * 5xx exit), msg.obj its message.
 */
public interface GmListener {
    void onCallBack(Message msg);
}
