package com.gm88.gmcore.core;

import com.gm88.gmcore.SDKPayInfoBean;

/**
 * A GM channel's billing side.
 */
public interface ISDKPay {
    void pay(SDKPayInfoBean payInfo);
}
