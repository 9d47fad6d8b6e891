/*
 * Lets the user adjust the system attenuation level stored in
 * DataStruct.RcvDeviceData.SYS.attenuation, within 0 to 100. initView sets the seek bar range and
 * shows the stored value, and initClick wires the exit button, the seek bar and the plus and minus
 * buttons. Each button step goes through Level_INC_SUB, which reads the stored level, clamps the
 * changed value, writes it back, updates the bar and label and notifies the listener. A seek bar
 * drag only updates the label and notifies; it does not write the stored level in this class.
 */
package fragment.Dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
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

import datastruct.DataStruct;
import datastruct.MacCfg;

import tool.LongCickButton;
import tool.MHS_SeekBar;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class set_src_levelDialogFragment extends DialogFragment
{
	public static final String ST_Alt = "ST_Alt";
	private TextView Msg;

	// 电平滑动条
	private MHS_SeekBar src_levelDialogSeekBar;
	// 退出按钮
	private Button src_levelDialogButton;
	// 电平显示
	private TextView txt_noise;
	// 电平 INC
	private LongCickButton src_levelDialogB_INC;
	// 电平 SUB
	private LongCickButton src_levelDialogB_SUB;
	private Dialog FreqSeekBarDialog;
	private View V_FreqSeekBarDialog;
	private Context mcontext;
	private static set_src_levelDialogFragment dialog;
	// ---------------------
	private int SYNC_INCSUB = 0;// 当前状态 是增加还是减少
	private boolean B_LongPress = false;// 长按判断是否处于长按事件中

	/** 电平增减 */
	private void Level_INC_SUB(boolean increase)
	{

		// Each step starts from the shared stored value rather than a local copy, so a change made
		// elsewhere, for example by the listener after a drag, becomes the base of the next step.
		int data = DataStruct.RcvDeviceData.SYS.attenuation;

		if (increase)// add
		{
			data++;
			// E.g. 100 stepped up becomes 101 and is clamped back to 100; 0 stepped down becomes
			// -1 and is clamped to 0.
			if(data > 100)
			{
				data = 100;
			}
			System.out.println("BUG 这个的职位额--->>>>"+data);
		} else// sub
		{
			data--;
			if (data < 0)
			{
				data = 0;
			}
		}
		DataStruct.RcvDeviceData.SYS.attenuation = data;
		src_levelDialogSeekBar.setProgress(data);
		txt_noise.setText(String.valueOf(data));

		if (mAltListener != null)
		{
			// Button steps always report fromUser as false and channel as 0.
			mAltListener.onNoiseSeekBarListener(data, 0, false);
		}
	}

	private void initClick()
	{
		src_levelDialogButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				getDialog().cancel();
			}
		});

		src_levelDialogSeekBar.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(MHS_SeekBar seekBar, int progress, boolean fromUser)
			{
				// The label and the listener get the raw progress; writing it to SYS.attenuation
				// is left to the listener.
				txt_noise.setText(String.valueOf(progress));
				if (mAltListener != null)
				{
					mAltListener.onNoiseSeekBarListener(progress, 0, fromUser);
				}
			}
		});
		src_levelDialogB_SUB.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SYNC_INCSUB = 0;
				Level_INC_SUB(false);
			}
		});
		src_levelDialogB_SUB.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				// Returning false leaves the long click unconsumed; the repeated steps come from
				// the onLongTouch callback.
				src_levelDialogB_SUB.setStart();
				return false;
			}
		});
		src_levelDialogB_SUB.setOnLongTouchListener(new LongCickButton.LongTouchListener()
		{

			@Override
			public void onLongTouch()
			{
				SYNC_INCSUB = 0;
				Level_INC_SUB(false);
			}
		}, MacCfg.LongClickEventTimeMax);

		src_levelDialogB_INC.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SYNC_INCSUB = 1;
				Level_INC_SUB(true);
			}
		});
		src_levelDialogB_INC.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				src_levelDialogB_INC.setStart();
				return false;
			}
		});
		src_levelDialogB_INC.setOnLongTouchListener(new LongCickButton.LongTouchListener()
		{
			@Override
			public void onLongTouch()
			{
				SYNC_INCSUB = 1;
				Level_INC_SUB(true);
			}
		}, MacCfg.LongClickEventTimeMax);
	}

	private void initView(View v)
	{
		src_levelDialogB_INC = (LongCickButton) v.findViewById(R.id.id_b_src_dialog_inc);
		src_levelDialogB_SUB = (LongCickButton) v.findViewById(R.id.id_b_src_dialog_sub);
		src_levelDialogButton = (Button) v.findViewById(R.id.id_chs_dialog_exit);
		src_levelDialogSeekBar = (MHS_SeekBar) v.findViewById(R.id.id_src_dialog_seekbar);
		txt_noise = (TextView) v.findViewById(R.id.id_text_src);
		// Max is 100 to match the clamp in Level_INC_SUB. It is set before the stored attenuation
		// is shown.
		src_levelDialogSeekBar.setProgressMax(100);
		txt_noise.setText(String.valueOf(DataStruct.RcvDeviceData.SYS.attenuation));
		src_levelDialogSeekBar.setProgress(DataStruct.RcvDeviceData.SYS.attenuation);

		Msg = (TextView) v.findViewById(R.id.id_text_msg);
		// The message text is fixed to the source-level string resource.
		Msg.setText(getResources().getString(R.string.Setsrc_Level));
	}

	// 回调接口
	public interface OnNoiseDialogFragmentChangeListener
	{
		void onNoiseSeekBarListener(int progress, int Channel, boolean b);
	}

	private OnNoiseDialogFragmentChangeListener mAltListener;

	// The method has the same name as the listener interface; it stores a single listener and
	// replaces any earlier one.
	public void OnNoiseDialogFragmentChangeListener(OnNoiseDialogFragmentChangeListener l)
	{
		mAltListener = l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		// Stores the hosting activity, which is null if the fragment is not attached.
		mcontext = getActivity();
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000));
		// 去掉标题
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = null;
		v = inflater.inflate(R.layout.clb_set_src_level_dialog, container, false);

		// 初始化View属性
		initView(v);
		// 初始化监听
		initClick();
		return v;
	}

	public static OnNoiseDialogFragmentChangeListener getAltListener(set_src_levelDialogFragment fragment)
	{
		return fragment.mAltListener;
	}

	public static TextView getTxtNoise(set_src_levelDialogFragment fragment)
	{
		return fragment.txt_noise;
	}

	// Lets other code run one step exactly as a button tap would, including clamping, storing and
	// notifying.
	public static void stepSrcLevel(set_src_levelDialogFragment fragment,boolean increase)
	{
		fragment.Level_INC_SUB(increase);
	}

	public static LongCickButton getSrcLevelSubButton(set_src_levelDialogFragment fragment)
	{
		return fragment.src_levelDialogB_SUB;
	}
	public static LongCickButton getSrcLevelIncButton(set_src_levelDialogFragment fragment)
	{
		return fragment.src_levelDialogB_INC;
	}
	// Sets the direction flag only; it neither steps the level nor refreshes the views.
	public static int setSyncIncSub(set_src_levelDialogFragment fragment,int value)
	{
		fragment.SYNC_INCSUB = value;
		return value;
	}


}
