/*
 * An activity extending Lk2IABActivity; its onCreate override has an empty body.
 */
package com.lk2.and.iab;

import android.os.Bundle;
import android.widget.EditText;

public class testActivity extends Lk2IABActivity{
    private EditText idText;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
	
		
	}
}
