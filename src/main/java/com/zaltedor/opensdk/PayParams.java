package com.zaltedor.opensdk;

/**
 * One purchase as the game asks for it; the price is in fen.
 */
public class PayParams {

	private String productId;
	private String productName;
	private int price;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
