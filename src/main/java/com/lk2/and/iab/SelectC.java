package com.lk2.and.iab;

/**
 * Static settings shared by every user of this package; a change here is seen everywhere at once.
 */
public class SelectC {
    //보안키
	public static String key = null;
   //통신 방식
    public static int COM = 1;   
   //테스트 플래그
    public static boolean TEST = false;
      
   
    
}
