/*
 * Shows seven check boxes, one per input source, each mirroring one bit of the shared
 * DataStruct.RcvDeviceData.SYS.SourBit value, and writes the value back as the user toggles them.
 * decimalToBinary unpacks the value into the static num array, FlashPageUI copies those bits to
 * the boxes, and a user toggle sets one entry of num and calls change10 to rebuild the value.
 * onCreateView inflates the layout, runs initView, attaches the listeners, then refreshes the
 * boxes. The num array is static, so it is shared by all instances and keeps its contents between
 * openings.
 */
package fragment.Dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.dsp.hy.R;

import datastruct.DataStruct;

import java.util.Arrays;

@SuppressLint({"NewApi","ClickableViewAccessibility"})
public class CSSSource_selectDialogFragment extends DialogFragment
{
    private CheckBox check_css_inputsource[] = new CheckBox[7];
    private ImageView img_exit;
    private SetOnClickDialogListener mSetOnClickDialogListener;
    // Bit i of the source value lives at num[i]; only indexes 0 to 8 are ever written.
    private static int num[] = new int[16];

    private void FlashPageUI()
    {
        // Check box i shows bit i; example SourBit 5 (binary 101) gives num[0]=1, num[1]=0,
        // num[2]=1, so the first and third boxes are checked and the others cleared.
        decimalToBinary(DataStruct.RcvDeviceData.SYS.SourBit);
        for (int i = 0; i < check_css_inputsource.length; i++)
        {
            if (num[i] == 0)
                check_css_inputsource[i].setChecked(false);
            else
                check_css_inputsource[i].setChecked(true);
        }
    }

    // Returns the live static array, not a copy, so writes through it change num directly.
    public static int[] getNum()
    {
        return num;
    }

    public static void decimalToBinary(int n)
    {
        int a;
        // Unsigned shift then mask isolates bit i of n, covering bits 0 to 8; higher bits of n are
        // ignored.
        for (int i = 8; i >= 0; i--)
        {
            a = n >>> i;
            a = (a & 1);
            num[i] = a;
        }
        System.out.println("BUG 这里面的额只为>>" + Arrays.toString(num) + "=====" + n);
    }

    public static void change10(int a[])
    {
        String binaryString = "";
        // Entries are appended from a[7] down to a[0], so a[0] ends up as the lowest bit; example
        // a[0]=1 and a[2]=1 with the rest 0 builds 00000101, parsed in base 2 as 5. Only bits 0 to
        // 7 are rebuilt, so the result lies in 0 to 255.
        for (int i = 7; i >= 0; i--)
        {
            binaryString += a[i];
        }
        DataStruct.RcvDeviceData.SYS.SourBit = Integer.valueOf(binaryString, 2);
        System.out.println("BUG 合成的数据为---->>>>" + DataStruct.RcvDeviceData.SYS.SourBit);
    }

    private void initView(View view)
    {
        check_css_inputsource = new CheckBox[7];
        check_css_inputsource[0] = view.findViewById(R.id.hi_level);
        check_css_inputsource[1] = view.findViewById(R.id.aux_level);
        check_css_inputsource[2] = view.findViewById(R.id.blue_tooth);
        check_css_inputsource[3] = view.findViewById(R.id.optical);
        check_css_inputsource[4] = view.findViewById(R.id.coaxial);
        check_css_inputsource[5] = view.findViewById(R.id.player);
        check_css_inputsource[6] = view.findViewById(R.id.usb_audio);
        img_exit = view.findViewById(R.id.id_exit);
        for (int i = 0; i < check_css_inputsource.length; i++)
        {
            check_css_inputsource[i].setTag(i);
        }

    }

    private void initclick()
    {
        img_exit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getDialog().cancel();
            }
        });
        for (int i = 0; i < check_css_inputsource.length; i++)
        {
            check_css_inputsource[i].setTag(i);
            check_css_inputsource[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked)
                {
                    int id = (int) button.getTag();
                    // setChecked calls made by FlashPageUI also fire this listener; the isPressed
                    // check drops those so only real user taps write back to SourBit, which is why
                    // the listeners can be attached before the refresh.
                    if (!button.isPressed())
                    {
                        return;
                    }
                    int a[] = getNum();
                    if (isChecked)
                    {
                        a[id] = 1;
                    }
                    else
                    {
                        a[id] = 0;
                    }
                    change10(getNum());
                }
            });
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.clb_dialog_css_source, container, false);
        initView(view);
        initclick();
        FlashPageUI();
        return view;
    }

    //設置監聽器
    public void OnSetOnClickDialogListener(SetOnClickDialogListener mSetOnClickDialogListener)
    {
        this.mSetOnClickDialogListener = mSetOnClickDialogListener;
    }

    //呼叫這個Fragment時，會被此界面接收回傳的值
    public interface SetOnClickDialogListener
    {

        public void onClickDialogListener(int DataOPT, boolean StYesOrNo);
    }
}
