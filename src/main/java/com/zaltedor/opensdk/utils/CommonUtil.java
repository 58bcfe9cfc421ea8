package com.zaltedor.opensdk.utils;

import java.math.BigDecimal;

public class CommonUtil {

	/**
	 * Fen to yuan with two decimals: 600 gives "6.00".
	 */
	public static String intTo2Point(int fen) {
		return BigDecimal.valueOf(fen, 2).toPlainString();
	}
}
