package org.apache.nutch.analysis.pa;

//Unicode Characters in Punjabi Range : 0A00(hexa) - 0A7F(hexa)

public class PunjabiCharsets {

	/**
	 * Gurmukhi code points from the U+0A00–U+0A7F block, 72 entries in strictly ascending order,
	 * so a sorted search such as Arrays.binarySearch works on it. Code points missing from the
	 * sequence, such as 0x0A29, 0x0A31, 0x0A34 and 0x0A37, are not listed, and nothing above
	 * 0x0A71 is included. The ten digits occupy indexes 60 to 69 and are contiguous, so a digit's
	 * value is its code point minus 0x0A66; for example 0x0A69 - 0x0A66 = 3. The array is public,
	 * static and not final, so any code can replace it or overwrite entries, and every reader sees
	 * that change.
	 */
	public static char UnicodePunjabi[] = {
		
		0x0A02, //GurmukhiSign Bindi,
		0x0A05, //GurmukhiLetter A
		0x0A06, //GurmukhiLetter Aa
		0x0A07, //GurmukhiLetter I                           
		0x0A08, //GurmukhiLetter Ii                              
		0x0A09, //GurmukhiLetter U                                 
		0x0A0A, //GurmukhiLetter Uu                           
		0x0A0F, //GurmukhiLetter Ee                                
		0x0A10, //GurmukhiLetter Ai                             
		0x0A13, //GurmukhiLetter Oo                         
		0x0A14, //GurmukhiLetter Au                             	
		0x0A15, //GurmukhiLetter Ka                               
		0x0A16, //GurmukhiLetter Kha
		0x0A17, //GurmukhiLetter Ga                               
		0x0A18, //GurmukhiLetter Gha                             
		0x0A19, //GurmukhiLetter Nga                           
		0x0A1A, //GurmukhiLetter Ca                           
		0x0A1B, //GurmukhiLetter Cha                           
		0x0A1C, //GurmukhiLetter Ja                          
		0x0A1D, //GurmukhiLetter Jha                              
		0x0A1E, //GurmukhiLetter Nya                           
		0x0A1F, //GurmukhiLetter Tta                              
		0x0A20, //GurmukhiLetter Ttha
		0x0A21, //GurmukhiLetter Dda                             
		0x0A22, //GurmukhiLetter Ddha                             
		0x0A23, //GurmukhiLetter Nna                             
		0x0A24, //GurmukhiLetter Ta                             
		0x0A25, //GurmukhiLetter Tha                             
		0x0A26, //GurmukhiLetter Da                             
		0x0A27, //GurmukhiLetter Dha                             
		0x0A28, //GurmukhiLetter Na
		0x0A2A, //GurmukhiLetter Pa                             
		0x0A2B, //GurmukhiLetter Pha                             
		0x0A2C, //GurmukhiLetter Ba                             
		0x0A2D, //GurmukhiLetter Bha                           
		0x0A2E, //GurmukhiLetter Ma                            
		0x0A2F, //GurmukhiLetter Ya                            
		0x0A30, //GurmukhiLetter Ra                             
		0x0A32, //GurmukhiLetter La                            
		0x0A33, //GurmukhiLetter Lla                            	
		0x0A35, //GurmukhiLetter Va                            
		0x0A36, //GurmukhiLetter Sha                             
		0x0A38, //GurmukhiLetter Sa
		0x0A39, //GurmukhiLetter Ha                            
		0x0A3C, //GurmukhiSign Nukta	
		0x0A3E, //GurmukhiVowelSign Aa	                
		0x0A3F, //GurmukhiVowelSign I                
		0x0A40, //GurmukhiVowelSign Ii                
		0x0A41, //GurmukhiVowelSign U	               
		0x0A42, //GurmukhiVowelSign Uu	                       
		0x0A47, //GurmukhiVowelSign Ee                     
		0x0A48, //GurmukhiVowelSign Ai                
		0x0A4B, //GurmukhiVowelSign Oo                
		0x0A4C, //GurmukhiVowelSign Au	               
		0x0A4D, //GurmukhiSign Virama	                       
		0x0A59, //GurmukhiLetter Khha                     
		0x0A5A, //GurmukhiLetter Ghha                     
		0x0A5B, //GurmukhiLetter Za                     
		0x0A5C, //GurmukhiLetter Rra                           
		0x0A5E, //GurmukhiLetter Fa                 
		0x0A66, //GurmukhiDigit Zero                      
		0x0A67, //GurmukhiDigit One	                
		0x0A68, //GurmukhiDigit Two                 
		0x0A69, //GurmukhiDigit Three                
		0x0A6A, //GurmukhiDigit Four	                 
		0x0A6B, //GurmukhiDigit Five                 
		0x0A6C, //GurmukhiDigit Six	                 
		0x0A6D, //GurmukhiDigit Seven                
		0x0A6E, //GurmukhiDigit Eight                 
		0x0A6F, //GurmukhiDigit Nine	                
		0x0A70, //GurmukhiTippi                      
		0x0A71 //GurmukhiAddak	                      	
		};

}
