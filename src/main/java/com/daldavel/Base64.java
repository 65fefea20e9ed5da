/*
 * Encodes bytes to Base64 text with the standard alphabet and '=' padding, adding a newline after
 * every 72 input bytes, and decodes such text back to bytes. The static block builds the byte
 * lookup table from the alphabet string once, and each encode overload narrows to the
 * offset/length form. Decode strips the newlines, sizes its output from the text length and
 * padding, then packs each group of four 6-bit indices into three bytes.
 */
package com.daldavel;

public class Base64 { 
	
	/**
	 * A character's position in this string is its 6-bit value, and decode finds it with indexOf.
	 */
	private static String charSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"; 
	
	
	private static byte[] encodeData = new byte[64]; 
	
	private static int lineLen = 72; 

	

	
	static 

	{ 
		for(int i=0; i<64; i++) 
		{ 
			encodeData[i] = (byte)charSet.charAt(i);
		}
	} 
	
	 
	

	
	/** 
	
	* Base64 인코드 
	
	* @param text Base64로 인코딩 할 문자열 
	
	* @return Base64 인코딩 된 결과 문자열 
	
	*/ 
	
	public static String encode( String text ) 
	{ 
		return encode(text.getBytes()); 
	} 
	
  

	/** 
	
	* Base64 인코드 
	
	* @param in Base-64 할 byte[] 
	
	* @return Base64 인코딩 된 결과 문자열 
	*/
	public static String encode(byte[] in) 
	{ 
		return encode(in, 0, in.length); 
	} 
		
	public static String encode(byte[] in, int off, int len) 
	{ 
		// Four characters per started group of three bytes, plus one slot per newline; 10 bytes
		// give 12/3*4 = 16 characters and 10/72 = 0 newlines.
		byte[] out = new byte[(len+2)/3*4+len/lineLen];
		int byte1 = 0;
		int byte2 = 0;
		int byte3 = 0;
		int i = 0;
		int chunk = 0;
		int cPos = 0;
		for(int inPos=off; inPos<len+off; ) 
		{ 
			int x = in[inPos];
			
			// chunk runs 1 to 3 within each three-byte group and returns to 0 after the third; for
			// the bytes 77, 97, 110 the cases emit indices 19, 22, 5 and 46, giving "TWFu".
			switch(++chunk) 
			{ //chunk값을 1증가시키고 1일때, 2일때, 3일때 각각 다르게 해주기 
				case  1: 
					byte1 = x; 
					out[cPos++] = encodeData[(x>>2)&0x3F]; 
					break; 
				case  2: 
						byte2 = x; 
						out[cPos++] = encodeData[((byte1<<4)&0x30) |((x>>4)&0xF)]; 
						break; 
				case  3: 
						byte3 = x; 
						out[cPos++] = encodeData[((byte2<<2)&0x3C)|((x>>6)&0x3)]; 
						out[cPos++] = encodeData[byte3&0x3F]; 
						chunk = 0;
						
						break; 
			} 
			
			if(++i >= lineLen) 
			{ 								
				out[cPos++] = 0x0A; //0x0A = new line
				i = 0; 
			} 
			inPos++;
		} 
		
		// A nonzero chunk means one or two bytes were left over: one gives two characters plus
		// "==", two give three characters plus "=".
		switch(chunk) 
		{ 
			case  1: 
					out[cPos++] = encodeData[(byte1<<4)&0x30]; 
					out[cPos++] = 0x3D; //0x3D = =
					out[cPos++] = 0x3D; 
					break; 
			case  2: 
					out[cPos++] = encodeData[(byte2<<2)&0x3C]; 
					out[cPos++] = 0x3D; 
					break; 
		}
		
			return new String(out); 
	} 
	
   

	//인코딩된 문자열을 디코딩 한다. 
	public static byte[] decode(String text) 
	{		
		text = text.replace("\n", ""); //encode가 넣은 줄바꿈 제거
		int outPos = 0;
		int len = 0;
		if(text.endsWith("=")) {
			len++;
		}
		if(text.endsWith("==")) {
			len++;
		}
		// Three bytes per four characters, less one per trailing '='; "TWE=" yields 7/4*3 - 1 = 2
		// bytes.
		len = ((text.length()+3) / 4*3) - len;
		byte[] out = new byte[len];
				
		int cPos = 0; //캐릭터 값의 인덱스값 가져오기 
		int ptr=0;
		
		try 
		{ 			
			while(ptr<text.length() ) 
			{ 
				cPos = charSet.indexOf(text.charAt(ptr++));
				
				// Decoding stops at the first character outside the alphabet, such as the '='
				// padding.
				if(cPos == -1) 
				{ 
					break; 
				} 
					// The character's place in its group of four decides how its six bits split
					// across the current and next output byte.
					switch((ptr-1)%4) 
					{ 
						case  0:  
								out[outPos] = (byte)(cPos<<2); 
								break; 
						case  1:  
								out[outPos++] |= (cPos>>4)&0x3; 
								out[outPos] = (byte)(cPos<<4); 
								break; 
						case  2:  
								out[outPos++] |= (cPos>>2)&0xF; 
								out[outPos] = (byte)(cPos<<6); 
								break; 
						case  3:  
								out[outPos++] |= cPos&0x3F; 
								break; 
					} 
			} 
	
		} 
		catch( ArrayIndexOutOfBoundsException e ) 
		{ 
			// On overflow the stack trace is printed and the bytes filled so far are returned.
			e.printStackTrace();
		} 
		return out; 
	}	

}
