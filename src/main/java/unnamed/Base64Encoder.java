/*
 * Converts a byte array to standard Base64 text. Each three input bytes become four characters. A
 * final one- or two-byte group is padded with "=", and a space is inserted after every 15 groups,
 * which is every 60 output characters.
 */
package unnamed;

import java.util.Vector;

/**
 *编码base64算法
 */
public class Base64Encoder {
	
	private static final char[] BASE64_CHARS =
	{
		'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
		'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
		'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
		'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
		'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
		'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
		'w', 'x', 'y', 'z', '0', '1', '2', '3',
		'4', '5', '6', '7', '8', '9', '+', '/'
	};
	
	private static Vector cache = new Vector();
	
	public static String encode( byte[] data )
	{
		int start = 0;
		int len = data.length;
		StringBuffer buf = new StringBuffer( data.length * 3 / 2 );
		
		int end = len - 3;
		int i = start;
		int n = 0;
		
		while( i <= end ) {
			// Packs three bytes into a 24-bit int, which is cut into four 6-bit table indexes:
			// 0x4D 0x61 0x6E gives 0x4D616E, whose slices 19, 22, 5, 46 give "TWFu".
			int d = ( ( data[i] & 0x0ff ) << 16 ) | 
		( ( data[i+1] & 0x0ff ) << 8 ) |
			( data[i+2] & 0x0ff );
			
			buf.append( BASE64_CHARS[ ( d >> 18 ) & 0x3f ] );
			buf.append( BASE64_CHARS[ ( d >> 12 ) & 0x3f ] );
			buf.append( BASE64_CHARS[ ( d >> 6 ) & 0x3f ] );
			buf.append( BASE64_CHARS[ d & 0x3f ] );
			
			i += 3;
			
			// 每输出15组插入一个空格
			if( n++ >= 14 ) {
				n = 0;
				buf.append( " " );
			}
		}
		
		// Handles leftover bytes: for length 5 the loop stops at i=3 with two bytes left, giving
		// three characters and one "=". One leftover byte gives two characters and "==", and empty
		// input returns "".
		if( i == start + len - 2 ) {
			int d = ( ( data[i] & 0x0ff ) << 16 ) | 
		( ( data[i+1] & 255 ) << 8 );
			
			buf.append( BASE64_CHARS[ ( d >> 18 ) & 0x3f ] );
			buf.append( BASE64_CHARS[ ( d >> 12 ) & 0x3f ] );
			buf.append( BASE64_CHARS[ ( d >> 6 ) & 0x3f ] );
			buf.append( "=" );
		} else if( i == start + len - 1 ) {
			int d = ( ( data[i] & 0x0ff ) << 16 );
			
			buf.append( BASE64_CHARS[ ( d >> 18 ) & 0x3f ] );
			buf.append( BASE64_CHARS[ ( d >> 12 ) & 0x3f ] );
			buf.append( "==" );
		}
		
		return buf.toString();
	}
}
