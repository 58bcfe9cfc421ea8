package com.zaltedor.opensdk;

import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.interfaces.ExitIAPListener;

/**
 * The account side of a YX plug-in, which the game calls.
 */
public abstract class YXUserAdapter {

	public abstract void login();

	public abstract void logout();

	public abstract void submitExtraData(UserExtraData extraData);

	public abstract boolean isSupportLogout();

	public abstract void exit(ExitIAPListener exitIAPListener);
}
