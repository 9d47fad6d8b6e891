/*
 * Shows five input-source buttons plus an exit button, highlighting the one whose index arrives in
 * the arguments under ST_DataOPT. Tapping a source reports its index to the registered listener
 * and then cancels the dialog; exit cancels without reporting. The listener is read at tap time,
 * so it may be set any time before the tap.
 */
package fragment.Dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class boot_inputsourceDialogFragment extends DialogFragment
{
	private TextView Msg, title_oct;
	private Button Exit, btn_exit
	;
	// Index order fixes the reported value: 0 hi level, 1 low level, 2 optical, 3 player, 4 close.
	private Button[] btn_select = new Button[5];
	private Context mContext;
	private int data = 0;
	// Overwritten from the arguments; it must be 0 to 4, or FlashPageUI indexes past the array.
	private int DataOPT = 1;
	
	public static final int DataOPT_HP = 0;
	public static final int DataOPT_LP = 1;
	private SetOnClickDialogListener mSetOnClickDialogListener;
	
	public static final String ST_DataOPT = "ST_DataOPT";
	public static final String ST_Data = "Data";

	@SuppressLint("ResourceAsColor")
	private void FlashPageUI()
	{
		for (int i = 0; i < btn_select.length; i++)
		{
			btn_select[i].setTextColor(mContext.getResources().getColor(R.color.white));
			btn_select[i].setBackgroundResource(R.drawable.button_style);
		}

		btn_select[DataOPT].setBackgroundResource(R.drawable.btn_press);
	}
	
	// Static accessor used by the click handlers, so the current listener is fetched at click
	// time.
	public static SetOnClickDialogListener getClickListener(boot_inputsourceDialogFragment dialog){
		return dialog.mSetOnClickDialogListener;
	}

	private void initView(View view)
	{
		title_oct = (TextView) view.findViewById(R.id.id_oct_title);
		btn_select[0] = (Button) view.findViewById(R.id.id_hi_level);
		btn_select[1] = (Button) view.findViewById(R.id.id_low_level);
		btn_select[2] = (Button) view.findViewById(R.id.id_optical);
		btn_select[3] = (Button) view.findViewById(R.id.id_player);
		btn_select[4] = (Button) view.findViewById(R.id.id_close);

		btn_exit = (Button) view.findViewById(R.id.id_oct_exit);

		// Called only after all five slots are filled, because initclick dereferences each one.
		initclick();
	}

	private void initclick()
	{
		btn_exit.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				boot_inputsourceDialogFragment.this.getDialog().cancel();
				
			}
		});
		for (int i = 0; i < btn_select.length; i++)
		{
			// The index travels in the view tag because the changing loop variable cannot be
			// captured by the anonymous listener.
			btn_select[i].setTag(i);
			btn_select[i].setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if(getClickListener(boot_inputsourceDialogFragment.this)!=null){
						// The listener is notified before cancel, and isClicked is always true.
						getClickListener(boot_inputsourceDialogFragment.this).onClickDialogListener((Integer)v.getTag(), true);
					}
					boot_inputsourceDialogFragment.this.getDialog().cancel();
					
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
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Bundle.getInt returns 0 for a missing key; absent arguments throw.
		DataOPT = getArguments().getInt(ST_DataOPT);
		mContext = getActivity();
		// A window feature has to be requested before the dialog receives its content view.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = inflater.inflate(R.layout.clb_dialog_boot_source_select,
				container, false);
		initView(view);
		FlashPageUI();

		return view;
	}
	
}
