/*
 * Builds and shows Android AlertDialogs from static helpers: plain notices, a notice that finishes
 * its activity, a number picker that writes a degree value into a button, forms that rename an
 * indoor unit or add a zone by sending requests through Comm, and a zoomable help image. Every
 * helper first stores its context in mContext. getInstance, the showAlert variants,
 * showFinishAlert and showLockHelp also store their dialog in alertDialog, and setCancel, dismiss
 * and isShowing act only on that most recently stored dialog. Dialogs built on a local Builder
 * (picker, rename, zone forms) are never stored, so those three calls cannot reach them.
 */
package com.torvezo.framework.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.Net.Comm;
import com.torvezo.sacms.R;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.viewPager.Control;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CAlertDialog {

	/**
	 * Overwritten by every helper call. The rename and zone click handlers read this field when
	 * the button is pressed, not when the dialog was built, so opening another helper in between
	 * makes them use the newer context.
	 */
	private static Context mContext;

	private static AlertDialog.Builder builder;
	/**
	 * Public and shared by all stored dialogs. A new stored dialog replaces the reference without
	 * dismissing the previous one.
	 */
	public static AlertDialog alertDialog;

	/**
	 * Creates and stores a titled dialog but does not show it; the caller must call show().
	 * Because it is never shown, dismiss() will not clear it until it is showing.
	 */
	public static AlertDialog getInstance(Context context, String title) {
		mContext = context;
		 
		builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		alertDialog = builder.create();
		
		return alertDialog;
	}
	
	public static void showAlert(Context context, String msg) {
		mContext = context;
		
		builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.notice));
		builder.setMessage(msg);
		// The empty listener adds no action; the AlertDialog button still closes the dialog by
		// itself.
		builder.setPositiveButton(mContext.getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}			
		});
		alertDialog = builder.create();
		
		if(alertDialog != null)
			alertDialog.show();
	}
	
	/**
	 * Precondition: context must be an Activity, because the confirm handler casts it; any other
	 * Context throws ClassCastException when confirm is tapped.
	 */
	public static void showFinishAlert(Context context, String msg) {
		mContext = context;
		
		builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.notice));
		builder.setMessage(msg);
		builder.setPositiveButton(mContext.getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
			// Finishes the context this dialog was shown for.
			public void onClick(DialogInterface dialog, int which) {
				((Activity)context).finish();
			}			
		});
		alertDialog = builder.create();
		
		if(alertDialog != null)
			alertDialog.show();
	}
	
	public static void showAlert(Context context, String title, String msg) {
		mContext = context;
		
		builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(msg);
		// A null listener gives a button that only closes the dialog.
		builder.setPositiveButton(mContext.getString(R.string.confirm), null);
		alertDialog = builder.create();
		
		if(alertDialog != null)
			alertDialog.show();
	}


	/**
	 * The picker's internal value is always one more than the displayed degree. For example,
	 * temperature "24" is set as value 25, which shows nums[24] = "24"; OK then writes 25-1 = 24
	 * as "24℃" into btn. temperature must parse as an int or Integer.parseInt throws before the
	 * dialog appears.
	 */
	public static void showNumberPicker(final Context context, String command, String title, String temperature, Button btn) {
		mContext = context;
		
		final Button npBtn = btn;

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Creating AlertDialog :
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

		// Title for AlertDialog :
		alert.setTitle(title);

		// Creating a NumberPicker
		final NumberPicker np = new NumberPicker(mContext);

		// Populate NumberPicker values from minimum and maximum value range
		String[] nums = new String[45];
		// Builds the labels "0" to "44"; label index is value-1 because the picker range below
		// starts at 1.
		for(int i=0; i<nums.length; i++)
			nums[i] = Integer.toString(i);
		// The range 1..45 holds exactly nums.length entries, which setDisplayedValues needs. The
		// range must be set before the labels are applied.
		np.setMinValue(1);
		np.setMaxValue(nums.length);            

		// Stops scrolling at 0 and 44 instead of wrapping from 44 back to 0.
		np.setWrapSelectorWheel(false);
		np.setDisplayedValues(nums);

		np.setValue(Integer.parseInt(temperature)+1);           



		alert.setView(np);

		// Defining the positive button of AlertDialog
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

				// Converts back from the 1-based picker value to the displayed degree before
				// writing it to the button.
				npBtn.setText((np.getValue()-1)+"℃");

			}
		});

		// Defining the negative button of AlertDialog
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});

		// Show the AlertDialog
		alert.show();
	}
	
	
	
	/**
	 * On confirm with a non-empty name, it hides the keyboard, shows a progress dialog, sends
	 * AIRCON_UPDATE_NAME with airconId and the new name, and renames the cached units at once,
	 * without reading any result from comm. On confirm with an empty name, it only hides the
	 * keyboard, and the dialog still closes.
	 */
	public static void showAirconNameUpdate(Context context, String beforeName, final String airconId, int groupPostion, int childPosition) {
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View nameChangeDialog = inflater.inflate(R.layout.dialog_aircon_update_name, null);
        EditText beforeEditText = (EditText) nameChangeDialog.findViewById(R.id.beforeEditText);
        beforeEditText.setText(beforeName);

        final EditText afterEditText = (EditText) nameChangeDialog.findViewById(R.id.afterEditText);
        
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the keyboard open before the dialog shows. Both buttons toggle it closed again,
		// so each exit path must keep that toggle to avoid leaving the keyboard up.
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		
		alert.setTitle("실내기 이름변경");
        alert.setView(nameChangeDialog);
        alert.setPositiveButton(mContext.getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
				String afterStr = afterEditText.getText().toString();

				if(afterEditText.getText().length() == 0) {
					InputMethodManager immhide = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					immhide.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);				
				}else {
					InputMethodManager immhide = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					immhide.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);	
					ProgressDialogHelper.showDialog(mContext, "요청중입니다....");

					Comm comm = new Comm(mContext, "", "");
					comm.execute(comm.AIRCON_UPDATE_NAME, airconId, afterStr);
					
					// Every cached entry whose AIRCON_ID matches gets the new name, so duplicates
					// are all renamed. The adapter refresh below redraws the list from this cache.
					for(int i=0;i<Constants.airconInfoList.size();i++){
						if(Constants.airconInfoList.get(i).getText("AIRCON_ID").equals(airconId)){		
							Constants.airconInfoList.get(i).setText("AIRCON_NAME",afterStr);
						}
					}					
					Control.unitExAdapter.notifyDataSetChanged();
				}				
			}			
		});    
        
		alert.setNegativeButton(mContext.getString(R.string.close), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
				InputMethodManager immhide = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				immhide.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
			}						
		});
		alert.show();
	}
	
	/**
	 * Sends the same rename request as the variant above but leaves the cached list and adapter
	 * untouched. The keyboard is toggled closed only on a confirm with a non-empty name; an empty
	 * confirm and close do nothing beyond closing the dialog.
	 */
	public static void showAirconNameUpdate(Context context, String beforeName, final String airconId, int position) {
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View nameChangeDialog = inflater.inflate(R.layout.dialog_aircon_update_name, null);
        EditText beforeEditText = (EditText) nameChangeDialog.findViewById(R.id.beforeEditText);
        beforeEditText.setText(beforeName);

        final EditText afterEditText = (EditText) nameChangeDialog.findViewById(R.id.afterEditText);
        
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		
		alert.setTitle("실내기 이름변경");
        alert.setView(nameChangeDialog);
        alert.setPositiveButton(mContext.getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
				String afterStr = afterEditText.getText().toString();

				if(afterEditText.getText().length() == 0) {
					
				}
				else {
					InputMethodManager immhide = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					immhide.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);				
					ProgressDialogHelper.showDialog(mContext, "요청중입니다....");

					Comm comm = new Comm(mContext, "", "");
					comm.execute(comm.AIRCON_UPDATE_NAME, airconId, afterStr);
				}
			}			
		});
                
		alert.setNegativeButton(mContext.getString(R.string.close), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
				
			}						
		});
		alert.show();
	}
	
	
	
	
	/**
	 * Collects a zone name. Confirm with an empty name only closes the dialog.
	 */
	public static void showZoneInsert(Context context) {
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View zoneInsertDialog = inflater.inflate(R.layout.dialog_zone_insert, null);
	        final EditText zoneEditText = (EditText) zoneInsertDialog.findViewById(R.id.zoneEditText);
        
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Opens the keyboard for typing the zone name. Confirm hides it when the name is not empty;
		// close always hides it.
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		
		alert.setTitle("존 추가");
        alert.setView(zoneInsertDialog);
        alert.setPositiveButton(mContext.getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
				String afterStr = zoneEditText.getText().toString();

				if(zoneEditText.getText().length() == 0) {

				}
				else {
					InputMethodManager immhide = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					immhide.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);				
					
					// Both requests and the progress dialog are skipped when the aircon list was
					// never loaded, though the keyboard has already been hidden.
					if(Constants.airconInfoList != null){
						ProgressDialogHelper.showDialog(mContext, "요청중입니다....");
	
						// Starts two requests in order on separate Comm objects: AIRCON_ZONE with
						// the current group id and the name, then AIRCON_ZONE_ADD with the name
						// and a null third argument. One progress dialog is shown for both.
						Comm comm = new Comm(mContext, "", "");
						comm.execute(comm.AIRCON_ZONE, Constants.currentGroupId, zoneEditText.getText().toString());
	
						Comm comm_aircon_info = new Comm(mContext, "", "");
						comm_aircon_info.execute(comm.AIRCON_ZONE_ADD, zoneEditText.getText().toString(), null);
					}
				}
			}			
		});
                
		alert.setNegativeButton(mContext.getString(R.string.close), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
				InputMethodManager immhide = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				immhide.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
			}						
		});
		alert.show();
	}
	
	/**
	 * Shows the zone edit layout; both buttons only close the dialog, and the arguments are not
	 * read by the shown code.
	 */
	public static void showZoneEdit(Context context, String beforeName, final String airconId, final String groupPostion, final String childPosition) {
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View zonEditDialog = inflater.inflate(R.layout.dialog_zone_edit, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        
        alert.setView(zonEditDialog);
        alert.setPositiveButton(mContext.getString(R.string.confirm), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
			}			
		});
        
        alert.setNegativeButton(mContext.getString(R.string.close), new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
			}						
		});
		alert.show();
	}
	
	/**
	 * Shows the help image inside the dialog and stores it in alertDialog, so dismiss and
	 * isShowing apply to it.
	 */
	public static void showLockHelp(Context context) {
		mContext = context;
		
		builder = new AlertDialog.Builder(mContext);
		
		ImageView m_view = new ImageView(mContext);
		m_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		Drawable drawable = mContext.getResources().getDrawable(R.mipmap.help_code);
		
		m_view.setImageDrawable(drawable);

		// Attaching PhotoViewAttacher to the ImageView makes the image respond to pinch zoom and
		// drag inside the dialog.
		PhotoViewAttacher mAttacher = new PhotoViewAttacher(m_view);
		
		builder.setPositiveButton(mContext.getString(R.string.confirm), null);

		

		
		builder.setView(m_view);
		
		alertDialog = builder.create();
		
		if(alertDialog != null)
			alertDialog.show();
	}
	
	/**
	 * Has no effect when no stored dialog exists, for example after dismiss() has cleared it.
	 */
	public static void setCancel(boolean cancenable) {
		if(alertDialog != null){
			alertDialog.setCancelable(cancenable);
			
		}
	}
	
	/**
	 * The reference is cleared only when the stored dialog is showing. A dialog that was created
	 * but not yet shown stays stored.
	 */
	public static void dismiss() {
		if(alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}
	
	/**
	 * Returns true only when a stored dialog exists and is currently visible.
	 */
	public static boolean isShowing() {
		if (alertDialog != null && alertDialog.isShowing())
			return alertDialog.isShowing();
		else
			return false;
	}
	
	//-------------------------------------------------------------------
	private static Matrix matrix = new Matrix();
	private static Matrix savedMatrix = new Matrix();
	
	private static final String TAG = "Touch";	
	
	private static final float MAX_ZOOM = 1f;
	private static final float MIN_ZOOM = 1f;

	/**
	 * Gesture states for mode, which starts at NONE.
	 */
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	private static int mode = NONE;

	private static PointF start = new PointF();
	private static PointF mid = new PointF();

	private static float oldDist = 1f;


}
