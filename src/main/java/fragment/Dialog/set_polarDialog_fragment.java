/*
 * Lets the user trim a sub polarity value for the current output channel, kept in data between 0
 * and MacCfg.SubPolarMax and shown in degrees. The start value comes from the ST_Data argument.
 * Plus and minus buttons, by tap or repeated long touch, go through Polar_INC_SUB, which clamps
 * data, writes it to the channel's reduce_threshold, notifies the listener and refreshes the seek
 * bar and label. Dragging the seek bar writes the same field directly. Static helpers let outside
 * code reach the buttons, the label, the listener and the step routine.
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

import comon.Common;

import datastruct.DataStruct;
import datastruct.MacCfg;

import tool.LongCickButton;
import tool.MHS_SeekBar;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class set_polarDialog_fragment extends DialogFragment
{
	public static final String ST_Data = "Data";
	private int data = 0;
	private Button SetSubDialogButton;
	private MHS_SeekBar SetSubDialogSeekBar;
	private LongCickButton SetSubDialogB_INC;
	private LongCickButton SetSubDialogB_SUB;

	private TextView TV_Sub_Val;
	private TextView TV_Sub_Title;

	/** Sub相位差调节 */
	private void Polar_INC_SUB(boolean increase)
	{
		// Each step calls the listener twice: first with false right after clamping, then with
		// true once the value is stored in the device data.
		if (increase)// add
		{
			data++;
			// At the top a step up still notifies, e.g. data = SubPolarMax stays SubPolarMax and
			// the listener gets that value twice; likewise data = 0 stays 0 on a step down.
			if (data > MacCfg.SubPolarMax)
			{
				data = MacCfg.SubPolarMax;
			}
			if (mDelayListener != null)
			{
				mDelayListener.onDelayVolChangeListener(data, 0, false);
			}

		} else// sub
		{
			data--;
			if (data < 0)
			{
				data = 0;
			}
			if (mDelayListener != null)
			{
				mDelayListener.onDelayVolChangeListener(data, 0, false);
			}

		}
		// Stored before the final notification so a listener reacting to the true flag reads the
		// updated channel data.
		DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].reduce_threshold = data;

		if (mDelayListener != null)
		{
			mDelayListener.onDelayVolChangeListener(data, 0, true);
		}
		FlashVal(data);
	}

	private void FlashVal(int value)
	{
		SetSubDialogSeekBar.setProgress(value);
		// The degree sign is appended only for display; the stored and reported value is the plain
		// integer.
		TV_Sub_Val.setText(String.valueOf(value) + "°");
	}

	/**
	 * 点击
	 * **/
	private void initClick()
	{
		SetSubDialogButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getDialog().cancel();
			}
		});

		SetSubDialogSeekBar.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(MHS_SeekBar seekBar, int progress, boolean fromUser)
			{

				// The drag writes the channel data even with no listener, but data follows
				// progress only when a listener is set, so without one the next button step starts
				// from the previous data value.
				DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel].reduce_threshold = progress;
				TV_Sub_Val.setText(String.valueOf(progress) + "°");
				if (mDelayListener != null)
				{
					data = progress;
					mDelayListener.onDelayVolChangeListener(progress, 0, fromUser);
				}
			}
		});
		SetSubDialogB_SUB.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Polar_INC_SUB(false);
			}
		});
		SetSubDialogB_SUB.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				SetSubDialogB_SUB.setStart();
				// Returning false leaves the long click unconsumed; the repeated steps come from
				// the onLongTouch callback registered below.
				return false;
			}
		});
		SetSubDialogB_SUB.setOnLongTouchListener(new LongCickButton.LongTouchListener()
		{

			@Override
			public void onLongTouch()
			{
				Polar_INC_SUB(false);
			}
		}, Common.LongClickEventTimeMax);

		SetSubDialogB_INC.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Polar_INC_SUB(true);
			}
		});
		SetSubDialogB_INC.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				SetSubDialogB_INC.setStart();
				return false;
			}
		});
		SetSubDialogB_INC.setOnLongTouchListener(new LongCickButton.LongTouchListener()
		{
			@Override
			public void onLongTouch()
			{
				Polar_INC_SUB(true);
			}
		}, Common.LongClickEventTimeMax);
	}

	/**
	 * 初始化数据
	 * **/
	private void initData()
	{
		FlashVal(data);
		// The title joins the channel name from MacCfg.outputName and the trim label with a tab,
		// so Common.OutputChannel must index that array as well.
		TV_Sub_Title.setText(MacCfg.outputName[Common.OutputChannel] + "\t" + getResources().getString(R.string.sub_polar_trim));
	}

	/**
	 * 初始化view
	 * **/
	private void initView(View v)
	{
		SetSubDialogB_INC = (LongCickButton) v.findViewById(R.id.id_b_setsub_dialog_inc);
		SetSubDialogB_SUB = (LongCickButton) v.findViewById(R.id.id_b_setsub_dialog_sub);
		SetSubDialogButton = (Button) v.findViewById(R.id.id_setsub_dialog_button);
		SetSubDialogSeekBar = (MHS_SeekBar) v.findViewById(R.id.id_setsub_dialog_seekbar);
		TV_Sub_Val = (TextView) v.findViewById(R.id.id_sub_polar);
		TV_Sub_Title = (TextView) v.findViewById(R.id.id_text_channel);
		// The maximum is set here, before initData calls FlashVal, so the starting progress is
		// applied against SubPolarMax.
		SetSubDialogSeekBar.setProgressMax(MacCfg.SubPolarMax);
	}

	// 回调接口

	public interface OnDelayDialogFragmentChangeListener
	{
		void onDelayVolChangeListener(int progress, int Channel, boolean b);
	}

	private OnDelayDialogFragmentChangeListener mDelayListener;

	public void OnSetDelayDialogFragmentChangeListener(OnDelayDialogFragmentChangeListener l)
	{
		mDelayListener = l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		// 获取传递过来的参数
		data = getArguments().getInt(ST_Data);
		// The ST_Data argument is read first, so a missing arguments bundle fails before any
		// window setup.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000));
		// 去掉标题
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = null;
		v = inflater.inflate(R.layout.seekbar_dialog_sub_polar, container, false);

		// 初始化View属性
		initView(v);

		// 初始化数据
		initData();

		// 初始化监听
		initClick();
		
		// Repeats the refresh from initData after initClick has attached the seek bar listener.
		FlashVal(data);
		return v;
	}

	public static TextView getTVSubVal(set_polarDialog_fragment fragment)
	{
		return fragment.TV_Sub_Val;
	}

	public static LongCickButton getSubDownButton(set_polarDialog_fragment fragment)
	{
		return fragment.SetSubDialogB_SUB;
	}

	public static LongCickButton getSubUpButton(set_polarDialog_fragment fragment)
	{
		return fragment.SetSubDialogB_INC;
	}

	public static void stepSubPolar(set_polarDialog_fragment fragment,boolean increase)
	{
		fragment.Polar_INC_SUB(increase);
	}
	// Sets data with no clamping and no view refresh; the next Polar_INC_SUB clamps it, e.g.
	// setData(f, 5) followed by a step up stores 6.
	public static int setData(set_polarDialog_fragment fragment,int i)
	{
		fragment.data = i;
		return i;
	}

	public static OnDelayDialogFragmentChangeListener getDelayListener(set_polarDialog_fragment fragment)
	{
		return fragment.mDelayListener;
	}
}
