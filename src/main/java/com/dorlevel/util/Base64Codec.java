/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes it back, using two lookup
 * tables filled once in the static block. encode works in 24-bit groups of three bytes, emitting
 * four characters per group and padding the last group. decode first strips whitespace in place,
 * then reads four characters at a time, and only the final quadruple may carry padding. Both
 * return null for null input, and decode also returns null for malformed text instead of throwing.
 */
package com.dorlevel.util;

/**
 * 实现BASE64 编码 解码
 */
public final class Base64Codec {

	private static final int BYTE_VALUE_LIMIT = 128;
	private static final int BASE64_GROUP_VALUE_COUNT = 64;

	private static final int BITS_PER_GROUP = 24;
	private static final int BITS_PER_BYTE = 8;
	private static final int BITS_PER_TWO_BYTES = 16;
	private static final int CHARS_PER_GROUP = 4;

	/**
	 * As a byte mask, -128 tests the sign bit, so encode can spot negative bytes, whose right
	 * shift fills with ones.
	 */
	private static final int NEGATIVE_BYTE_MASK = -128;

	private static char PAD_CHAR = '=';

	private static byte[] DECODE_TABLE = new byte[BYTE_VALUE_LIMIT];

	private static char[] ENCODE_TABLE = new char[BASE64_GROUP_VALUE_COUNT];

	// 初始化编码表 解码表
	static {
		for (int i = 0; i < BYTE_VALUE_LIMIT; i++) {
			// Every entry starts as (byte)0xff, which reads back as -1 and marks the char invalid;
			// the loops below overwrite only the 64 alphabet characters.
			DECODE_TABLE[i] = (byte) 0xff;
		}

		for (int i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}

		for (int i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}

		for (int i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 26 + 26);
		}

		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		for (int i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}

		for (int i = 26, j = 0; i <= 51; i++, j++) {
			ENCODE_TABLE[i] = (char) ('a' + j);
		}

		for (int i = 52, j = 0; i <= 61; i++, j++) {
			ENCODE_TABLE[i] = (char) ('0' + j);
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	private static boolean isWhitespace(char c) {
		return (c == ' ') || (c == '\r') || (c == '\n') || (c == '\t');
	}

	private static boolean isPadChar(char c) {
		return c == PAD_CHAR;
	}

	private static boolean isValidBase64Char(char c) {
		// The range test must come first, so chars of 128 or more never index past DECODE_TABLE.
		return (c < BYTE_VALUE_LIMIT) && (DECODE_TABLE[c] != -1);
	}

	/*
	 * 编码
	 * 
	 * @param (byte[]) 待编码的byte数组
	 * 
	 * @return (String) 编码后的字符串
	 */
	public static String encode(byte[] plain) {
		if (plain == null) {
			return null;
		}
		int plain_len = plain.length * BITS_PER_BYTE; // 待编码的二进制byte数组位数
		if (plain_len == 0) {
			return "";
		}

		int rem = plain_len % BITS_PER_GROUP; // 待编码的二进制byte数组位数对(3 * 8)取余
		// This rounds up: 4 bytes are 32 bits, rem is 8, so there are 2 groups and 8 output chars.
		int groups_24bits = (rem != 0) ? (plain_len / BITS_PER_GROUP) + 1 : (plain_len / BITS_PER_GROUP); // 能够分成
																											// 24位
																											// 组的个数
		char[] chars = new char[groups_24bits * CHARS_PER_GROUP];
		int char_index = 0;

		// 每3个字节(24位)进行编码
		for (int group_index = 0, plain_index = 0; group_index < groups_24bits - 1; group_index++) {
			byte byte1 = plain[(plain_index++)];
			byte byte2 = plain[(plain_index++)];
			byte byte3 = plain[(plain_index++)];
			byte byte2_4bits = (byte) (byte2 & 0xF);
			byte byte1_2bits = (byte) (byte1 & 0x3);

			// Java sign-extends the shift, so for a negative byte the XOR clears the copied top
			// bits. For byte1 = (byte)0xFF, -1 >> 2 is -1, and -1 ^ 0xC0 cast to byte keeps only
			// the low six bits, giving 63.
			byte r1 = (byte) (((byte1 & NEGATIVE_BYTE_MASK) == 0) ? byte1 >> 2 : (byte1 >> 2) ^ 0xC0);
			byte r2 = (byte) (((byte2 & NEGATIVE_BYTE_MASK) == 0) ? byte2 >> 4 : (byte2 >> 4) ^ 0xF0);
			byte r3 = (byte) (((byte3 & NEGATIVE_BYTE_MASK) == 0) ? byte3 >> 6 : (byte3 >> 6) ^ 0xFC);
			chars[char_index++] = ENCODE_TABLE[r1];
			// Joins the low 2 bits of byte1 with the top 4 bits of byte2 into the second 6-bit
			// index.
			chars[char_index++] = ENCODE_TABLE[(r2 | byte1_2bits << 4)];
			chars[char_index++] = ENCODE_TABLE[(r3 | byte2_4bits << 2)];
			chars[char_index++] = ENCODE_TABLE[(byte3 & 0x3F)];
		}

		// 处理最后一组
		int group_index = groups_24bits - 1;
		int plain_index = group_index * 3;
		if (rem == 0) { // 3个字节
			byte byte1 = plain[(plain_index++)];
			byte byte2 = plain[(plain_index++)];
			byte byte3 = plain[(plain_index++)];
			byte byte2_4bits = (byte) (byte2 & 0xF);
			byte byte1_2bits = (byte) (byte1 & 0x3);

			byte r1 = (byte) (((byte1 & NEGATIVE_BYTE_MASK) == 0) ? byte1 >> 2 : (byte1 >> 2) ^ 0xC0);
			byte r2 = (byte) (((byte2 & NEGATIVE_BYTE_MASK) == 0) ? byte2 >> 4 : (byte2 >> 4) ^ 0xF0);
			byte r3 = (byte) (((byte3 & NEGATIVE_BYTE_MASK) == 0) ? byte3 >> 6 : (byte3 >> 6) ^ 0xFC);

			chars[char_index++] = ENCODE_TABLE[r1];
			chars[char_index++] = ENCODE_TABLE[(r2 | byte1_2bits << 4)];
			chars[char_index++] = ENCODE_TABLE[(r3 | byte2_4bits << 2)];
			chars[char_index++] = ENCODE_TABLE[(byte3 & 0x3F)];
		} else if (rem == BITS_PER_BYTE) { // 1个字节
			byte byte1 = plain[(plain_index++)];
			byte byte1_2bits = (byte) (byte1 & 0x3);

			byte r1 = (byte) (((byte1 & NEGATIVE_BYTE_MASK) == 0) ? byte1 >> 2 : (byte1 >> 2) ^ 0xC0);

			chars[(char_index++)] = ENCODE_TABLE[r1];
			// With one leftover byte, its low 2 bits become the top of a 6-bit index and two pad
			// chars fill the group; for 'M' (77) this writes T and Q, then ==.
			chars[(char_index++)] = ENCODE_TABLE[byte1_2bits << 4];
			chars[(char_index++)] = PAD_CHAR;
			chars[(char_index++)] = PAD_CHAR;
		} else if (rem == BITS_PER_TWO_BYTES) { // 2个字节
			byte byte1 = plain[(plain_index++)];
			byte byte2 = plain[(plain_index++)];
			byte byte2_4bits = (byte) (byte2 & 0xF);
			byte byte1_2bits = (byte) (byte1 & 0x3);

			byte r1 = (byte) (((byte1 & NEGATIVE_BYTE_MASK) == 0) ? byte1 >> 2 : (byte1 >> 2) ^ 0xC0);
			byte r2 = (byte) (((byte2 & NEGATIVE_BYTE_MASK) == 0) ? byte2 >> 4 : (byte2 >> 4) ^ 0xF0);

			chars[(char_index++)] = ENCODE_TABLE[r1];
			chars[(char_index++)] = ENCODE_TABLE[(r2 | byte1_2bits << 4)];
			// With two leftover bytes, the low 4 bits of byte2 shifted left by 2 form the third
			// index, and one pad char ends the group.
			chars[(char_index++)] = ENCODE_TABLE[byte2_4bits << 2];
			chars[(char_index++)] = PAD_CHAR;
		}
		return new String(chars);
	}

	/*
	 * 解码
	 * 
	 * @param (String) 待解码的字符串
	 * 
	 * @return (byte[]) 解码后的byte数组
	 */
	public static byte[] decode(String encoded) {
		if (encoded == null) {
			return null;
		}

		// 去掉String中的空白字符 转化为char数组
		char[] base64_data = encoded.toCharArray();
		// Whitespace is removed before the length check, so line-wrapped input still counts in
		// whole quadruples.
		int len = removeWhitespace(base64_data);

		// Input whose non-whitespace length is not a multiple of 4, such as "QUJ", is rejected
		// with null.
		if (len % CHARS_PER_GROUP != 0) { // 输入的字节数不是4的整数倍 不合法
			return null;
		}

		int num_quadruples = len / CHARS_PER_GROUP; // 可以分成4个组个数

		// Empty or all-whitespace input decodes to an empty array, not null.
		if (num_quadruples == 0) {
			return new byte[0];
		}

		// 每组解码前4个字节 为3个字节
		byte[] decodedData = new byte[num_quadruples * 3];
		int decode_index = 0;
		int data_index = 0;

		// Padding is checked only in the last quadruple, so an '=' anywhere earlier fails
		// isValidBase64Char and returns null.
		for (int i = 0; i < num_quadruples - 1; i++) {
			char dataChar = base64_data[(data_index++)];
			if (!isValidBase64Char(dataChar)) {
				return null;
			}
			char dataChar2 = base64_data[(data_index++)];
			if (!isValidBase64Char(dataChar2)) {
				return null;
			}
			char dataChar3 = base64_data[(data_index++)];
			if (!isValidBase64Char(dataChar3)) {
				return null;
			}
			char dataChar4 = base64_data[(data_index++)];
			if (!isValidBase64Char(dataChar4)) {
				return null;
			}

			byte d1 = DECODE_TABLE[dataChar];
			byte d2 = DECODE_TABLE[dataChar2];
			byte d3 = DECODE_TABLE[dataChar3];
			byte d4 = DECODE_TABLE[dataChar4];

			decodedData[decode_index++] = (byte) (d1 << 2 | d2 >> 4);
			// Operator precedence makes this (d3 >> 2) & 0xF, which takes the top 4 bits of d3.
			decodedData[decode_index++] = (byte) (((d2 & 0xF) << 4 | d3 >> 2 & 0xF));
			decodedData[decode_index++] = (byte) (d3 << 6 | d4);
		}

		// 处理最后一组 即输入字节数据的最后4个字节
		char d1 = base64_data[(data_index++)];
		if (!isValidBase64Char(d1)) {
			return null;
		}

		char d2 = base64_data[(data_index++)];
		if (!isValidBase64Char(d2)) {
			return null;
		}

		byte d1_i = DECODE_TABLE[d1];
		byte d2_i = DECODE_TABLE[d2];

		char d3 = base64_data[(data_index++)];
		char d4 = base64_data[(data_index++)];
		if ((!isValidBase64Char(d3)) || (!isValidBase64Char(d4))) { // Check if
																	// they are
																	// PAD
																	// characters
			if ((isPadChar(d3)) && (isPadChar(d4))) {
				// With "==" only the top 2 bits of d2 belong to the data byte, so nonzero low bits
				// return null. "QQ==" passes and yields one byte: 16 << 2 | 16 >> 4 = 65.
				if ((d2_i & 0xF) != 0) { // last 4 bits should be zero
					return null;
				}
				byte[] tmp = new byte[(num_quadruples - 1) * 3 + 1];
				System.arraycopy(decodedData, 0, tmp, 0, (num_quadruples - 1) * 3);
				tmp[decode_index] = (byte) (d1_i << 2 | d2_i >> 4);
				return tmp;
			}
			// With one trailing '=' the quadruple carries two bytes, and the low 2 bits of d3 must
			// be zero.
			if ((!isPadChar(d3)) && (isPadChar(d4))) {
				byte d3_i = DECODE_TABLE[d3];
				if ((d3_i & 0x3) != 0) { // last 2 bits should be zero
					return null;
				}
				byte[] tmp = new byte[(num_quadruples - 1) * 3 + 2];
				System.arraycopy(decodedData, 0, tmp, 0, (num_quadruples - 1) * 3);
				tmp[decode_index] = (byte) (d1_i << 2 | d2_i >> 4);
				tmp[(decode_index + 1)] = (byte) (((d2_i & 0xF) << 4 | d3_i >> 2 & 0xF));
				return tmp;
			}
			// Any other invalid pair, such as '=' followed by a letter, returns null.
			return null;
		}
		byte d3_i = DECODE_TABLE[d3];
		byte d4_i = DECODE_TABLE[d4];

		decodedData[(decode_index++)] = (byte) (d1_i << 2 | d2_i >> 4);
		decodedData[(decode_index++)] = (byte) (((d2_i & 0xF) << 4 | d3_i >> 2 & 0xF));
		decodedData[(decode_index++)] = (byte) (d3_i << 6 | d4_i);

		return decodedData;
	}

	/**
	 * 去除char数组中的空白字符 非空白字符前移覆盖到数组开头
	 * 
	 * @param data 待处理的char数组
	 * @return 去除空白字符后的有效长度
	 */
	private static int removeWhitespace(char[] data) {
		if (data == null) {
			return 0;
		}
		int newSize = 0;
		int len = data.length;
		// Compacts in place: kept chars shift left over whitespace, and entries past the returned
		// length are left unchanged.
		for (int i = 0; i < len; i++) {
			if (!isWhitespace(data[i])) {
				data[(newSize++)] = data[i];
			}
		}
		return newSize;
	}
}
