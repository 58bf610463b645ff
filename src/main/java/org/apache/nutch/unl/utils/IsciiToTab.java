/*
 * Converts a file of ISCII-coded text into TAB byte codes and writes the result to a new file.
 * main reads the whole input and decodes it byte for byte as ISO-8859-1. It then passes the string
 * to convert, which walks it once: ASCII bytes are copied, each Tamil char or sequence becomes one
 * or two small codes, and a 0 byte goes in at each switch of script. The resulting array goes to
 * TabConverter.revert, and writeData writes the string that comes back. convert keeps all of its
 * state in local variables, so separate calls share nothing.
 */
package org.apache.nutch.unl.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Command-line converter. It reads a file of ISCII-coded text, turns it into TAB byte codes with
 * convert, passes those bytes through TabConverter.revert, and writes the result next to the input
 * file.
 */
public class IsciiToTab {

	/**
	 * Takes at most one argument, the input path. With no arguments, or with more than one, it
	 * reads "1.txt" from the working directory. The output path is the input path with "Tab.txt"
	 * appended, so "poem.txt" is written to "poem.txtTab.txt".
	 */
	public static void main(String[] args) throws Exception {
		
		String ipFile = "1.txt";
		// Stays null until conversion has finished, so a conversion that throws leaves no output
		// file behind, because writeData is never reached.
		String opFileName = null;
		// Only exactly one argument overrides the default; any extra arguments are ignored rather
		// than rejected.
		if(args.length==1) {
			// args[0] is used as given. A missing or unreadable path makes the FileInputStream
			// constructor below throw, and main, which is declared to throw Exception, ends with
			// that exception.
			ipFile = args[0];
		} 
		// The whole file is read into memory in a single buffer, sized by available() before the
		// read.
		InputStream in = new FileInputStream(ipFile);
		    // available() gives the number of bytes the stream reports it can deliver without
		    // blocking. For a local file that has not been read yet, this is normally the whole
		    // file.
		    int size = in.available();
		    // An empty file gives a zero-length array and an empty string, and convert then
		    // returns an empty byte array.
		    byte[] data = new byte[size];
		    in.read(data);
		    // The input is closed before conversion starts, so the file is not held open during
		    // the long loop or while the output is written.
		    in.close();
		    // Decoded as ISO-8859-1, which maps each byte to the char of the same value: convert
		    // compares chars against the byte values 128-255.
		    String input = new String(data,0,size,"ISO-8859-1");
		
		// Progress lines go to standard output only and do not touch the data.
		System.out.println("Starting...");
		// convert has to run first. revert receives its whole byte array, including the 0 markers
		// that separate ASCII runs from Tamil runs.
		input = TabConverter.revert(convert(input));
		// Printed only if both convert and revert returned without throwing.
		System.out.println("Writing...");
		// The output name is always the input string plus a suffix, so the two path strings always
		// differ.
		opFileName = ipFile+"Tab.txt";
		// writeData handles its own IOException, so a failed write still lets main return
		// normally. Read errors, unlike write errors, leave main as exceptions.
		writeData(input,opFileName);

	}
	
	
	
	/**
	 * Writes words to fileName in the platform default charset. The tokenizer is built with
	 * returnDelims set to true, so separators come back as tokens and every character is written
	 * in its original order. The split does not change the bytes that end up in the file.
	 */
	public static void writeData(String words, String fileName) {
		// The value comes from the running JVM, for example "\n" on Unix-like systems or "\r\n" on
		// Windows. The tokens can therefore differ between platforms, but the bytes written do
		// not.
		String newLineStr = System.getProperty("line.separator");
		// Each character of the separator is a delimiter of its own, so a "\r\n" separator comes
		// back as two one-character tokens, "\r" and then "\n".
		StringTokenizer inputTokens = new StringTokenizer(words, newLineStr, true);
		
		inputTokens.countTokens();
		try {			
			// Opening the stream truncates an existing file of the same name.
			FileOutputStream fOutStream = new FileOutputStream(fileName);
			
			// Each token is written by a separate call on the unbuffered FileOutputStream, so text
			// with many line breaks makes many small writes. An empty words string gives no tokens
			// and an empty file.
			while(inputTokens.hasMoreTokens()) {
				// Each token is encoded on its own with the default charset. The file content
				// matches encoding the whole string at once, because no token boundary falls
				// inside a character.
				fOutStream.write(inputTokens.nextToken().getBytes());
			}
			
			fOutStream.close();
		}
		catch(IOException ioe) {
			// The IOException is only printed. The method returns normally either way, and a
			// partly written file can be left behind.
			ioe.printStackTrace();
		}
	}

	// Converts ISCII-coded text to TAB byte codes; a 0 byte marks each switch between ASCII and Tamil runs.
	public static byte[] convert(String text) {
		
	    // Holds the output bytes, boxed as Byte, in the order they are produced: markers, ASCII
	    // bytes, and one or two codes for each Tamil sequence.
	    ArrayList bytes = new ArrayList();
		int m=0 ;
		 int w=0;
		int len = 0 ;
		int g=0;
		// mycode carries the first or only code byte of an iteration, and temp carries the second
		// byte of a pair. Both are declared outside the loop, so each keeps its value from one
		// iteration to the next until it is assigned again.
		byte mycode = 0 , special=0 ,temp=0 ;
		// tamil classifies the current char. zero is true while the output is inside an ASCII run,
		// that is, while the last marker written opened an ASCII run. doublechar, puttemp and
		// prefix decide how many bytes the current iteration writes, and the output stage clears
		// each one after use.
		boolean puttemp = false, tamil=false, zero=false, doublechar=false , length=false , tlength=false, prefix=false;
		boolean sp = false, sp1=false ,prevNonTamil=false ,first=false;
		StringTokenizer tok = new StringTokenizer(text);
		
		// Branches advance i themselves to consume following chars: i++ for two-char sequences, i
		// += 2 for three. One iteration therefore reads one to three chars but writes at most two
		// code bytes, plus a marker when the script changes.
		for (int i = 0 ; i < text.length() ; i++) {
			// whether a following character exists at i+1 / i+2
			length = i + 1 < text.length();
			tlength = i + 2 < text.length();
			if(g>text.length()) { break;}
		
			// Only 0-127 counts as ASCII. Every char of 128 or more, including values above 255,
			// goes down the Tamil path.
			if(text.charAt(i) <= 127 && text.charAt(i)>=0) // ASCII	
				tamil=false;
			else if(text.charAt(i) >= 128)					   
				tamil=true;
			// Marker rule. A 0 is written when an ASCII char follows Tamil text, or when ASCII
			// starts the text, and also when Tamil follows ASCII. For "ab", two Tamil chars, then
			// "c", the output is 0 a b 0 t t 0 c. Text that starts with Tamil gets no leading 0.
			// Empty text gives an empty array.
			if(!tamil && !zero) {
				bytes.add(new Byte((byte)0));
				zero=true;
			} else if(tamil && zero) {
				bytes.add(new Byte((byte)0));
				// Clearing zero here means the next ASCII char writes a marker again. Between
				// switches, consecutive chars of the same kind share one marker.
				zero=false;
				
			}
			// ASCII chars are copied as their own byte. Values 0-127 fit in a byte unchanged.
			if(!tamil) { // ASCII
				mycode = (byte)text.charAt(i);
			} else if(tamil) { 
			// Three ranges map by offset onto the consecutive codes 1-12, skipping 170 and 174.
			// 164-169 become 1-6, 171-173 become 7-9, and 175-177 become 10-12. For example, 172 -
			// 164 = 8.
			if( text.charAt(i) >= 164 && text.charAt(i) <= 169 ) {
						// For example, 166 - 163 = 3 and 169 - 163 = 6.
						mycode = (byte)(text.charAt(i) - 163);
						len++;
			} else if( text.charAt(i) >= 171 && text.charAt(i) <= 173 ) {
						// 171 - 164 = 7 and 173 - 164 = 9, so this range continues where the first
						// one stopped.
						mycode = (byte)(text.charAt(i) - 164);
						len++;
			} else if( text.charAt(i) >= 175 && text.charAt(i) <= 177 ) {
						// 175 - 165 = 10 and 177 - 165 = 12. 174 and 178 fall outside all three
						// ranges and reach the normal branch, where they give -45 and -41.
						mycode = (byte)(text.charAt(i) - 165);
						len++;
			} else if( text.charAt(i) == 163 ) {
						// 163 takes code 13, the next code after the three ranges above.
						mycode = 13;
						len++;
			} else if( text.charAt(i) == 179 ) {
						// 179 maps to code 14, and the char after it selects the form. 232 gives
						// the single byte 14 and both chars are consumed. 218-222 give 14 followed
						// by 2-6. 224-226 give 14 followed by 7-9. 228-230 give 14 followed by
						// 10-12. A following char not tested here, or the end of the text, gives
						// 14 followed by 1.
						if(length && text.charAt(i+1)==0){
							// A 0 char after 179 is not consumed, so 179, 0 gives 14, 1. The 0 is
							// then converted as ASCII, which adds a marker 0 and the byte 0. The
							// default branch gives the same output, and only the 179 block tests
							// for 0.
							mycode = 14;
							temp = 1;						
							len +=2;
							puttemp = true;
						} else if(length && text.charAt(i+1)==232){
							// The 232 is consumed without writing a byte of its own. Only the
							// consonant code is emitted.
							mycode = 14;
							len++;
							// This i++ and the loop's own i++ together move past both the 179 and
							// the 232.
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							// For 218-222 the second byte is the follower minus 216, so 179
							// followed by 219 becomes 14, 3.
							mycode = 14;
							temp = 2;	
							len +=2;
							// The follower is consumed here, so it is not converted again as a
							// standalone char in the next iteration, where a lone 218 would give
							// -1.
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 14;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 14;
							// 179, 220 gives 14, 4.
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 14;
							// 179, 221 gives 14, 5.
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 14;
							// 222 - 216 = 6, the last code of this run. The next follower tested
							// is 224, not 223.
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							// For 224-226 the second byte is the follower minus 217, so 224 gives
							// 7. The value 223 is not tested and falls through to the default
							// form.
							mycode = 14;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 14;
							// 179, 225 gives 14, 8, since 225 - 217 = 8.
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 14;
							// 179, 226 gives 14, 9, the last of the pairs set through puttemp.
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							// For 228-230 the second byte is the follower minus 218, so 228 gives
							// 10. prefix is set instead of puttemp, but the output stage writes
							// the same two bytes for either flag.
							mycode = 14;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 14;
							// 179, 229 gives 14, 11.
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 14;
							// 230 - 218 = 12, the largest second byte that any branch of convert
							// writes.
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							// The default form does not advance i, so the following char is
							// converted on its own in the next iteration. For example, 179
							// followed by 'A' gives 14, 1, then 0 and 65, because the 'A' starts
							// an ASCII run.
							mycode = 14;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
				
			} else if( text.charAt(i) == 183 ) {
						// 183 maps to 15. Its followers are handled the same way as after 179: 232
						// gives a single byte, 218-226 give 2-9, 228-230 give 10-12, and anything
						// else gives 1. The branches below repeat this scheme, and each differs
						// only in its base code.
						if(length && text.charAt(i+1)==232){
							// 183, 232 gives the single byte 15. Unlike the 179 block, there is no
							// separate test for a following 0, which falls to the default branch
							// with the same 15, 1 result.
							mycode = 15;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 15;
							// 183, 218 gives 15, 2. The followers tested are all distinct, so the
							// order of these branches does not change which one matches.
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 15;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 15;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 15;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 15;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							// 183, 224 gives 15, 7.
							mycode = 15;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 15;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 15;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							// 183, 228 gives 15, 10, written in the same order as the puttemp
							// pairs.
							mycode = 15;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 15;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 15;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							// A 183 that is the last char of the text also lands here, because
							// length is false. It gives 15, 1 and consumes nothing after it.
							mycode = 15;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 184 ) {
						// 184 maps to 16, with the same follower scheme as 179.
						if(length && text.charAt(i+1)==232){
							// 184, 232 gives 16 alone.
							mycode = 16;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 16;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 16;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 16;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 16;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 16;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							// 184, 224 gives 16, 7. Because the 224 is consumed here as a
							// follower, the 224-led branch further down never sees it.
							mycode = 16;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 16;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 16;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 16;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							// 184, 229 gives 16, 11.
							mycode = 16;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 16;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							// 184 followed by an ASCII char such as a space gives 16, 1, then a
							// marker 0 and 32 for the space.
							mycode = 16;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 186 ) {
						// 186 maps to 32, not to the next code after 16. The follower scheme is
						// the same.
						if(length && text.charAt(i+1)==232){
							// 186, 232 gives 32 alone. Across all 22 consonant blocks the base
							// codes are 14 to 32 and 34 to 36, and each is used by exactly one
							// block.
							mycode = 32;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							// 186, 218 gives 32, 2.
							mycode = 32;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 32;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 32;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 32;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 32;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							mycode = 32;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 32;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 32;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							// 186, 228 gives 32, 10.
							mycode = 32;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 32;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 32;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							mycode = 32;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 188 ) {
						// 188 maps to 17, with the same follower scheme.
						if(length && text.charAt(i+1)==232){
							// 188, 232 gives 17 alone.
							mycode = 17;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 17;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 17;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 17;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 17;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 17;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							mycode = 17;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							// 188, 225 gives 17, 8. The reversed order 225, 188 produces the same
							// pair in the 225-led branch further down.
							mycode = 17;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 17;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 17;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 17;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							// 188, 230 gives 17, 12.
							mycode = 17;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							mycode = 17;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 189 ) {
						// 189 maps to 18, with the same follower scheme.
						if(length && text.charAt(i+1)==232){
							// 189, 232 gives 18 alone.
							mycode = 18;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 18;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 18;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 18;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 18;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 18;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							mycode = 18;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 18;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							// 189, 226 gives 18, 9, matching 226, 189 in the 226-led branch.
							mycode = 18;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 18;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 18;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 18;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							// A 189 at the end of the text gives 18, 1.
							mycode = 18;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 193 ) {
						// 193 maps to 19, with the same follower scheme.
						if(length && text.charAt(i+1)==232){
							// 193, 232 gives 19 alone.
							mycode = 19;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 19;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 19;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 19;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 19;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 19;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							// 193, 224 gives 19, 7.
							mycode = 19;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 19;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 19;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 19;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 19;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 19;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							// A follower with no branch of its own, such as 223, gives 19, 1 here.
							// The 223 is then converted next as a normal char: 223 - 219 = 4.
							mycode = 19;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 194 ) {
						// 194 maps to 20, with the same follower scheme.
						if(length && text.charAt(i+1)==232){
							// 194, 232 gives 20 alone.
							mycode = 20;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 20;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 20;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 20;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 20;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 20;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							mycode = 20;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 20;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 20;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							// 194, 228 gives 20, 10, the same pair as 224, 194, 218 in the 224-led
							// branch.
							mycode = 20;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 20;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 20;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							mycode = 20;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 198 ) {
						// 198 maps to 21, with the same follower scheme.
						if(length && text.charAt(i+1)==232){
							// 198, 232 gives 21 alone.
							mycode = 21;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 21;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 21;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 21;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							// 198, 221 gives 21, 5, since 221 - 216 = 5.
							mycode = 21;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 21;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							mycode = 21;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 21;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 21;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 21;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 21;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 21;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							mycode = 21;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 199 ) {
						// 199 maps to 31, not to 22. The follower scheme is the same.
						if(length && text.charAt(i+1)==232){
							// 199, 232 gives 31 alone. The codes do not follow the order of the
							// input chars: 199 gets 31 while 200 gets 22.
							mycode = 31;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 31;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 31;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 31;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 31;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 31;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							mycode = 31;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 31;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 31;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 31;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 31;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 31;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							// 199 with no recognised follower gives 31, 1.
							mycode = 31;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 200 ) {
						// 200 maps to 22, with the same follower scheme.
						if(length && text.charAt(i+1)==232){
							// 200, 232 gives 22 alone, the code that 199 skips.
							mycode = 22;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 22;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 22;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 22;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 22;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 22;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							// 200, 224 gives 22, 7.
							mycode = 22;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 22;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 22;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 22;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 22;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 22;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							mycode = 22;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 204 ) {
						// 204 maps to 23, with the same follower scheme.
						if(length && text.charAt(i+1)==232){
							// 204, 232 gives 23 alone.
							mycode = 23;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 23;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 23;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 23;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 23;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 23;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							mycode = 23;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 23;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							// 204, 226 gives 23, 9.
							mycode = 23;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 23;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 23;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 23;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							mycode = 23;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 205 ) {
						// 205 maps to 24, with the same follower scheme.
						if(length && text.charAt(i+1)==232){
							// 205, 232 gives 24 alone.
							mycode = 24;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 24;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 24;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 24;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 24;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 24;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							mycode = 24;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 24;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 24;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 24;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							// 205, 229 gives 24, 11, since 229 - 218 = 11.
							mycode = 24;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 24;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							mycode = 24;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 207 ) {
						// 207 maps to 25, with the same follower scheme.
						if(length && text.charAt(i+1)==232){
							// 207, 232 gives 25 alone.
							mycode = 25;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							// 207, 218 gives 25, 2.
							mycode = 25;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 25;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 25;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 25;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 25;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							mycode = 25;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 25;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 25;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 25;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 25;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 25;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							mycode = 25;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 208 ) {
						// 208 maps to 30. The follower scheme is the same.
						if(length && text.charAt(i+1)==232){
							// 208, 232 gives 30 alone. The neighbouring chars 208 and 209 map to
							// the distant codes 30 and 26.
							mycode = 30;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 30;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 30;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 30;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 30;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 30;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							mycode = 30;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 30;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 30;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 30;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 30;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 30;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							mycode = 30;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 209 ) {
						// 209 maps to 26, with the same follower scheme.
						if(length && text.charAt(i+1)==232){
							// 209, 232 gives 26 alone.
							mycode = 26;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 26;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 26;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 26;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 26;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 26;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							mycode = 26;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 26;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 26;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 26;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 26;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							// 209, 230 gives 26, 12.
							mycode = 26;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							mycode = 26;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 210 ) {
						// 210 maps to 29, with the same follower scheme.
						if(length && text.charAt(i+1)==232){
							// 210, 232 gives 29 alone.
							mycode = 29;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							// 210, 218 gives 29, 2. A 210 that comes third, after 224 and a
							// consonant, is consumed there to pick the suffix and never reaches
							// this block.
							mycode = 29;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 29;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 29;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 29;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 29;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							mycode = 29;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 29;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 29;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 29;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 29;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 29;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							mycode = 29;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 211 ) {
						// 211 maps to 28, with the same follower scheme.
						if(length && text.charAt(i+1)==232){
							// 211, 232 gives 28 alone.
							mycode = 28;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 28;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 28;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 28;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 28;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 28;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							mycode = 28;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							// 211, 225 gives 28, 8.
							mycode = 28;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 28;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 28;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 28;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 28;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							mycode = 28;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 212 ) {
						// 212 maps to 27, with the same follower scheme.
						if(length && text.charAt(i+1)==232){
							// 212, 232 gives 27 alone. The chars 210, 211 and 212 map to the
							// falling codes 29, 28 and 27.
							mycode = 27;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 27;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 27;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 27;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 27;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							// 212, 222 gives 27, 6.
							mycode = 27;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							mycode = 27;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 27;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 27;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 27;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 27;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 27;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							mycode = 27;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 214 ) {
						// 214 maps to 34. No consonant here uses 33.
						if(length && text.charAt(i+1)==232){
							// 214, 232 gives 34 alone.
							mycode = 34;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 34;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 34;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 34;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 34;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 34;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							// 214, 224 gives 34, 7.
							mycode = 34;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 34;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 34;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 34;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 34;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 34;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							mycode = 34;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 215 ) {
						// 215 maps to 35, with the same follower scheme.
						if(length && text.charAt(i+1)==232){
							// 215, 232 gives 35 alone.
							mycode = 35;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 35;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 35;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 35;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 35;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 35;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							mycode = 35;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 35;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 35;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 35;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 35;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							// 215, 230 gives 35, 12.
							mycode = 35;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							mycode = 35;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 216 ) {
						// 216 maps to 36, with the same follower scheme.
						if(length && text.charAt(i+1)==232){
							// 216, 232 gives 36 alone. Chars 214 to 216 map to 34 to 36 in order,
							// each code 180 below its char.
							mycode = 36;
							len++;
							i++;
							doublechar=true;
						} else if(length && text.charAt(i+1)==218){
							mycode = 36;
							temp = 2;	
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==219){
							mycode = 36;
							temp = 3;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==220){
							mycode = 36;
							temp = 4;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==221){
							mycode = 36;
							temp = 5;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==222){
							mycode = 36;
							temp = 6;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==224){
							mycode = 36;
							temp = 7;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==225){
							mycode = 36;
							temp = 8;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==226){
							mycode = 36;
							temp = 9;
							len +=2;
							i++;
							puttemp = true;
						} else if(length && text.charAt(i+1)==228){
							mycode = 36;
							temp = 10;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==229){
							mycode = 36;
							temp = 11;
							len +=2;
							i++;
							prefix = true;
						} else if(length && text.charAt(i+1)==230){
							mycode = 36;
							temp = 12;
							len +=2;
							i++;
							prefix = true;
						} else  {
							// 216 is the last consonant tested. 213 and 217 have no block, reach
							// the normal branch, and give -6 and -2.
							mycode = 36;
							temp = 1;
							len +=2;
							puttemp = true;
						}
				
			} else if( text.charAt(i) == 224 && length ) {
				// Here 224 leads and one of the 22 consonant chars above follows; the consonant's
				// code is written first. A 224 only reaches this branch when a preceding consonant
				// has not already consumed it as a follower. A 224 that ends the input is converted
				// as a normal char.
				if(text.charAt(i+1)==179) {
					// Three-char form. A third char of 218 gives the code followed by 10, and a
					// third char of 210 gives the code followed by 12. i += 2 consumes both, so
					// 224, 179, 218 becomes 14, 10.
					if(tlength && text.charAt(i+2)==218) {
						mycode = 14;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						// 224, 179, 210 gives 14, 12. The 210 is consumed here, so it is not also
						// converted as the consonant it is elsewhere.
						mycode = 14;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						// Two-char form. Only the consonant is consumed together with the 224, and
						// the code is followed by 7, the same pair as consonant then 224. Any
						// third char is converted in the next iteration.
						mycode = 14;
						temp = 7;	
						len +=2;
						i++;
						// This i++ and the loop's own i++ skip just the 224 and the 179.
						puttemp = true;
					}
				} else if(text.charAt(i+1)==183) {
					if(tlength && text.charAt(i+2)==218) {
						// 224, 183, 218 gives 15, 10.
						mycode = 15;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						// 224, 183, 210 gives 15, 12.
						mycode = 15;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						// 224, 183 followed by 'x' gives 15, 7. The 'x' then starts an ASCII run
						// and adds 0, 120.
						mycode = 15;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==184) {
					if(tlength && text.charAt(i+2)==218) {
						// 224, 184, 218 gives 16, 10.
						mycode = 16;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						mycode = 16;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						// 224, 184 at the end of the text gives 16, 7, because tlength is false.
						mycode = 16;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==186) {
					if(tlength && text.charAt(i+2)==218) {
						// 224, 186, 218 gives 32, 10.
						mycode = 32;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						mycode = 32;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						mycode = 32;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==188) {
					if(tlength && text.charAt(i+2)==218) {
						// 224, 188, 218 gives 17, 10.
						mycode = 17;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						// 224, 188, 210 gives 17, 12.
						mycode = 17;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						mycode = 17;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==189) {
					if(tlength && text.charAt(i+2)==218) {
						// 224, 189, 218 gives 18, 10.
						mycode = 18;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						mycode = 18;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						mycode = 18;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==193) {
					if(tlength && text.charAt(i+2)==218) {
						// 224, 193, 218 gives 19, 10.
						mycode = 19;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						mycode = 19;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						mycode = 19;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==194) {
					if(tlength && text.charAt(i+2)==218) {
						// 224, 194, 218 gives 20, 10.
						mycode = 20;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						mycode = 20;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						mycode = 20;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==198) {
					if(tlength && text.charAt(i+2)==218) {
						// 224, 198, 218 gives 21, 10.
						mycode = 21;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						mycode = 21;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						mycode = 21;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==199) {
					if(tlength && text.charAt(i+2)==218) {
						mycode = 31;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						// 224, 199, 210 gives 31, 12.
						mycode = 31;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						mycode = 31;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==200) {
					if(tlength && text.charAt(i+2)==218) {
						mycode = 22;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						mycode = 22;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						// 224, 200 with no selector after it gives 22, 7.
						mycode = 22;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==204) {
					if(tlength && text.charAt(i+2)==218) {
						// 224, 204, 218 gives 23, 10.
						mycode = 23;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						mycode = 23;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						mycode = 23;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==205) {
					if(tlength && text.charAt(i+2)==218) {
						// 224, 205, 218 gives 24, 10.
						mycode = 24;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						mycode = 24;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						mycode = 24;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==207) {
					if(tlength && text.charAt(i+2)==218) {
						mycode = 25;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						// 224, 207, 210 gives 25, 12.
						mycode = 25;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						mycode = 25;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==208) {
					if(tlength && text.charAt(i+2)==218) {
						// 224, 208, 218 gives 30, 10.
						mycode = 30;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						mycode = 30;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						mycode = 30;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==209) {
					if(tlength && text.charAt(i+2)==218) {
						mycode = 26;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						// 224, 209, 210 gives 26, 12.
						mycode = 26;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						mycode = 26;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==210) {
					if(tlength && text.charAt(i+2)==218) {
						// 224, 210, 218 gives 29, 10. Here 210 is the consonant, while in third
						// position it selects 12.
						mycode = 29;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						// 224, 210, 210 gives 29, 12. The first 210 is the consonant and the
						// second is the selector.
						mycode = 29;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						mycode = 29;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==211) {
					if(tlength && text.charAt(i+2)==218) {
						mycode = 28;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						mycode = 28;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						// 224, 211 with no selector gives 28, 7.
						mycode = 28;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==212) {
					if(tlength && text.charAt(i+2)==218) {
						// 224, 212, 218 gives 27, 10.
						mycode = 27;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						mycode = 27;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						mycode = 27;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==214) {
					if(tlength && text.charAt(i+2)==218) {
						// 224, 214, 218 gives 34, 10.
						mycode = 34;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						mycode = 34;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						mycode = 34;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==215) {
					if(tlength && text.charAt(i+2)==218) {
						mycode = 35;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						// 224, 215, 210 gives 35, 12.
						mycode = 35;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						mycode = 35;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				} else if(text.charAt(i+1)==216) {
					if(tlength && text.charAt(i+2)==218) {
						mycode = 36;
						temp = 10;
						i += 2;
						prefix = true;
					} else if(tlength && text.charAt(i+2)==210) {
						mycode = 36;
						temp = 12;
						i += 2;
						prefix = true;
					} else {
						// 224, 216 gives 36, 7. 216 is the last consonant this branch tests.
						mycode = 36;
						temp = 7;	
						len +=2;
						i++;
						puttemp = true;
					}
				}
						
			} else if( text.charAt(i) == 225 && length ) {
						// With 225 leading, a third char of 218 gives the consonant code followed
						// by 11. Otherwise the code is followed by 8. So 225, 188, 218 becomes 17,
						// 11, and 225, 188 becomes 17, 8. As with 224, a 225 that ends the input is
						// converted as a normal char.
						if(text.charAt(i+1)==179) {
							if(tlength && text.charAt(i+2)==218) {
								// 225, 179, 218 gives 14, 11 and consumes all three chars.
								mycode = 14;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								// 225, 179 followed by anything but 218, or at the end of the
								// text, gives 14, 8.
								mycode = 14;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==183) {
							// There is no 210 test after 225, so 225, 183, 210 gives 15, 8. The
							// 210 is then converted next as its own consonant.
							if(tlength && text.charAt(i+2)==218) {
								mycode = 15;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								mycode = 15;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==184) {
							if(tlength && text.charAt(i+2)==218) {
								// 225, 184, 218 gives 16, 11.
								mycode = 16;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								mycode = 16;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==186) {
							if(tlength && text.charAt(i+2)==218) {
								mycode = 32;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								// 225, 186 with no 218 after it gives 32, 8.
								mycode = 32;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==188) {
							if(tlength && text.charAt(i+2)==218) {
								mycode = 17;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								mycode = 17;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==189) {
							if(tlength && text.charAt(i+2)==218) {
								// 225, 189, 218 gives 18, 11.
								mycode = 18;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								mycode = 18;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==193) {
							if(tlength && text.charAt(i+2)==218) {
								// 225, 193, 218 gives 19, 11.
								mycode = 19;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								mycode = 19;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==194) {
							if(tlength && text.charAt(i+2)==218) {
								mycode = 20;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								// 225, 194 gives 20, 8.
								mycode = 20;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==198) {
							if(tlength && text.charAt(i+2)==218) {
								mycode = 21;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								mycode = 21;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==199) {
							if(tlength && text.charAt(i+2)==218) {
								// 225, 199, 218 gives 31, 11.
								mycode = 31;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								mycode = 31;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==200) {
							if(tlength && text.charAt(i+2)==218) {
								mycode = 22;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								mycode = 22;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==204) {
							if(tlength && text.charAt(i+2)==218) {
								// 225, 204, 218 gives 23, 11.
								mycode = 23;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								mycode = 23;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==205) {
							if(tlength && text.charAt(i+2)==218) {
								mycode = 24;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								mycode = 24;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==207) {
							if(tlength && text.charAt(i+2)==218) {
								mycode = 25;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								// 225, 207 gives 25, 8.
								mycode = 25;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==208) {
							if(tlength && text.charAt(i+2)==218) {
								mycode = 30;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								mycode = 30;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==209) {
							if(tlength && text.charAt(i+2)==218) {
								// 225, 209, 218 gives 26, 11.
								mycode = 26;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								mycode = 26;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==210) {
							if(tlength && text.charAt(i+2)==218) {
								// 225, 210, 218 gives 29, 11.
								mycode = 29;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								mycode = 29;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==211) {
							if(tlength && text.charAt(i+2)==218) {
								mycode = 28;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								mycode = 28;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==212) {
							if(tlength && text.charAt(i+2)==218) {
								mycode = 27;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								// 225, 212 gives 27, 8.
								mycode = 27;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==214) {
							if(tlength && text.charAt(i+2)==218) {
								mycode = 34;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								mycode = 34;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==215) {
							if(tlength && text.charAt(i+2)==218) {
								// 225, 215, 218 gives 35, 11.
								mycode = 35;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								mycode = 35;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						} else if(text.charAt(i+1)==216) {
							if(tlength && text.charAt(i+2)==218) {
								mycode = 36;
								temp = 11;
								i += 2;
								prefix = true;
							} else {
								// 225, 216 gives 36, 8.
								mycode = 36;
								temp = 8;	
								len +=2;
								i++;
								puttemp = true;
							}
						}
				
			} else if( text.charAt(i) == 226 && length ) {
				// With 226 leading there is no three-char form. The result is always the consonant
				// code followed by 9, with two chars consumed; for example, 226, 183 becomes 15,
				// 9. A 226 that ends the input is converted as a normal char.
				if(text.charAt(i+1)==179) {
					// 226, 179 gives 14, 9.
					mycode = 14;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==183) {
					mycode = 15;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==184) {
					// 226, 184, 218 gives 16, 9 and then -1 for the 218 on its own, because this
					// branch never looks at a third char.
					mycode = 16;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==186) {
					// 226, 186 gives 32, 9.
					mycode = 32;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==188) {
					mycode = 17;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==189) {
					mycode = 18;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==193) {
					// 226, 193 gives 19, 9.
					mycode = 19;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==194) {
					mycode = 20;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==198) {
					mycode = 21;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==199) {
					// 226, 199 gives 31, 9.
					mycode = 31;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==200) {
					mycode = 22;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==204) {
					mycode = 23;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==205) {
					// 226, 205 gives 24, 9.
					mycode = 24;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==207) {
					mycode = 25;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==208) {
					mycode = 30;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==209) {
					mycode = 26;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==210) {
					// 226, 210 gives 29, 9.
					mycode = 29;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==211) {
					mycode = 28;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==212) {
					mycode = 27;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==214) {
					// 226, 214 gives 34, 9.
					mycode = 34;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==215) {
					mycode = 35;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				} else if(text.charAt(i+1)==216) {
					// 226, 216 gives 36, 9.
					mycode = 36;
					temp = 9;	
					len +=2;
					i++;
					puttemp = true;
				}
			} else {//Normal Charecter
				// This catches every other char of 128 or more, including followers that stand
				// alone without a consonant before them. The code is the char minus 219, so 228
				// becomes 9 and 230 becomes 11. Chars below 219 give negative values, so 218
				// becomes -1. For chars above 255 the byte cast keeps only the low 8 bits.
				mycode = (byte)(text.charAt(i)-219); 
				len++;
				}
			}
			// A branch sets at most one of the three flags. doublechar writes only the consonant
			// code. puttemp and prefix both write the code and then temp. With no flag set, mycode
			// is written alone, as for ASCII chars, vowels and the shifted chars. Clearing the
			// flag here lets the next iteration start clean. temp is never reset, but it is only
			// read when puttemp or prefix is set.
			if(doublechar) {
				bytes.add(new Byte(mycode));
				doublechar=false;
			} else if( puttemp ) {
				// The order is fixed: the consonant code first, then its suffix.
				bytes.add(new Byte(mycode));
				puttemp = false;
				// For 188, 225 this writes 17 and then 8.
				bytes.add(new Byte(temp));
			} else if(prefix) {
				bytes.add(new Byte(mycode));
				prefix=false;
				// For 224, 179, 218 this writes 14 and then 10.
				bytes.add(new Byte(temp));
			} else {
				// For 'A' this writes 65, and for 166 it writes 3. Any marker has already been
				// added above, before this byte.
				bytes.add(new Byte(mycode));
				}
		
		
			
		}
		// Unboxes into the returned array. Its length is the number of markers plus the number of
		// code bytes written.
		byte[] ret = new byte[bytes.size()];
		// The list holds only Byte objects, added by the marker branches and the output stage, so
		// the cast below cannot fail.
		for(int l=0; l < bytes.size(); l++) {
			// byteValue returns the stored value unchanged. Negative codes from the normal branch,
			// such as -1 for a lone 218, keep their sign.
			ret[l] = ((Byte) bytes.get(l)).byteValue();
			}
		
		// The caller receives a new array, and the list is discarded.
		return ret;
	}
	
	
	
	/**
	 * Unlike the other methods, this one needs an instance. It joins the strings with no separator
	 * and encodes the result with the platform default charset. An empty array gives an empty
	 * result. A null element is appended as the text "null", and a null array throws when its
	 * length is read.
	 */
	public byte[] stringToByte(String[] string) {
		
		
		// The StringBuffer collects the pieces in index order.
		StringBuffer sb = new StringBuffer();
		// Each element is appended as is, with nothing between, so {"ab", "c"} and {"a", "bc"}
		// give the same bytes.
		for(int i = 0;i<string.length; i++) {
			sb.append(string[i]);
		}
		
		// The byte count depends on the default charset. ASCII text gives one byte per char, while
		// other chars may give several bytes or a replacement byte.
		return sb.toString().getBytes();
		
			
		}
			

		

	}
