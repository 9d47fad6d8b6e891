/*
 * Shows two source buttons plus an exit button, highlighting the index passed under ST_DataOPT.
 * Tapping a source sends index 0 or 1 to the listener registered with OnSetOnClickDialogListener,
 * then cancels; exit only cancels.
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
public class mixer_inputsourceDialogFragment extends DialogFragment
{
	private TextView Msg, title_oct;
	private Button Exit, btn_exit
	;
	// Slot 0 is bound to id_hi_level and slot 1 to id_close, so a tap reports 0 or 1.
	private Button[] btn_select = new Button[2];
	private Context mContext;
	private int data = 0;
	// Replaced in onCreateView; only 0 or 1 keeps FlashPageUI inside the two-element array.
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

	// Lets each anonymous handler look up the listener when tapped rather than when it was built.
	public static SetOnClickDialogListener getClickListener(mixer_inputsourceDialogFragment dialog){
		return dialog.mSetOnClickDialogListener;
	}

	private void initView(View view)
	{
		title_oct = (TextView) view.findViewById(R.id.id_oct_title);
		btn_select[0] = (Button) view.findViewById(R.id.id_hi_level);
		btn_select[1] = (Button) view.findViewById(R.id.id_close);

		btn_exit = (Button) view.findViewById(R.id.id_oct_exit);

		// Runs after both slots are bound, since initclick sets a tag and listener on each.
		initclick();
	}

	private void initclick()
	{
		btn_exit.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				mixer_inputsourceDialogFragment.this.getDialog().cancel();
				
			}
		});
		for (int i = 0; i < btn_select.length; i++)
		{
			// Stores the index in the tag so each handler reports its own button without capturing
			// the loop variable.
			btn_select[i].setTag(i);
			btn_select[i].setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if(getClickListener(mixer_inputsourceDialogFragment.this)!=null){
						// Skipped when no listener is set; the dialog still closes.
						getClickListener(mixer_inputsourceDialogFragment.this).onClickDialogListener((Integer)v.getTag(), true);
					}
					mixer_inputsourceDialogFragment.this.getDialog().cancel();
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
		// Absent key gives 0, highlighting the first button.
		DataOPT = getArguments().getInt(ST_DataOPT);
		mContext = getActivity();
		// Requested before the content view is attached, as window features must be.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = inflater.inflate(R.layout.clb_dialog_mixer_source,
				container, false);
		initView(view);
		FlashPageUI();

		return view;
	}
	
}
