/*
 * A translucent, title-less dialog that shows the dialog_view layout and attaches the click
 * listeners passed to its constructor to the confirm and cancel buttons. The cancel button is
 * hidden when no cancel listener was given.
 */
package com.lk2.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dortelin.fortune.common.lovematching2013.R;

public class Lk2Customdialog extends Dialog{

	View.OnClickListener confirm;
	View.OnClickListener cancel;
	Button confirm_btn;
	Button cancel_btn;
	
	/**
	 * With no listeners, the confirm button gets no listener from this class and the cancel button
	 * is hidden.
	 */
	public Lk2Customdialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	public Lk2Customdialog(Context context, View.OnClickListener confirm,
			View.OnClickListener cancel) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		this.confirm = confirm;
		this.cancel = cancel;
	}

	public Lk2Customdialog(Context context, View.OnClickListener confirm) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		this.confirm = confirm;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_view);
	    
	    // The buttons exist only after setContentView, so listeners are attached here rather than
	    // in the constructors.
	    confirm_btn = (Button) findViewById(R.id.dialog_confirm_btn);
	    cancel_btn = (Button) findViewById(R.id.dialog_cancel_btn);
	    
	    setClickListener(confirm);
	    if(cancel != null)
	    	cancel_btn.setOnClickListener(cancel);
	    else
	    	cancel_btn.setVisibility(View.GONE);
	} 
	
	/**
	 * A null listener leaves the confirm button without a listener.
	 */
	private void setClickListener(View.OnClickListener confirm){
		if(confirm != null)
			confirm_btn.setOnClickListener(confirm);
	}
}
