/*
 * Builds an SMS billing order from the text resource /dcn.bin. createOrder checks its IDs and fee.
 * It then calls buildSmsParams, which reads the resource through readResourceText, looks up keyed
 * lines with findConfigValue, decodes them with decodeString and picks one of two code channels.
 * When the chosen destination starts with X, buildCodeParams adds a second code and destination
 * read from the DJFree keys. Where a value lists several options separated by ';', the current
 * time modulo the count picks one, so results can differ between calls.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

// 支付代码管理类
public final class PayCodes
{

	/**
	 * Returns {dest, code}. The code is built from DJFreeCode and DJFreeDest by replacing the
	 * first '|' with the four IDs and appending '-' and the fee. Any failure becomes
	 * IllegalArgumentException, including a missing key (null reaches decodeString) or a code
	 * without '|'.
	 */
	private static String[] buildCodeParams(String vendor_id, String game_id, String action_id, String village_id, String fee)
	{
		try
		{
			String payStr = readResourceText();

			String code = decodeString(findConfigValue(payStr, "DJFreeCode"));
			String dest = decodeString(findConfigValue(payStr, "DJFreeDest"));

			// indexOf > 0 means a ';' at index 0 leaves the value unsplit; the dest list must have
			// at least as many entries as the code list.
			if (code.indexOf(';') > 0)
			{
				String[] codes = splitString(code, ";");
				String[] dests = splitString(dest, ";");

				// Example: three codes at 1001 ms gives 1001 % 3 = 2, the third option.
				int idx = (int) (System.currentTimeMillis() % codes.length);
				code = codes[idx];
				dest = dests[idx];
			}

			int pos = code.indexOf('|');

			// Example: code "AB|CD" with IDs 001, 002, 03, 004 and fee 10 gives
			// "AB00100203004CD-10".
			code = code.substring(0, pos) + vendor_id + game_id + action_id + village_id
				+ code.substring(pos + 1) + "-" + fee;

			return new String[]
			{
				dest, code
			};
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("未找到免费代码！");
		}
	}

	/**
	 * Returns {dest, code, channel "1" or "2", desc, "true" or "false" for free}. Only IOException
	 * is caught, so other runtime errors such as a missing Dest key pass through unchanged.
	 */
	private static String[] buildSmsParams(String vendor_id, String game_id, String action_id, String village_id)
	{
		try
		{
			String payStr = readResourceText();

			String stripStr1 = findConfigValue(payStr, "DJSMSCode1");
			String stripStr2 = findConfigValue(payStr, "DJSMSCode2");

			// This exception is thrown inside the try but is not an IOException, so it reaches the
			// caller as is.
			if ((stripStr1 == null || stripStr1.length() == 0) && (stripStr2 == null || stripStr2.length() == 0))
				throw new IllegalArgumentException("必须提供至少一个收费代码！");

			// Channel 2 is used when DJSMSCode2 is set and the millisecond count modulo 10 is 0 to
			// 6, so in about 7 of 10 calls. It is also used whenever DJSMSCode1 is empty;
			// otherwise channel 1 runs.
			if ((stripStr2 != null && stripStr2.length() > 0 && System.currentTimeMillis() % 10 < 7)
				|| (stripStr1 == null || stripStr1.length() == 0))
			{
				String code = decodeString(stripStr2);
				String dest = decodeString(findConfigValue(payStr, "DJSMSDest2"));
				String desc = findConfigValue(payStr, "DJSMSDesc2");

				String is_short = findConfigValue(payStr, "DJSMSShortCode2");
				// With a single option the whole DJSMSShortCode2 value decides; with several, the
				// entry at the chosen index replaces it.
				boolean useShortCode = "1".equals(is_short);

				if (code.indexOf(';') > 0)
				{
					String[] codes = splitString(code, ";");
					String[] dests = splitString(dest, ";");
					String[] descs = splitString(desc, ";");

					int idx = (int) (System.currentTimeMillis() % codes.length);

					// The short-code list must have an entry at idx, or the array access throws.
					if (is_short != null && is_short.length() > 0)
					{
						String[] is_shorts = splitString(is_short, ";");
						useShortCode = "1".equals(is_shorts[idx]);
					}

					code = codes[idx];
					dest = dests[idx];
					desc = descs[idx];
				}

				int pos = code.indexOf('|');
				boolean isFree;

				// A destination starting with X in either case marks the free case: the code is
				// cut at '|' with no IDs, and the X is stripped from the returned dest.
				if ((isFree = dest.toUpperCase().startsWith("X")))
				{
					code = code.substring(0, pos);
				}
				else if (useShortCode)
				{
					// The text after '|' is passed as the channel ID, so the IDs are replaced by a
					// base-62 string of at least five characters.
					code = code.substring(0, pos) + encodeBase62Id(vendor_id, game_id, code.substring(pos + 1));
				}
				else
				{
					code = code.substring(0, pos) + vendor_id + game_id + action_id + village_id
						+ code.substring(pos + 1);
				}

				return new String[]
				{
					(isFree ? dest.substring(1) : dest), code, "2", desc, (isFree ? "true" : "false")
				};
			}
			else
			{
				// Mirrors the channel-2 branch using the keys ending in 1, and reports channel
				// "1".
				String code = decodeString(stripStr1);
				String dest = decodeString(findConfigValue(payStr, "DJSMSDest1"));
				String desc = findConfigValue(payStr, "DJSMSDesc1");

				String is_short = findConfigValue(payStr, "DJSMSShortCode1");
				boolean useShortCode = "1".equals(is_short);

				if (code.indexOf(';') > 0)
				{
					String[] codes = splitString(code, ";");
					String[] dests = splitString(dest, ";");
					String[] descs = splitString(desc, ";");

					int idx = (int) (System.currentTimeMillis() % codes.length);

					if (is_short != null && is_short.length() > 0)
					{
						String[] is_shorts = splitString(is_short, ";");
						useShortCode = "1".equals(is_shorts[idx]);
					}

					code = codes[idx];
					dest = dests[idx];
					desc = descs[idx];
				}

				boolean isFree;

				int pos = code.indexOf('|');
				if ((isFree = dest.toUpperCase().startsWith("X")))
				{
					code = code.substring(0, pos);
				}
				else if (useShortCode)
				{
					code = code.substring(0, pos) + encodeBase62Id(vendor_id, game_id, code.substring(pos + 1));
				}
				else
				{
					code = code.substring(0, pos) + vendor_id + game_id + action_id + village_id
						+ code.substring(pos + 1);
				}

				return new String[]
				{
					(isFree ? dest.substring(1) : dest), code, "1", desc, (isFree ? "true" : "false")
				};
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new IllegalArgumentException("未找到收费代码！");
		}
	}

	/**
	 * 根据支付订单参数创建支付订单对象
	 *
	 * @param vendor_id 厂商ID
	 * @param game_id 游戏ID
	 * @param action_id 动作ID
	 * @param village_id 机型ID
	 * @param fee 计费金额
	 *
	 * @return 支付订单对象
	 */
	public static PayOrder createOrder(String vendor_id, String game_id, String action_id, String village_id, String fee)
	{
		// isNumeric relies on Integer.parseInt, so a sign passes too: "-12" is three characters
		// and parses.
		if (vendor_id == null || game_id == null || vendor_id.length() != 3
			|| game_id.length() != 3 || !isNumeric(vendor_id) || !isNumeric(game_id))
			throw new IllegalArgumentException("无效厂商、游戏ID！");

		// action_id and village_id are optional: null skips their check.
		if (action_id != null && (action_id.length() != 2 || !isNumeric(action_id)))
			throw new IllegalArgumentException("无效动作ID！");

		if (village_id != null && (village_id.length() != 3 || !isNumeric(village_id)))
			throw new IllegalArgumentException("无效机型ID！");

		// The fee must be at most two characters and even: "10" passes, "15" fails as odd and
		// "100" fails on length.
		if (fee == null || fee.length() > 2 || !isNumeric(fee))
			throw new IllegalArgumentException("无效计费金额！");

		int feeValue;

		if ((feeValue = Integer.parseInt(fee)) % 2 != 0)
			throw new IllegalArgumentException("无效计费金额！");

		PayOrder payOrder = new PayOrder();

		int fee_int = Integer.parseInt(fee);

		String[] params;
		// params[2] is "1" or "2", so payType is the channel number.
		int payType = Integer.parseInt((params = buildSmsParams(vendor_id, game_id, action_id, village_id))[2]);

		payOrder.setDestNumber(params[0]);
		payOrder.setPayCode(params[1]);
		payOrder.setPayType(payType);
		payOrder.setDescription(params[3]);

		// The stored fee is the requested fee divided by the channel: "10" stores 10 on channel 1
		// and 5 on channel 2. An even fee keeps this division exact.
		payOrder.setFee(fee_int / payType);

		// The free case re-reads the resource, and buildCodeParams picks its own option
		// independently of the one chosen above.
		if (params[4].equals("true"))
		{
			params = buildCodeParams(vendor_id, game_id, action_id, village_id, fee);

			payOrder.setExtraDest(params[0]);
			payOrder.setExtraCode(params[1]);
		}

		return payOrder;
	}

	private static boolean isNumeric(String s)
	{
		try
		{
			Integer.parseInt(s);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Reads the whole resource as UTF-8 in 512-byte chunks and turns each '\r' into a space, so
	 * CRLF lines still split on '\n' later.
	 */
	private static String readResourceText() throws IOException
	{
		StringBuffer buf = new StringBuffer();
		InputStream is = null;
		try
		{
			is = ((new Object()).getClass()).getResourceAsStream("/dcn.bin");

			int read;
			byte[] b = new byte[512];
			// The loop ends when read returns 0 or -1.
			while ((read = is.read(b)) > 0)
			{
				buf.append(new String(b, 0, read, "UTF-8"));
			}
		}
		finally
		{
			if (is != null)
				is.close();
		}

		return buf.toString().replace('\r', ' ');
	}

	/**
	 * Returns the text after the first ':' of the first trimmed line that starts with key, the
	 * whole line if it has no ':', or null if no line matches. The match is a prefix test, so key
	 * DJSMSCode1 would also match a line starting DJSMSCode10.
	 */
	private static String findConfigValue(String config, String key)
	{
		int i = 0;
		int j;

		String s = null;

		// Only text ending in '\n' counts as a line, so each key line needs a trailing newline. j
		// > 0 also means a config that starts with '\n' finds nothing.
		j = config.indexOf("\n");

		while (j > 0)
		{
			if ((s = config.substring(i, j).trim()).startsWith(key))
				break;

			i = j + 1;
			j = config.indexOf("\n", i);

			s = null;
		}

		// The value keeps any spaces after ':', since trim ran on the whole line: "DJSMSDesc1:
		// abc" gives " abc".
		if (s != null)
			return s.substring(s.indexOf(':') + 1);
		else
			return null;
	}

	/**
	 * Splits on every occurrence of delim and keeps empty fields: "a;;b" gives {"a","","b"}, "a;"
	 * gives {"a",""}, and text without delim gives one element.
	 */
	private static String[] splitString(String s, String delim)
	{
		Vector v = new Vector();
		int delimLen = delim.length();
		int pos = 0;

		while (s.indexOf(delim, pos) >= pos)
		{
			int idx = s.indexOf(delim, pos);
			if (idx == pos)
				v.addElement("");
			else
				v.addElement(s.substring(pos, idx));
			pos = idx + delimLen;
		}
		if (pos < s.length())
			v.addElement(s.substring(pos));
		else
			v.addElement("");

		String[] result = new String[v.size()];
		v.copyInto(result);

		return result;
	}

	// decode a string that is 符号位移 encoded ^_^
	// 算法：去掉末尾一个字符；数字0-2加7，其余数字减3；大写字母A-C加23，其余大写字母减3；其它字符不变
	private static String decodeString(String s)
	{
		// The last character is dropped first, so an empty input throws. Example: "1DX" becomes
		// "1D", then '1'+7 gives '8' and 'D'-3 gives 'A', for "8A".
		s = s.substring(0, s.length() - 1);
		byte[] bs = s.getBytes();
		byte[] newbs = new byte[bs.length];

		for (int i = 0; i < bs.length; i++)
		{
			byte b;

			if (((b = bs[i]) >= '0' && b <= '9'))
				b += (b <= '2' ? 7 : -3);
			else if (b >= 'A' && b <= 'Z')
				b += (b <= 'C' ? 23 : -3);

			newbs[i] = b;
		}

		return new String(newbs);
	}

	/**
	 * Concatenates the IDs into one decimal int and writes it in base 62, using digits 0-9, then
	 * A-Z, then a-z, left-padded with '0' to five characters. Example: "001", "002" and "" give
	 * 1002 = 16*62+10, so the digits are 'G' and 'A' and the result is "000GA".
	 */
	private static String encodeBase62Id(String cpId, String gameId, String channelId)
	{
		int finalInt = Integer.parseInt(cpId + gameId
			+ channelId);
		// 916132831 is 62^5 - 1, the largest value that fits in five base-62 digits, so needBits
		// below is never negative.
		if (finalInt > 916132831)
			throw new IllegalArgumentException("cpId:" + cpId + "gameId:" + gameId
				+ "channelId:" + channelId + ", too large! unsupports!@_@");

		int sb = 0;
		byte[] b = new byte[200];

		while (true)
		{
			// chars(A-Z, a-z, 0-9)
			int b62 = finalInt % 62;
			// Digits are emitted least significant first and put in order later by compactBytes.
			if (b62 >= 10 && b62 < 36)
			{
				b[sb++] = (byte) ((int) 'A' + b62 - 10);
			}
			else if (b62 >= 36 && b62 < 62)
			{
				b[sb++] = (byte) ((int) 'a' + b62 - 36);
			}
			else
			{
				b[sb++] = (byte) ((int) '0' + b62);
			}

			if (finalInt < 62)
			{
				break;
			}

			// For a non-negative value this equals finalInt / 62.
			int ceo = (finalInt - b62) / 62;
			finalInt = ceo;
		}

		String strRst = new String(compactBytes(b));
		int needBits = 5 - strRst.length();
		if (needBits == 0)
			return strRst;

		{
			StringBuffer sbb = new StringBuffer();
			for (int i = 0; i < needBits; i++)
			{
				sbb.append('0');
			}

			sbb.append(strRst);
			return sbb.toString();
		}
	}

	/**
	 * Returns the non-zero prefix of b in reverse order. It relies on each written byte being
	 * positive and the unused slots staying zero: {'A','G',0,...} gives "GA".
	 */
	private static byte[] compactBytes(byte[] b)
	{
		byte[] b1 = new byte[b.length];
		int validLen = 0;
		for (int i = 0; i < b.length; i++)
		{
			if (b[i] > (byte) 0)
			{
				validLen++;
			}

			// Reversing moves the written bytes to the end, where the second loop copies the last
			// validLen of them.
			b1[b.length - i - 1] = b[i];
		}

		byte[] ret = new byte[validLen];
		for (int i = 0; i < validLen; i++)
		{
			ret[i] = b1[b1.length - validLen + i];
		}

		return ret;
	}
}
