/*
 * Holds the result of PayCodes.createOrder. Getters are public, while setters are package-private,
 * so only code in this package fills the fields. createOrder stores fee already divided by
 * payType, and extraCode and extraDest stay null unless the destination was marked free.
 */
package unnamed;

/**
 * PayOrder 支付订单类。用于描述一个计费订单。
 */
public final class PayOrder
{

	private int fee;
	private String payCode;
	private String destNumber;
	/**
	 * 1 or 2 once set by createOrder; 0 on a fresh object.
	 */
	private int payType;
	private String extraCode;
	private String extraDest;
	private String description;

	public final int getFee()
	{
		return fee;
	}

	public final String getPayCode()
	{
		return payCode;
	}

	public final String getDestNumber()
	{
		return destNumber;
	}

	public final int getPayType()
	{
		return payType;
	}

	public final String getExtraCode()
	{
		return extraCode;
	}

	public final String getExtraDest()
	{
		return extraDest;
	}

	public final String getDescription()
	{
		return description;
	}

	final void setExtraDest(String extraDest)
	{
		this.extraDest = extraDest;
	}

	final void setExtraCode(String extraCode)
	{
		this.extraCode = extraCode;
	}

	final void setPayType(int payType)
	{
		this.payType = payType;
	}

	final void setDestNumber(String destNumber)
	{
		this.destNumber = destNumber;
	}

	final void setPayCode(String payCode)
	{
		this.payCode = payCode;
	}

	final void setFee(int fee)
	{
		this.fee = fee;
	}

	final void setDescription(String description)
	{
		this.description = description;
	}

}
