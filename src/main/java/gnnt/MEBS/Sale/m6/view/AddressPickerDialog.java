/*
 * Builds a province to city to area map from a string resource each time the dialog is created,
 * then wires three lists together. Tapping a province fills the city list and empties the area
 * list. Tapping a city fills the area list. Tapping an area reports all three names to the
 * listener and closes the dialog. mProvince and mCity carry the earlier choices from one click
 * handler to the next.
 */
package gnnt.MEBS.Sale.m6.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import gnnt.MEBS.Sale.m6.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 省市区选择对话框：依次点选省、市、区，点选区后回调并关闭。
 * 数据取自 R.array.sm6_address，每项一个市："省,市,区,区,…"。
 */
public class AddressPickerDialog extends DialogFragment {

    public interface OnAddressSelectedListener {
        void onAddressSelected(String province, String city, String area);
    }

    /**
     * May be null; an area tap then just closes the dialog.
     */
    private OnAddressSelectedListener mListener;
    /** 省 -> 市 -> 区，保持资源中的顺序 */
    private LinkedHashMap<String, LinkedHashMap<String, List<String>>> mAddressMap = new LinkedHashMap<>();
    private String mProvince;
    private String mCity;

    public void setListener(OnAddressSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Emptied first because onCreateDialog can run again for the same fragment, and the map is
        // rebuilt from the resource each time.
        mAddressMap.clear();
        for (String item : getResources().getStringArray(R.array.sm6_address)) {
            // For "P,C,A1,A2", names[0] is the province, names[1] the city and the rest are areas
            // [A1, A2]. "P,C" gives an empty area list. An item with no comma has no names[1] and
            // throws.
            String[] names = item.split(",");
            LinkedHashMap<String, List<String>> cityMap = mAddressMap.get(names[0]);
            if (cityMap == null) {
                cityMap = new LinkedHashMap<>();
                mAddressMap.put(names[0], cityMap);
            }
            // A later item for the same province adds to its city map; the same city twice keeps
            // only the later area list.
            cityMap.put(names[1], Arrays.asList(names).subList(2, names.length));
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sm6_dialog_address_picker, null);
        ListView lvProvince = (ListView) view.findViewById(R.id.lv_province);
        final ListView lvCity = (ListView) view.findViewById(R.id.lv_city);
        final ListView lvArea = (ListView) view.findViewById(R.id.lv_area);
        final ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_activated_1, new ArrayList<String>(mAddressMap.keySet()));
        final ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_activated_1, new ArrayList<String>());
        final ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_activated_1, new ArrayList<String>());
        lvProvince.setAdapter(provinceAdapter);
        lvCity.setAdapter(cityAdapter);
        lvArea.setAdapter(areaAdapter);

        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                mProvince = provinceAdapter.getItem(position);
                // Clears the old city and the old area list so that no choice from the previous
                // province carries over.
                mCity = null;
                // Removes the activated highlight that would otherwise stay on the same row
                // position in the new list.
                lvCity.clearChoices();
                cityAdapter.clear();
                cityAdapter.addAll(mAddressMap.get(mProvince).keySet());
                areaAdapter.clear();
            }
        });
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                mCity = cityAdapter.getItem(position);
                lvArea.clearChoices();
                areaAdapter.clear();
                // mProvince is always set here, because the city list only has items after a
                // province tap.
                areaAdapter.addAll(mAddressMap.get(mProvince).get(mCity));
            }
        });
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (mListener != null) {
                    mListener.onAddressSelected(mProvince, mCity, areaAdapter.getItem(position));
                }
                dismiss();
            }
        });

        // The cancel button has no listener; AlertDialog dismisses itself when a button is
        // pressed.
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择省市区")
                .setView(view)
                .setNegativeButton("取消", null)
                .create();
    }
}
