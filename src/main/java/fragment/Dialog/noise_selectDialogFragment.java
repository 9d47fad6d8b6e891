/*
 * Shows ten noise-level buttons, highlighting the level held in DataStruct.RcvDeviceData.SYS.Noise
 * instead of a value passed in arguments. Tapping a level sends its index 0 to 9 to the registered
 * listener and cancels the dialog; exit only cancels. FlashPageUI can write a clamped level back
 * into the shared device data, so opening the dialog may change that value.
 */
package fragment.Dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

import datastruct.DataStruct;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class noise_selectDialogFragment extends DialogFragment
{
	private TextView Msg;
	private Button Exit, btn_exit
	;
	// Slot i is bound to id_noise_(i+1), so a tap on id_noise_1 reports 0.
	private Button[] btn_noise = new Button[10];
	private int data = 0;
	private int maxOct = 10;
	private int DataOPT = 1;
	
	public static final int DataOPT_HP = 0;
	public static final int DataOPT_LP = 1;
	private SetOnClickDialogListener mSetOnClickDialogListener;
	
	public static final String ST_DataOPT = "ST_DataOPT";
	public static final String ST_Data = "Data";

	// Resets all ten buttons, clamps the stored level, then highlights it; Noise 4 highlights
	// id_noise_5.
	private void FlashPageUI()
	{
		System.out.println("BUG 这个阿达大大?????>>>"+DataStruct.RcvDeviceData.SYS.Noise);
		for (int i = 0; i < btn_noise.length; i++) {
			// Uses the fragment's own resources, which are available because the fragment is
			// attached during onCreateView.
			btn_noise[i].setTextColor(getResources().getColor(R.color.white));
			btn_noise[i].setBackgroundResource(R.drawable.button_style);
		}
		// Clamps only the upper bound and writes it back to the shared data: 12 becomes 9. The
		// level must already be non-negative.
		if (DataStruct.RcvDeviceData.SYS.Noise >= btn_noise.length)
		{
			DataStruct.RcvDeviceData.SYS.Noise = btn_noise.length - 1;
		}

		btn_noise[DataStruct.RcvDeviceData.SYS.Noise].setBackgroundResource(R.drawable.btn_press);

		
	}
	
	// Static lookup the handlers call at tap time, so a listener set after show still receives
	// taps.
	public static SetOnClickDialogListener getClickListener(noise_selectDialogFragment dialog){
		return dialog.mSetOnClickDialogListener;
	}

	private void initView(View view)
	{
		btn_noise[0] = (Button) view.findViewById(R.id.id_noise_1);
		btn_noise[1] = (Button) view.findViewById(R.id.id_noise_2);
		btn_noise[2] = (Button) view.findViewById(R.id.id_noise_3);
		btn_noise[3] = (Button) view.findViewById(R.id.id_noise_4);
		btn_noise[4] = (Button) view.findViewById(R.id.id_noise_5);
		btn_noise[5] = (Button) view.findViewById(R.id.id_noise_6);
		btn_noise[6] = (Button) view.findViewById(R.id.id_noise_7);
		btn_noise[7] = (Button) view.findViewById(R.id.id_noise_8);
		btn_noise[8] = (Button) view.findViewById(R.id.id_noise_9);
		btn_noise[9] = (Button) view.findViewById(R.id.id_noise_10);


		btn_exit = (Button) view.findViewById(R.id.id_oct_exit);

		// Binding comes first because initclick dereferences every slot.
		initclick();
	}

	private void initclick()
	{
		btn_exit.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				noise_selectDialogFragment.this.getDialog().cancel();
			}
		});
		for (int i = 0; i < btn_noise.length; i++)
		{
			// The tag carries the index because the loop variable changes and cannot be captured.
			btn_noise[i].setTag(i);
			btn_noise[i].setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if(getClickListener(noise_selectDialogFragment.this)!=null){
						// Reports the tapped index with isClicked true, then closes the dialog
						// whether or not a listener exists.
						getClickListener(noise_selectDialogFragment.this).onClickDialogListener((Integer)v.getTag(), true);
					}
					noise_selectDialogFragment.this.getDialog().cancel();
				}
			});
		}
	}
	

	/**
	 * 监听接口，在关闭dialogfragment的时候，通知UI更新界面
	 */
	public interface SetOnClickDialogListener
	{
		void onClickDialogListener(int TouchPos, boolean isClicked);
	}

	public void OnSetOnClickDialogListener(SetOnClickDialogListener li)
	{
		mSetOnClickDialogListener = li;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		// A transparent background leaves only the layout's drawn shape visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Must precede attaching the content view, which DialogFragment does after onCreateView.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = inflater.inflate(R.layout.dialog_noise_select,
				container, false);
		initView(view);
		FlashPageUI();

		return view;
	}
	
}
