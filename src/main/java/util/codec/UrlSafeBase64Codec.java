/*
 * A Base64Codec variant whose constructor edits the inherited encoding table and padding, then
 * reinitialises decoding to match.
 */
package util.codec;

public class UrlSafeBase64Codec extends Base64Codec {
	public UrlSafeBase64Codec() {
		super();
		// 末两位编码字符换为 '-' 与 '_'，填充符换为 '.'
		encodingTable[encodingTable.length - 2] = (byte) 45;
		encodingTable[encodingTable.length - 1] = (byte) 95;
		padding = (byte) 46;
		initDecodingTable();
	}
}
