package app.text;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.UByte;
import kotlin.UByteArray;
import kotlin.UInt;
import kotlin.UIntArray;
import kotlin.ULong;
import kotlin.ULongArray;
import kotlin.UShort;
import kotlin.UShortArray;
import kotlin.jvm.functions.Function1;

public class StrUtil {
    public static int add(UInt i, int other) {
        // Java int addition wraps, so the result keeps the low 32 bits. For example, the UInt
        // 4294967295 (stored as -1) plus 1 gives 0.
        return UInt.constructor_impl(i.unbox_impl() + other);
    }

    /**
     * charAt throws for an index outside 0..length-1. The char is boxed before it reaches convert.
     */
    public static Object mapCharAt(CharSequence charSequence, int index, Function1 convert) {
        return convert.invoke(charSequence.charAt(index));
    }

    public static String concat(String str, String str2) {
        return str + str2;
    }

    public static String concat3(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * StringBuilder.append turns a null str into the text "null".
     */
    public static StringBuilder newBuilder(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        return sb;
    }

    public static StringBuilder buildString(String str, int i, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(i);
        sb.append(str2);
        return sb;
    }

    /**
     * This replaces any list already stored under key. For a key that is already present,
     * LinkedHashMap keeps the key's original position.
     */
    public static ArrayList putNewListLinked(LinkedHashMap linkedHashMap, Object key) {
        ArrayList arrayList = new ArrayList();
        linkedHashMap.put(key, arrayList);
        return arrayList;
    }

    /**
     * Any existing list under key is replaced. The caller fills the new empty list it gets back.
     */
    public static ArrayList putNewList(Map map, Object key) {
        ArrayList arrayList = new ArrayList();
        map.put(key, arrayList);
        return arrayList;
    }

    /**
     * Each element is boxed into its unsigned wrapper because Function1 takes an Object. An
     * out-of-range index throws.
     */
    public static Object mapUByte(byte[] uByteArr, int index, Function1 convert) {
        return convert.invoke(UByte.box_impl(UByteArray.get_w2LRezQ(uByteArr, index)));
    }

    public static Object mapUInt(int[] uIntArr, int index, Function1 convert) {
        return convert.invoke(UInt.box_impl(UIntArray.get_pVg5ArA(uIntArr, index)));
    }

    public static Object mapULong(long[] jArr, int index, Function1 convert) {
        return convert.invoke(ULong.box_impl(ULongArray.get_s_VKNKU(jArr, index)));
    }

    public static Object mapUShort(short[] uShortArr, int index, Function1 convert) {
        return convert.invoke(UShort.box_impl(UShortArray.get_Mh2AYeg(uShortArr, index)));
    }

    /**
     * This changes the caller's builder and returns its whole content, not just the appended part.
     */
    public static String appendViewInfo(RecyclerView view, StringBuilder sb) {
        sb.append(view.u());
        return sb.toString();
    }

    public static String concat(String str, int i) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(i);
        return sb.toString();
    }

    public static String concat(String str, int i, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(i);
        sb.append(str2);
        return sb.toString();
    }

    public static String concat(String str, Fragment fragment, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(fragment);
        sb.append(str2);
        return sb.toString();
    }
}
