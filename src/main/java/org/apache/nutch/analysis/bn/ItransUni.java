/*
 * Converts a romanized Bengali string into Bengali Unicode text in two passes. getUnicodeValues
 * scans the Latin characters left to right and writes at most one code point per character. It
 * often revises the previous slot when the next letter modifies it, steered by two state
 * variables. toUnicode then drops the charSet._a sentinels and adds a halant between adjacent
 * consonants and after a final consonant. Any exception, including one from a null input, is
 * printed, and the result is then null.
 */
package org.apache.nutch.analysis.bn;

class ItransUni 
{
	
 public static String toUnicode(String iTrans)
 {
	 String str = null; 
	 try{ 
			int[] UniCodeBangla = getUnicodeValues(iTrans);
			// Sized at twice the input length because each value may add a halant. Unfilled slots
			// stay as the zero char, and the trim below removes them, since trim strips leading
			// and trailing chars up to U+0020.
			char[] UniChar = new char[UniCodeBangla.length*2];
			int UniCnt = 0;
			for (int i = 0; i < UniCodeBangla.length; i++) {
				
				// Sentinels are skipped: for example, "ka" gives [_k, _a] and yields only the
				// consonant letter.
				if (UniCodeBangla[i] != charSet._a)
				{
					
					// A consonant is any value from _k to _h (2453 to 2489). The final halant
					// needs the consonant to sit in the array's last slot: "k" gives _k plus a
					// halant, but "kh" fills only one of two slots and gets none.
					if (i == (UniCodeBangla.length - 1) && (UniCodeBangla[i] >= charSet._k && UniCodeBangla[i] <= charSet._h))
					{
						UniChar[UniCnt++] = (char) UniCodeBangla[i];
						UniChar[UniCnt++] = (char) charSet._halant;
						break;
					}
					else if ((UniCodeBangla[i] >= charSet._k && UniCodeBangla[i] <= charSet._h) && (UniCodeBangla[i + 1] >= charSet._k && UniCodeBangla[i + 1] <= charSet._h) && i != UniCodeBangla.length)
					{
						UniChar[UniCnt++] = (char) UniCodeBangla[i];
						UniChar[UniCnt++] = (char) charSet._halant;
					}
					else
					{
						UniChar[UniCnt++] = (char) UniCodeBangla[i];
					}
				}
				
			}
			str = new String(UniChar);
			str= str.trim();
			return str;
			
	 }
	 catch(Exception e)
		{
		    e.printStackTrace(System.out);
		}
	 return str;
 }
 
 /**
  * One slot per input character is enough, since each character adds at most one value, so j never
  * passes i.
  */
 private static int[] getUnicodeValues(String iTrans) 
 {
		int i = 0;  
		int j = 0;
		// Records what the previous character left pending: 1 is a consonant that 'h' raises by
		// one, 2 is 'c', 3 is 's', 4 is 'S' or 'C', 5 is 'R', 6 is '.', 7 is '~', 8 is 'a', 9 is
		// 'i', 10 is 'u', 11 is an R-vowel, and 0 means nothing is pending.
		int last = 0;
		// 0 at the start or after a vowel, 1 after a consonant, and 2 after an 'R' that did not
		// follow one. When it is 0, a vowel takes its independent letter (_f...); otherwise it
		// takes the dependent sign.
		int consonant = 0;
		char[] itrans_word=iTrans.toCharArray();
		int length = iTrans.length();
		int[] unicode_word = new int[length]; 
				
		while (i < length) 
		{ 
			char c = itrans_word[i++] ;     
			
				switch (c) 
				{     
				   case 'a'://Bengali Vowel
					  // For "aa", the previous slot is upgraded: _fa becomes _fA and the sentinel
					  // becomes the sign _A. After an R-vowel, the 'a' adds nothing.
					  if (last == 8 || last == 11)
					   {
						  if (last != 11)
						   {
							
							  if (unicode_word[j - 1] == charSet._fa)
							     unicode_word[j - 1] = charSet._fA;
						      else
							     unicode_word[j - 1] = charSet._A;
							 last = 0;
						   }
					   }
					  else if (consonant == 0)
					  {
							  unicode_word[j] = charSet._fa;
							  j++;
							  last = 8;
					  }
					  else
					  {
						 // After a consonant, 'a' is the inherent vowel and is stored as the
						 // sentinel that toUnicode drops.
						 unicode_word[j++] = charSet._a;
						 last = 8;
					  }
							 
					  consonant = 0;
					  break;
				   case 'A': //Bengali Vowel
					  if (consonant == 0) {
						  unicode_word[j] = charSet._fA;
						  j++;
					  } else
						  unicode_word[j++] = charSet._A;
					  last = 0;
					  consonant = 0;
					  break;
				   case 'i': //Bengali Vowel
					  // After 'S', 'C' or an R-vowel, an 'i' adds nothing. "ai" turns the sentinel
					  // into _E, or _fa into _fE.
					  if (last == 11 || last == 4)
					  {
						  last = 0;  
					  }  
					  else if (last == 8)
					  { 
						  if (unicode_word[j - 1] == charSet._a)
							  unicode_word[j-1]=charSet._E;
						  else
							  unicode_word[j-1]=charSet._fE;
					  }
					  else if (last == 9)
					  {
						  // For "ii", adding 1 gives the long vowel: _i 2495 becomes _I 2496, and
						  // _fi 2439 becomes _fI 2440.
						  unicode_word[j - 1]++;
						  last = 0;
					  }
					  else
					  {
						  if (consonant == 0)
							  unicode_word[j++] = charSet._fi;
						   else 
							  unicode_word[j++] = charSet._i;
						  last = 9;
					  }
					  
					  consonant = 0;
					  break;
				   case 'I': //Bengali Vowel
					  if (consonant == 0)
						  unicode_word[j++] = charSet._fI;
					  else 
						  unicode_word[j++] = charSet._I;
					  last = 0;
					  consonant = 0;
					  break;
				   case 'u': //	Bengali Vowel
					  // "au" turns the sentinel into _O, or _fa into _fO. "uu" adds 1, as in _u
					  // 2497 becoming _U 2498.
					  if (last == 8)
					  {
						  if (unicode_word[j - 1] == charSet._a) 
							  unicode_word[j-1]=charSet._O;
						  else 
							  unicode_word[j-1]=charSet._fO;
					  }
					  else if (last == 10)
					  {
						  unicode_word[j - 1]++;
						  last = 0;
					  }
					  else
						{
							  if (consonant == 0)
								  unicode_word[j++] = charSet._fu;
						   else 
							  unicode_word[j++] = charSet._u;
						 last = 10;
						  
						}
					  consonant = 0;
					  break;
				   case 'U': //Bengali Vowel
					  if (consonant == 0)
						  unicode_word[j++] = charSet._fU;
					  else 
						  unicode_word[j++] = charSet._U;
					  last = 0;
					  consonant = 0; 
					  break;
				   case 'R': //Bengali conjunct
					  // A first 'R' writes _R. A second 'R', or a '^', replaces it with _fri when
					  // the R did not follow a consonant, and with _ri otherwise.
					  if (last != 5)
					  {
						  unicode_word[j++] = charSet._R;
						  last = 5;
						  if (consonant == 0)
							  consonant = 2;
						   //	If r does not follow a consonant, mark it as a leading r 
                       
					  }
					  else
					  {
						  if (consonant == 2)
							  unicode_word[j - 1] = charSet._fri;
						  else 
							  unicode_word[j - 1] = charSet._ri;
						  consonant = 0;
						  last = 11;
					  }
					  break;
				   case '^': //Bengali conjunct
					  if (last == 5)
					  {
						  if (consonant == 2)
							  unicode_word[j - 1] = charSet._fri;
						  else 
							  unicode_word[j - 1] = charSet._ri;
						  consonant = 0;
						  last = 11;
					  }
					  break;
				   case 'e': //Bengali Vowel
					  if (consonant == 0)
					  {
						  unicode_word[j] = charSet._fe;
						  j++;
					  }  
					  else
					  {
						  unicode_word[j++]=charSet._e;
					  }
					  
					  consonant = 0;
					  last = 0;
					  break;
				   case 'o': //Bengali Vowel
					  if (consonant == 0) 
					  {
						  unicode_word[j++]=charSet._fo;
					  } 
					  else
					  {
						  unicode_word[j++]=charSet._o;
					  }
					  
					  consonant = 0; 
					  last = 0;
					  break;
				   case 'M':
					  unicode_word[j++] = charSet._bindu; 
					  consonant = 0; 
					  last = 0;
					  break;  
				   case 'H'://Bengali Visarg
					  unicode_word[j++] = charSet._visarg;
					  consonant = 0; 
					  last = 0; 
					  break;
				   case ' ':
					  unicode_word[j++] = charSet._spc;
					  consonant = 0; 
					  last = 0;
					  break;
				   // These three write nothing. '.' and '~' only set last, so that a following
				   // 'D', 'N', 'n' or 'h' picks a different value.
				   case ';': 
					  last = 0;
					  break;
				   case '.':
					  last = 6; 
					  break;
				   case '~':
					  last = 7;
					  break;
				   case 'k': //Bengali Consonant
					  unicode_word[j++] = charSet._k;
					  consonant = 1;
					  last = 1;
					  break;
				   case 'g': //Bengali Consonant
					  unicode_word[j++] = charSet._g; 
					  consonant = 1;
					  last = 1;
					  break;
				   case 's': //Bengali Consonant 
					  unicode_word[j++] = charSet._s;
					  consonant = 1; 
					  last = 3;
					  break; 
				   case 'c': //Bengali Consonant 
					  // Writes _kn (2457), so "ch" adds 1 to reach _c (2458), and "chh" adds 1
					  // again to reach _ch (2459).
					  unicode_word[j++] = charSet._kn;
					  consonant = 1; 	
					  last = 2;
					  break;
				   case 'S': //Bengali Consonant 
					  unicode_word[j++] = charSet._S;
					  consonant = 1;
					  last = 4;
					  break;
				   case 'C': //Bengali Consonant 
					  unicode_word[j++] = charSet._ch;
					  consonant = 1;
					  last = 4;  
                      break;
				   case 'h':
					  // Adds 1 after last 1 (_k 2453 becomes _kh 2454) or after 'c', and subtracts
					  // 2 after 's' (_s 2488 becomes _sh 2486). It is absorbed after 'S' or 'C'
					  // and writes a halant after '.'. After 'R', '~', a vowel or nothing pending,
					  // it is the consonant _h, and after an R-vowel it is dropped.
					  switch (last)
					  {
					     case 1: //prithibi, pHromule
						    unicode_word[j - 1]++;
						    last = 0;
						    break;
					     case 2: //biChar, Chobi, Chera, bIChrA
						    unicode_word[j - 1]++;
						    last = 1;
						    break;
					     case 3: //ShiShu, shomOBa, 
						    unicode_word[j - 1] = unicode_word[j - 1] - 2;
						    last = 1;
						    break;
					    case 4: //shibir
						   last = 0; 
						   break;
					    case 5://gyabrieL kyabbAra
						    
						   if (consonant != 1)
						   {
							   unicode_word[j++] = charSet._h;
							    consonant = 1;
							   last = 0; 
						   } else
						   {
							   unicode_word[j++] = charSet._h;
							    consonant = 1;
							   last = 0;
						   } 
						   break;
					   case 6: //dhyAn dhyadha 
						   unicode_word[j++] = charSet._halant;  
						   last = 0;
						   break; 
					   case 0:
						   
					   case 8:
					   case 9:
					   case 10:
					   case 7://anghla, anxar
						   unicode_word[j++] = charSet._h;
						    consonant = 1;
						   last = 0;
						   break;
					   default:
					   break;  							
					} 
					break;
				  case 'T': //Bengali Consonant
					  unicode_word[j++] = charSet._T;
					  consonant = 1;
					  last = 1;
					  break;
			      case 'D': //Bengali Consonant
					  if (last == 6) //DhaNyo    Dhaonyo -- last == 6 when there was a period, as in Dhaonyo
					  {
						  unicode_word[j++] = charSet._R;
						  consonant = 1;
						  last = 1;
					  }
					  else
					  {
						  unicode_word[j++] = charSet._D;
						  consonant = 1;
						  last = 1;
					  }
					  break;
				  case 'N': //Bengali Consonant
					  // 'N' gives _chandbindu after '.', _kn after '~' and _N otherwise; 'n' below
					  // gives _cn after '~', _bindu after '.' and _n otherwise.
					  if (last == 6)
					  {
						  unicode_word[j++] = charSet._chandbindu;
						  last = 0;
					  }
					  else if (last == 7)
					  {
						  unicode_word[j++] = charSet._kn;
						  last = 0;
					  }
					  else
					  {
						  unicode_word[j++] = charSet._N;
						  last = 0;
					  }
					  consonant = 1;
					  break;
				  case 'Y': //Bengali Consonant
					  unicode_word[j++] = charSet._Y;
					  consonant = 1;
					  last = 0;
					  break;
				  case 't': //Bengali Consonant
					  unicode_word[j++] = charSet._t;
					  consonant = 1;
					  last = 1; 
					  break;
				  case 'p': //Bengali Consonant 
					  unicode_word[j++] = charSet._p;
					  consonant = 1; 
					  last = 1;
					  break;
				  case 'v': //Bengali Consonant
					  unicode_word[j++] = charSet._v;
					  consonant = 1;  
					  last = 0; 
					  break;
				  case 'b': //Bengali Consonant
					  unicode_word[j++] = charSet._b; 
					  consonant = 1; 
					  last = 1; 
					  
					  break;
				  case 'j': //Bengali Consonant
					  unicode_word[j++] = charSet._j; 
					  consonant = 1; 
					  last = 1; 
					  
					  break;
			      case 'm': //Bengali Consonant
					  unicode_word[j++] = charSet._m;  
					  consonant = 1; 
					  last = 0;  
					  break;
				  case 'n': //Bengali Consonant 
					  if (last == 7) //BANgla     Banxa, vAnxla -- last == 7 when there was a tilda, as in BANgla
					  {
						  unicode_word[j++] = charSet._cn;
						  consonant = 1; 
						  last = 0;
					  }
					  else if (last == 6) //AUnyo
					  {
						  unicode_word[j++] = charSet._bindu;  
						  consonant = 1; 
						  last = 0;
					  }
					  else
					  {
						  unicode_word[j++] = charSet._n; 
						  consonant = 1; 
						  last = 0;
					  }
					  break; 
				  case 'y': //Bengali Consonant
					  unicode_word[j++] = charSet._y; 
					  consonant = 1; 
					  last = 0;
					  
					  break;
				  case 'l': //Bengali Consonant
					  unicode_word[j++] = charSet._l;
					  consonant = 1; 
					  last = 0;
					 
					  break;	 
				  default: //unknown character
					  // Any character without a case, such as 'r', 'd' or a digit, becomes the
					  // sentinel and so vanishes in toUnicode. last and consonant are left as they
					  // were.
					  unicode_word[j++]= charSet._a;
					  break;
				 }
			 
		}
		return unicode_word;
	}
  
  
}
